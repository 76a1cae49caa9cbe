/*
 * Covers JBODlog, which reads the SCSI log pages and the defect list of a disk. The tests cover
 * the full decoded report, a hex dump of one page (-p), the defect list alone (-d) and clearing
 * the counters (-C). They also cover pages and defect lists whose length fields promise more bytes
 * than they hold. Log data in the device files is hex text: each page starts with a 4-byte header
 * whose last two bytes give the length of what follows, and each parameter has a 2-byte code, a
 * flags byte and a length byte. The later tests build the parameter classes straight from byte
 * arrays and call the decode helpers directly.
 */
package com.hp.JBODMgr.clui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JBODlogTest extends ProgramTestCase
{
	/**
	 * Packs ints into a byte array keeping the low 8 bits of each, so values such as 0xF4 can be
	 * written without casts.
	 */
	private static byte[] bytes(int... values)
	{
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
		{
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void fullReportDecodesEverySupportedPageThenTheDefectList() throws Exception
	{
		// With no option, every page listed in page 0 is decoded in that order, followed by the
		// defect list.
		assertEquals(0, run("JBODlog", "disk1"));
		assertTrue(out, out.contains("Block length:        520\nDisk log pages\n\nSupported log pages:\n"
				+ "Page 0: Supported log pages\nPage 2: Write error counters\nPage 3: Read error counters\n"
				+ "Page 5: Verify error counters\nPage 6: Non-medium error counters\nPage 10: Self-test results\n"
				+ "Page 2F: SMART status\nPage 37: Cache statistics\n"));
		assertTrue(out, out.contains("Read error counters (page 3)\nErrors corrected without substantial delay: 210\n"));
		assertTrue(out, out.contains("Total bytes processed (x 1,024,000): 3,048\nTotal uncorrected errors: 1\n"));
		assertTrue(out, out.contains("Non-medium error counters (page 6)\nNon-medium errors: 5\n"));
		assertTrue(out, out.contains("Self-test result #2\nSelf-test code: Background extended self-test (2)\n"
				+ "Result: Failed in segment 3\nTime stamp: 1,210 power-on hours\nFirst failing LBA: 2,773,443\n"
				+ "Sense key/ASC/ASCQ: 3/11/0 (Medium error)\nSense description: Unrecovered read error\n"));
		// A time stamp of 65,535 is shown as a lower bound, and no fourth self-test result is
		// printed.
		assertTrue(out, out.contains("Time stamp: 65,535 power-on hours or more\nFirst failing LBA: None\n"));
		assertFalse(out, out.contains("Self-test result #4"));
		assertTrue(out, out.contains("SMART status (page 2F)\nSMART sense code (ASC/ASCQ): None\n"
				+ "Most recent temperature (C): 38\nTemperature trip point (C): 65\nMaximum temperature (C): 47\n"
				+ "SMART element (ASCQ 5D)\nPercent to failure: 90\nWorst percent to failure: 85\n"));
		assertTrue(out, out.contains("Low power mode: Yes\nLow power trip temperature (C): 60\n"));
		assertTrue(out, out.contains("Power-on hours: 39,094.6\nPower cycles: 412\nFirst SMART trip (hours): 2.1\n"));
		assertTrue(out, out.contains("Cache statistics (page 37)\nBlocks sent to the initiator: 1,893,400\n"));
		assertTrue(out, out.endsWith("Defect list\n\nDefects: 3\nDefect 1: cylinder 4660, head 3, sector 812\n"
				+ "Defect 2: cylinder 22136, head 1, sector 77\nDefect 3: cylinder 39612, head 0, sector 1203\n"));
	}

	@Test
	public void onePageIsDumpedInHexAndAscii() throws Exception
	{
		assertEquals(0, run("JBODlog", "-p", "0x6", "disk1"));
		// Each dump line starts with a 4-digit offset and holds 16 bytes in two groups of 8 split
		// by an extra space, then the bytes as ASCII with '.' for non-printable ones. Page 6 has
		// only 10 bytes, so the 6 missing bytes at 3 columns each plus the 2-space gap give the 20
		// spaces before its ASCII column.
		assertTrue(out, out.endsWith("\nPage 6:\n0000  06 00 00 06 00 00 00 02  00 05" + " ".repeat(20) + "..........\n"));
		// The page number may be hex with 0x or plain decimal; 47 is 0x2F, and page numbers are
		// printed in hex.
		assertEquals(0, run("JBODlog", "-p", "47", "disk1"));
		assertTrue(out, out.contains("\nPage 2F:\n0000  2F 00 00 40 00 00 00 05  00 00 26 41 2F 00 01 00  /..@......&A/...\n"));

		// A page absent from the supported list fails with exit code 1.
		assertEquals(1, run("JBODlog", "-p", "0x18", "disk1"));
		assertTrue(err, err.contains("The disk does not support log page 18."));
	}

	@Test
	public void defectListAloneAndEmpty() throws Exception
	{
		assertEquals(0, run("JBODlog", "-d", "disk1"));
		assertTrue(out, out.contains("Block length:        520\nDefect list\n\nDefects: 3\n"));
		assertFalse(out, out.contains("Supported log pages"));

		set("disk1", "defects", "00 1D 00 00");
		// A header whose length field is 0 prints No defects.
		assertEquals(0, run("JBODlog", "-d", "disk1"));
		assertTrue(out, out.endsWith("Defect list\n\nNo defects.\n"));
	}

	@Test
	public void defectListShorterThanItsLengthIsTruncated() throws Exception
	{
		set("disk1", "defects", "00 1D 00 18 00 12 34 03 00 00 03 2C 00 56 78");
		// The header announces 0x18 = 24 bytes, three 8-byte entries, but only 11 bytes follow, so
		// one entry is decoded before the shortfall is reported. That entry, 00 12 34 | 03 | 00 00
		// 03 2C, is cylinder 0x1234 = 4660, head 3 and sector 0x32C = 812.
		assertEquals(0, run("JBODlog", "-d", "disk1"));
		assertTrue(out, out.endsWith("Defects: 3\nDefect 1: cylinder 4660, head 3, sector 812\n"
				+ "The defect list is shorter than its length says.\n"));

		set("disk1", "defects", "00 1D");
		// Two bytes cannot hold the 4-byte header, which is an error with exit code 1.
		assertEquals(1, run("JBODlog", "-d", "disk1"));
		assertTrue(err, err.contains("The defect list header is too short."));
	}

	@Test
	public void clearingZeroesTheCountersAndKeepsTheSelfTests() throws Exception
	{
		// -C zeroes the counter pages, while the self-test results that follow still show the
		// earlier failure.
		assertEquals(0, run("JBODlog", "-C", "disk1"));
		assertEquals("The disk logs are cleared.\n\n", out);
		assertEquals(0, run("JBODlog", "disk1"));
		assertTrue(out, out.contains("Read error counters (page 3)\nErrors corrected without substantial delay: 0\n"
				+ "Errors corrected with possible delays: 0\nTotal rereads: 0\nTotal errors corrected: 0\n"
				+ "Times correction algorithm processed: 0\nTotal bytes processed (x 1,024,000): 0\n"
				+ "Total uncorrected errors: 0\n"));
		assertTrue(out, out.contains("Blocks sent to the initiator: 0\n"));
		assertTrue(out, out.contains("Result: Failed in segment 3\n"));
	}

	@Test
	public void optionAndDeviceErrors() throws Exception
	{
		assertEquals(1, run("JBODlog", "fcjbod"));
		assertTrue(err, err.contains("Not a disk: fcjbod"));
		assertEquals(2, run("JBODlog", "-p", "xyz", "disk1"));
		assertTrue(err, err.contains("Invalid number: xyz"));
		assertEquals(2, run("JBODlog", "-d", "-C", "disk1"));
		assertTrue(err, err.contains("Syntax error."));
		assertEquals(2, run("JBODlog", "-d", "x", "disk1"));
		assertTrue(err, err.contains("Invalid options or option values."));
		assertEquals(2, run("JBODlog", "disk1", "-d"));
	}

	@Test
	public void pagesThatRunPastTheirDataAreInvalid() throws Exception
	{
		set("disk1", "log.03", "03 00 00 10 00 00 00 04 00 00 00 07 00 01 00 08 00 00");
		set("disk1", "log.10", "10 00 00 14 00 01 03 10 20 00");
		set("disk1", "log.2F", "2F 00 00 10 00 03 00 04 00 00 00 3C 00 02 00 08 01 00");
		// Each damaged page is decoded as far as its data lasts and then marked invalid while the
		// rest of the report goes on. Page 3 yields one 4-byte counter of 7 before a parameter
		// claims 8 bytes with only 2 left, and page 10 claims 0x14 = 20 bytes but holds 6.
		assertEquals(0, run("JBODlog", "disk1"));
		assertTrue(out, out.contains("Errors corrected without substantial delay: 7\nLog page 3 is invalid"));
		assertTrue(out, out.contains("Self-test results (page 10)\nLog page 10 is invalid"));
		assertTrue(out, out.contains("Power-on hours: 1\nLog page 2F is invalid"));
		assertTrue(out, out.contains("Defects: 3\n"));

		set("disk1", "log.00", "00 00 00 09 00 02");
		// Page 0 itself claims 9 bytes and holds 2; with the supported list cut short the whole
		// command fails with exit code 1.
		assertEquals(1, run("JBODlog", "disk1"));
		assertTrue(err, err.contains("Unable to read the disk logs."));
	}

	@Test
	public void counterParametersAreWalkedByLengthAndUnknownCodesReported() throws Exception
	{
		set("disk1", "log.06", "06 00 00 12 00 00 00 01 07 00 09 00 02 01 00 00 00 00 03 00 00 05");
		// Parameters are stepped over by their own length bytes, here 1, 2 and 3: code 0 with
		// value 7, code 9 with value 0x0100, which has no known meaning, then code 0 with value 5.
		assertEquals(0, run("JBODlog", "disk1"));
		assertTrue(out, out.contains("Non-medium error counters (page 6)\nNon-medium errors: 7\n"
				+ "Unknown parameter code 9\nNon-medium errors: 5\n"));
	}

	@Test
	public void logParameterReadsCodeLengthAndValue()
	{
		// The parameter starts at offset 2: code 0x0005, flags 0x60, length 2, so getLength is the
		// 4-byte header plus 2 = 6, and the two value bytes form 0x0102 big-endian. A parameter
		// with length 0 has value 0.
		LogParameter p = new LogParameter(bytes(9, 9, 0x00, 0x05, 0x60, 0x02, 0x01, 0x02, 0x03), 2);
		assertEquals(5, p.getCode());
		assertEquals(6, p.getLength());
		assertEquals(0x0102, p.getValue());
		assertEquals(0, new LogParameter(bytes(0, 1, 0, 0), 0).getValue());
	}

	@Test
	public void selfTestParameterFieldsAndTheZeroFilledSkip()
	{
		byte[] b = bytes(0x00, 0x07, 0x03, 0x10, 0xA6, 0x02, 0x12, 0x34,
						 0, 0, 0, 0, 0, 0, 0x01, 0x00, 0xF4, 0x3E, 0x03, 0x00);
		// The length byte 0x10 gives 16 data bytes, so getLength is 20. Byte 4, 0xA6, packs the
		// self-test code in its top three bits (0xA6 >> 5 = 5) and the result in its low four (6).
		// The time stamp is 0x1234, the 8-byte first-failure address ends in 01 00 for 256, and
		// the sense key is the low nibble of 0xF4.
		SelfTestLogParameter p = new SelfTestLogParameter(b, 0);
		assertEquals(7, p.getParamCode());
		assertEquals(20, p.getLength());
		assertEquals(5, p.getSelfTestCode());
		assertEquals(6, p.getSelfTestResult());
		assertEquals(2, p.getSelfTestNumber());
		assertEquals(0x1234, p.getTimeStamp());
		assertEquals(256, p.getAddrFirstFailure());
		assertEquals(4, p.getSenseKey());
		assertEquals(0x3E, p.getAddSenseCode());
		assertEquals(3, p.getAddSenseCodeQual());
		assertFalse(p.isZeroFilled());
		byte[] empty = new byte[20];
		empty[1] = 8;
		empty[3] = 0x10;
		// A parameter whose data bytes are all zero counts as zero-filled even with its code and
		// length set.
		assertTrue(new SelfTestLogParameter(empty, 0).isZeroFilled());
	}

	@Test
	public void smartParameterLayouts()
	{
		// Parameter code 0 holds the sense code, qualifier, most recent temperature and trip
		// point; with only these 4 data bytes no maximum temperature is reported.
		SMARTLogParameter status = new SMARTLogParameter(bytes(0, 0, 0, 4, 0x5D, 0x10, 40, 60), 0);
		assertEquals(0x5D, status.getSenseCode());
		assertEquals(0x10, status.getSenseQual());
		assertEquals(40, status.getMostRecentTemp());
		assertEquals(60, status.getTempTripPoint());
		assertFalse(status.isMaxTempSupported());

		SMARTLogParameter elements = new SMARTLogParameter(bytes(0, 1, 0, 8, 3, 0x5D, 90, 80, 0x5E, 70, 60, 0x5F), 0);
		// Parameter code 1 holds one leading byte followed by triples of ASCQ, percent to failure
		// and worst percent; 8 data bytes fit two full triples, and the trailing 0x5F is not
		// counted as an element.
		assertEquals(2, elements.getNumSmartElements());
		assertArrayEquals(new int[] { 0x5D, 0x5E }, elements.getSmartElementASCQ());
		assertArrayEquals(new int[] { 90, 70 }, elements.getPercentToFailure());
		assertArrayEquals(new int[] { 80, 60 }, elements.getWorstPercentToFailure());

		SMARTLogParameter lowPower = new SMARTLogParameter(bytes(0, 2, 0, 8, 1, 0, 0, 0, 0, 0, 0, 0), 0);
		assertTrue(lowPower.isLowPowerMode());
		assertTrue(lowPower.isZeroFilledLPM());
		// In parameter code 2 the first data byte is the low power flag, the next byte the trip
		// temperature, and the last four bytes the total minutes, 00 00 01 00 = 256.
		lowPower = new SMARTLogParameter(bytes(0, 2, 0, 8, 0, 50, 45, 5, 0, 0, 1, 0), 0);
		assertFalse(lowPower.isLowPowerMode());
		assertEquals(50, lowPower.getLowPowerTripTemp());
		assertEquals(256, lowPower.getLowPowerTotalMinutes());

		// Parameter code 5 holds three 4-byte big-endian time stamps.
		SMARTLogParameter stamps = new SMARTLogParameter(bytes(0, 5, 0, 12, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 1, 0), 0);
		assertEquals(1, stamps.getFirstSmartTimeStamp());
		assertEquals(2, stamps.getFirstThermalTimeStamp());
		assertEquals(256, stamps.getMaxTempTimeStamp());
		assertFalse(stamps.isZeroFilledLPM());
	}

	@Test
	public void smartSenseCodeIsLookedUpInTheCommonTexts() throws Exception
	{
		set("disk1", "log.2F", "2F 00 00 09 00 00 00 05 5D 00 26 41 2F");
		// ASC 5D with ASCQ 0 has a known description, while ASCQ 77 under 5D is reported as
		// unknown and a temperature byte of FF shows as not available.
		assertEquals(0, run("JBODlog", "disk1"));
		assertTrue(out, out.contains("SMART sense code (ASC/ASCQ): 5D/0\n"
				+ "SMART sense description: Failure prediction threshold exceeded\n"));
		set("disk1", "log.2F", "2F 00 00 08 00 00 00 04 5D 77 FF 41");
		assertEquals(0, run("JBODlog", "disk1"));
		assertTrue(out, out.contains("SMART sense description: Unknown or vendor specific\n"
				+ "Most recent temperature (C): Not available\nTemperature trip point (C): 65\n\n"));
	}

	@Test
	public void selfTestDecodersChooseTheirKeys()
	{
		// The self-test decoders return message keys, and the sense key decoder returns text: 0x0F
		// is a reserved value, and anything above it is unknown.
		JBODlog log = new JBODlog();
		assertEquals("codeUnknown", log.decodeSTCode(5));
		assertEquals("resInProgress", log.decodeSTResult(0xF));
		assertEquals("resUnknown", log.decodeSTResult(8));
		assertEquals("timeNA", log.decodeTimeStamp(0));
		assertEquals("lbaDefault", log.decodeAddrFailure(0));
		assertEquals("Reserved", log.decodeSenseKey(0x0F));
		assertEquals("Unknown sense key", log.decodeSenseKey(0x10));
	}
}
