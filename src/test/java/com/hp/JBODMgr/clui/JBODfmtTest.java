/*
 * Checks JBODfmt, which reformats a disk to 512-byte blocks and rescales its maximum LBA so that
 * the capacity stays the same. A disk already at 512 is left alone unless -foverride is given.
 */
package com.hp.JBODMgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JBODfmtTest extends ProgramTestCase
{
	@Test
	public void formatTo512KeepsTheCapacity() throws Exception
	{
		assertEquals(0, run("JBODfmt", "-f", "disk1"));
		assertEquals("Formatting the disk to 512-byte blocks...\nThe format has started.\n\n", out);
		assertEquals("512", get("disk1", "blockLength"));
		assertEquals(0, run("JBODdsp", "disk1"));
		// disk1 starts at 520-byte blocks; after the format, (71132959 + 1) × 512 bytes is about
		// 36.4 GB in units of 10^9.
		assertTrue(out, out.contains("Capacity:            36.4 GB\nMaximum LBA:         71132959\nBlock length:        512\n"));
	}

	@Test
	public void formatLeavesA512DiskAloneUnlessOverridden() throws Exception
	{
		set("disk1", "blockLength", "512");
		set("disk1", "maxLBA", "1000");
		assertEquals(0, run("JBODfmt", "-f", "disk1"));
		assertEquals("The disk already has 512-byte blocks; nothing was done.\n", out);

		set("disk1", "blockLength", "1024");
		set("disk1", "modePages", "03 16 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00");
		// The mode pages are given enough bytes for the command to set a block length. Capacity is
		// kept: (1000 + 1) × 1024 = 1,025,024 bytes is 2002 blocks of 512, so the maximum LBA
		// becomes 2001.
		assertEquals(0, run("JBODfmt", "-foverride", "disk1"));
		assertTrue(out, out.endsWith("The format has started.\n\n"));
		assertEquals("2001", get("disk1", "maxLBA"));
		assertEquals("512", get("disk1", "blockLength"));
	}

	@Test
	public void formatErrors() throws Exception
	{
		assertEquals(1, run("JBODfmt", "-f", "fcjbod"));
		assertTrue(err, err.contains("Not a disk: fcjbod"));
		assertEquals(2, run("JBODfmt", "-f", "-foverride", "disk1"));
		assertTrue(err, err.contains("Syntax error."));
		assertEquals(2, run("JBODfmt", "-f"));
		// Failed option checks exit with 2 and leave the block length at its original 520.
		assertEquals(2, run("JBODfmt", "disk1"));
		assertEquals("520", get("disk1", "blockLength"));

		set("disk1", "modePages", "");
		// Empty mode sense data fails with exit code 1, and the block length stays at 520.
		assertEquals(1, run("JBODfmt", "-f", "disk1"));
		assertTrue(err, err.contains("The mode sense data is too short to set the block length."));
		assertEquals("520", get("disk1", "blockLength"));
	}
}
