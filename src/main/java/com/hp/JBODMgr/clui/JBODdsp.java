/*
 * Implements the jbod display command. executeOptions parses the switches and takes one of two
 * paths. The -i, -b and -v forms list the management paths known for a host through
 * ManagementPaths. The -a, -c, -e and -f forms, or no selector, report on the single device named
 * by the last argument. For a device, the command initialises it, reads its type, mode and
 * interface, and prints a header. It then dispatches to the controller, enclosure or FRU views.
 * For JBOD devices the header loads diagnostic page 2 into diagPage2, and every later view reads
 * its component pages from that shared object, so displayHeader must run first; parsed option
 * state is likewise handed to the views through instance fields.
 */
package com.hp.JBODMgr.clui;

import com.hp.HpPanDev.JBODObj.ICooling;
import com.hp.HpPanDev.JBODObj.IDiagnosticPage2;
import com.hp.HpPanDev.JBODObj.IDrive;
import com.hp.HpPanDev.JBODObj.ILCC;
import com.hp.HpPanDev.JBODObj.IPort;
import com.hp.HpPanDev.JBODObj.IPowerSupply;
import com.hp.HpPanDev.JBODObj.ITemperature;
import com.hp.HpPanDev.JBODObj.IVoltage;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.ManagementPaths;
import com.hp.PanUtils.Message.Message;

import java.net.InetAddress;
import java.text.NumberFormat;

//
// Class for jbod display command
//

public class JBODdsp extends clui
{
	private	static final String	SCCSID				= "@(#)clui version 0.01";

	/**
	 * Device identifier taken from the final command-line token and passed to
	 * instanciateDeviceObj.
	 */
	private	String				devId;
	/**
	 * Set when an -i, -b or -v form selects the host listing instead of a single device; it also
	 * skips the check that the last token is a device id.
	 */
	private boolean				optKnownDevices 	= false;
	/**
	 * Host handed to ManagementPaths.getPaths: either the value read for -i, -b or -v, or the
	 * local host name.
	 */
	private	String				HostName;
	private boolean				optAll				= false;
	private boolean				optController		= false;
	private boolean				optEnclosure		= false;
	/**
	 * Raw -e value such as "D3". The single-space default matches none of the prefix letters, so
	 * when -e is absent every startsWith test in displayEnclosureInfo fails and only its FRU == 0
	 * branches print.
	 */
	private String				FRUNumber			= " ";
	/**
	 * Number after the prefix letter of FRUNumber. Zero means no component was selected, and
	 * displayEnclosureInfo then lists every element of every group; parsing rejects an explicit
	 * zero, so 0 only comes from the default.
	 */
	private int					FRU					= 0;
	private boolean				optFRUList			= false;
	/**
	 * Location prefix letters. C, J, D, F and P are accepted by -e validation and printed as
	 * locations; T and V are only printed for sensors and cannot be selected.
	 */
	private static final String	fruLCC				= "C";	// lcc
	private static final String	fruPort				= "J";	// port
	private static final String	fruDisk				= "D";	// disk
	private static final String	fruFan				= "F";	// fan
	private static final String	fruPS				= "P";	// ps
	private static final String fruTemp				= "T";	// temperature sensor
	private static final String fruVolt				= "V";	// voltage sensor

	/**
	 * Strings read from m_dev after init. They are compared with "DISK" and "JBOD", "SES" and
	 * "SAF-TE", and "SCSI" to choose what gets printed.
	 */
	private String				deviceType;
	private String				deviceMode;
	private String				deviceInterface;
	/**
	 * Filled only by displayHeader for JBOD devices, and read by every later display method. It
	 * stays null until then.
	 */
	private IDiagnosticPage2	diagPage2			= null;

	private	byte[]				dd;

	/**
	 * Assigned by main before executeOptions runs; displayEnclosureInfo uses it to format
	 * voltages.
	 */
	private NumberFormat		nf;

	/**
	 * Width the component-name column is padded to in the FRU list, so a 5-character name gets 19
	 * trailing spaces.
	 */
	private	static final int HW_COMP_COL_LENGTH	= 24;
	/**
	 * Width of the location column for drive rows. "D1" gets 13 spaces, matching the 13-space
	 * literal used for other rows, and "D12" gets 12, so two-digit drive numbers keep the next
	 * column aligned.
	 */
	private	static final int FRU_LOC_COL_LENGTH	= 15;
	
	/**
	 * Loads this command's message catalog into m_childMsg and takes the usage text from its
	 * "usage" entry, which displayUsage can then show.
	 */
	JBODdsp() 
	{
		// initialize child message object
		m_childMsg = new Message( "com/hp/JBODMgr/clui/JBODdsp", true );
		m_usageModelString = m_childMsg.getStr("usage");
	}

	//**********************************************************************
	//	
	// Parse the options and run the display command
	//

