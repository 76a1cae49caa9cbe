/*
 * Stand-in for the target address of the SAN device library, which cannot be had here. A target is
 * a device name (file name or serial number) or a device path, on a host; only this machine's
 * devices, the files in DeviceDir, can be reached.
 */
package com.hp.HpPanDev.SanDevice;

import com.hp.HpPanDev.JBODObj.JBODObj;

import java.net.InetAddress;
import java.rmi.RemoteException;

public class CTarget implements Target
{
	private String m_host;
	private String m_name;
	private String m_path;

	/**
	 * A device reached through its path on a host, for example "/dev/sg3".
	 */
	public CTarget(String type, String path, String host) throws RemoteException
	{
		m_host = host;
		m_path = path;
	}

	/**
	 * "name" or "host:name"; the name may also be the device's serial number.
	 */
	public CTarget(String id) throws RemoteException
	{
		int colon = id.lastIndexOf(':');
		m_host = (colon < 0) ? getLocalHostName() : id.substring(0, colon);
		m_name = id.substring(colon + 1);
	}

	public String getHostname(int index)
	{
		return m_host;
	}

	/**
	 * The path, or the name when the target was given by name.
	 */
	public String getDeviceKey()
	{
		return (m_path != null) ? m_path : m_name;
	}

	public boolean isValid()
	{
		return isLocalHost(m_host) && JBODObj.findDevice(getDeviceKey()) != null;
	}

	public String toString()
	{
		return m_host + ":" + getDeviceKey();
	}

	public static String getLocalHostName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			return "localhost";
		}
	}

	/**
	 * This machine's name, "localhost" or a loopback address.
	 */
	public static boolean isLocalHost(String host)
	{
		return host.equalsIgnoreCase(getLocalHostName()) || host.equalsIgnoreCase("localhost")
			|| host.startsWith("127.") || host.equals("::1");
	}
}
