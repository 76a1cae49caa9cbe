/*
 * Stand-in for the temperature sensor elements of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

public interface ITemperature
{
	int getNumElements();
	int getStatusCode(int i);
	int getTemperatureC(int i);
	boolean isOverTempFailure(int i);
	boolean isUnderTempFailure(int i);
	boolean isOverTempWarning(int i);
	boolean isUnderTempWarning(int i);
}
