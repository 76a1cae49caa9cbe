/*
 * Downloads a wrapped firmware image to one or more storage devices from the command line.
 * executeOptions checks the switches, builds a comma-separated ID string from the last argument or
 * from a list file through readTxtFile, splits it and calls download. download first loads the
 * image through readFWFile, which fills the shared fields ba, numBytes, tVendorID and tProductID.
 * It then drops IDs in two filtering passes and sends the image to each remaining device, polling
 * until a final status code. Failures go to the inherited handleExit and handleFatalException with
 * syntax or execution exit codes.
 */
package com.hp.JBODMgr.clui;

import com.hp.HpPanDev.JBODObj.CBitOps;
import com.hp.HpPanDev.JBODObj.IJBODDownloadableFru;
import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.Device;
import com.hp.PanDevice.DeviceDB.DBServerFactory;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.Vector;

 /**
  * JBOD download command line executable.
  */
public class JBODdld extends clui 
{
	/** SCCS information */
	private static final String SCCSID = "@(#)clui version 0.01";

	/** Comma separated list of the device IDs to download to */
	private String  devIdListStr;

	/** ID of the device currently being processed */	
	private String devId;

	/**
	 * After a valid parse, executeOptions sets exactly one of optLCC and optDisk, and download
	 * uses it to reject devices of the other type.
	 */
	private boolean optLCC;
	private boolean optDisk;
	private boolean optFwFile;
	/**
	 * Value given with -f; readFWFile resolves a relative name against initialDir.
	 */
	private String fwFilename;
	
	/**
	 * Directory prefix, ending in the platform file separator, that readFWFile and readTxtFile put
	 * in front of relative file names.
	 */
	private String initialDir=null;
	
	private boolean optDevListFile;
	private String devListFilename;
	
	/**
	 * Overwritten for each device during the type check pass in download.
	 */
	private String deviceType;
	private String vendorName;
	private String productNumber;
	
	/**
	 * readFWFile sets these from the .frm header, and download compares them with every device's
	 * vendor and product, so the image must be read before that comparison.
	 */
	private String tVendorID = null;
	private String tProductID = null;
	
	/**
	 * Image bytes after the header; numBytes starts as the file length and is then replaced by the
	 * number of bytes actually read into ba.
	 */
	private byte[] ba;
	private long numBytes;
	
	private NumberFormat nf;

	JBODdld()
	{
		optLCC = false;
		optDisk = false;
		optFwFile = false;
		optDevListFile = false;
		fwFilename = null;
		devListFilename = null;
		
		// Uses the InitialDir setting, falling back to the working directory, so "/opt/tool"
		// becomes "/opt/tool/" where the separator is "/".
		initialDir = PanConfigParams.getKeyValue("InitialDir",System.getProperty("user.dir")) + System.getProperty("file.separator");
		
		// Every getStr key used in this class is looked up in this message bundle.
		m_childMsg = new Message("com/hp/JBODMgr/clui/JBODdld",true);
		m_usageModelString = m_childMsg.getStr("usage");
	}

