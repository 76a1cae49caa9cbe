/*
 * Stand-in for the cooling (fan) elements of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

public interface ICooling
{
	int getNumElements();
	int getStatusCode(int i);
	int getSpeedCode(int i);
	boolean isOff(int i);
}
