/*
 * Stand-in for the enclosure status page (SES diagnostic page 2) of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

public interface IDiagnosticPage2
{
	int getStatus();
	boolean isStatusCodeValidFailure(int code);
	ILCC getLCCPage2();
	IPort getPortPage2();
	IDrive getDrivePage2();
	ICooling getFanPage2();
	IPowerSupply getPowerSupplyPage2();
	ITemperature getTemperaturePage2();
	IVoltage getVoltagePage2();
}