	void executeOptions( String[] args )
	{
		// Counts every token, the trailing device id included, so the length checks below include
		// it.
		int argc = args.length;

		boolean optError			= false;
		boolean verbose				= false;
		boolean brief				= false;

		int optKnownDeviceCount		= 0;
		int optAllCount				= 0;
		int optControllerCount		= 0;
		int optEnclosureCount		= 0;
		int optFRUCount				= 0;
		int optCount				= 0;
		int briefCount				= 0;
		int verboseCount			= 0;

		// With no arguments only usage is shown and nothing else runs.
		if ( argc == 0 )
		{
			displayUsage();
			return;
		}

		// -? anywhere in the arguments wins over every other switch.
		if (isSwitchPresent( args, "-?" ))
		{
			displayOptionUsage();
			return;
		}

		//
		// Check if options are present
		//
		optKnownDeviceCount	= countSwitch( args, "-i" );
		optAllCount			= countSwitch( args, "-a" );
		optControllerCount	= countSwitch( args, "-c" );
		optEnclosureCount	= countSwitch( args, "-e" );
		optFRUCount			= countSwitch( args, "-f" );
		verboseCount		= countSwitch( args, "-v" );
		// These counts feed the guard below. At most one of -i, -a, -c, -e, -f and at most one of
		// -v, -b may appear, or optError is set; "-a -c dev" sums to 2 and is rejected.
		briefCount			= countSwitch( args, "-b" );

		//
		// Check for duplicate switches
		//
		if ( ( (	optKnownDeviceCount +
					optAllCount +
					optControllerCount +
					optEnclosureCount +
					optFRUCount ) <= 1 ) &&
			 (  verboseCount +
					briefCount <= 1 ) )
		{
			// is the known option present
			if ( ( optKnownDeviceCount == 1 ) )
			{
				// The -v and -b flags only choose the listing level later (2 for -v, 0 for -b, 1
				// otherwise); the value checks below decide which switch supplies the host.
				if ( verboseCount == 1 )
					verbose = true;
				if ( briefCount == 1 )
					brief = true;
				// More than two tokens while none of the three isOptionPresent checks succeeds is
				// a usage error. It is recorded in optError and reported only after parsing
				// finishes.
				if ( (	!( isOptionPresent( args, "-i", false ) ) &&
					   	!( isOptionPresent( args, "-b", false ) ) &&
					   	!( isOptionPresent( args, "-v", false ) ) ) &&
					    argc > 2)
				{
					// Too many options
					optError = true;
				}
				// When no switch yields a value, the local host name is used. Any failure to
				// resolve it is reported as an execution error, not a syntax error.
				if ( (	!( isOptionPresent( args, "-i", false ) ) &&
					   	!( isOptionPresent( args, "-b", false ) ) &&
					   	!( isOptionPresent( args, "-v", false ) ) ) )
				{
					// Default to the local host
					try
					{
						HostName = InetAddress.getLocalHost().getHostName();
						optKnownDevices = true;
					}
					catch (Exception e)
					{
						handleFatalException( EXIT_KEY_EXECUTION_ERROR, EXIT_CODE_EXECUTION_ERROR );
					}
				}
				else
				{
					// The host comes from the first of -i, -b, -v whose check succeeds, tested in
					// that order.
					if ( isOptionPresent( args, "-i", false ) )
					{
						// Get the value
						try
						{
							// An InvalidDataException from reading the value is traced and
							// reported as a syntax error.
							HostName = getStringOptionValue( args, "-i");
						}
						catch ( InvalidDataException ide )
						{
							GTrace.trace(this,	268435457,		
												"Exception: " + ide.toString() );
							handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
						}
						optKnownDevices = true;
					}
					else
					{
						if ( isOptionPresent( args, "-b", false ) )
						{
							// Get the value
							try
							{
								HostName = getStringOptionValue( args, "-b");
							}
							catch ( InvalidDataException ide )
							{
								GTrace.trace(this,	268435457,		
													"Exception: " + ide.toString() );
								handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
							}
							optKnownDevices = true;
						}
						else
						{
							if ( isOptionPresent( args, "-v", false ) )
							{
								// Get the value
								try
								{
									HostName = getStringOptionValue( args, "-v");
								}
								catch ( InvalidDataException ide )
								{
									GTrace.trace(this,	268435457,		
														"Exception: " + ide.toString() );
									handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
								}
								optKnownDevices = true;
							}
							else
							{
								// No value-bearing switch was found; more than three tokens is
								// then reported as invalid options.
								if ( argc > 3)
								{
									// Report unknown options
									System.err.println(m_baseMsg.getStr("invalidOptions"));
									handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
								}
							}
						}
					}
				}
			}

			// In device mode the last token must be the device id, so a trailing switch such as
			// "-a" is a syntax error. An empty last argument makes charAt(0) throw
			// StringIndexOutOfBoundsException, which is reported the same way.
			if ( !optKnownDevices )
			{
				try
				{
					if (args[argc - 1].charAt(0) == '-')
					{
						handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
					}
				}
				catch (StringIndexOutOfBoundsException sioobe)
				{
					GTrace.trace(this,	268435457,		
										"Exception: " + sioobe.toString() );
					handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
				}
			}

			// Selectors are parsed only in device mode with at least two tokens. A lone device id
			// (argc 1) leaves every flag false, so only the header prints.
			if ( !( optKnownDevices || ( argc == 1 ) ) )
			{
				// -a, -c and -f must be exactly "switch device" (two tokens). -e also allows
				// three, so an FRU value can sit between the switch and the device.
				if ( ( optAllCount == 1 ) && ( args.length == 2 ) )
				{
					optAll = true;
					optCount++;
				}
				else
				{
					if (	( optControllerCount == 1 ) && ( args.length == 2 ) )
					{
						optController = true;
						optCount++;
					}
					else
					{
						if (	( optFRUCount == 1 ) && ( args.length == 2 ) )
						{
							optFRUList = true;
							optCount++;
						}
						else
						{
							if (	( optEnclosureCount == 1 ) &&
									( ( args.length == 2 ) ||( args.length == 3 ) ) )
							{
								optCount++;
								// When the -e check succeeds, the FRU value is read and validated;
								// otherwise FRUNumber and FRU keep their defaults.
								if ( isOptionPresent( args, "-e", true ) )
								{
									// The value must start with C, J, D, F or P, followed by a
									// nonzero integer. "D3" gives FRU 3, and "D0" is rejected as
									// invalidNumber. "Dx" makes parseInt throw
									// NumberFormatException, which the catch reports as
									// invalidFRU.
									try
									{
										// Get the FRU number and syntax check
										FRUNumber = getStringOptionValue( args, "-e");	
										//
										// Check if it is a valid value
										//
										if (	!( FRUNumber.startsWith( fruLCC ) ) &&
												!( FRUNumber.startsWith( fruPort ) ) &&
												!( FRUNumber.startsWith( fruDisk ) ) &&
												!( FRUNumber.startsWith( fruFan ) ) &&
												!( FRUNumber.startsWith( fruPS ) ) )
										{
											System.err.println(m_baseMsg.getStr("invalidValue", FRUNumber));
											handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
										}
										// Strip off character and validate a number
										FRU = Integer.parseInt( FRUNumber.substring(1) );
										// Zero is reserved to mean "nothing selected" in
										// displayEnclosureInfo, so it cannot be chosen explicitly.
										if ( FRU == 0 )
										{
											System.err.println( m_baseMsg.getStr("invalidNumber",FRUNumber) );
											handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
										}
									}
									catch ( Exception e )
									{
										// Every exception in this block, parse failures included,
										// is traced and its message printed before the syntax
										// error is reported.
										GTrace.trace(this,	268435457,		
															"Exception: " + e.toString() );
										System.err.println( m_baseMsg.getStr( "invalidFRU",FRUNumber) );
										System.err.println( e.getMessage() );
										handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
									} // catch invalid option value
								}
									
								// Set whether or not a value was given. Without one, FRU stays 0
								// and the whole enclosure is printed.
								optEnclosure = true;
							}
							else
							{
								// Any other combination, for example "-c x dev" with three tokens,
								// is reported as invalid options.
								System.err.println(m_baseMsg.getStr("invalidOptions"));
								handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
							}
						}
					}
				}
				if ( optCount > 1 )
				{
					System.err.println(m_baseMsg.getStr("tooManyOptionsSpecified"));
					optError = true;
				}
			}
		}
		else
			optError = true;

		// optError collects the deferred cases: duplicated switches, extra tokens in the -i
		// family, and more than one selector.
		if ( optError )
		{
			handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
		}
		else
		{
			// Maps the switches to the listing level: -v gives 2, -b gives 0, neither gives 1.
			if ( optKnownDevices )
			{
				if ( verbose )
				{
					displayKnownDevices( 2 );
				}
				else
				{
					if ( brief )
					{
						displayKnownDevices( 0 );
					}
					else
					{
						displayKnownDevices( 1 );
					}
				}
			}
			else
			{
				try
				{
					// The device id is the final token, as already checked above.
					devId = args[argc - 1];
				}
				catch (StringIndexOutOfBoundsException sioobe)
				{
					GTrace.trace(this,	268435457,		
										"Exception: " + sioobe.toString() );
					handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
				}

				instanciateDeviceObj( devId );
				// init must run before the type, mode and interface getters. A failure here is an
				// execution error rather than a syntax error.
				try
				{
					m_dev.init();
					deviceType = m_dev.getDeviceType();
					deviceMode = m_dev.getDeviceMode();
					deviceInterface = m_dev.getDeviceInterface();
				}
				catch ( Exception e )
				{
					GTrace.trace(this,	268435457,		
										"Exception: " + e.toString() );
					System.err.println( e.getMessage() );
					handleExit( EXIT_CODE_EXECUTION_ERROR );
				}

				// DISK devices support only the header. Selectors can be rejected only now,
				// because the type is known only after init.
				if ( deviceType.equals("DISK") )
				{
					if ( optAll || optController || optEnclosure || optFRUList )
					{
						System.err.println( m_baseMsg.getStr("invalidDiskOptions", devId) );
						handleFatalException( EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR );
					}
				}

				// Must run before the views below, because for JBOD devices it loads diagPage2,
				// which they all read.
				displayHeader();

				// -a prints the controller view and then the enclosure view. With FRU 0 and the
				// default FRUNumber, the enclosure view lists every component.
				if ( optAll )
				{
					displayControllerInfo();
					displayEnclosureInfo();

				}
				else
				{
					if ( optController )
					{
						displayControllerInfo();
					}
					else
					{
						if ( optEnclosure )
						{
							displayEnclosureInfo();
						}
						else
						{
							if ( optFRUList )
							{
								displayFRUInfo();
							}
						}
					}
				}

			}
		}
	}

