/*
 * Stand-in for a downloadable FRU of the JBOD device-object library, which cannot be had here. A
 * download records the image length and its CRC-32 on the device file
 * ("fru.<n>.download=<length> <crc32>") and reports the bytes sent as progress lines.
 */
package com.hp.HpPanDev.JBODObj;

import com.hp.HpPanDev.SanDevice.DeviceException;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

class DownloadableFru implements IJBODDownloadableFru
{
	private static final int CHUNK = 512;

	private JBODObj m_dev;
	private int m_number;
	private int m_length = 0;
	private byte[] m_data = null;
	private int m_status = -1;
	private List<String> m_progress = new ArrayList<String>();

	DownloadableFru(JBODObj dev, int number)
	{
		m_dev = dev;
		m_number = number;
	}

	public void transferBuffer(int length, boolean last, byte[] data)
	{
		m_length = length;
		m_data = data;
	}

	/**
	 * Sends the buffer in 512-byte chunks. An empty buffer is a device error (status 11).
	 */
	public void doDownload() throws DeviceException
	{
		if (m_data == null || m_length <= 0 || m_length > m_data.length)
		{
			m_status = 11;
			return;
		}
		m_status = 0;
		CRC32 crc = new CRC32();
		for (int sent = 0; sent < m_length; sent += CHUNK)
		{
			int n = Math.min(CHUNK, m_length - sent);
			crc.update(m_data, sent, n);
			m_progress.add((sent + n) + " of " + m_length + " bytes sent");
		}
		m_dev.set("fru." + m_number + ".download", m_length + " " + Long.toHexString(crc.getValue()));
		m_dev.save();
		m_status = 1;
	}

	public int getDownloadStatus()
	{
		return m_status;
	}

	public int getProgressCount()
	{
		return m_progress.size();
	}

	public String getProgress(int k)
	{
		return m_progress.get(k);
	}
}
