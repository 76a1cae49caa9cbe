/*
 * Stand-in for the device object of the JBOD device-object library, which cannot be had here. No
 * enclosure or disk can be attached, so a device is a <name>.properties file in the DeviceDir
 * folder (stubs/README.md lists its keys) instead of SCSI commands: queries re-read the file,
 * writes change it, and raw pages (log pages, defect list, mode pages) are returned as stored.
 */
package com.hp.HpPanDev.JBODObj;

import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.Device;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class JBODObj extends Device implements IJBODObj
{
	private File		m_file;
	private Properties	m_props = new Properties();
	private boolean		m_open = false;
	private Set<String>	m_changed = new LinkedHashSet<String>();
	private Set<String>	m_selected = new LinkedHashSet<String>();
	private int			m_newBlockLength = 0;
	private List<IJBODDownloadableFru> m_frus = new ArrayList<IJBODDownloadableFru>();

	public JBODObj(CTarget target) throws DeviceException
	{
		super(target);
		if (!CTarget.isLocalHost(target.getHostname(0)))
		{
			throw new DeviceException("Host " + target.getHostname(0) + " cannot be reached");
		}
		m_file = findDevice(target.getDeviceKey());
		if (m_file == null)
		{
			throw new DeviceException("No device matches " + target);
		}
	}

	/**
	 * The device files of DeviceDir, sorted by name.
	 */
	public static File[] listDevices()
	{
		File[] files = new File(PanConfigParams.getKeyValue("DeviceDir", "stubs/devices"))
							.listFiles((dir, name) -> name.endsWith(".properties"));
		if (files == null)
		{
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	public static Properties load(File file) throws IOException
	{
		Properties props = new Properties();
		try (Reader in = new FileReader(file))
		{
			props.load(in);
		}
		return props;
	}

	/**
	 * The file of the device whose name, serial number or path is key, or null.
	 */
	public static File findDevice(String key)
	{
		for (File file : listDevices())
		{
			try
			{
				Properties props = load(file);
				if (file.getName().equals(key + ".properties") || key.equals(props.getProperty("serial"))
					|| key.equals(props.getProperty("path")))
				{
					return file;
				}
			}
			catch (IOException e)
			{
				// an unreadable file is no device
			}
		}
		return null;
	}

	public void init() throws DeviceException
	{
		read();
	}

	public void open() throws DeviceException
	{
		read();
		m_open = true;
	}

	public void close()
	{
		m_open = false;
	}

	public String getDeviceType()		{ return get("type", ""); }
	public String getDeviceInterface()	{ return get("interface", ""); }
	public String getDeviceMode()		{ return get("mode", ""); }
	public String getDeviceBusMode()	{ return get("busMode", ""); }
	public String getVendorName()		{ return get("vendor", ""); }
	public String getProductNumber()	{ return get("product", ""); }
	public String getFirmwareVersion()	{ return get("firmware", ""); }
	public String getSerialNumber()		{ return get("serial", ""); }
	public String getMidplaneSN()		{ return get("midplaneSN", ""); }
	public String getNodeUniqueID()		{ return get("nodeWWN", ""); }
	public String getPortUniqueID()		{ return get("portWWN", ""); }
	public long getMaximumLBA()			{ return Long.decode(get("maxLBA", "0")); }
	public int getBlockLength()			{ return Integer.decode(get("blockLength", "0")); }
	public String getCaption()			{ return get("caption", ""); }
	public String getEnclosureID()		{ return get("enclosureID", ""); }
	public String getPS1_SN()			{ return get("ps1SN", ""); }
	public String getPS2_SN()			{ return get("ps2SN", ""); }

	public void setCaption(String caption)
	{
		set("caption", caption);
	}

	public void queryDeviceDataIdentity() throws DeviceException	{ query(); }
	public void queryDeviceCapacity() throws DeviceException		{ query(); }
	public void queryDeviceDataStatus() throws DeviceException		{ query(); }
	public void queryDeviceDataAnnotate() throws DeviceException	{ query(); }

	/**
	 * Writes the control state of the elements selected with setCommonSelect.
	 */
	public void writeDeviceDataControl() throws DeviceException
	{
		m_changed.addAll(m_selected);
		m_selected.clear();
		save();
	}

	public void writeDeviceDataAnnotate() throws DeviceException
	{
		save();
	}

	public IDiagnosticPage2 getDiagnosticPage2()
	{
		return new DiagnosticPage2(this);
	}

	public byte[] queryDeviceLogs(int pageControl, int page) throws DeviceException
	{
		query();
		return bytes(String.format("log.%02X", page));
	}

	/**
	 * Every counter page keeps its parameters with zero values; the supported-pages list (0), the
	 * self-test results (0x10) and the SMART status (0x2F) are not counters.
	 */
	public void clearDeviceLogs(int pageControl) throws DeviceException
	{
		query();
		for (String key : m_props.stringPropertyNames())
		{
			if (key.startsWith("log.") && !Arrays.asList("log.00", "log.10", "log.2F").contains(key))
			{
				byte[] page = bytes(key);
				for (int p = 4; p + 3 < page.length; p += 4 + (page[p + 3] & 0xff))
				{
					for (int v = p + 4; v < Math.min(p + 4 + (page[p + 3] & 0xff), page.length); v++)
					{
						page[v] = 0;
					}
				}
				set(key, hex(page));
			}
		}
		save();
	}

	public byte[] queryDeviceDefectList(int format) throws DeviceException
	{
		query();
		return bytes("defects");
	}

	public void writeDeviceSelfTest(byte code) throws DeviceException
	{
		query();
		set("selfTest", Integer.toString(code));
		save();
	}

	/**
	 * A 10-byte-command layout: header (8), one block descriptor (8: blocks, reserved, 3-byte block
	 * length at bytes 13-15), then the stored mode pages from byte 16.
	 */
	public byte[] queryDeviceModeSense(int pageControl, boolean disableBlockDescriptors) throws DeviceException
	{
		query();
		byte[] pages = bytes("modePages");
		byte[] data = new byte[16 + pages.length];
		data[0] = (byte) ((data.length - 2) >> 8);
		data[1] = (byte) (data.length - 2);
		data[7] = 8;
		long blocks = Math.min(getMaximumLBA() + 1, 0xFFFFFFFFL);
		for (int i = 0; i < 4; i++)
		{
			data[8 + i] = (byte) (blocks >> (24 - 8 * i));
		}
		data[13] = (byte) (getBlockLength() >> 16);
		data[14] = (byte) (getBlockLength() >> 8);
		data[15] = (byte) getBlockLength();
		System.arraycopy(pages, 0, data, 16, pages.length);
		return data;
	}

	/**
	 * Takes the block length from the block descriptor; the next format unit applies it.
	 */
	public void writeDeviceModeSelect(byte[] data) throws DeviceException
	{
		checkOpen();
		if (data.length < 16)
		{
			throw new DeviceException("Mode select parameter list is too short");
		}
		m_newBlockLength = ((data[13] & 0xff) << 16) | ((data[14] & 0xff) << 8) | (data[15] & 0xff);
	}

	/**
	 * Applies the block length chosen by mode select, keeping the capacity.
	 */
	public void writeDeviceFormatUnit() throws DeviceException
	{
		query();
		if (m_newBlockLength > 0)
		{
			long capacity = (getMaximumLBA() + 1) * getBlockLength();
			set("maxLBA", Long.toString(capacity / m_newBlockLength - 1));
			set("blockLength", Integer.toString(m_newBlockLength));
			m_newBlockLength = 0;
			save();
		}
	}

	public void readDownloadableFrus() throws DeviceException
	{
		query();
		m_frus.clear();
		for (int n = 1; n <= Integer.decode(get("fru.count", "0")); n++)
		{
			m_frus.add(new DownloadableFru(this, n));
		}
	}

	public int getDownloadableFruCount()
	{
		return m_frus.size();
	}

	public Object getDownloadableFru(int n)
	{
		return m_frus.get(n - 1);
	}

	String get(String key, String defaultValue)
	{
		return m_props.getProperty(key, defaultValue);
	}

	/**
	 * Changes a value, to be written by the next save.
	 */
	void set(String key, String value)
	{
		m_props.setProperty(key, value);
		m_changed.add(key);
	}

	/**
	 * Changes an element's control state, written only when the element is selected.
	 */
	void setControl(String key, String value)
	{
		m_props.setProperty(key, value);
	}

	void select(String key)
	{
		m_selected.add(key);
	}

	/**
	 * Rewrites the changed keys' lines of the device file, adding the keys it lacks.
	 */
	void save() throws DeviceException
	{
		try
		{
			List<String> lines = new ArrayList<String>(Files.readAllLines(m_file.toPath()));
			for (String key : m_changed)
			{
				String line = key + "=" + m_props.getProperty(key).replace("\\", "\\\\");
				int i = 0;
				while (i < lines.size() && !lines.get(i).split("=", 2)[0].trim().equals(key))
				{
					i++;
				}
				if (i < lines.size())
				{
					lines.set(i, line);
				}
				else
				{
					lines.add(line);
				}
			}
			Files.write(m_file.toPath(), lines);
			m_changed.clear();
		}
		catch (IOException e)
		{
			throw new DeviceException("Cannot write " + m_file + ": " + e.getMessage());
		}
	}

	private void read() throws DeviceException
	{
		try
		{
			m_props = load(m_file);
			m_changed.clear();
			m_selected.clear();
		}
		catch (IOException e)
		{
			throw new DeviceException("Cannot read " + m_file + ": " + e.getMessage());
		}
	}

	private void query() throws DeviceException
	{
		checkOpen();
		read();
	}

	private void checkOpen() throws DeviceException
	{
		if (!m_open)
		{
			throw new DeviceException("Device " + getTarget() + " is not open");
		}
	}

	/**
	 * A stored raw page: hex bytes separated by blanks.
	 */
	private byte[] bytes(String key) throws DeviceException
	{
		String text = m_props.getProperty(key);
		if (text == null)
		{
			throw new DeviceException("Device " + getTarget() + " has no " + key);
		}
		String[] hex = text.trim().isEmpty() ? new String[0] : text.trim().split("\\s+");
		byte[] data = new byte[hex.length];
		for (int i = 0; i < hex.length; i++)
		{
			data[i] = (byte) Integer.parseInt(hex[i], 16);
		}
		return data;
	}

	private static String hex(byte[] data)
	{
		StringBuilder text = new StringBuilder();
		for (byte b : data)
		{
			text.append(text.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xff));
		}
		return text.toString();
	}
}