	//**********************************************************************
	//	
	// list known devices
	//

	void displayKnownDevices( int verboseLevel )
	{
		// Instantiate a ManagementPaths Object
		ManagementPaths mp = new ManagementPaths();

		// getPaths returns null on success; otherwise the returned error text is printed to
		// standard output instead of a listing.
		String errorResults = mp.getPaths( HostName );

		if ( errorResults != null )
		{
			System.out.println( errorResults);
		}
		else
		{
			// Prints the paths gathered for "jbod", with the level chosen in executeOptions (0, 1
			// or 2).
			mp.display("jbod", false, verboseLevel );
		}
	}

	//**********************************************************************
	//
	// dsp header
	//

	void displayHeader()
			
	{
		// Display device information
		displayHeaderInfo();

		// Only JBOD devices get the status section. For any other type diagPage2 is left unset.
		if ( deviceType.equals("JBOD") )
		{
			try
			{
				String strStatus = null;
				int status = 0;

				// Open the device
				m_dev.open();

				// Get diag page-02
				diagPage2 = m_dev.getDiagnosticPage2();

				// Get the device status data
				m_dev.queryDeviceDataStatus();

				// The status is read only after queryDeviceDataStatus has run on the open device
				// and before it is closed.
				status = diagPage2.getStatus();
				strStatus = getOverallStatusDescription( status );

				// Close the device
				m_dev.close();

				System.out.println( m_childMsg.getStr("StatusInfo",strStatus) );

				// A nonzero overall status adds per-component warning lines after the status line.
				if ( status != 0 )
					displayWarningMessages();
			}
			catch ( Exception e )
			{
				GTrace.trace(this,	268435457,		
									"Exception: " + e.toString() );
				// Failures while opening, querying or reading status are reported under
				// dispHeaderFailed and end with an execution error.
				System.err.println( m_baseMsg.getStr("dispHeaderFailed"));
				System.err.println( e.getMessage() );
				handleExit( EXIT_CODE_EXECUTION_ERROR );
			}
		}
	}

