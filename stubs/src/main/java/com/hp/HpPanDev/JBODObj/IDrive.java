/*
 * Stand-in for the drive elements of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

public interface IDrive
{
	int getNumElements();
	int getStatusCode(int i);
	int getSlotAddress(int i);
	boolean isFaultSensed(int i);
	boolean isIdentify(int i);
	boolean isEnableBypassA(int i);
	boolean isEnableBypassB(int i);
	void setCommonSelect(int i, boolean select);
	void setRequestIdentify(int i, boolean on);
	void setEnableBypassA(int i, boolean on);
	void setEnableBypassB(int i, boolean on);
}
