/*
 * Parses a command line that names exactly one action and ends with a device id, then checks that
 * the action suits the device and carries it out. The action is one of: switching a drive port's
 * bypass on loop a or b, turning a disk's identify request on or off, writing an alias caption, or
 * starting a self test. executeOptions stores the parsed values in fields, calls
 * instanciateDeviceObj(devId) and m_dev.init(), and then reads the device's type, interface and
 * mode. It then calls exactly one action method, which reads those fields. Each action opens
 * m_dev, writes only what it changed and closes it. main runs executeOptions and then exits with
 * the success code.
 */
package com.hp.JBODMgr.clui;

import com.hp.HpPanDev.JBODObj.CBitOps;
import com.hp.HpPanDev.JBODObj.IDiagnosticPage2;
import com.hp.HpPanDev.JBODObj.IDrive;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.text.NumberFormat;

public class JBODmgr extends clui {
    private static final String SCCSID = "@(#)clui version 0.01";

    // Command line options
    private String devId;           //  Device ID

	/**
	 * optAlias, optDisk, optPort and optSelfTest record which switch was parsed. Only one branch
	 * of the parsing chain runs, so at most one of them becomes true per call. The dispatch at the
	 * end of executeOptions tests them in the order port, disk, alias, self test.
	 */
	private boolean      optAlias;
	private String       alias;

	private boolean      optDisk;
	private String       diskNumber;
	/**
	 * Number taken from the text after the "D" prefix, so "D3" gives 3. Zero is rejected during
	 * parsing. The same value selects the drive slot in toggleDiskLed.
	 */
	private int          disk;
	/**
	 * True for "on" and false for "off", in any letter case. This is the identify state
	 * toggleDiskLed wants the disk to end in.
	 */
	private boolean      ledState;

	private boolean      optPort;
	private String       portNumber;
	/**
	 * Parsed from the first "-p" value with no prefix. Zero and negative values are rejected.
	 * togglePortBypass uses it as the drive index.
	 */
	private int          port;
	private boolean      portState;
	/**
	 * Always lower case after parsing, either "a" or "b". togglePortBypass compares it with "a"
	 * only, so "b" takes the else branch.
	 */
	private String       portCircuit;

	private boolean      optSelfTest = false;
	private String       functionCodeStr;
    /**
     * Set by translateSTOption: d gives 0, s gives 1, e gives 2 and x gives 4. It is narrowed to a
     * byte when handed to writeDeviceSelfTest.
     */
    private int          functionCode;

    /**
     * These three hold strings read from m_dev after init. The option checks compare deviceType
     * with "JBOD" and "DISK" and deviceInterface with "SCSI".
     */
    private String deviceType;
    private String deviceInterface;
    private String deviceMode;

    private NumberFormat nf; 

    /**
     * Starting the string fields as a single space keeps them non-null. Error messages built from
     * alias, diskNumber or portNumber therefore never see null before parsing assigns them.
     * startSelfTest lower-cases functionCodeStr, which also needs it non-null.
     */
    JBODmgr(){
		optAlias=false;
		optDisk=false;
		optPort=false;

		alias = " ";
		diskNumber = " ";
		portNumber = " ";
        functionCodeStr = " ";
        
        // m_childMsg supplies this tool's own message texts, including the usage text read just
        // below. The generic errors use m_baseMsg, which this class does not declare.
        m_childMsg = new Message("com/hp/JBODMgr/clui/JBODmgr", true);
        m_usageModelString = m_childMsg.getStr("usage");
    }
	