	//**********************************************************************
	//
	// get overall status descriptions
	//

	String getOverallStatusDescription( int status )
	{
		String	description	= null;

		// Bits are tested in priority order 0x10, 1, 2, 4, 8, so the first set bit decides. Status
		// 6 (bits 2 and 4) gives osCritical. Status 0x20 sets none of the tested bits and is not
		// zero, so it gives osInvalid with "32".
		if ( ( status & 0x10 ) == 0x10 )
			description = m_childMsg.getStr("osInvalidOp");
		else
			if ( ( status & 1 ) == 1 )
				description = m_childMsg.getStr("osUnrecoverable");
			else
				if ( ( status & 2 ) == 2 )
					description = m_childMsg.getStr("osCritical");
				else
					if ( ( status & 4 ) == 4 )
						description = m_childMsg.getStr("osNonCritical");
					else
						if ( ( status & 8 ) == 8 )
							description = m_childMsg.getStr("osInformation");
						else
							if ( status == 0 )
								description = m_childMsg.getStr("osReady");
							else
								description = m_childMsg.getStr("osInvalid",Integer.toString(status));

		return description;
	}

	//**********************************************************************
	//
	// get status code descriptions
	//
	
	String getStatusCodeDescription( int status )
	{
		String	description = null;

		// Codes 0 to 7 each have their own message; anything else, such as 9, is shown through
		// statusInvalid with its number.
		switch ( status )
		{
			case 0:
				description = m_childMsg.getStr("statusUnsupported");
				break;
			case 1:
				description = m_childMsg.getStr("statusOk");
				break;
			case 2:
				description = m_childMsg.getStr("statusCritical");
				break;
			case 3:
				description = m_childMsg.getStr("statusNonCritical");
				break;
			case 4:
				description = m_childMsg.getStr("statusUnrecoverable");
				break;
			case 5:
				description = m_childMsg.getStr("statusNotInstalled");
				break;
			case 6:
				description = m_childMsg.getStr("statusUnknown");
				break;
			case 7:
				description = m_childMsg.getStr("statusNotAvailable");
				break;
			default:
				description = m_childMsg.getStr("statusInvalid",Integer.toString(status));
				break;
		}

		return description;
	}

	//**********************************************************************
	//
	// display warning messages
	//