	void executeOptions( String argv[] )
	{
		int argc = argv.length;
		
		boolean optError = false;
		
		int optLCCCount = 0;
		int optDiskCount = 0;
		int optFwFileCount = 0;
		int optDevListFileCount = 0;
	
		int optCount = 0;
		
		// If no optios or arguments entered, display the usage
		// for the main command and leave.
		if ( argc == 0 ) {
			displayUsage();
			return;
		}

		// If -? switch is specified, display the usage
		// for this option and leave.
		if ( isSwitchPresent( argv, "-?" ) ) {
			displayOptionUsage();
			return;
		}

		// Check for options.  If we have a switch character in the
		// last parameter it is an error.
		if ( argv[argc-1].charAt(0) == '-' ) {
			handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
		}

		// If there is only switches present, 
		// return the syntax message and exit.
		if ( argc != 1 ) {
			
			// count occurences of specified options
			optLCCCount = countSwitch ( argv,"-L" );
			optDiskCount = countSwitch ( argv,"-D" );
			optFwFileCount = countSwitch ( argv,"-f" );
			int optTypeCount = optLCCCount+optDiskCount;
			optDevListFileCount = countSwitch ( argv,"-d" );
			
			// Accepts exactly one type switch (-L or -D), exactly one -f and at most one -d; any
			// other mix sets optError.
			if(optTypeCount == 1 && optFwFileCount == 1 && optDevListFileCount <= 1) {
			
				// The argument count must fit the layout, e.g. "-L -f fw.frm id1,id2" is 4
				// arguments, while "-D -f fw.frm -d ids.txt" is 5 and carries no ID argument.
				if((optTypeCount == 1 && argv.length == 4 && optDevListFileCount==0) ||
				   (optTypeCount == 1 && argv.length == 5 && optDevListFileCount==1)) {
								
					optCount++;
				
					if (isOptionPresent(argv,"-f", true)) {
						try {
							// fwFilename and optFwFile are set only when no exception is thrown.
							fwFilename = getStringOptionValue(argv,"-f");
							optFwFile = true;
						} catch (Exception e) {
							GTrace.trace(this, 
									268435457, 
									"Exception: " + e.toString());
							System.err.println(
									m_childMsg.getStr("noFileSpecified"));
							System.err.println(e.getMessage());
							handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
						}
	
					} else {
						System.err.println(
								m_childMsg.getStr("fileOptionNotSpecified"));
						handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
					}
					
					if (isOptionPresent(argv,"-d", false)) {
						try {
							devListFilename = getStringOptionValue(argv,"-d");
						} catch (Exception e) {
							GTrace.trace(this, 
									268435457, 
									"Exception: " + e.toString());
							System.err.println(
									m_childMsg.getStr("noDevListFileSpecified"));
							System.err.println(e.getMessage());
							handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
						}
						// This flag later decides whether IDs come from the list file or from the
						// last argument.
						optDevListFile = true;
					}
	
					// Determine valid options				
					if (optLCCCount == 1) {
						optLCC = true;
					} else {
						optDisk = true;
					}
					
				} else {
					System.err.println(m_baseMsg.getStr("invalidOptions"));
					handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
				}

				if (optCount>1) {
					System.err.println(m_baseMsg.getStr("tooManyOptionsSpecified"));
					optError = true;
				}
			} else {
				optError = true;
			}
		}

		// If there was an error above, exit with syntax return code 
		if ( optError ) {
			// With a single argument the option block is skipped, so neither type flag is set and
			// the check after the ID split rejects the call.
			handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
		}

		// read device ID(s) and firmware file		
		if( optDevListFile ) {
			// On success readTxtFile has stored the joined file lines in devIdListStr.
			if ( !readTxtFile(devListFilename) ) {
				System.err.println(
						m_childMsg.getStr("downloadFailed"));
				handleExit(EXIT_CODE_EXECUTION_ERROR);
			}		
		} else {
			devIdListStr = argv[argc-1];
		}
		
		// build Vector(String) of device IDs
		StringTokenizer st = new StringTokenizer(devIdListStr, ",");
		// StringTokenizer skips empty tokens, so "a,,b" yields only the two IDs a and b.
		Vector devIdList = new Vector(st.countTokens());
		while(st.hasMoreTokens())
		{
			devIdList.add(st.nextToken());
		}
		
		// check options
		if( (!optLCC && !optDisk) ) {
			// EXIT_CODE_SYNTAX_ERROR marks syntax errors throughout, and EXIT_CODE_EXECUTION_ERROR every
			// other failure.
			handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
		}
		
		// Always try to open the devices.
		download(devIdList);
	}

