/*
 * Stand-in for the device error of the SAN device library, which cannot be had here.
 */
package com.hp.HpPanDev.SanDevice;

public class DeviceException extends Exception
{
	public DeviceException(String message)
	{
		super(message);
	}
}