	void displayWarningMessages()
	{
		try
		{
			IPort			port			= null;
			IDrive			drive			= null;
			ICooling		fan				= null;
			IPowerSupply	powerSupply		= null;
			ITemperature	temperature		= null;
			IVoltage		voltage			= null;
			int				i				= 0;

			diagPage2.getLCCPage2();
			port = diagPage2.getPortPage2();
			drive = diagPage2.getDrivePage2();
			fan = diagPage2.getFanPage2();
			powerSupply = diagPage2.getPowerSupplyPage2();
			temperature = diagPage2.getTemperaturePage2();
			voltage = diagPage2.getVoltagePage2();

			// Elements are numbered from 1 to getNumElements inclusive. Only elements whose code
			// passes isStatusCodeValidFailure are examined, and only the first matching condition
			// is printed: failures before warnings, over before under.
			for ( i = 1; i <= temperature.getNumElements(); i++ )
			{
				if ( diagPage2.isStatusCodeValidFailure( temperature.getStatusCode( i ) ) )
				{
					if ( temperature.isOverTempFailure( i ) )
					{
						System.out.println( m_childMsg.getStr("temperatureOverTempFailure",Integer.toString(i)) );
					}
					else
					{
						if ( temperature.isUnderTempFailure( i ) )
						{
							System.out.println( m_childMsg.getStr("temperatureUnderTempFailure",Integer.toString(i)) );
						}
						else
						{
							if ( temperature.isOverTempWarning( i ) )
							{
								System.out.println( m_childMsg.getStr("temperatureOverTempWarning",Integer.toString(i)) );
							}
							else
							{
								if ( temperature.isUnderTempWarning( i ) )
								{
									System.out.println( m_childMsg.getStr("temperatureUnderTempWarning",Integer.toString(i)) );
								}
							}
						}
					}
				}
			}

			// Voltage sensors use the same order: over-voltage failure, under-voltage failure,
			// then the two warnings.
			for ( i = 1; i <= voltage.getNumElements(); i++ )
			{
				if ( diagPage2.isStatusCodeValidFailure( voltage.getStatusCode( i ) ) )
				{
					if ( voltage.isOverVoltFailure( i ) )
					{
						System.out.println( m_childMsg.getStr("voltageOverVoltFailure",Integer.toString(i)) );
					}
					else
					{
						if ( voltage.isUnderVoltFailure( i ) )
						{
							System.out.println( m_childMsg.getStr("voltageUnderVoltFailure",Integer.toString(i)) );
						}
						else
						{
							if ( voltage.isOverVoltWarning( i ) )
							{
								System.out.println( m_childMsg.getStr("voltageOverVoltWarning",Integer.toString(i)) );
							}
							else
							{
								if ( voltage.isUnderVoltWarning( i ) )
								{
									System.out.println( m_childMsg.getStr("voltageUnderVoltWarning",Integer.toString(i)) );
								}
							}
						}
					}
				}
			}

			// For a failed port only one cause is printed, checked as disabled, then loss of link,
			// then transmit failure.
			for ( i = 1; i <= port.getNumElements(); i++ )
			{
				if ( diagPage2.isStatusCodeValidFailure( port.getStatusCode( i ) ) )
				{
					if ( port.isDisabled( i ) )
					{
						System.out.println( m_childMsg.getStr("portDisabled",Integer.toString(i)) );
					}
					else
					{
						if ( port.isLossOfLink( i ) )
						{
							System.out.println( m_childMsg.getStr("portLossOfLink",Integer.toString(i)) );
						}
						else
						{
							if ( port.isXmitFailed( i ) )
							{
								System.out.println( m_childMsg.getStr("portXmitFailed",Integer.toString(i)) );
							}
						}
					}
				}
			}

			// For a failed drive a sensed fault is reported ahead of either bypass condition.
			for ( i = 1; i <= drive.getNumElements(); i++ )
			{
				if ( diagPage2.isStatusCodeValidFailure( drive.getStatusCode( i ) ) )
				{
					if ( drive.isFaultSensed( i ) )
					{
						System.out.println( m_childMsg.getStr("driveFaultSensed",Integer.toString(i)) );
					}
					else
					{
						if ( drive.isEnableBypassA( i ) )
						{
							System.out.println( m_childMsg.getStr("driveEnableBypassA",Integer.toString(i)) );
						}
						else
						{
							if ( drive.isEnableBypassB( i ) )
							{
								System.out.println( m_childMsg.getStr("driveEnableBypassB",Integer.toString(i)) );
							}
						}
					}
				}
			}

			// Fans report only the off condition; a failed fan that is not off prints nothing.
			for ( i = 1; i <= fan.getNumElements(); i++ )
			{
				if ( diagPage2.isStatusCodeValidFailure( fan.getStatusCode( i ) ) )
				{
					if ( fan.isOff( i ) )
					{
						System.out.println( m_childMsg.getStr("fanOff",Integer.toString(i)) );
					}
				}
			}

			// Power supply causes are checked in a fixed order: DC over-voltage, under-voltage,
			// over-current, off, over-temperature, AC fail, DC fail. Only the first match prints.
			for ( i = 1; i <= powerSupply.getNumElements(); i++ )
			{
				if ( diagPage2.isStatusCodeValidFailure( powerSupply.getStatusCode( i ) ) )
				{
					if ( powerSupply.isDCOverVoltage( i ) )
					{
						System.out.println( m_childMsg.getStr("psDCOverVoltage",Integer.toString(i)) );
					}
					else
					{
						if ( powerSupply.isDCUnderVoltage( i ) )
						{
							System.out.println( m_childMsg.getStr("psDCUnderVoltage",Integer.toString(i)) );
						}
						else
						{
							if ( powerSupply.isDCOverCurrent( i ) )
							{
								System.out.println( m_childMsg.getStr("psDCOverCurrent",Integer.toString(i)) );
							}
							else
							{
								if ( powerSupply.isOff( i ) )
								{
									System.out.println( m_childMsg.getStr("psOff",Integer.toString(i)) );
								}
								else
								{
									if ( powerSupply.isOverTemperatureFail( i ) )
									{
										System.out.println( m_childMsg.getStr("psOverTemperatureFail",Integer.toString(i)) );
									}
									else
									{
										if ( powerSupply.isACFail( i ) )
										{
											System.out.println( m_childMsg.getStr("psACFail",Integer.toString(i)) );
										}
										else
										{
											if ( powerSupply.isDCFail( i ) )
											{
												System.out.println( m_childMsg.getStr("psDCFail",Integer.toString(i)) );
											}
										}
									}
								}
							}
						}
					}
				}
			}

		}
		catch ( Exception e )
		{
			// Any exception while walking the pages is reported with the enclosure failure message
			// and ends with an execution error.
			GTrace.trace(this,	268435457,		
								"Exception: " + e.toString() );
			System.err.println( m_baseMsg.getStr("dispEnclosureFailed"));
			System.err.println( e.getMessage() );
			handleExit( EXIT_CODE_EXECUTION_ERROR );
		}

	}

	//**********************************************************************
	//
	// dsp controller info
	//