	/**
	 * Runs three stages over the same Vector: drop IDs that cannot be found, drop IDs whose vendor
	 * and product differ from the image header, then download to each remaining ID in order.
	 * Removals change the caller's Vector in place.
	 */
	void download(Vector devList) {
				
		boolean devPossiblyFound = false;
		String deviceName = null; 
		int colonIndex = 0;
		// Position, total and ID that fill the currentDownload message.
		Object[] mfArgs = { "", "", "" };
		
		// Puts a single blank line before the first warning of a pass; it is reset before the next
		// pass.
		boolean blankLinePrinted = false;
		
		try {			
			// read firmware binary file
			boolean bReadOK = readFWFile(fwFilename);
			if( bReadOK )
			{
				// test that each device ID in the list is a valid target
				for ( int i = 0; i < devList.size(); i++ )
				{
					devId = (String)devList.elementAt(i);
					// When this returns true, the branch below reads m_dev right away.
					devPossiblyFound = testDeviceObj(devId);
					if (!devPossiblyFound) 
					{ 
						devList.removeElementAt(i);
						if (blankLinePrinted == false) {
							System.out.println();
							blankLinePrinted = true;
						}
						System.out.println(
								m_childMsg.getStr("targetNotFound",
										devId));
						// Stepping back after a removal keeps the next ID from being skipped:
						// removing a from [a,b,c] at i=0 sets i to -1, and the loop increment
						// returns to 0, which now holds b.
						i--;
					} else 
					{
						// can't tell if it's a bad WWN or sNumber, look up in remDB					
						Device dev = (Device)m_dev;
						CTarget target = dev.getTarget();
						// The database of the target's first host is queried; a null database
						// counts as target not found.
						String hostname = target.getHostname(0);					
											
						DB_IF remDb =
							DBServerFactory.getDBServer(hostname);
						if (remDb != null)
						{
							// Get the deviceName from the ID.
							colonIndex = devId.lastIndexOf(":");
							// A colon at position 0 leaves nothing before it and is a syntax
							// error. With no colon the whole ID is the name; otherwise the text
							// after the last colon is, e.g. "hostA:disk7" gives "disk7".
							if(colonIndex == 0) {
								System.err.println(
									m_childMsg.getStr("invalidDeviceList"));
								handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
							} else if(colonIndex < 0) {
								deviceName = devId; 
							} else {
								try {
									deviceName = devId.substring(colonIndex+1);
								} catch (StringIndexOutOfBoundsException sioobe) {
									System.err.println(
										m_childMsg.getStr("invalidDeviceList"));
									handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
								}								
							}
							
							// A trailing colon, as in "hostA:", leaves an empty name, which is
							// rejected here.
							if(deviceName.equals("")) {
								System.err.println(
									m_childMsg.getStr("invalidDeviceList"));
								handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
							}

							// Search for (possibly matching) devices using the
							// device name as the cluiName from the remote db.
							String cluiName = deviceName;
							Vector uidList = remDb.getUidListSearch(
												cluiName);
											
							// When the remote database returns no matching UIDs, the ID is
							// dropped.
							if(uidList.size() <= 0) 
							{
								devList.removeElementAt(i);
								if (blankLinePrinted == false) {
									System.out.println();
									blankLinePrinted = true;
								}
								System.out.println(
										m_childMsg.getStr("targetNotFound",
												devId));
								i--;
							}
						} else
						{
							devList.removeElementAt(i);
							if (blankLinePrinted == false) {
								System.out.println();
								blankLinePrinted = true;
							}
							System.out.println(
									m_childMsg.getStr("targetNotFound",
											devId));
							i--;
						}
					}						
				}
				
				blankLinePrinted = false;
				
				// test that each WWN is the same type (LCC or DISK).
				for ( int i = 0; i < devList.size(); i++ )
				{					
					devId = (String)devList.elementAt(i);
					// Replaces m_dev with an object for this ID; init must run before its type,
					// vendor and product are read.
					instanciateDeviceObj(devId);
					
					// initialize the device
					try
					{
						m_dev.init();
						deviceType = m_dev.getDeviceType();
						vendorName = m_dev.getVendorName();
						productNumber = m_dev.getProductNumber();
					}
					catch (Exception e)
					{
						System.err.println(e.toString());
						handleExit(EXIT_CODE_EXECUTION_ERROR);
					}
					
					// vendor and product ID must match, and then separate the LCCs and DISKs
					if(tVendorID.equals(vendorName) && tProductID.equals(productNumber))
					{
						// A device matching the image is checked against the type switch: JBOD
						// with -D or DISK with -L is fatal, and other types pass.
						if( deviceType.equals("JBOD") && optDisk )
						{
							System.err.println(
									m_childMsg.getStr("invalidJbodDownloadOptions",
											devId));
							handleFatalException(EXIT_KEY_INVALID_ID,EXIT_CODE_EXECUTION_ERROR);
						}
						
						if( deviceType.equals("DISK") && optLCC )
						{
							System.err.println(
									m_childMsg.getStr("invalidDiskDownloadOptions",
											devId));
							handleFatalException(EXIT_KEY_INVALID_ID,EXIT_CODE_EXECUTION_ERROR);
						}
					}
					else
					{
						// A vendor or product that differs from the image header drops only this
						// ID, with the same index step-back as the first pass.
						devList.removeElementAt(i);
						if (blankLinePrinted == false) {
							System.out.println();
							blankLinePrinted = true;
						}
						System.out.println(
								m_childMsg.getStr("mismatchedTarget",
										devId));
						i--;
					}
				}
				
				blankLinePrinted = false;

				// Check device list size after removing bad targets and
				// indicate number of valid targets if > 1
				int finalDevListSize = devList.size();
				// With no IDs left, the run ends with an execution error before anything is
				// downloaded.
				if(finalDevListSize < 1) {
					System.err.println(m_childMsg.getStr("noValidDevice"));
					handleExit(EXIT_CODE_EXECUTION_ERROR);
				}
				// Picks the message by count, e.g. 1 gives foundTarget and 3 gives foundTargets.
				System.out.println(m_childMsg.getStr(
						(finalDevListSize==1) ? "foundTarget" : "foundTargets",
								Integer.toString(finalDevListSize)));
				
				// Print the found targets
				for ( int i = 0; i < finalDevListSize; i++ )
				{
					devId = (String)devList.elementAt(i);
					System.out.println(m_childMsg.getStr("target", devId));
				}
				
				for ( int i = 0; i < finalDevListSize; i++ )
				{
					devId = (String)devList.elementAt(i);
					// Position is one-based, so the second of three devices prints 2 and 3.
					mfArgs[0] = Integer.toString(i+1);
					mfArgs[1] = Integer.toString(finalDevListSize);
					mfArgs[2] = devId;
					System.out.println(m_childMsg.getStr("currentDownload",
									mfArgs));
					
					// create device object
					instanciateDeviceObj(devId);
					
					// initialize the device
					try
					{
						// The download uses a fresh device object, created and initialised again,
						// not the one from the check pass.
						m_dev.init();
						vendorName = m_dev.getVendorName();
						productNumber = m_dev.getProductNumber();
					}
					catch (Exception e)
					{
						System.err.println(e.toString());
						handleExit(EXIT_CODE_EXECUTION_ERROR);
					}
					
					// get fru
					IJBODDownloadableFru fru = null;
					
					// open device
					m_dev.open();
					
					// read FRUs
					m_dev.readDownloadableFrus();
					
					// What we want is the last FRU.
					int fruCount = m_dev.getDownloadableFruCount();
					
					// Zero FRUs reports noFrusAvailable; otherwise the FRU at index fruCount is
					// taken.
					if (fruCount != 0) 
					{
						fru = (IJBODDownloadableFru)m_dev.getDownloadableFru(fruCount);
					} else {
						// No FRUs available.
						System.err.println(m_childMsg.getStr("noFrusAvailable"));
						handleExit(EXIT_CODE_EXECUTION_ERROR);
					}
										
					// set parameters and download
					fru.transferBuffer((int)numBytes, true, ba);
					// transferBuffer has been given the first numBytes of ba, which is the byte
					// count read after the header; the outcome is then observed by polling.
					fru.doDownload();
					
					// while downloading, wait	
					int nPCount = 0;
					// Index of the first progress line not yet printed, so each line appears once
					// across polls.
					int nLastCount = 0;
					boolean bDone = false;
					int nStatus = 0;
					String strProgress = null;
					while (!bDone)
					{
						nStatus = fru.getDownloadStatus();
						writeStatus(nStatus);
						nPCount = fru.getProgressCount();
						for (int k=nLastCount; k<nPCount; k++)
						{
							strProgress = fru.getProgress(k);
							System.out.println(strProgress);
						}
						nLastCount = nPCount;
						// Codes 1, 10, 11, 12 and 13 end polling, which writeStatus reports as
						// completed or as an error kind; any other code waits ten seconds and
						// polls again.
						if (nStatus==1||nStatus==10||nStatus==11||nStatus==12||nStatus==13)
							bDone = true;
						else
							Thread.sleep(10000);
					}
					
					// close device
					try 
					{
						// A failing close is reported as a failed download.
						m_dev.close();
					} catch (Exception e) 
					{
						GTrace.trace(this, 268435457, "Exception: " + e.toString());
						System.err.println(m_childMsg.getStr("downloadFailed"));
						System.err.println(e.getMessage());
						handleExit(EXIT_CODE_EXECUTION_ERROR);
					}
				}
			} else
			{
				// readFWFile has already printed the specific reason.
				System.err.println(m_childMsg.getStr("downloadFailed"));
				handleExit(EXIT_CODE_EXECUTION_ERROR);
			}
		} catch (Exception e) {
			GTrace.trace(this, 
					268435457, 
					"Exception: " + e.toString());
			System.err.println(m_childMsg.getStr("downloadFailed"));
			System.err.println(e.getMessage());
			handleExit(EXIT_CODE_EXECUTION_ERROR);
		}			
	}
	
