/*
 * Stand-in for the settings class of the PanUtils library, which cannot be had here. A setting is
 * a Java system property (-Dkey=value).
 */
package com.hp.PanUtils.ConfigParams;

public class PanConfigParams
{
	public static String getKeyValue(String key, String defaultValue)
	{
		return System.getProperty(key, defaultValue);
	}
}