	void displayControllerInfo()
	{
		try
		{
			// The component page comes from diagPage2, which displayHeader must already have
			// loaded.
			ILCC		lcc	= diagPage2.getLCCPage2();
			String		status = null;
			String		mode = null;
			// Default to the first lcc
			int 		index = 1;


			// Open the device
			m_dev.open();
			// The device is opened only around the annotate query; the caption, enclosure id and
			// bus mode are read after it is closed.
			m_dev.queryDeviceDataAnnotate();
			m_dev.close();

			// Get controller info on device
			for ( int i = 1; i <= lcc.getNumElements(); i++ )
			{
				// The loop does not break, so the last reporting element wins. If elements 1 and 2
				// both report, index is 2; if none reports, index stays 1.
				if ( lcc.isReport( i ) )
				{
					// Use the reporting controller
					index = i;
				}
			}

			status = getStatusCodeDescription( lcc.getStatusCode( index ) );

			// "SES" and "SAF-TE" each map to their own message; any other mode string gets
			// DeviceModeUnknown.
			if ( deviceMode.equals( "SES" ) )
			{
				mode = m_childMsg.getStr("SES");
			}
			else
			{
				if ( deviceMode.equals( "SAF-TE" ) )
				{
					mode = m_childMsg.getStr("SAF-TE");
				}
				else
				{
					mode = m_childMsg.getStr("DeviceModeUnknown");
				}
			}
			// Split/Full bus mode
			if ( m_dev.getDeviceBusMode().equals( "SPLIT"  )
			   )
			{
				// A bus-mode suffix is added only for "SPLIT" or "FULL". SES with SPLIT yields the
				// SES text followed by ", Split Bus"; any other bus mode adds nothing.
				mode +=  ", Split Bus" ;
			}
			else
			{
				if ( m_dev.getDeviceBusMode().equals( "FULL"  )
				   )
				{
					mode +=  ", Full Bus" ;
				}
			}


			// Argument order for the ControllerInfo pattern: caption, enclosure id, mode text,
			// status text.
			Object[] mfArgs1	= { m_dev.getCaption(),
									m_dev.getEnclosureID(), 
									mode, 
									status };
			System.out.println( m_childMsg.getStr( "ControllerInfo", mfArgs1 ) );
		}
		catch ( Exception e )
		{
			GTrace.trace(this,	268435457,		
								"Exception: " + e.toString() );
			System.err.println( m_baseMsg.getStr("dispControllerFailed"));
			System.err.println( e.getMessage() );
			handleExit( EXIT_CODE_EXECUTION_ERROR );
		}
	}
	
	/**
	 * Formats one component line through the EnclosureInfo pattern. Drive 3, for example, is
	 * passed as the drive name, "D", "3" and its status text.
	 */
	void printEnclosureInfo( String name, String prefix, String number, String status )
	{
		Object [] mfArgs1	= { name, prefix, number, status };
		System.out.println( m_childMsg.getStr( "EnclosureInfo", mfArgs1 ) );
	}

	//**********************************************************************
	//
	// dsp enclosure info
	//