	/**
	 * Resolves the name against initialDir and checks that the file exists, is a regular file and
	 * is readable. It then requires a .frm file of at least 1088 bytes. The header is parsed from
	 * a separate full read, its length is skipped on the main stream, and the rest is read into
	 * ba. A true result means ba and numBytes hold the image.
	 */
	boolean readFWFile(String strFilename)
	{
		FileInputStream in = null;
		BufferedInputStream buf_in = null;
		File fwFile = null;
		boolean bReadError = false;
		boolean bInvalidFile = false;
		numBytes = 0;
		
		try {
			fwFile = new File(strFilename);
			if (!fwFile.isAbsolute())
			{
				strFilename = initialDir + strFilename;
				fwFile = new File(strFilename);
			}
			
			if (!fwFile.exists())
			{
				// return an error message
				System.err.println(
						m_childMsg.getStr("fileDoesNotExist",
								strFilename));
				bInvalidFile = true;
			} else if (!fwFile.isFile())
			{
				// return an error message
				System.err.println(
						m_childMsg.getStr("fileIsADirectory",
								strFilename));
				bInvalidFile = true;
			} else if (!fwFile.canRead())
			{
				// return an error message
				System.err.println(
						m_childMsg.getStr("readingFileError",
								strFilename));
				bInvalidFile = true;
			}
							
			if (bInvalidFile)
			{
				return false;
			} else 
			{
				numBytes = fwFile.length();
				in = new FileInputStream(strFilename); 
				buf_in = new BufferedInputStream(in);
    			// The array is sized to the whole file although the header is later skipped, so
    			// numBytes after the read is smaller than the array.
    			ba = new byte[(int)numBytes];
			}
		} catch (Exception e) {
			System.err.println(e);
			ba = null;
			return false;
		}
		
		try {
			// validate opened file
			if (numBytes == -1 || numBytes < 1088) {
				bReadError = true;
			}
			
			if (!bReadError)
			{
				if ( strFilename.endsWith(".frm") ) 
				{
					// init Frm Input file and read the vendor and prod ID
					FileInputStream tIn = new FileInputStream(strFilename);
					BufferedInputStream tBuf_in = new BufferedInputStream(tIn);			
					byte[] ta;
					
					ta = new byte[(int)numBytes];
					
					int tNumBytes = tBuf_in.read(ta, 0, (int)numBytes);
					tBuf_in.close();
					if (tNumBytes <= 0) 
					{
						bReadError = true;
					} else 
					{
						// inform the user they used the wrapped fw image
						System.out.println(m_childMsg.getStr("wrappedFileSpecified"));
	
						// display the wrapped fw header info to the user
						System.out.println(m_childMsg.getStr("vendorName") + " " + CBitOps.getString(ta, 64, 71).trim());
						System.out.println(m_childMsg.getStr("productNumber") + " " + CBitOps.getString(ta, 73, 88).trim());
						System.out.println(m_childMsg.getStr("firmwareRev") + " " + CBitOps.getString(ta, 90, 93).trim());
						
						// set the wrapped fw vendor and product id on the send
						tVendorID = CBitOps.getString(ta, 64, 71).trim();
						tProductID = CBitOps.getString(ta, 73, 88).trim();
						
						// skip the header
						long headerLen = (int)CBitOps.getLong(ta, 40, 43);
						// Skips on the raw stream, not buf_in; buf_in has not buffered anything
						// yet, so its later read starts right after the header.
						tNumBytes = (int)in.skip(headerLen);
						// A skip shorter than the header length marks the file invalid.
						if (tNumBytes == -1 || tNumBytes < headerLen )
						{
							System.out.println(m_childMsg.getStr("invalidWrappedFileSpecified"));
							bReadError = true;
						}
					}
				} else 
				{
					// only wrapped .frm images are accepted
					System.err.println(m_childMsg.getStr("invalidWrappedFileSpecified"));
					System.err.println(m_childMsg.getStr("downloadFailed"));
					// A name that does not end in .frm ends the run here instead of returning
					// false.
					handleExit(EXIT_CODE_EXECUTION_ERROR);
				}
				
				if (!bReadError)
				{	
					// read the fw file
					numBytes = buf_in.read(ba, 0, (int)numBytes);
					// numBytes now holds the count read, at most the file length minus the skipped
					// header.
					if (numBytes <= 0)
						bReadError = true;
				}
			}
			// buf_in is closed even when bReadError is set, and closing it also closes the
			// underlying stream.
			buf_in.close();
		} catch (IOException e) {
			System.err.println(e);
			ba = null;
			return false;
		}
		 
		if (bReadError)
		{
			return false;
		} else 
		{
			return true;
		}
	}
	
