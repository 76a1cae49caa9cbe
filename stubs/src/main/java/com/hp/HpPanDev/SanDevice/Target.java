/*
 * Stand-in for the target type of the SAN device library, which cannot be had here.
 */
package com.hp.HpPanDev.SanDevice;

public interface Target
{
	boolean isValid();
}