	void displayEnclosureInfo()
	{
		try
		{
			// Every page comes from diagPage2 as loaded by displayHeader.
			ILCC			lcc				= diagPage2.getLCCPage2();
			IPort			port			= diagPage2.getPortPage2();
			IDrive			drive			= diagPage2.getDrivePage2();
			ICooling		fan				= diagPage2.getFanPage2();
			IPowerSupply	powerSupply		= diagPage2.getPowerSupplyPage2();
			ITemperature	temperature		= diagPage2.getTemperaturePage2();
			IVoltage		voltage			= diagPage2.getVoltagePage2();
			int				slotAddress		= 0;
			String			pssn;
			
			// Print all environmental sensors
			//
			if ( FRU == 0 )
			{
				// Temperature and voltage sensors are printed only when no FRU was selected, since
				// -e cannot name them.
				System.out.println( "\n" );
				for ( int i = 1; i <= temperature.getNumElements(); i++ )
				{
					printEnclosureInfo(  m_childMsg.getStr( "temperature" ),
										 fruTemp,
										 Integer.toString( i ),
										 getStatusCodeDescription( temperature.getStatusCode( i ) ) );
					// The temperature is shown in Celsius as a whole number.
					System.out.println( m_childMsg.getStr( "temperatureInfo",
											Integer.toString( temperature.getTemperatureC( i ) ) ) );
				}
				System.out.println( "\n" );

				// Limits voltages to one fraction digit, so 12.34 prints as 12.3. This relies on
				// main having assigned nf.
				nf.setMaximumFractionDigits( 1 );
				for ( int i = 1; i <= voltage.getNumElements(); i++ )
				{
					printEnclosureInfo(  m_childMsg.getStr( "voltage" ),
										 fruVolt,
										 Integer.toString( i ),
										 getStatusCodeDescription( voltage.getStatusCode( i ) ) );
					System.out.println( m_childMsg.getStr( "voltageInfo",
											nf.format(voltage.getVoltageACRMS( i ) ) ) );
				}
			}

			// Print selected FRU
			// LCC
			if ( FRUNumber.startsWith( fruLCC ) )
			{
				// With -e C2 only LCC element 2 prints. When another prefix was chosen, FRU is
				// nonzero, so the list branch is skipped and this group prints nothing.
				System.out.println( "\n" );
				printEnclosureInfo( m_childMsg.getStr( "lcc" ),
									fruLCC,
									Integer.toString( FRU ),
									getStatusCodeDescription( lcc.getStatusCode( FRU ) ) );
			}
			else
			{
				// FRU 0 means nothing was selected, so every element of the group is listed. The
				// same pattern repeats for each group below.
				if ( FRU == 0 )
				{
					System.out.println( "\n" );
					for ( int i = 1; i <= lcc.getNumElements(); i++ )
					{
						printEnclosureInfo( m_childMsg.getStr( "lcc" ),
											fruLCC,
											Integer.toString( i ),
											getStatusCodeDescription( lcc.getStatusCode( i ) ) );
					}
				}
			}

			// PORT
			if ( FRUNumber.startsWith( fruPort ) )
			{
				System.out.println( "\n" );
				printEnclosureInfo( m_childMsg.getStr( "port" ),
									fruPort,
									Integer.toString( FRU ),
									getStatusCodeDescription( port.getStatusCode( FRU ) ) );
			}
			else
			{
				if ( FRU == 0 )
				{
					System.out.println( "\n" );
					for ( int i = 1; i <= port.getNumElements(); i++ )
					{
						printEnclosureInfo( m_childMsg.getStr( "port" ),
											fruPort,
											Integer.toString( i ),
											getStatusCodeDescription( port.getStatusCode( i ) ) );
					}
				}
			}


			// DRIVE
			if ( FRUNumber.startsWith( fruDisk ) )
			{
				System.out.println( "\n" );
				printEnclosureInfo( m_childMsg.getStr( "drive" ),
									fruDisk,
									Integer.toString( FRU ),
									getStatusCodeDescription( drive.getStatusCode( FRU ) ) );
				// The SCSI ID line appears only for a SCSI interface and a nonnegative slot
				// address; a negative address suppresses it.
				slotAddress = drive.getSlotAddress( FRU );
				if ( deviceInterface.equals( "SCSI" ) && slotAddress >= 0 )
				{
					System.out.println(m_childMsg.getStr( "driveSCSI_ID",
											   Integer.toString( slotAddress ) ) );
				}
			}
			else
			{
				if ( FRU == 0 )
				{
					System.out.println( "\n" );
					for ( int i = 1; i <= drive.getNumElements(); i++ )
					{
						printEnclosureInfo( m_childMsg.getStr( "drive" ),
											fruDisk,
											Integer.toString( i ),
											getStatusCodeDescription( drive.getStatusCode( i ) ) );
						slotAddress = drive.getSlotAddress( i );
						if ( deviceInterface.equals( "SCSI" ) && slotAddress >= 0 )
						{
							// A single leading space is added when the drive number has two or
							// more digits (i > 9).
							System.out.println( (i > 9 ?" ":"") +
								m_childMsg.getStr( "driveSCSI_ID",
								    Integer.toString( slotAddress ) ) );
						}
					}
				}
			}

			// FAN
			if ( FRUNumber.startsWith( fruFan ) )
			{
				System.out.println( "\n" );
				printEnclosureInfo( m_childMsg.getStr( "fan" ),
									fruFan,
									Integer.toString( FRU ),
									getStatusCodeDescription( fan.getStatusCode( FRU ) ) );
				// Only if SES mode
				if ( deviceMode.equals( "SES" ) )
				{
					// Fan speed is printed only in SES mode, as the raw speed code.
					System.out.println(m_childMsg.getStr( "fanSpeedInfo",
												   Integer.toString( fan.getSpeedCode( FRU ) ) ) );
				}
			}
			else
			{
				if ( FRU == 0 )
				{
					System.out.println( "\n" );
					for ( int i = 1; i <= fan.getNumElements(); i++ )
					{
						printEnclosureInfo( m_childMsg.getStr( "fan" ),
											fruFan,
											Integer.toString( i ),
											getStatusCodeDescription( fan.getStatusCode( i ) ) );
						// Only if SES mode
						if ( deviceMode.equals( "SES" ) )
						{
							System.out.println( m_childMsg.getStr( "fanSpeedInfo",
														   Integer.toString( fan.getSpeedCode( i ) ) ) );
						}
					}
				}
			}

			// POWER SUPPLY
			if ( FRUNumber.startsWith( fruPS ) )
			{
				System.out.println( "\n" );
				printEnclosureInfo( m_childMsg.getStr( "powerSupply" ),
									fruPS,
									Integer.toString( FRU ),
									getStatusCodeDescription( powerSupply.getStatusCode( FRU ) ) );
				//
				// print serial number
				//
				if ( FRU == 1 )
				{
					// Power supply 1 reads getPS1_SN; any other selected number, such as P3, reads
					// getPS2_SN.
					pssn = m_dev.getPS1_SN();
				}
				else
				{
					pssn = m_dev.getPS2_SN();
				}
				System.out.println( m_childMsg.getStr( "powerSupplySN",
												pssn ) );
			}
			else
			{
				if ( FRU == 0 )
				{
					System.out.println( "\n" );
					for ( int i = 1; i <= powerSupply.getNumElements(); i++ )
					{
						printEnclosureInfo( m_childMsg.getStr( "powerSupply" ),
											fruPS,
											Integer.toString( i ),
											getStatusCodeDescription( powerSupply.getStatusCode( i ) ) );
						//				
						// print serial number
						//
						if ( i == 1 )
						{
							// In the full listing, element 1 uses the first serial-number getter
							// and every later element uses the second.
							pssn = m_dev.getPS1_SN();
						}
						else
						{
							pssn = m_dev.getPS2_SN();
						}
						System.out.println( m_childMsg.getStr( "powerSupplySN",
														pssn ) );
					}
				}
			}
		}
		catch ( Exception e )
		{
			// Any failure in the enclosure view is reported with the enclosure failure message and
			// ends with an execution error.
			GTrace.trace(this,	268435457,		
								"Exception: " + e.toString() );
			System.err.println( m_baseMsg.getStr("dispEnclosureFailed"));
			System.err.println( e.getMessage() );
			handleExit( EXIT_CODE_EXECUTION_ERROR );
		}
	}

