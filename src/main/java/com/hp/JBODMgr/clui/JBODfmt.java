package com.hp.JBODMgr.clui;

import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.text.NumberFormat;

/**
 * Format a disk drive to 512 bytes/block.
 */
public class JBODfmt extends clui
{

    /** SCCS information */
    private static final String SCCSID = "@(#)clui version 0.01";

    /** @serial ID of the device to be formatted. */
    private String devId;

    private boolean optFormat = false;
    private boolean optFormatOverride = false;
    
    private NumberFormat nf;

    JBODfmt ()
    {
        m_childMsg = new Message("com/hp/JBODMgr/clui/JBODfmt", true);
        m_usageModelString = m_childMsg.getStr("usage");
    }

    /**
     * Expects exactly two arguments: -f or -foverride, then the drive ID.
     */
    void executeOptions(String argv[])
    {
		int argc = argv.length;
		
		boolean optError = false;
		
		int optFormatCount=0;
		int optFormatOverrideCount=0;
		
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
			optFormatCount = countSwitch ( argv,"-f" );
			optFormatOverrideCount = countSwitch ( argv,"-foverride" );
			int totSwitchCount = optFormatCount+optFormatOverrideCount;
		
			// Exactly one format switch is allowed. With none, or with both, this is a syntax
			// error.
			if(totSwitchCount != 0 && totSwitchCount <= 1) {

				if ( optFormatCount == 1 && argv.length == 2 ) {
					optFormat = true;
				} else if ( optFormatOverrideCount == 1 && argv.length == 2 ) {
					optFormat = true;
					optFormatOverride = true;
				} else {
					System.err.println(m_baseMsg.getStr("invalidOptions"));
					handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
				}
			} else {
				optError = true;
			}
		}
	
		if ( optError ) {
		    handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
		} else {
		
			// Last parameter is the ID of the drive to be formatted.
			devId = argv[argc-1];
	
			// Create device object.
			instanciateDeviceObj(devId);
			
			// Try to open the devices.
			try
			{
			    m_dev.init();
			    // Only devices reporting type DISK can be formatted.
			    if ( !m_dev.getDeviceType().equals("DISK") ) {
				System.err.println(m_baseMsg.getStr("invalidDiskIdentifier", devId));
				handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_EXECUTION_ERROR);
			    }
			}
			catch (Exception e)
			{
			    System.err.println(e.toString());
			    handleExit(EXIT_CODE_EXECUTION_ERROR);
			}
		
			// Function is selected by thhe options. 
			if ( optFormat ) {
				formatDevice( );
			} else {
				handleFatalException(EXIT_KEY_SYNTAX_ERROR,EXIT_CODE_SYNTAX_ERROR);
			}
	    }
       
    }

    void formatDevice( ) {
		byte[] buff;

		//
		// Write a device mode page with the page code for the 
		// format device page and change the bytes/block to 512.
		//
		try
		{
		    m_dev.open();
		    // If we're not overriding to a 512 byte block len, check to see if it is already.
		    if ( !optFormatOverride ) {
			// First read the device capacity.
			m_dev.queryDeviceCapacity();
		    }
		    if (  optFormatOverride || m_dev.getBlockLength() != 512 ) {  
			System.out.println(m_childMsg.getStr("deviceFormatInProgress"));	
			buff = m_dev.queryDeviceModeSense(1, false);
			// The edits below write up to index 16, so shorter mode data cannot be used.
			if ( buff.length < 17 ) {
			    System.err.println(m_childMsg.getStr("deviceBufferUnderflow"));
			    handleExit(EXIT_CODE_EXECUTION_ERROR);
			}
		
			buff[0]=0; //reserved
			buff[1]=0; //reserved
			buff[3]=0; //block descriptor length
			buff[8]=(byte)0xff; //reserved
			buff[9]=(byte)0xff; //reserved
			buff[10]=(byte)0xff; //reserved
			buff[11]=(byte)0xff; //reserved
			// The bytes 0x00, 0x02, 0x00 give a block length of 0x000200, which is 512.
			buff[13]=0; //high 8 bits of block length
			buff[14]=2; //middle 8 bits of block length
			buff[15]=0; //low 8 bits of block length
			
			// Clears bit 7 of the page code byte and keeps the page code itself.
			buff[16]&=0x7f; 	  //page code
			
			m_dev.writeDeviceModeSelect(buff);
		
			// The mode select must come first so that the format uses the new block length.
			m_dev.writeDeviceFormatUnit();
	
			// Reports that the format has started. Completion is not awaited here.
			System.out.println(m_childMsg.getStr("deviceFormatStarted") + "\n");
	    }
	    else {	
		System.out.println(m_childMsg.getStr("deviceFormatIs512Bytes"));	
	    }
		    m_dev.close();
		}
		catch (Exception e)
		{
			GTrace.trace(this, 268435457, "Exception: " + e.toString());
			System.err.println(m_childMsg.getStr("deviceFormatFailed"));
			System.err.println(e.getMessage());
			handleExit(EXIT_CODE_EXECUTION_ERROR);
		}	
    }

    public static void main ( String argv[] )
    {

        JBODfmt vJBODfmt = new JBODfmt();

        try
        {
            vJBODfmt.nf = NumberFormat.getInstance();

            vJBODfmt.executeOptions(argv);
        }
        catch ( Exception e )
        {
            System.err.println(e.toString());
            vJBODfmt.handleExit(EXIT_CODE_EXECUTION_ERROR);
        }

        vJBODfmt.handleExit(EXIT_CODE_SUCCESSFUL_COMPLETION);
    }

} // end of class JBODfmt
