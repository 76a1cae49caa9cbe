/*
 * Stand-in for the voltage sensor elements of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

public interface IVoltage
{
	int getNumElements();
	int getStatusCode(int i);
	double getVoltageACRMS(int i);
	boolean isOverVoltFailure(int i);
	boolean isUnderVoltFailure(int i);
	boolean isOverVoltWarning(int i);
	boolean isUnderVoltWarning(int i);
}
