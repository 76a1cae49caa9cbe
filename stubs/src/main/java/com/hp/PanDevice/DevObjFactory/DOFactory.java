/*
 * Stand-in for the device-object factory of the PanDevice library, which cannot be had here. It
 * resolves a device ID to a device object over the device files (see JBODObj).
 */
package com.hp.PanDevice.DevObjFactory;

import com.hp.HpPanDev.JBODObj.JBODObj;
import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

public class DOFactory
{
	private static String s_statusMessage = null;

	/**
	 * Security is on when the SDMSecurity setting is true.
	 */
	public static boolean isSDMSecurityOn(String devId)
	{
		return PanConfigParams.getKeyValue("SDMSecurity", "false").equalsIgnoreCase("true");
	}

	/**
	 * "name" or "host:name" (the name may be the serial number); null when nothing matches, and
	 * getStatusMessage then says why.
	 */
	public static Object getDeviceObject(String devId)
	{
		try
		{
			s_statusMessage = null;
			return new JBODObj(new CTarget(devId));
		}
		catch (Exception e)
		{
			s_statusMessage = "Device " + devId + " not found: " + e.getMessage();
			return null;
		}
	}

	public static String getStatusMessage()
	{
		return s_statusMessage;
	}
}
