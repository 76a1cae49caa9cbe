/*
 * Stand-in for a downloadable FRU of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

import com.hp.HpPanDev.SanDevice.DeviceException;

/**
 * Download status: -1 not started, 0 in progress, 1 completed, 9 stopped, 10-13 errors.
 */
public interface IJBODDownloadableFru
{
	void transferBuffer(int length, boolean last, byte[] data) throws DeviceException;
	void doDownload() throws DeviceException;
	int getDownloadStatus();
	int getProgressCount();
	String getProgress(int k);
}
