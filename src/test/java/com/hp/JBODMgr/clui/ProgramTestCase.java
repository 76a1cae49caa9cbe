package com.hp.JBODMgr.clui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a program in a child JVM, as a user starts it, against a copy of the sample devices that
 * each test may change.
 */
public abstract class ProgramTestCase
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected File devices;
	protected List<String> jvmOptions = new ArrayList<String>();
	protected String out;
	protected String err;

	@Before
	public void copyDevices() throws Exception
	{
		devices = tmp.newFolder("devices");
		for (File f : new File("stubs/devices").listFiles())
		{
			Files.copy(f.toPath(), new File(devices, f.getName()).toPath());
		}
	}

	/**
	 * Runs the program and returns its exit code; out and err hold what it printed.
	 */
	protected int run(String program, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java", "-cp", new File("target/classes").getAbsolutePath(),
			"-DDeviceDir=" + devices, "-DInitialDir=" + devices));
		cmd.addAll(jvmOptions);
		cmd.add(program.startsWith("JBOD") ? "com.hp.JBODMgr.clui." + program : program);
		cmd.addAll(Arrays.asList(args));
		File outFile = tmp.newFile();
		File errFile = tmp.newFile();
		Process p = new ProcessBuilder(cmd).redirectOutput(outFile).redirectError(errFile).start();
		int exit = p.waitFor();
		out = new String(Files.readAllBytes(outFile.toPath()));
		err = new String(Files.readAllBytes(errFile.toPath()));
		return exit;
	}

	/**
	 * Sets a key of a device file, adding it when missing.
	 */
	protected void set(String device, String key, String value) throws Exception
	{
		File f = new File(devices, device + ".properties");
		String text = new String(Files.readAllBytes(f.toPath()));
		Matcher m = Pattern.compile("(?m)^" + Pattern.quote(key) + "=.*$").matcher(text);
		text = m.find() ? m.replaceFirst(Matcher.quoteReplacement(key + "=" + value)) : text + key + "=" + value + "\n";
		Files.write(f.toPath(), text.getBytes());
	}

	protected String get(String device, String key) throws Exception
	{
		Matcher m = Pattern.compile("(?m)^" + Pattern.quote(key) + "=(.*)$")
			.matcher(new String(Files.readAllBytes(new File(devices, device + ".properties").toPath())));
		return m.find() ? m.group(1) : null;
	}
}
