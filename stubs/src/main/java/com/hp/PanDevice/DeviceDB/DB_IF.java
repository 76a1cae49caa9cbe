/*
 * Stand-in for the device database interface of the PanDevice library, which cannot be had here.
 */
package com.hp.PanDevice.DeviceDB;

import java.util.Vector;

public interface DB_IF
{
	/**
	 * The UIDs (device names) of the devices whose name, serial number or path is name.
	 */
	Vector getUidListSearch(String name);
}