	/**
	 * Resolves and checks the path like readFWFile, then joins every line of the file with commas
	 * into devIdListStr, e.g. lines "a" and "b" give "a,b". An empty file or any exception returns
	 * false, and an exception also clears devIdListStr.
	 */
	boolean readTxtFile(String strFilename)
	{
		FileReader fReader = null;
		BufferedReader bufReader = null;
		File devListFile = null;
		boolean bReadError = false;
		boolean bInvalidFile = false;
		String devListLine = null;
		
		try {
			devListFile = new File(strFilename);
			if (!devListFile.isAbsolute())
			{
				strFilename = initialDir + strFilename;
				devListFile = new File(strFilename);
			}
			
			if (!devListFile.exists())
			{
				// return an error message
				System.err.println(
						m_childMsg.getStr("fileDoesNotExist",
								strFilename));
				bInvalidFile = true;
			} else if (!devListFile.isFile())
			{
				// return an error message
				System.err.println(
						m_childMsg.getStr("fileIsADirectory",
								strFilename));
				bInvalidFile = true;
			} else if (!devListFile.canRead())
			{
				// return an error message
				System.err.println(
						m_childMsg.getStr("readingFileError",
								strFilename));
				bInvalidFile = true;
			}
							
			if (bInvalidFile) {
				return false;
			} else {
				fReader = new FileReader(strFilename);
				bufReader = new BufferedReader(fReader);
				devIdListStr = bufReader.readLine();
				// readLine returns null here only for a file with no lines.
				if(devIdListStr == null) {
					System.err.println(
							m_childMsg.getStr("devListFileEmpty", 
									strFilename));
					bufReader.close();
					return false;
				}
				while ((devListLine = bufReader.readLine()) != null) {
					// A blank line adds an empty token, which the split in executeOptions skips.
					devIdListStr = devIdListStr.concat("," + devListLine);
				}
				bufReader.close();
				return true;
			}
		} catch (Exception e) {
			System.err.println(e);
			devIdListStr = null;
			try {
				if (bufReader != null)
					bufReader.close();
			} catch (IOException ioe) {
			}
			return false;
		}
	}
	
