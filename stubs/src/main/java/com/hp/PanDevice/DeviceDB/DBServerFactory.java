/*
 * Stand-in for the device database of the PanDevice library, which cannot be had here. Only this
 * machine's database is served; it searches the device files (see JBODObj).
 */
package com.hp.PanDevice.DeviceDB;

import com.hp.HpPanDev.JBODObj.JBODObj;
import com.hp.HpPanDev.SanDevice.CTarget;

import java.io.File;
import java.util.Vector;

public class DBServerFactory
{
	/**
	 * Null for any host but this machine.
	 */
	public static DB_IF getDBServer(String host)
	{
		if (!CTarget.isLocalHost(host))
		{
			return null;
		}
		return name -> {
			Vector<String> uids = new Vector<String>();
			File file = JBODObj.findDevice(name);
			if (file != null)
			{
				uids.add(file.getName().replace(".properties", ""));
			}
			return uids;
		};
	}
}