	/**
	 * The argument counts checked below allow only these forms: "-D alias dev" (3 arguments), "-d
	 * Dn on|off dev" (4), "-p n a|b on|off dev" (5) and "-ST code dev" (3). Any other count for the
	 * chosen switch is a syntax error.
	 */
	void executeOptions(String[] args) {

        int    argc = args.length;
        int    totSwitchCount;         	// Used in parsing options
        boolean optError = false;
	    int     optPortCount = 0;
        int     optDiskCount = 0;
        int     optAliasCount = 0;
        int     optSelfTestCount = 0;
		int 	optCount = 0;
		String[] buf;
        
		// With no arguments the usage text is printed and the method returns. main then still
		// exits with the success code.
		if(argc == 0){
			displayUsage();
			return;
		}

		// "-?" anywhere on the line wins over every other switch. It prints option help and
		// returns before the device is touched.
		boolean helpFlag = isSwitchPresent(args, "-?");
		if(helpFlag) {
			displayOptionUsage();
			return;
		}

        //  The device id at the end of the command line must not be a switch.
        if(args[argc-1].charAt(0) == '-')
            handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);

		// A lone argument skips switch parsing, so no option flag is set. The check after parsing
		// then ends the run with a syntax error.
		if(argc != 1) {

	        // Check CL options
			optPortCount = countSwitch(args, "-p");
            optDiskCount = countSwitch(args, "-d");
            optAliasCount = countSwitch(args, "-D");
            optSelfTestCount = countSwitch(args,"-ST");

			// Counting all four switches first means "-d ... -p ..." is rejected here, before any
			// value is read. Only a total of exactly one reaches the branches, and each branch
			// also requires the matching argument count.
			totSwitchCount = optPortCount + optDiskCount + optAliasCount + optSelfTestCount;
            // Exactly one switch is allowed
            if((totSwitchCount == 0) || (totSwitchCount > 1)) {
				optError = true;
			}else if(optAliasCount == 1 && args.length == 3) {
				try {
					// The value after "-D" becomes the alias. Its length is checked only later, in
					// setAliasName.
					alias = getStringOptionValue(args, "-D");
				}
				catch(Exception e) {
					GTrace.trace(this, 268435457,
                    			"Exception: " + e.toString());
					System.err.println(m_childMsg.getStr("invalidAlias", alias));
					System.err.println(e.getMessage());
					handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
				}
                optAlias = true;
                optCount++;
			}else if(optDiskCount == 1 && args.length == 4) {
				try {
					// For "-d D3 on dev" the two values checked below are "D3" and "on", which
					// give disk 3 and ledState true.
					buf = getStringOptionValues(args, "-d");
					if(buf == null || buf.length != 2 ){
						handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
					}

					if(!buf[0].startsWith("D")){
						System.err.println(m_baseMsg.getStr("invalidValue",buf[0]));
						handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
					}
					// Dropping the leading "D" leaves the digits. A non-numeric rest makes
					// parseInt throw, and the catch below reports it as an invalid number.
					diskNumber = buf[0].substring(1);
					disk = Integer.parseInt(diskNumber);
					if(disk == 0) {
						System.err.println(m_baseMsg.getStr("invalidNumber",buf[0]));
						handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);

					}

					if(buf[1].equalsIgnoreCase("on")) {
						ledState = true;
					}else if (buf[1].equalsIgnoreCase("off")) {
						ledState = false;
					}else {
						System.err.println(m_baseMsg.getStr("invalidValue",buf[1]));
						handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);

					}
				}
				catch(Exception e) {
					// Any exception from reading or parsing the "-d" values ends here and becomes
					// a syntax error exit.
					GTrace.trace(this, 268435457,
						"Exception: " + e.toString());
					System.err.println(m_baseMsg.getStr("invalidNumber", diskNumber));
					System.err.println(e.getMessage());
					handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
				}
		        optDisk = true;
	            optCount++;

			}else if(optPortCount == 1 && args.length == 5) {
				try {
					// "-p 3 a on dev" yields three values, which become port 3, circuit "a" and
					// portState true.
					buf = getStringOptionValues(args, "-p");
					if(buf == null || buf.length != 3 ){
						handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
					}

					// The drive number has no prefix, so "-p 3 a on" bypasses drive 3 on loop A.
					// Drive 0 is rejected explicitly.
					portNumber = buf[0];
					port = Integer.parseInt(portNumber);
					if(port <= 0) {
						System.err.println(m_baseMsg.getStr("invalidNumber",portNumber));
						handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
					}

					// The circuit is a or b in either case.
					portCircuit = buf[1].toLowerCase();
					if(!portCircuit.equals("a") && !portCircuit.equals("b")) {
						System.err.println(m_baseMsg.getStr("invalidValue",buf[1]));
						handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
					}

					if(buf[2].equalsIgnoreCase("on")) {
						portState = true;
					}else if (buf[2].equalsIgnoreCase("off")) {
						portState = false;
					}else {
						System.err.println(m_baseMsg.getStr("invalidValue",buf[2]));
						handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
					}
				}
				catch(Exception e) {
					// Failures while parsing the port number, circuit or state all end here with a
					// syntax error exit.
					GTrace.trace(this, 268435457,
						"Exception: " + e.toString());
					System.err.println(m_baseMsg.getStr("invalidNumber", portNumber));
					System.err.println(e.getMessage());
					handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
				}
				optPort = true;
				optCount++;

			}else if(optSelfTestCount == 1 && args.length == 3) {
				if(isOptionPresent(args, "-ST", true)) {
					try {
						functionCodeStr = getStringOptionValue(args, "-ST");
						// Any letter other than d, s, e or x makes translateSTOption throw. The
						// catch reports the value as invalid and exits with a syntax error.
						functionCode = translateSTOption(functionCodeStr);
					}
					catch(Exception e) {
						GTrace.trace(this, 268435457,
							"Exception: " + e.toString());
						System.err.println(m_baseMsg.getStr("invalidValue",functionCodeStr));
						System.err.println(e.getMessage());
						handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
					}
                    optSelfTest = true;
                    optCount++;
				} else {
					System.err.println(m_baseMsg.getStr("invalidOptions"));
					handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
				}
			}
			else {
				// Invalid arguments were specified
				System.err.println(m_baseMsg.getStr("invalidOptions"));
				handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
			}

			// If too many options were specified
			if (optCount > 1) {
				System.err.println(m_baseMsg.getStr("tooManyOptionsSpecified"));
				optError = true;
			}
		}

        // Handle Errors if they happened during command line parsing.
        if(optError) {
			// optError is set only when the switch count is not exactly one.
			handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
        }
		else {

			// Validate and initialize all information
			if(!(optPort || optDisk || optAlias || optSelfTest)) {
				// no command line options
				handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
			}

			// Get the device id
			devId = args[argc-1];

			//  Now open device and verify is jbod type.
			instanciateDeviceObj(devId);

			// Type, interface and mode are read once here and drive the option checks that follow.
			// A failure to initialise calls handleExit(EXIT_CODE_EXECUTION_ERROR).
			try {
				// The init call must succeed before the type fields are read. The checks that
				// follow compare deviceType directly, so they depend on these values being set.
				m_dev.init();
				deviceType      = m_dev.getDeviceType();
				deviceInterface = m_dev.getDeviceInterface();
				deviceMode      = m_dev.getDeviceMode();
			}
			catch(Exception e) {
			   GTrace.trace(this, 268435457,
						"Exception: " + e.toString());
			   System.err.println(e.getMessage());
			   handleExit(EXIT_CODE_EXECUTION_ERROR);
			}

			//  Check to see if device is jbod type.
			if (deviceType.equals("JBOD")) {
				//  Self test is not allowed on a jbod.
				if(optSelfTest) {
					// A JBOD device accepts alias, disk and port options but refuses a self test.
					System.err.println(m_baseMsg.getStr("invalidJbodOptions", devId));
					handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_EXECUTION_ERROR);
				}
				//  Extra checks for SCSI jbod specifically.
				else if(deviceInterface.equals("SCSI")) {

					// A JBOD whose interface is SCSI additionally refuses port bypass, so it keeps
					// only alias and disk.
					if(optPort) {
						System.err.println(m_baseMsg.getStr("invalidSCSIJbodOptions", devId));
					handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_EXECUTION_ERROR);
					}
				}
			}

			//  Check to see if device is disk type.
			else if (deviceType.equals("DISK")) {

				// A DISK device accepts only the self test. Any device type other than JBOD or
				// DISK reaches the dispatch below with no option check at all.
				if(optPort || optDisk || optAlias) {
					System.err.println(m_baseMsg.getStr("invalidDiskOptions", devId));
					handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_EXECUTION_ERROR);
				}
			}
			// Exactly one action runs, chosen by whichever flag parsing set.
			if(optPort) {
				togglePortBypass();
			}
			else if(optDisk) {
				toggleDiskLed();
			}
            else if(optAlias) {
                setAliasName();
            }
            else if(optSelfTest) {
                startSelfTest();
            }
		}
	}

	/**
	 * Same pattern as toggleDiskLed: refresh status, change the drive entry only if its bypass bit
	 * differs from the request, and write control data only after a change. For example, "-p 3 a
	 * on" when bypass A of drive 3 is already set prints the already-enabled message and writes
	 * nothing.
	 */
	void togglePortBypass() {
		boolean changePort = true;
		try {
			IDiagnosticPage2 diagPage2 = m_dev.getDiagnosticPage2();
			IDrive drive = diagPage2.getDrivePage2();
			// The port and circuit fill the arguments of every message this method prints, such as
			// "3" and "a".
			Object[] msgArgs = {Integer.toString(port), portCircuit};
			m_dev.open();
			// The status query runs after open and before any isEnableBypass test. The comparisons
			// therefore run on the device's queried state rather than on whatever the drive object
			// held before.
			m_dev.queryDeviceDataStatus();
			if (portState) { //Enable - True
				if (portCircuit.equals("a")) { //channel a
					if (!drive.isEnableBypassA(port)) {
						// Each change marks the drive entry with setCommonSelect before setting
						// the bypass bit. Branches added later should keep this pairing.
						drive.setCommonSelect(port, true);
						drive.setEnableBypassA(port, true);
					} else {
						changePort = false;
						System.out.println(m_childMsg.getStr("portCircuitAlreadyEnabled", msgArgs));
					}
				} else { //channel b
					if (!drive.isEnableBypassB(port)) {
						drive.setCommonSelect(port, true);
						drive.setEnableBypassB(port, true);
					} else {
						changePort = false;
						System.out.println(m_childMsg.getStr("portCircuitAlreadyEnabled", msgArgs));
					}
				}
			} else { //Disable - False
				if (portCircuit.equals("a")) { //channel a
					if (drive.isEnableBypassA(port)) {
						drive.setCommonSelect(port, true);
						drive.setEnableBypassA(port, false);
					} else {
						changePort = false;
						System.out.println(m_childMsg.getStr("portCircuitAlreadyDisabled", msgArgs));
					}
				} else { //channel b
					if (drive.isEnableBypassB(port)) {
						drive.setCommonSelect(port, true);
						drive.setEnableBypassB(port, false);
					} else {
						changePort = false;
						System.out.println(m_childMsg.getStr("portCircuitAlreadyDisabled", msgArgs));
					}
				}
			}

			// writeDeviceDataControl runs only when a bit was changed. When nothing changed, the
			// already-enabled or already-disabled message stands alone and the device is still
			// closed below.
			if (changePort) {
				m_dev.writeDeviceDataControl();
				if (portState){
					System.out.println(m_childMsg.getStr("portBypassEnabled", msgArgs));
				}
				else {
					System.out.println(m_childMsg.getStr("portBypassDisabled", msgArgs));
				}
			}
		}
		catch(Exception e) {
		   GTrace.trace(this, 268435457,
					"Exception: " + e.toString());
		   System.err.println(m_childMsg.getStr("togglePortBypassFailed"));
		   System.err.println(e.getMessage());
		   handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
		// Closing sits in its own try, so a close failure prints the same failure message as a
		// failed toggle.
		try {
			m_dev.close();
		}
		catch(Exception e) {
		   GTrace.trace(this, 268435457,
					"Exception: " + e.toString());
		   System.err.println(m_childMsg.getStr("togglePortBypassFailed"));
		   System.err.println(e.getMessage());
		   handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
	}

	/**
	 * Follows the same open, query, compare, select, write and close order as togglePortBypass,
	 * using the drive's identify request for the slot held in disk.
	 */
	void toggleDiskLed() {
		boolean changeLed = true;
		try {
			IDiagnosticPage2 diagPage2 = m_dev.getDiagnosticPage2();
			IDrive drive = diagPage2.getDrivePage2();
			m_dev.open();
			m_dev.queryDeviceDataStatus();
			if (ledState) { //Enable - True
				// The request is sent only if the current identify state differs. For example,
				// asking "on" for disk 2 while it already identifies prints the already-enabled
				// message and skips the write.
				if (!drive.isIdentify(disk)) {
					drive.setCommonSelect(disk, true);
					drive.setRequestIdentify(disk, true);					
				} else {
					changeLed = false;
					System.out.println(m_childMsg.getStr("diskLedAlreadyEnabled", Integer.toString(disk)));
				}
			} else { //Disable - False
				if (drive.isIdentify(disk)) {
					drive.setCommonSelect(disk, true);
					drive.setRequestIdentify(disk, false);
				} else {
					changeLed = false;
					System.out.println(m_childMsg.getStr("diskLedAlreadyDisabled", Integer.toString(disk)));
				}
			}

			// Control data is written only after setRequestIdentify changed something. The success
			// message reflects the requested state.
			if (changeLed) {
				m_dev.writeDeviceDataControl();
				if (ledState){
					System.out.println(m_childMsg.getStr("diskLedEnabled", Integer.toString(disk)));
				}
				else {
					System.out.println(m_childMsg.getStr("diskLedDisabled", Integer.toString(disk)));
				}
			}
		}
		catch(Exception e) {
		   GTrace.trace(this, 268435457,
					"Exception: " + e.toString());
		   System.err.println(m_childMsg.getStr("toggleDiskLedFailed"));
		   System.err.println(e.getMessage());
		   handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
		// The device is closed whether or not a change was written.
		try {
			m_dev.close();
		}
		catch(Exception e) {
		   GTrace.trace(this, 268435457,
					"Exception: " + e.toString());
		   System.err.println(m_childMsg.getStr("toggleDiskLedFailed"));
		   System.err.println(e.getMessage());
		   handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
	}

    /**
     * The 256-character limit is checked before the device is opened. A longer alias leads to
     * handleExit(EXIT_CODE_EXECUTION_ERROR) with nothing written.
     */
    void setAliasName() {
        try {  
            if (alias.length() > 256){
            	GTrace.trace(this, 1073741823, 
						" Cannot set JBOD Alias name : Length > 256 ");
				System.err.println(m_childMsg.getStr("invalidAlias"));
				handleExit(EXIT_CODE_EXECUTION_ERROR);
			}else{
				// The caption is set on the device object and then sent with the annotate write.
				// Without writeDeviceDataAnnotate the new alias would not reach the device.
				m_dev.open();
				m_dev.setCaption(alias);
				m_dev.writeDeviceDataAnnotate();
				System.out.println(m_childMsg.getStr("aliasName",alias));
			}
        } catch (Exception e) {
	        GTrace.trace(e, this, 268435457,
					"Exception: " + e.toString());
            System.err.println(m_childMsg.getStr("setAliasNameFailed"));
		    System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR); 
        }
        try {  
            m_dev.close();
        } catch (Exception e) {
            GTrace.trace(this, 268435457,
	    		        "Exception: " + e.toString());
	        System.err.println(m_childMsg.getStr("setAliasNameFailed"));
		    System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR); 
        }

    }
    
    /**
     * Runs a self test only after the device's supported log page list is found to include the
     * page held in selfTestPage (0x10). Every failing step prints selfTestFailed with the test
     * type name and calls handleExit(EXIT_CODE_EXECUTION_ERROR).
     */
    void startSelfTest() {
        //  Setup buffers for self test data.
        byte[] logSenseBuff = null;
        int pageLength = 0;
        // Log page 0 is the one asked for to obtain the list of supported pages.
        int supportedPagesPage = 0;
        byte selfTestPage = 0x10;
        boolean selfTestSupported = false;
        String stType;

        // The message key is the option letter in lower case, so "-ST S" looks up "s".
        stType = m_childMsg.getStr(functionCodeStr.toLowerCase());

        //  Open the device.
        try {
            m_dev.open();
        } catch (Exception e) {
	        GTrace.trace(this, 268435457, "Exception: " + e.toString());
			System.err.println(m_childMsg.getStr("selfTestFailed", stType));
		    System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR); 
        }
        //  Determine whether self test page is supported on device.
        try {
            //  Query the supported log pages
            logSenseBuff = m_dev.queryDeviceLogs(1, supportedPagesPage);
        } catch (Exception e) {
	        GTrace.trace(this, 268435457, "Exception: " + e.toString());
			System.err.println(m_childMsg.getStr("cantGetSupportedPages"));
			System.err.println(m_childMsg.getStr("selfTestFailed", stType));
		    System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR); 
        }
		// The first four bytes are a header, and bytes 2 to 3 hold the page length. For example,
		// header bytes 0x00 and 0x05 give pageLength 5, so entries at indices 4 to 8 are searched.
		// A short buffer or a zero length fails here.
		if(logSenseBuff.length < 4 ||
		   (pageLength = CBitOps.getInt(logSenseBuff, 2, 7, 3, 0)) < 1) {
			System.err.println(m_childMsg.getStr("cantGetSupportedPages"));
			System.err.println(m_childMsg.getStr("selfTestFailed", stType));
			handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
        // Each page code in the list is compared with 0x10, and the scan stops at the first match.
        // The loop needs the buffer to hold pageLength + 4 bytes; otherwise the array access
        // throws out of this method into main's catch.
        for (int i = 0; i < pageLength; i++) {
			if(logSenseBuff[i+4] == selfTestPage) {
                selfTestSupported = true;
				break;   
            }
        }
		if(!selfTestSupported) {
			System.err.println(m_childMsg.getStr("selfTestNotSupported"));
			System.err.println(m_childMsg.getStr("selfTestFailed", stType));
			handleExit(EXIT_CODE_EXECUTION_ERROR);
		}

        //  Execute the self test.
        try {
            // The self-test code is passed as a single byte, for example 2 for "e".
            m_dev.writeDeviceSelfTest((byte) functionCode);
        } catch (Exception e) {
	        GTrace.trace(this, 268435457, "Exception: " + e.toString());
            System.err.println(m_childMsg.getStr("selfTestFailed", stType));
            System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR); 
        }
        // Success is reported before the close, so a close failure can follow a success line.
        System.out.println(m_childMsg.getStr("selfTestExecuted", stType));
        //  Close the device.
        try {
            m_dev.close();
        } catch (Exception e) {
	        GTrace.trace(this, 268435457, "Exception: " + e.toString());
			System.err.println(m_childMsg.getStr("selfTestFailed", stType));
		    System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR); 
        }
        
    }
    
    //  Translate the self test option argument to integer code. 
    int translateSTOption( String stOption ) throws InvalidDataException {

        if(stOption.equalsIgnoreCase("d")) {
			return 0;
		}
        else if(stOption.equalsIgnoreCase("s")) {
            return 1;
        }
        else if(stOption.equalsIgnoreCase("e")) {
            return 2;
        }
        else if(stOption.equalsIgnoreCase("x")) {
            return 4;
        }
        // An empty string, a longer string or any other letter ends here. executeOptions turns the
        // exception into a syntax error exit.
        throw new InvalidDataException();
    }


	/*  Main entry point */
	public static void main(String[] args) {

		JBODmgr vJBODmgr = new JBODmgr();

		try {
			vJBODmgr.executeOptions(args);
		}
		catch (Exception e) {
		    System.err.println( e.toString() );
		    vJBODmgr.handleExit(EXIT_CODE_EXECUTION_ERROR);
		}

	    // Reached whenever executeOptions returns, including after the usage and help output.
	    vJBODmgr.handleExit(EXIT_CODE_SUCCESSFUL_COMPLETION);
	}


}
