/*
 * Stand-in for the device object interface of the JBOD device-object library, which cannot be had here.
 */
package com.hp.HpPanDev.JBODObj;

import com.hp.HpPanDev.SanDevice.DeviceException;

import java.rmi.RemoteException;

public interface IJBODObj
{
	void init() throws DeviceException;
	void open() throws DeviceException;
	void close() throws DeviceException, RemoteException;

	String getDeviceType();
	String getDeviceInterface();
	String getDeviceMode();
	String getDeviceBusMode();
	String getVendorName();
	String getProductNumber();
	String getFirmwareVersion();
	String getSerialNumber();
	String getMidplaneSN();
	String getNodeUniqueID();
	String getPortUniqueID();
	long getMaximumLBA();
	int getBlockLength();
	String getCaption();
	void setCaption(String caption);
	String getEnclosureID();
	String getPS1_SN();
	String getPS2_SN();

	void queryDeviceDataIdentity() throws DeviceException;
	void queryDeviceCapacity() throws DeviceException;
	void queryDeviceDataStatus() throws DeviceException;
	void queryDeviceDataAnnotate() throws DeviceException;
	void writeDeviceDataControl() throws DeviceException;
	void writeDeviceDataAnnotate() throws DeviceException;
	IDiagnosticPage2 getDiagnosticPage2();

	byte[] queryDeviceLogs(int pageControl, int page) throws DeviceException;
	void clearDeviceLogs(int pageControl) throws DeviceException;
	byte[] queryDeviceDefectList(int format) throws DeviceException;
	void writeDeviceSelfTest(byte code) throws DeviceException;
	byte[] queryDeviceModeSense(int pageControl, boolean disableBlockDescriptors) throws DeviceException;
	void writeDeviceModeSelect(byte[] data) throws DeviceException;
	void writeDeviceFormatUnit() throws DeviceException;

	void readDownloadableFrus() throws DeviceException;
	int getDownloadableFruCount();
	Object getDownloadableFru(int n);
}
