/*
 * Checks JBODmgr, which changes a device: the alias (-D), a drive's identify LED (-d), disk
 * self-tests (-ST) and FC port bypass per loop (-p). Each test runs the command and then reads the
 * device file back, so it checks both the message and the stored state. Drive state is a status
 * code followed by flag words, such as "1 identify" or "1 bypassA bypassB". Option errors exit
 * with 2, and the refusals and failures tested here at run time exit with 1.
 */
package com.hp.JBODMgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JBODmgrTest extends ProgramTestCase
{
	@Test
	public void aliasIsWrittenAndShownByTheNextDisplay() throws Exception
	{
		assertEquals(0, run("JBODmgr", "-D", "Shelf 7 left", "fcjbod"));
		assertEquals("The alias is set to: Shelf 7 left\n", out);
		// The new alias is what the controller view prints next.
		assertEquals(0, run("JBODdsp", "-c", "fcjbod"));
		assertTrue(out, out.contains("Alias:               Shelf 7 left\n"));
	}

	@Test
	public void aliasOver256CharactersIsRefusedAndNothingWritten() throws Exception
	{
		// 257 characters are refused with nothing written, and exactly 256 are stored in full.
		assertEquals(1, run("JBODmgr", "-D", "x".repeat(257), "fcjbod"));
		assertTrue(err, err.contains("Invalid alias"));
		assertEquals("Lab shelf 1", get("fcjbod", "caption"));
		assertEquals(0, run("JBODmgr", "-D", "y".repeat(256), "fcjbod"));
		assertEquals("y".repeat(256), get("fcjbod", "caption"));
	}

	@Test
	public void identifyLedTurnsOnAndOffOnceEach() throws Exception
	{
		// on and off are matched without regard to case, and asking for the state the LED already
		// has is reported as such and still exits with 0. Turning the LED on adds the identify
		// flag to the drive's state, and turning it off removes it.
		assertEquals(0, run("JBODmgr", "-d", "D3", "on", "fcjbod"));
		assertEquals("The identify LED of drive D3 is on.\n", out);
		assertEquals("1 identify", get("fcjbod", "drive.3"));
		assertEquals(0, run("JBODmgr", "-d", "D3", "ON", "fcjbod"));
		assertEquals("The identify LED of drive D3 is already on.\n", out);
		assertEquals(0, run("JBODmgr", "-d", "D3", "off", "scsijbod"));
		assertEquals("The identify LED of drive D3 is already off.\n", out);
		assertEquals(0, run("JBODmgr", "-d", "D3", "off", "fcjbod"));
		assertEquals("The identify LED of drive D3 is off.\n", out);
		assertEquals("1", get("fcjbod", "drive.3"));
	}

	@Test
	public void identifyLedArgumentsAreChecked() throws Exception
	{
		assertEquals(2, run("JBODmgr", "-d", "D0", "on", "fcjbod"));
		assertTrue(err, err.contains("Invalid number: D0"));
		assertEquals(2, run("JBODmgr", "-d", "3", "on", "fcjbod"));
		assertTrue(err, err.contains("Invalid value: 3"));
		assertEquals(2, run("JBODmgr", "-d", "D3", "blink", "fcjbod"));
		assertTrue(err, err.contains("Invalid value: blink"));
		assertEquals(2, run("JBODmgr", "-d", "Dx", "on", "fcjbod"));
		assertTrue(err, err.contains("Invalid number: x"));
		// D15 is well formed but beyond fcjbod's drives, so it fails at run time with exit code 1.
		assertEquals(1, run("JBODmgr", "-d", "D15", "on", "fcjbod"));
		assertTrue(err, err.contains("Unable to change the identify LED."));
	}

	@Test
	public void selfTestStartsWhenTheDiskListsPage10() throws Exception
	{
		// Letters map to self-test codes: e starts the extended test (2) and X aborts a background
		// test (4).
		assertEquals(0, run("JBODmgr", "-ST", "e", "disk1"));
		assertEquals("Extended self-test started.\n", out);
		assertEquals("2", get("disk1", "selfTest"));
		assertEquals(0, run("JBODmgr", "-ST", "X", "disk1"));
		assertEquals("Abort background self-test started.\n", out);
		assertEquals("4", get("disk1", "selfTest"));
	}

	@Test
	public void selfTestIsRefusedWithoutPage10OnAJbodAndForAnUnknownLetter() throws Exception
	{
		set("disk1", "log.00", "00 00 00 02 00 02");
		// Page 0 here lists only page 2, so the self-test is refused and nothing is stored; the
		// empty list below fails one step earlier.
		assertEquals(1, run("JBODmgr", "-ST", "s", "disk1"));
		assertTrue(err, err.contains("The disk does not support self-tests (no log page 10).\nShort self-test failed."));
		assertEquals(null, get("disk1", "selfTest"));
		set("disk1", "log.00", "00 00 00 00");
		assertEquals(1, run("JBODmgr", "-ST", "s", "disk1"));
		assertTrue(err, err.contains("Unable to read the supported log pages."));

		// Self-tests are for disks only, and an unknown test letter is an option error.
		assertEquals(1, run("JBODmgr", "-ST", "s", "fcjbod"));
		assertTrue(err, err.contains("The options given are not valid for a JBOD: fcjbod"));
		assertEquals(2, run("JBODmgr", "-ST", "q", "disk1"));
		assertTrue(err, err.contains("Invalid value: q"));
	}

	@Test
	public void portBypassOnLoopAOrBOfAnFcJbod() throws Exception
	{
		// The loop letter is matched without regard to case and printed in lower case; bypass
		// flags are added in the order applied, and each off removes only its own loop's flag.
		assertEquals(0, run("JBODmgr", "-p", "4", "A", "on", "fcjbod"));
		assertEquals("The port of drive D4 is bypassed on loop a.\n", out);
		assertEquals("1 bypassA", get("fcjbod", "drive.4"));
		assertEquals(0, run("JBODmgr", "-p", "4", "b", "on", "fcjbod"));
		assertEquals("1 bypassA bypassB", get("fcjbod", "drive.4"));
		assertEquals(0, run("JBODmgr", "-p", "4", "a", "on", "fcjbod"));
		assertEquals("The port of drive D4 is already bypassed on loop a.\n", out);
		assertEquals(0, run("JBODmgr", "-p", "4", "a", "off", "fcjbod"));
		assertEquals("The port of drive D4 is restored on loop a.\n", out);
		assertEquals(0, run("JBODmgr", "-p", "4", "a", "off", "fcjbod"));
		assertEquals("The port of drive D4 is already restored on loop a.\n", out);
		assertEquals("1 bypassB", get("fcjbod", "drive.4"));
	}

	@Test
	public void portBypassArgumentsAndDeviceTypeAreChecked() throws Exception
	{
		// Port bypass is for FC JBODs only, so a SCSI JBOD or a disk is refused with exit code 1.
		assertEquals(1, run("JBODmgr", "-p", "4", "a", "on", "scsijbod"));
		assertTrue(err, err.contains("The options given are not valid for a SCSI JBOD: scsijbod"));
		assertEquals(1, run("JBODmgr", "-p", "4", "a", "on", "disk1"));
		assertTrue(err, err.contains("The options given are not valid for a disk: disk1"));
		assertEquals(2, run("JBODmgr", "-p", "0", "a", "on", "fcjbod"));
		assertTrue(err, err.contains("Invalid number: 0"));
		assertEquals(2, run("JBODmgr", "-p", "four", "a", "on", "fcjbod"));
		assertTrue(err, err.contains("Invalid number: four"));
		assertEquals(2, run("JBODmgr", "-p", "4", "c", "on", "fcjbod"));
		assertTrue(err, err.contains("Invalid value: c"));
		assertEquals(2, run("JBODmgr", "-p", "4", "a", "maybe", "fcjbod"));
		assertTrue(err, err.contains("Invalid value: maybe"));
		// A missing on/off value is an option error and leaves the drive state as it was.
		assertEquals(2, run("JBODmgr", "-p", "4", "a", "fcjbod"));
		assertEquals("1", get("fcjbod", "drive.4"));
	}

	@Test
	public void optionRules() throws Exception
	{
		// A device alone, two options, an extra value or an option after the device is rejected
		// with exit code 2, while a valid JBOD option on a disk fails with 1.
		assertEquals(2, run("JBODmgr", "fcjbod"));
		assertTrue(err, err.contains("Syntax error."));
		assertEquals(2, run("JBODmgr", "-D", "-d", "fcjbod"));
		assertEquals(2, run("JBODmgr", "-D", "a", "b", "fcjbod"));
		assertTrue(err, err.contains("Invalid options or option values."));
		assertEquals(2, run("JBODmgr", "-D", "fcjbod", "-D"));
		assertEquals(1, run("JBODmgr", "-D", "alias", "disk1"));
		assertTrue(err, err.contains("The options given are not valid for a disk: disk1"));
		assertEquals(1, run("JBODmgr", "-d", "D1", "on", "disk1"));
	}
}