	//**********************************************************************
	//
	// dsp FRU info
	//

	void displayFRUInfo()
	{
		try
		{
			// Lists every element of the five selectable groups, one row each: location, component
			// name and status text.
			ILCC			lcc				= diagPage2.getLCCPage2();
			IPort			port			= diagPage2.getPortPage2();
			IDrive			drive			= diagPage2.getDrivePage2();
			ICooling		fan				= diagPage2.getFanPage2();
			IPowerSupply	powerSupply		= diagPage2.getPowerSupplyPage2();
			
			// Print FRU header
			System.out.println( m_childMsg.getStr( "FRUHeader" ) );
			// LCC
			for ( int i = 1; i <= lcc.getNumElements(); i++ )
			{
				// Row layout: prefix and number, a fixed 13 spaces, the name padded to
				// HW_COMP_COL_LENGTH, then the status. A name longer than 24 characters makes the
				// pad count negative, so no padding is added.
				System.out.println( fruLCC +
									Integer.toString( i ) +
									"             " +
									m_childMsg.getStr( "lcc" ) +
									charFillLine( ' ', HW_COMP_COL_LENGTH - m_childMsg.getStr( "lcc" ).length() ) +
									getStatusCodeDescription( lcc.getStatusCode( i ) ) );
				
			}

			// PORT
			for ( int i = 1; i <= port.getNumElements(); i++ )
			{
				System.out.println( fruPort +
									Integer.toString( i ) +
									"             " +
									m_childMsg.getStr( "port" ) +
									charFillLine( ' ', HW_COMP_COL_LENGTH - m_childMsg.getStr( "port" ).length() ) +
									getStatusCodeDescription( port.getStatusCode( i ) ) );
			}

			// DRIVE
			for ( int i = 1; i <= drive.getNumElements(); i++ )
			{
				// Drive rows compute their padding instead of using the fixed literal. "D10" gets
				// 15 - 1 - 2 = 12 spaces, so the name column stays at position 15.
				System.out.println( fruDisk +
									Integer.toString( i ) +
									charFillLine( ' ', FRU_LOC_COL_LENGTH - fruDisk.length() - (Integer.toString( i ).length() ) ) +
									m_childMsg.getStr( "drive" ) +
									charFillLine( ' ', HW_COMP_COL_LENGTH - m_childMsg.getStr( "drive" ).length() ) +
									getStatusCodeDescription( drive.getStatusCode( i ) ) );
			}

			// FAN
			for ( int i = 1; i <= fan.getNumElements(); i++ )
			{
				System.out.println( fruFan +
									Integer.toString( i ) +
									"             " +
									m_childMsg.getStr( "fan" ) +
									charFillLine( ' ', HW_COMP_COL_LENGTH - m_childMsg.getStr( "fan" ).length() ) +
									getStatusCodeDescription( fan.getStatusCode( i ) ) );
			}

			// POWER SUPPLY
			for ( int i = 1; i <= powerSupply.getNumElements(); i++ )
			{
				System.out.println( fruPS +
									Integer.toString( i ) +
									"             " +
									m_childMsg.getStr( "powerSupply" ) +
									charFillLine( ' ', HW_COMP_COL_LENGTH - m_childMsg.getStr( "powerSupply" ).length() ) +
									getStatusCodeDescription( powerSupply.getStatusCode( i ) ) );
			}
		}
		catch ( Exception e )
		{
			// A failure while listing FRUs is reported under dispFRUFailed and ends with an
			// execution error.
			GTrace.trace(this,	268435457,		
								"Exception: " + e.toString() );
			System.err.println( m_baseMsg.getStr("dispFRUFailed"));
			System.err.println( e.getMessage() );
			handleExit( EXIT_CODE_EXECUTION_ERROR );
		}
	}
	/**
	 * Returns c repeated l times. A zero or negative l gives an empty string, which the padding
	 * callers rely on when a name is wider than its column.
	 */
	private String charFillLine(char c, int l)
	{
		String s = "";
		for ( int i = 0; i < l; i++ )
		{
			s += c;
		}
		return s;
	}

	//**********************************************************************
	//
	// Main execution
	//

	public static void main(String args[])
	{
		// Call JBODdsp constructor
		JBODdsp dsp = new JBODdsp();

		try
		{
			// nf must be assigned before executeOptions, because the enclosure view formats
			// voltages with it.
			dsp.nf = NumberFormat.getInstance();
			dsp.executeOptions( args );
		}
		catch ( Exception e )
		{
			// An exception escaping the command is printed in its toString form and reported as an
			// execution error.
			System.err.println( e.toString() );
			dsp.handleExit( EXIT_CODE_EXECUTION_ERROR );
		}

		// Reached after executeOptions completes; reports successful completion.
		dsp.handleExit( EXIT_CODE_SUCCESSFUL_COMPLETION );
	}
}
