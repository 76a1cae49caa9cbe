/*
 * Stand-in for the tracing class of the PanUtils library, which cannot be had here. It writes a
 * trace line to stderr only when the GTrace setting (-DGTrace=true) is on.
 */
package com.hp.PanUtils;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

public class GTrace
{
	public static void trace(Object who, int level, String text)
	{
		if (isOn())
		{
			System.err.println("[" + who.getClass().getName() + " " + level + "] " + text);
		}
	}

	public static void trace(Throwable t, Object who, int level, String text)
	{
		trace(who, level, text);
		if (isOn())
		{
			t.printStackTrace();
		}
	}

	private static boolean isOn()
	{
		return PanConfigParams.getKeyValue("GTrace", "false").equalsIgnoreCase("true");
	}
}
