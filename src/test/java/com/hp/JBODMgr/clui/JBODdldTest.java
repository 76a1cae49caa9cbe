/*
 * Exercises the JBODdld firmware download command end to end. Each test writes a synthetic wrapped
 * image into the devices directory, runs the command through the inherited run helper, and checks
 * the exit code, the captured out or err text, and the per-FRU download record that the simulated
 * device keeps. The image helper returns the CRC-32 of the payload alone, so a test can compare it
 * with the "length crc" value that a finished download leaves under fru.N.download. In these tests
 * exit code 0 is success, 1 is a failed download and 2 is rejected options.
 */
package com.hp.JBODMgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

public class JBODdldTest extends ProgramTestCase
{
	/**
	 * A wrapped image: vendor at 64-71, product at 73-88, revision at 90-93, header length at 40-43,
	 * then payloadLength bytes; returns the payload's CRC-32 in hex.
	 */
	private String image(String name, String vendor, String product, int headerLength, int payloadLength) throws Exception
	{
		// The array holds the header followed by the payload; bytes the helper never writes stay
		// zero, so only the fields below carry meaning.
		byte[] b = new byte[headerLength + payloadLength];
		// The header length goes big-endian into bytes 42 and 43 only, and 40 and 41 stay zero;
		// for 1024, b[42] = 1024 >> 8 = 4 and b[43] = (byte) 1024 = 0.
		b[42] = (byte) (headerLength >> 8);
		b[43] = (byte) headerLength;
		// Vendor and product are padded with spaces to their full field width, so the command has
		// to trim them before it prints them as the expected output shows.
		System.arraycopy(String.format("%-8s", vendor).getBytes(), 0, b, 64, 8);
		System.arraycopy(String.format("%-16s", product).getBytes(), 0, b, 73, 16);
		System.arraycopy("Z900".getBytes(), 0, b, 90, 4);
		// Payload bytes follow a fixed pattern, byte i = (byte)(i * 7), so the same payload length
		// after a different header length gives different content and a different CRC.
		for (int i = headerLength; i < b.length; i++)
		{
			b[i] = (byte) (i * 7);
		}
		Files.write(new File(devices, name).toPath(), b);
		CRC32 crc = new CRC32();
		// Only the payload is checksummed, starting right after the header.
		crc.update(b, headerLength, payloadLength);
		return Long.toHexString(crc.getValue());
	}

	@Test
	public void lccDownloadToTheMatchingTargetsOfAnIdList() throws Exception
	{
		String crc = image("new.frm", "ACME", "FCJBOD-14", 1024, 1100);
		// One comma-separated argument mixes a matching JBOD, an unknown name, a host-only id and
		// a JBOD whose vendor and product differ from the image; the bad entries are reported and
		// the run still succeeds with the one valid target.
		assertEquals(0, run("JBODdld", "-L", "-f", "new.frm", "fcjbod,nosuch,LocalLaunch:localhost,scsijbod"));
		// Progress is printed every 512 bytes and once more at the end, so 1100 bytes give 512,
		// 1024 and 1100.
		assertEquals("Wrapped firmware image:\n  Vendor: ACME\n  Product: FCJBOD-14\n  Firmware revision: Z900\n"
				+ "\nTarget not found: nosuch\nTarget not found: LocalLaunch:localhost\n"
				+ "\nTarget does not match the image vendor and product: scsijbod\n"
				+ "Found 1 target:\n  fcjbod\nDownloading to target 1 of 1: fcjbod\nStatus: completed\n"
				+ "512 of 1100 bytes sent\n1024 of 1100 bytes sent\n1100 of 1100 bytes sent\n", out);
		// The -L download leaves its record on FRU 2 of the JBOD, and FRU 1 gets none.
		assertEquals("1100 " + crc, get("fcjbod", "fru.2.download"));
		assertNull(get("fcjbod", "fru.1.download"));
	}

	@Test
	public void lccDownloadToTheIdsOfAListFile() throws Exception
	{
		String crc = image("new.frm", "ACME", "FCJBOD-14", 512, 600);
		// A second JBOD is cloned from fcjbod and given its own serial so that the host:serial
		// line in the list file can resolve to it.
		Files.copy(new File(devices, "fcjbod.properties").toPath(), new File(devices, "fcjbod2.properties").toPath());
		set("fcjbod2", "serial", "FC2034AB02");
		Files.write(new File(devices, "list.txt").toPath(), "fcjbod\nlocalhost:FC2034AB02\n".getBytes());
		// -d reads one target id per line from the named file in place of a positional list.
		assertEquals(0, run("JBODdld", "-L", "-f", "new.frm", "-d", "list.txt"));
		assertTrue(out, out.contains("Found 2 targets:\n  fcjbod\n  localhost:FC2034AB02\n"
				+ "Downloading to target 1 of 2: fcjbod\n"));
		assertTrue(out, out.contains("Downloading to target 2 of 2: localhost:FC2034AB02\nStatus: completed\n"));
		assertEquals("600 " + crc, get("fcjbod", "fru.2.download"));
		assertEquals("600 " + crc, get("fcjbod2", "fru.2.download"));
	}

