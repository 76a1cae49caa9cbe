/*
 * Stand-in for the power-supply elements of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

public interface IPowerSupply
{
	int getNumElements();
	int getStatusCode(int i);
	boolean isDCOverVoltage(int i);
	boolean isDCUnderVoltage(int i);
	boolean isDCOverCurrent(int i);
	boolean isOff(int i);
	boolean isOverTemperatureFail(int i);
	boolean isACFail(int i);
	boolean isDCFail(int i);
}
