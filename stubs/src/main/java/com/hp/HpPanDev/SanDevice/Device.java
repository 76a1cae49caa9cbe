/*
 * Stand-in for the device base class of the SAN device library, which cannot be had here.
 */
package com.hp.HpPanDev.SanDevice;

public class Device
{
	private CTarget m_target;

	protected Device(CTarget target)
	{
		m_target = target;
	}

	public CTarget getTarget()
	{
		return m_target;
	}
}