	@Test
	public void diskDownload() throws Exception
	{
		String crc = image("disk.frm", "ACME", "DK36FC15K", 1024, 256);
		// An absolute path is accepted as well as a name relative to the devices directory.
		assertEquals(0, run("JBODdld", "-D", "-f", new File(devices, "disk.frm").getPath(), "disk1"));
		// With 256 payload bytes, below the 512-byte step, a single progress line is printed.
		assertTrue(out, out.endsWith("Found 1 target:\n  disk1\nDownloading to target 1 of 1: disk1\n"
				+ "Status: completed\n256 of 256 bytes sent\n"));
		assertEquals("256 " + crc, get("disk1", "fru.1.download"));
	}

	@Test
	public void imageFileErrors() throws Exception
	{
		assertEquals(1, run("JBODdld", "-L", "-f", "missing.frm", "fcjbod"));
		assertTrue(err, err.contains("The file does not exist: " + new File(devices, "missing.frm")));
		new File(devices, "dir.frm").mkdir();
		assertEquals(1, run("JBODdld", "-L", "-f", "dir.frm", "fcjbod"));
		assertTrue(err, err.contains("The file is a directory"));
		// The content is a valid wrapped image, so the rejection here follows from the name not
		// ending in .frm.
		image("plain.bin", "ACME", "FCJBOD-14", 1024, 512);
		assertEquals(1, run("JBODdld", "-L", "-f", "plain.bin", "fcjbod"));
		assertTrue(err, err.contains("The file is not a valid wrapped firmware image (.frm).\nThe download failed."));
		// Name and header are valid here, but the 63-byte payload makes the download fail, and the
		// final assertion checks that no record was left on FRU 2.
		image("short.frm", "ACME", "FCJBOD-14", 1024, 63);
		assertEquals(1, run("JBODdld", "-L", "-f", "short.frm", "fcjbod"));
		assertTrue(err, err.contains("The download failed."));
		assertNull(get("fcjbod", "fru.2.download"));
	}

	@Test
	public void listAndTargetErrors() throws Exception
	{
		image("new.frm", "ACME", "FCJBOD-14", 1024, 512);
		Files.write(new File(devices, "empty.txt").toPath(), new byte[0]);
		assertEquals(1, run("JBODdld", "-L", "-f", "new.frm", "-d", "empty.txt"));
		assertTrue(err, err.contains("The device list file is empty"));

		assertEquals(1, run("JBODdld", "-L", "-f", "new.frm", "nosuch,scsijbod"));
		assertTrue(err, err.contains("No valid device to download to."));

		set("fcjbod", "fru.count", "0");
		assertEquals(1, run("JBODdld", "-L", "-f", "new.frm", "fcjbod"));
		assertTrue(err, err.contains("The device has no downloadable FRU."));

		image("disk.frm", "ACME", "DK36FC15K", 1024, 512);
		// The -L or -D choice must match the target's kind; each mismatch fails with exit code 1
		// and names the target.
		assertEquals(1, run("JBODdld", "-L", "-f", "disk.frm", "disk1"));
		assertTrue(err, err.contains("-L is for JBODs, but this device is a disk: disk1"));
		image("jbod.frm", "ACME", "FCJBOD-14", 1024, 512);
		assertEquals(1, run("JBODdld", "-D", "-f", "jbod.frm", "fcjbod"));
		assertTrue(err, err.contains("-D is for disks, but this device is a JBOD: fcjbod"));
	}

	@Test
	public void optionErrors() throws Exception
	{
		// Each of these is an option error with exit code 2: both -L and -D, an image name without
		// -f, and an extra positional argument before the target.
		assertEquals(2, run("JBODdld", "-L", "-D", "-f", "x.frm", "fcjbod"));
		assertEquals(2, run("JBODdld", "-L", "x.frm", "fcjbod"));
		assertEquals(2, run("JBODdld", "-L", "-f", "x.frm", "a", "fcjbod"));
		assertTrue(err, err.contains("Invalid options or option values."));
	}
}
