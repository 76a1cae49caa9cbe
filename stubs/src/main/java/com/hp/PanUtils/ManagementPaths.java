/*
 * Stand-in for the management paths of the PanUtils library, which cannot be had here. Only this
 * machine can be reached; its devices are the device files (see JBODObj).
 */
package com.hp.PanUtils;

import com.hp.HpPanDev.JBODObj.JBODObj;
import com.hp.HpPanDev.SanDevice.CTarget;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class ManagementPaths
{
	private File[] m_devices = new File[0];

	/**
	 * Gathers the devices of host: null when done, else the error text.
	 */
	public String getPaths(String host)
	{
		if (!CTarget.isLocalHost(host))
		{
			return "Unable to reach host " + host + ": no management path to it.";
		}
		m_devices = JBODObj.listDevices();
		return null;
	}

	/**
	 * One line a device: its name at level 0; type, vendor, product and serial number too at
	 * level 1; firmware, port WWN and path too at level 2.
	 */
	public void display(String family, boolean showAll, int verboseLevel)
	{
		for (File file : m_devices)
		{
			String line = file.getName().replace(".properties", "");
			try
			{
				Properties p = JBODObj.load(file);
				if (verboseLevel >= 1)
				{
					line = String.format("%-16s %-5s %-8s %-18s %s", line, p.getProperty("type"),
										 p.getProperty("vendor"), p.getProperty("product"), p.getProperty("serial"));
				}
				if (verboseLevel >= 2)
				{
					line += String.format("  FW %s  WWN %s  %s", p.getProperty("firmware"),
										  p.getProperty("portWWN"), p.getProperty("path"));
				}
			}
			catch (IOException e)
			{
				line += "  (" + e.getMessage() + ")";
			}
			System.out.println(line);
		}
	}
}
