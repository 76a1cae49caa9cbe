/*
 * Stand-in for the element pages of the JBOD device-object library, which cannot be had here. The
 * elements of one kind are read from the device file: "<kind>.count" and, for element n from 1,
 * "<kind>.<n>=<status code> [flag ...] [name=value ...]", for example "drive.3=1 slot=2 identify".
 */
package com.hp.HpPanDev.JBODObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Elements implements ILCC, IPort, IDrive, ICooling, IPowerSupply, ITemperature, IVoltage
{
	private JBODObj m_dev;
	private String m_kind;

	Elements(JBODObj dev, String kind)
	{
		m_dev = dev;
		m_kind = kind;
	}

	public int getNumElements()
	{
		return Integer.decode(m_dev.get(m_kind + ".count", "0"));
	}

	public int getStatusCode(int i)				{ return Integer.decode(tokens(i).get(0)); }
	public boolean isReport(int i)				{ return flag(i, "report"); }
	public boolean isDisabled(int i)			{ return flag(i, "disabled"); }
	public boolean isLossOfLink(int i)			{ return flag(i, "lossOfLink"); }
	public boolean isXmitFailed(int i)			{ return flag(i, "xmitFailed"); }
	public int getSlotAddress(int i)			{ return Integer.decode(value(i, "slot", "-1")); }
	public boolean isFaultSensed(int i)			{ return flag(i, "fault"); }
	public boolean isIdentify(int i)			{ return flag(i, "identify"); }
	public boolean isEnableBypassA(int i)		{ return flag(i, "bypassA"); }
	public boolean isEnableBypassB(int i)		{ return flag(i, "bypassB"); }
	public int getSpeedCode(int i)				{ return Integer.decode(value(i, "speed", "0")); }
	public boolean isOff(int i)					{ return flag(i, "off"); }
	public boolean isDCOverVoltage(int i)		{ return flag(i, "dcOverVoltage"); }
	public boolean isDCUnderVoltage(int i)		{ return flag(i, "dcUnderVoltage"); }
	public boolean isDCOverCurrent(int i)		{ return flag(i, "dcOverCurrent"); }
	public boolean isOverTemperatureFail(int i)	{ return flag(i, "overTemperature"); }
	public boolean isACFail(int i)				{ return flag(i, "acFail"); }
	public boolean isDCFail(int i)				{ return flag(i, "dcFail"); }
	public int getTemperatureC(int i)			{ return Integer.decode(value(i, "celsius", "0")); }
	public double getVoltageACRMS(int i)		{ return Double.parseDouble(value(i, "volts", "0")); }
	public boolean isOverTempFailure(int i)		{ return flag(i, "overFailure"); }
	public boolean isUnderTempFailure(int i)	{ return flag(i, "underFailure"); }
	public boolean isOverTempWarning(int i)		{ return flag(i, "overWarning"); }
	public boolean isUnderTempWarning(int i)	{ return flag(i, "underWarning"); }
	public boolean isOverVoltFailure(int i)		{ return flag(i, "overFailure"); }
	public boolean isUnderVoltFailure(int i)	{ return flag(i, "underFailure"); }
	public boolean isOverVoltWarning(int i)		{ return flag(i, "overWarning"); }
	public boolean isUnderVoltWarning(int i)	{ return flag(i, "underWarning"); }

	public void setCommonSelect(int i, boolean select)
	{
		tokens(i);
		if (select)
		{
			m_dev.select(m_kind + "." + i);
		}
	}

	public void setRequestIdentify(int i, boolean on)	{ setFlag(i, "identify", on); }
	public void setEnableBypassA(int i, boolean on)		{ setFlag(i, "bypassA", on); }
	public void setEnableBypassB(int i, boolean on)		{ setFlag(i, "bypassB", on); }

	/**
	 * Element i's status code and flags; an element outside 1 to getNumElements does not exist.
	 */
	private List<String> tokens(int i)
	{
		if (i < 1 || i > getNumElements())
		{
			throw new IndexOutOfBoundsException("There is no " + m_kind + " element " + i);
		}
		return new ArrayList<String>(Arrays.asList(m_dev.get(m_kind + "." + i, "0").trim().split("\\s+")));
	}

	private boolean flag(int i, String name)
	{
		return tokens(i).contains(name);
	}

	private String value(int i, String name, String defaultValue)
	{
		for (String token : tokens(i))
		{
			if (token.startsWith(name + "="))
			{
				return token.substring(name.length() + 1);
			}
		}
		return defaultValue;
	}

	private void setFlag(int i, String name, boolean on)
	{
		List<String> tokens = tokens(i);
		tokens.remove(name);
		if (on)
		{
			tokens.add(name);
		}
		m_dev.setControl(m_kind + "." + i, String.join(" ", tokens));
	}
}
