/*
 * Stand-in for the controller (LCC) elements of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

public interface ILCC
{
	int getNumElements();
	int getStatusCode(int i);
	boolean isReport(int i);
}