	/**
	 * Maps a download status code to a message key: -1 not started, 0 in progress, 1 completed, 9
	 * stopped and 10 to 13 error kinds. Any other value prints unknownError.
	 */
	void writeStatus(int nStatus)
	{
		if (nStatus == -1) {
			System.out.println(m_childMsg.getStr("notStarted"));
		} else if (nStatus==0) {
			System.out.println(m_childMsg.getStr("inProgress"));	
		} else if (nStatus==1) {
			System.out.println(m_childMsg.getStr("completed"));
		} else if (nStatus==9) {
			System.out.println(m_childMsg.getStr("stopped"));
		} else if (nStatus==10) {
			System.out.println(m_childMsg.getStr("remoteError"));
		} else if (nStatus==11) {
			System.out.println(m_childMsg.getStr("deviceError"));
		} else if (nStatus==12) {
			System.out.println(m_childMsg.getStr("execError"));
		} else if (nStatus==13) {
			System.out.println(m_childMsg.getStr("otherError"));
		} else {
			System.out.println(m_childMsg.getStr("unknownError"));
		}
	}
		
	/**
	 * Runs executeOptions on a command built with the constructor's configuration and message
	 * bundle, then reports success through handleExit. An exception that escapes is printed and
	 * reported with the execution-error code first.
	 */
	public static void main( String argv[] ) {

		JBODdld vJBODdld = new JBODdld();

		try
		{			
			vJBODdld.executeOptions( argv );		
		}
		catch ( Exception e ) {
			System.err.println( e.toString() );
			vJBODdld.handleExit(EXIT_CODE_EXECUTION_ERROR);
		}

		vJBODdld.handleExit(EXIT_CODE_SUCCESSFUL_COMPLETION);
	}
}
