/*
 * Starts each program in a child JVM through the inherited run and checks its exit code and
 * printed text. Each run replaces the shared out and err fields, so every assertion reads only the
 * latest run's output.
 */
package com.hp.JBODMgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Every program starts: the version banner, and each tool's usage and help.
 */
public class ProgramsStartTest extends ProgramTestCase
{
	/**
	 * Every name starts with JBOD, so run turns it into a class name in the clui package.
	 */
	private static final String[] TOOLS = { "JBODdsp", "JBODlog", "JBODmgr", "JBODfmt", "JBODdld" };

	@Test
	public void writeVersionPrintsTheBannerAndWithVTheBuildDetails() throws Exception
	{
		assertEquals(0, run("WriteVersion"));
		assertTrue(out.contains("Version 1.09.02 - 0191"));
		assertFalse(out.contains("Component: JBOD CLUI"));
		// This second run replaces out, so the checks below see only the -v output.
		assertEquals(0, run("WriteVersion", "-v"));
		assertTrue(out.contains("Version 1.09.02 - 0191"));
		assertTrue(out.contains("Component: JBOD CLUI"));
	}

	@Test
	public void eachToolWithNoArgumentsPrintsItsUsage() throws Exception
	{
		for (String tool : TOOLS)
		{
			assertEquals(tool, 0, run(tool));
			assertTrue(tool + ": " + out, out.startsWith("Usage: " + tool));
			assertEquals(tool, "", err);
		}
	}

	@Test
	public void eachToolWithQuestionMarkPrintsItsHelp() throws Exception
	{
		for (String tool : TOOLS)
		{
			assertEquals(tool, 0, run(tool, "-?"));
			assertTrue(tool + ": " + out, out.startsWith("Usage: " + tool));
			assertTrue(tool + ": " + out, out.contains("  -?"));
			// Help must span more than four lines, so a bare usage line fails.
			assertTrue(tool + ": " + out, out.split("\n").length > 4);
		}
	}
}
