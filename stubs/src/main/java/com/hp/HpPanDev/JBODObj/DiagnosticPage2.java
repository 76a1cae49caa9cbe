/*
 * Stand-in for the enclosure status page of the JBOD device-object library, which cannot be had
 * here. It reads the overall status bits ("status") and the elements of the device file.
 */
package com.hp.HpPanDev.JBODObj;

class DiagnosticPage2 implements IDiagnosticPage2
{
	private JBODObj m_dev;

	DiagnosticPage2(JBODObj dev)
	{
		m_dev = dev;
	}

	public int getStatus()
	{
		return Integer.decode(m_dev.get("status", "0"));
	}

	/**
	 * Critical (2), non-critical (3) and unrecoverable (4) are failures.
	 */
	public boolean isStatusCodeValidFailure(int code)
	{
		return code >= 2 && code <= 4;
	}

	public ILCC getLCCPage2()					{ return new Elements(m_dev, "lcc"); }
	public IPort getPortPage2()					{ return new Elements(m_dev, "port"); }
	public IDrive getDrivePage2()				{ return new Elements(m_dev, "drive"); }
	public ICooling getFanPage2()				{ return new Elements(m_dev, "fan"); }
	public IPowerSupply getPowerSupplyPage2()	{ return new Elements(m_dev, "ps"); }
	public ITemperature getTemperaturePage2()	{ return new Elements(m_dev, "temp"); }
	public IVoltage getVoltagePage2()			{ return new Elements(m_dev, "volt"); }
}
