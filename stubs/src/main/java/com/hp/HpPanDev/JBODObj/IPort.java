/*
 * Stand-in for the port elements of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

public interface IPort
{
	int getNumElements();
	int getStatusCode(int i);
	boolean isDisabled(int i);
	boolean isLossOfLink(int i);
	boolean isXmitFailed(int i);
}
