/*
 * Stand-in for the common utilities of the array manager library, which cannot be had here.
 */
package com.hp.Array2001Mgr.common;

public class Utilities
{
	private static final String[] UNITS = { "Bytes", "KB", "MB", "GB", "TB", "PB" };

	/**
	 * Decimal units with one fraction digit: 36400000000 gives "36.4 GB", 512 gives "512 Bytes".
	 */
	public static String longToCapacityUnitString(long bytes)
	{
		double value = bytes;
		int unit = 0;
		while (value >= 1000 && unit < UNITS.length - 1)
		{
			value /= 1000;
			unit++;
		}
		return (unit == 0) ? bytes + " " + UNITS[0] : String.format("%.1f %s", value, UNITS[unit]);
	}
}
