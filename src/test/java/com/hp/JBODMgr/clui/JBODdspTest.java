/*
 * Checks the JBODdsp display command against the simulated devices fcjbod, scsijbod and disk1. The
 * tests cover the default header for disks and JBODs, the controller (-c), enclosure (-e,
 * optionally for one FRU), FRU table (-f) and combined (-a) views, and the known-device listing
 * (-i). They also cover the accepted device id forms and the exit code 2 paths for bad options or
 * ids. Element state in the device files is written as a status code followed by optional flag
 * words, such as "2 celsius=71 overFailure overWarning". The last two tests call the
 * status-to-text helpers directly.
 */
package com.hp.JBODMgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JBODdspTest extends ProgramTestCase
{
	@Test
	public void diskHeaderShowsIdentityAndCapacityFromMaxLbaAndBlockLength() throws Exception
	{
		set("disk1", "maxLBA", "999");
		set("disk1", "blockLength", "512");
		// Capacity is (maxLBA + 1) × block length, shown in units of 1000: (999 + 1) × 512 =
		// 512,000 bytes, printed as 512.0 KB.
		assertEquals(0, run("JBODdsp", "disk1"));
		assertTrue(out, out.contains("Vendor:              ACME"));
		assertTrue(out, out.contains("Product:             DK36FC15K"));
		assertTrue(out, out.contains("Firmware revision:   D104"));
		assertTrue(out, out.contains("Serial number:       3HX0A1B2"));
		assertTrue(out, out.contains("WWN:                 2100002037A1B2C3"));
		assertTrue(out, out.contains("Capacity:            512.0 KB"));
		assertTrue(out, out.contains("Maximum LBA:         999"));
		assertTrue(out, out.contains("Block length:        512"));
		// The overall status line is printed for JBODs only.
		assertFalse(out, out.contains("Overall status"));
	}

	@Test
	public void jbodHeaderShowsStatusAndAWarningForEachFailingElement() throws Exception
	{
		// Every element of the unchanged fcjbod is healthy, so no warning line appears.
		assertEquals(0, run("JBODdsp", "fcjbod"));
		assertTrue(out, out.contains("Midplane serial:     MP2034AB01"));
		assertTrue(out, out.contains("Node WWN:            50060B000012AB00"));
		assertTrue(out, out.contains("Overall status:      OK"));
		assertFalse(out, out.contains("Warning"));

		set("fcjbod", "status", "2");
		set("fcjbod", "temp.2", "2 celsius=71 overFailure overWarning");
		set("fcjbod", "volt.1", "3 volts=4.5 underWarning");
		set("fcjbod", "port.2", "4 lossOfLink xmitFailed");
		set("fcjbod", "drive.4", "2 bypassB");
		set("fcjbod", "fan.1", "2 speed=0 off");
		set("fcjbod", "ps.2", "2 acFail dcFail");
		set("fcjbod", "drive.5", "1 fault");
		// Where an element carries several flags, the expected text holds one message for it: T2
		// reports its failure threshold rather than the warning one, and P2 reports the AC failure
		// but not the DC one. drive.5, with status 1 and a fault flag, produces no warning.
		assertEquals(0, run("JBODdsp", "fcjbod"));
		assertTrue(out, out.contains("Overall status:      Critical failure"));
		// The warnings are the tail of the output, so everything from the first "Warning" onward
		// must match exactly, in the order shown.
		String warnings = out.substring(out.indexOf("Warning"));
		assertEquals("Warning: temperature sensor T2 is over its failure threshold.\n"
				+ "Warning: voltage sensor V1 is under its warning threshold.\n"
				+ "Warning: port J2 has lost its link.\n"
				+ "Warning: drive D4 is bypassed on loop B.\n"
				+ "Warning: fan F1 is off.\n"
				+ "Warning: power supply P2 has an AC failure.\n", warnings);
	}

	@Test
	public void controllerShowsCaptionEnclosureModeAndTheLastReportingLcc() throws Exception
	{
		set("fcjbod", "lcc.2", "3 report");
		// Marking LCC 2 with the report flag makes its status 3, Non-critical, the one shown as
		// the controller status.
		assertEquals(0, run("JBODdsp", "-c", "fcjbod"));
		assertTrue(out, out.contains("Alias:               Lab shelf 1\nEnclosure ID:        1\n"
				+ "Mode:                SES, Full Bus\nController status:   Non-critical"));

		assertEquals(0, run("JBODdsp", "-c", "scsijbod"));
		assertTrue(out, out.contains("Mode:                SAF-TE, Split Bus"));
		set("scsijbod", "mode", "OTHER");
		set("scsijbod", "busMode", "NONE");
		// Mode and bus mode values the command does not know collapse to a single Unknown mode
		// text.
		assertEquals(0, run("JBODdsp", "-c", "scsijbod"));
		assertTrue(out, out.contains("Mode:                Unknown mode\n"));
	}

	@Test
	public void enclosureListsEverySensorAndFru() throws Exception
	{
		// The FC JBOD shows a speed code for fans and no SCSI ID for drives; the SCSI JBOD below
		// shows the reverse.
		assertEquals(0, run("JBODdsp", "-e", "fcjbod"));
		assertTrue(out, out.contains("T2  Temperature sensor: OK\n    Temperature: 31 C"));
		assertTrue(out, out.contains("V2  Voltage sensor: OK\n    Voltage: 12.1 V"));
		assertTrue(out, out.contains("C2  LCC: OK"));
		assertTrue(out, out.contains("J4  Port: Not installed"));
		assertTrue(out, out.contains("D14  Drive: Not installed"));
		assertTrue(out, out.contains("F1  Fan: OK\n    Speed code: 3"));
		assertTrue(out, out.contains("P2  Power supply: OK\n    Serial number: PS2034AB12"));
		assertFalse(out, out.contains("SCSI ID"));

		assertEquals(0, run("JBODdsp", "-e", "scsijbod"));
		// For scsijbod the SCSI ID is the drive number plus 2 (D9 gives 11, D10 gives 12, D6 gives
		// 8), and detail lines are indented to the width of the label, so D10 gets five spaces
		// where D9 gets four.
		assertTrue(out, out.contains("D9  Drive: OK\n    SCSI ID: 11\nD10  Drive: Not installed\n     SCSI ID: 12"));
		assertFalse(out, out.contains("Speed code"));
	}

	@Test
	public void enclosureWithAFruNameShowsThatFruAlone() throws Exception
	{
		assertEquals(0, run("JBODdsp", "-e", "D6", "scsijbod"));
		assertTrue(out, out.endsWith("D6  Drive: OK\n    SCSI ID: 8\n"));
		assertFalse(out, out.contains("Temperature sensor"));

		assertEquals(0, run("JBODdsp", "-e", "F2", "fcjbod"));
		assertTrue(out, out.endsWith("F2  Fan: OK\n    Speed code: 3\n"));

		assertEquals(0, run("JBODdsp", "-e", "P1", "fcjbod"));
		assertTrue(out, out.endsWith("P1  Power supply: OK\n    Serial number: PS2034AB11\n"));
		set("fcjbod", "ps.count", "3");
		set("fcjbod", "ps.3", "1");
		// Raising ps.count to 3 and defining ps.3 makes P3 a valid FRU name.
		assertEquals(0, run("JBODdsp", "-e", "P3", "fcjbod"));
		assertTrue(out, out.endsWith("P3  Power supply: OK\n    Serial number: PS2034AB12\n"));

		assertEquals(0, run("JBODdsp", "-e", "C2", "fcjbod"));
		assertTrue(out, out.endsWith("C2  LCC: OK\n"));
		assertEquals(0, run("JBODdsp", "-e", "J4", "fcjbod"));
		assertTrue(out, out.endsWith("J4  Port: Not installed\n"));
	}

	@Test
	public void enclosureWithAFruBeyondTheElementsFails() throws Exception
	{
		// fcjbod has 14 drives, so D15 passes the syntax check but fails at display time with exit
		// code 1.
		assertEquals(1, run("JBODdsp", "-e", "D15", "fcjbod"));
		assertTrue(err, err.contains("Unable to display the enclosure information."));
	}

	@Test
	public void fruListIsAlignedInColumns() throws Exception
	{
		set("fcjbod", "drive.12", "9");
		assertEquals(0, run("JBODdsp", "-f", "fcjbod"));
		String table = out.substring(out.indexOf("FRU Location"));
		assertTrue(table, table.contains("\nC1             LCC                     OK\n"));
		assertTrue(table, table.contains("\nD9             Drive                   OK\n"));
		// An unknown status code such as 9 shows as Invalid with the number in parentheses,
		// matching what getStatusCodeDescription returns for any code past 7.
		assertTrue(table, table.contains("\nD12            Drive                   Invalid (9)\n"));
		assertTrue(table, table.contains("\nP2             Power supply            OK\n"));
		// The rows are 2 LCCs, 4 ports, 14 drives, 2 fans and 2 power supplies, 24 in all; the
		// test expects exactly 2 further lines, beginning with the heading line.
		assertEquals(2 + 4 + 14 + 2 + 2, table.split("\n").length - 2);
	}

	@Test
	public void allShowsControllerThenEnclosure() throws Exception
	{
		assertEquals(0, run("JBODdsp", "-a", "scsijbod"));
		// -a prints the controller section before the enclosure section.
		assertTrue(out, out.indexOf("Controller status:   OK") < out.indexOf("T1  Temperature sensor: OK"));
		assertTrue(out, out.contains("F2  Fan: Non-critical"));
	}

	@Test
	public void knownDevicesAtEachVerboseLevel() throws Exception
	{
		// -i with no host lists every known device; a host name limits the list, -v adds firmware,
		// WWN and device path, and -b prints only the names, one per line.
		assertEquals(0, run("JBODdsp", "-i"));
		assertTrue(out, out.contains("fcjbod           JBOD  ACME     FCJBOD-14          FC2034AB01\n"));
		assertTrue(out, out.contains("disk1            DISK"));

		assertEquals(0, run("JBODdsp", "-i", "localhost"));
		assertTrue(out, out.contains("scsijbod         JBOD  ACME     SCSIJBOD-10        SC1188CD02\n"));

		assertEquals(0, run("JBODdsp", "-i", "-v", "localhost"));
		assertTrue(out, out.contains("FW D104  WWN 2100002037A1B2C3  /dev/sdc"));

		assertEquals(0, run("JBODdsp", "-i", "-b", "127.0.0.1"));
		assertEquals("disk1\nfcjbod\nscsijbod\n", out);

		// An unreachable host is reported on standard output, and the command still exits with 0.
		assertEquals(0, run("JBODdsp", "-i", "farhost"));
		assertEquals("Unable to reach host farhost: no management path to it.\n", out);
	}

	@Test
	public void deviceIdFormsAndTheLoginPath() throws Exception
	{
		// A device can be named as host:name, by its serial number alone, or as
		// LocalLaunch:host:path.
		assertEquals(0, run("JBODdsp", "localhost:disk1"));
		assertTrue(out, out.contains("Serial number:       3HX0A1B2"));
		assertEquals(0, run("JBODdsp", "SC1188CD02"));
		assertTrue(out, out.contains("Product:             SCSIJBOD-10"));
		assertEquals(0, run("JBODdsp", "LocalLaunch:localhost:/dev/sg3"));
		assertTrue(out, out.contains("Product:             FCJBOD-14"));

		// With these JVM options the command goes through the login path, whose trace line appears
		// on standard error, and the display then proceeds as usual.
		jvmOptions.add("-DSDMSecurity=true");
		jvmOptions.add("-DGTrace=true");
		assertEquals(0, run("JBODdsp", "disk1"));
		assertTrue(err, err.contains("Login successfully Completed"));
		assertTrue(out, out.contains("Product:             DK36FC15K"));
	}

	@Test
	public void syntaxAndDeviceErrors() throws Exception
	{
		// Every case here exits with 2. A FRU name must be a known letter followed by a number of
		// 1 or more, and -a and -c cannot be combined.
		assertEquals(2, run("JBODdsp", "-a", "disk1"));
		assertTrue(err, err.contains("The options given are not valid for a disk: disk1"));
		assertEquals(2, run("JBODdsp", "-e", "D0", "fcjbod"));
		assertTrue(err, err.contains("Invalid number: D0"));
		assertEquals(2, run("JBODdsp", "-e", "X3", "fcjbod"));
		assertTrue(err, err.contains("Invalid value: X3"));
		assertEquals(2, run("JBODdsp", "-e", "Dx", "fcjbod"));
		assertTrue(err, err.contains("Invalid FRU: Dx"));
		assertEquals(2, run("JBODdsp", "-a", "-c", "fcjbod"));
		assertTrue(err, err.contains("Syntax error."));
		assertEquals(2, run("JBODdsp", "-c", "x", "fcjbod"));
		assertTrue(err, err.contains("Invalid options or option values."));
		assertEquals(2, run("JBODdsp", "nosuch"));
		assertTrue(err, err.contains("Device nosuch not found"));
		assertTrue(err, err.contains("Invalid device identifier."));
		// A host-only LocalLaunch id names no device and is rejected.
		assertEquals(2, run("JBODdsp", "LocalLaunch:localhost"));
		assertTrue(err, err.contains("Invalid device identifier."));
		assertEquals(2, run("JBODdsp", "farhost:fcjbod"));
		assertTrue(err, err.contains("Host farhost cannot be reached"));
	}

	@Test
	public void overallStatusDescribesTheFirstBitInItsOrder()
	{
		JBODdsp dsp = new JBODdsp();
		assertEquals("OK", dsp.getOverallStatusDescription(0));
		// Bits are checked in a fixed priority, 0x10, 0x01, 0x02, 0x04, then 0x08, and the first
		// set bit wins: 0x13 gives the invalid-operation text, 0x0F unrecoverable, 0x06 critical,
		// 0x0C non-critical and 8 information. A value with none of these bits, such as 0x20, is
		// reported as invalid with its decimal value, and 0 is OK.
		assertEquals("Invalid operation requested", dsp.getOverallStatusDescription(0x13));
		assertEquals("Unrecoverable failure", dsp.getOverallStatusDescription(0x0F));
		assertEquals("Critical failure", dsp.getOverallStatusDescription(0x06));
		assertEquals("Non-critical failure", dsp.getOverallStatusDescription(0x0C));
		assertEquals("Information available", dsp.getOverallStatusDescription(8));
		assertEquals("Invalid status (32)", dsp.getOverallStatusDescription(0x20));
	}

	@Test
	public void elementStatusCodesHaveTheirTexts()
	{
		JBODdsp dsp = new JBODdsp();
		String[] texts = { "Unsupported", "OK", "Critical", "Non-critical", "Unrecoverable",
						   "Not installed", "Unknown", "Not available" };
		// Codes 0 through 7 each have a fixed text, and 8 falls back to Invalid (8).
		for (int code = 0; code < texts.length; code++)
		{
			assertEquals(texts[code], dsp.getStatusCodeDescription(code));
		}
		assertEquals("Invalid (8)", dsp.getStatusCodeDescription(8));
	}
}
