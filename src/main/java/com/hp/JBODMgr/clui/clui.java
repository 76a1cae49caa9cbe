/*
 * Provides the shared base for command-line commands that work on one device object:
 * argument-scanning helpers, device lookup, header printing and exit handling. A subclass
 * implements executeOptions and calls instanciateDeviceObj or testDeviceObj to fill m_dev, which
 * displayHeaderInfo and handleExit then use. When device security is on, the class also serves as
 * the login callback for SecurityClient, which asks it for the account name and password built in
 * doUserLogin. The fatal paths end in handleExit, which closes m_dev before calling System.exit
 * with one of the exit codes.
 */
package com.hp.JBODMgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.JBODObj.IJBODObj;
import com.hp.HpPanDev.JBODObj.JBODObj;
import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.Target;
import com.hp.PanDevice.DevObjFactory.DOFactory;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;
import com.hp.cssi.security.SessionToken;
import com.hp.cssi.security.client.ClientLoginUI;
import com.hp.cssi.security.client.SecurityClient;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public abstract class clui implements ClientLoginUI 
{
    // Exit code values
    public static final int EXIT_CODE_SUCCESSFUL_COMPLETION = 0;
    public static final int EXIT_CODE_EXECUTION_ERROR = 1;
	public static final int EXIT_CODE_SYNTAX_ERROR = 2;
	public static final int EXIT_CODE_TIMEOUT_ERROR = 3;

    // Resource key values for exit messages
    public static final String EXIT_KEY_SUCCESSFUL_COMPLETION = "successCompl";
    public static final String EXIT_KEY_EXECUTION_ERROR = "execError";
    public static final String EXIT_KEY_SYNTAX_ERROR = "syntaxError";
	public static final String EXIT_KEY_TIMEOUT_ERROR = "timeoutError";
	public static final String EXIT_KEY_MISSING_RESOURCE = "missingResource";
	public static final String EXIT_KEY_INVALID_FRU = "invalidFru";
	public static final String EXIT_KEY_INVALID_ID = "invalidId";

	/**
	 * Printed by displayUsage(PrintStream); it keeps this default unless a subclass assigns its
	 * own text.
	 */
	String 		m_usageModelString = "INTERNAL ERROR";
	Message		m_baseMsg = null;
	/**
	 * Left null here; it must be assigned before displayUsage() or displayOptionUsage() runs,
	 * since both read it directly.
	 */
	Message		m_childMsg = null;
	/**
	 * Shared device handle, set by instanciateDeviceObj or testDeviceObj and closed by handleExit
	 * when non-null.
	 */
	IJBODObj                m_dev = null;
	private String  m_userName = null;
	private String  m_password = null;

    clui()
	{
		m_baseMsg = new Message("com/hp/JBODMgr/clui/baseResource", true);
	}

	/**
	 * Called back by SecurityClient during login; returns the name built in doUserLogin, or null
	 * if that has not run.
	 */
	public String getUserAccount(String realm)
    {
        GTrace.trace( this, 1, "GetUserAccount called" );
        return m_userName;
    }

    public String getUserPassword(String realm, String account)
    {
        GTrace.trace( this, 1, "GetUserPassword called " );
        return m_password;
    }

    /**
     * Builds the account from the local user name, "_cli_" and the host name (user ops on host
     * node1 gives ops_cli_node1) and pairs it with a fixed password. If the host name cannot be
     * resolved, the process exits with the execution-error code, so the false return is never
     * reached.
     */
    public boolean doUserLogin(String realm)
    {
        GTrace.trace( this, 1, "doUserlogin called " );
        try {
            m_userName = new String(
                                   System.getProperty("user.name")
                                   + "_cli_"
                                   + InetAddress.getLocalHost().getHostName());
            m_password = new String("<cli-password>");

        } catch (UnknownHostException uhe) {

           GTrace.trace( this, 805306369, uhe.getMessage() );
		   handleExit(EXIT_CODE_EXECUTION_ERROR);
		   return false;
        }
        return true;
    }

    /**
     * Registers this object as the UI callback before logging in, so the security client can call
     * the credential methods above. Any login exception is traced and yields null, which the
     * caller treats as a refused login.
     */
    private SessionToken getST()
    {
        GTrace.trace( this, 1, "GetST called " + " - Calling setUICallBack ");

       SecurityClient.setUICallback( this );

        GTrace.trace( this, 1, "Called setUICallBack ");

        SessionToken st = null;

        try

        {
          st = SecurityClient.login (  InetAddress.getLocalHost().getHostName() );

          GTrace.trace( this, 1073741823, "Login successfully Completed !");



        }
        catch( Exception ex )
        {
          GTrace.trace( this, 1073741823, ex.getMessage());

        }

        return st;

    }


	abstract void	executeOptions(String[] args);

	void displayUsage(PrintStream out)
	{
		out.println(m_usageModelString);
	}

	/**
	 * Prints the keyed message and the usage text to standard error, then exits with the given
	 * code.
	 */
	void handleFatalException( String messageKey, int exitCode )
	{
		System.err.println(m_baseMsg.getStr(messageKey));
		displayUsage(System.err);
		handleExit(exitCode);
	}
	
	/**
	 * Close failures are ignored, so the process still ends with the exit code passed in.
	 */
	void handleExit(int exitCode)
	{
		try
		{
			if (m_dev != null)
			{
				m_dev.close();
			}
		}
		catch (DeviceException de)
		{
	    	
		}
		catch (RemoteException re)
		{
	    	
		}

		System.exit( exitCode );
	}


	/**
	 * Ids starting with "LocalLaunch:" are split on colons into prefix, host and path and wrapped
	 * in a SCSI CTarget; for example, LocalLaunch:node1:/dev/x gives host node1 and path /dev/x.
	 * Any other id goes through DOFactory. Any failure ends the process with the syntax-error
	 * code.
	 */
	void instanciateDeviceObj(String devId)
		{
                if( devId.startsWith( "LocalLaunch:") )
		{

           			String strPrefix = null;
           			String strPath = null;
           			String strHost = null;
           		try
           		{
           			StringTokenizer st = new StringTokenizer(devId, ":");
           			while( st.hasMoreTokens() )
           			{
              				strPrefix = st.nextToken();
              				strHost = st.nextToken();
              				strPath = st.nextToken();
           			}

              				CTarget target = new CTarget("SCSI", strPath, strHost );
              				m_dev = new JBODObj( target );
           		}
           		catch( RemoteException re )
           		{
              				System.err.println( re.toString() );
              				handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_SYNTAX_ERROR);
	       	   }
	       	catch( DeviceException de )
	       	{
                	System.err.println( de.toString() );
                	handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_SYNTAX_ERROR);
	       	}
			catch( Exception e )
	       	{
                	System.err.println( e.toString() );
                	handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_SYNTAX_ERROR);
	       	}

			}
		else
	       	{
                	try
                	{
			// A session must be obtained first only when the factory reports security on for this
			// id. A null token exits before the device is looked up.
			boolean securityFlag = DOFactory.isSDMSecurityOn (devId);
	           	if(securityFlag == true)
	           	{

	        	    GTrace.trace( this, 268435455, "Security is turned on!");
	        	    GTrace.trace( this, 1073741823, "Checking for Security ..." );
	        	    SessionToken st = getST();
	        	    if( st == null)
	        	    {
	        		GTrace.trace( this, 1073741823, "Login failed. You are not allowed to access this system");
	        		System.out.println("Login failed. You are not allowed to access this system");
			        handleExit(EXIT_CODE_EXECUTION_ERROR);

	        	    }

	           	}
	        	else
	        	{
	           		GTrace.trace( this, 268435455, "Security is not on!");
	        	}

		      m_dev = (IJBODObj) DOFactory.getDeviceObject( devId );

                 // A null device means the factory could not resolve the id; its status message is
                 // printed before the fatal exit.
                 if(m_dev == null)
                {
                	System.err.println(DOFactory.getStatusMessage());
                	handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_SYNTAX_ERROR);
		}

			   }
			    catch( Exception e )
			   {
				System.err.println( e.toString() );
	                	handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_SYNTAX_ERROR);
	       	     }
        		}

		}

	/**
	 * Performs the same lookup as instanciateDeviceObj, but without the security login, and it
	 * reports failure as false instead of exiting.
	 */
	boolean testDeviceObj(String devId)
	{
           boolean returnVal = true;
  	   if( devId.startsWith( "LocalLaunch:") )
	   {

           			String strPrefix = null;
           			String strPath = null;
           			String strHost = null;
           		try
           		{
           			StringTokenizer st = new StringTokenizer(devId, ":");
           			while( st.hasMoreTokens() )
           			{
              				strPrefix = st.nextToken();
              				strHost = st.nextToken();
              				strPath = st.nextToken();
           			}

              				CTarget target = new CTarget("SCSI", strPath, strHost );
              				m_dev = new JBODObj( target );
           		}
			catch( Exception e )
           		{
				returnVal = false;
			}
			}

	       	else
	       	{
                	try
                	{
	           		m_dev = (IJBODObj) DOFactory.getDeviceObject( devId );
                		if(m_dev == null)
				{
					returnVal = false;
                		}

			}
			catch(Exception e)
			{
				returnVal = false;
			}
		}

			return returnVal;


	}

	/**
	 * Counts exact matches, so a switch given twice returns 2.
	 */
	int countSwitch(String[] cmdString, String swch)
	{
		int switchCount = 0;

		for( int i = 0; i < cmdString.length; i++ )
		{
			if( cmdString[i].equals(swch) )
			{
				switchCount++;
			}
		}

		return switchCount;
	}

	boolean isSwitchPresent(String[] cmdString, String swch)
	{
		boolean switchPresent = false;

		for( int i = 0; i < cmdString.length; i++ )
		{
			if( cmdString[i].equals(swch) )
			{
				return true;
			}
		}

		return switchPresent;
	}

	/**
	 * The loop stops before the last argument, so an option in final position is never found. When
	 * requireDevID is set, the token after the option must be a value and must not itself be the
	 * last argument; otherwise it only needs to be a value.
	 */
	boolean isOptionPresent(String[] cmdString, String option, boolean requireDevID)
	{
		for (int i=0; i<cmdString.length-1;i++)
		{
			if (cmdString[i].equals(option))
			{
				try
				{
					if (requireDevID)
					{
						if ((i+1 < cmdString.length-1) && isValue(cmdString[i+1]))
						{
							return true;
						}
		    			else
						{
							return false;
						}
					}
		    		else
		    		{
						if (!isValue(cmdString[i+1]))
						{
							return false;
						}
						else
						{
							return true;
						}
					}
				}
		    	catch (ArrayIndexOutOfBoundsException aioobe)
		    	{
		    		return false;
		    	}
			}
		}
		return false;
	}

	/**
	 * Returns the integer after the first match, so "-n 5" gives 5. A missing option and a
	 * non-numeric value both throw InvalidDataException.
	 */
	int getIntOptionValue(String[] cmdString, String option) throws InvalidDataException
	{
		for( int i = 0; i < cmdString.length-1; i++ )
		{
			if( cmdString[i].equals(option) )
			{
				try
				{
					return Integer.valueOf( cmdString[i+1] ).intValue();
				}
				catch (NumberFormatException nfe)
				{
					throw new InvalidDataException();
				}
			}
		}

		throw new InvalidDataException();
	}

	/**
	 * Returns the token after the first match as it stands, even if that token is itself a switch.
	 */
	String getStringOptionValue(String[] cmdString, String option) throws InvalidDataException
	{
		for( int i = 0; i < cmdString.length-1; i++ )
		{
			if( cmdString[i].equals(option) )
			{
				return cmdString[i+1];
			}
		}

		throw new InvalidDataException();
	}

	/**
	 * A first pass counts the value tokens after the option to size the array, and a second pass
	 * copies them. The last argument is never included, and null is returned when no values
	 * follow.
	 */
	String[] getStringOptionValues(String[] cmdString, String option) throws InvalidDataException
	{
		int valueCount = 0;
        String[] valueBuf = null;

		for (int i=0; i<cmdString.length-1; i++)
		{
			if (cmdString[i].equals(option))
			{
		    	for (int j=i+1; j<cmdString.length-1; j++)
				{
					if (isValue(cmdString[j]))
					{
						valueCount++;
					}
				}

				if (valueCount > 0)
				{
					valueBuf = new String[valueCount];
					for (int j=i+1,k=0; j<cmdString.length-1; j++)
					{
						if (isValue(cmdString[j]))
						{
							valueBuf[k++] = cmdString[j];
						}
					}
				}

				return valueBuf;
			}
		}

		throw new InvalidDataException();
	}

	/**
	 * True only for exactly two characters beginning with a dash, such as -h.
	 */
	boolean isSwitch(String s)
	{
		if (s.length() == 2 && s.charAt(0) == '-')
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * An empty string throws on charAt and is treated as not a value.
	 */
	boolean isValue(String s)
	{
		try
		{
			if (s.charAt(0) == '-')
			{
				return false;
			}
			else
			{
		    	return true;
			}
		}
		catch(StringIndexOutOfBoundsException sioobe)
		{
			return false;
		}
	}

	/**
	 * Validity is decided by CTarget; a RemoteException counts as invalid.
	 */
	boolean isDeviceID(String targetStr)
	{
		try
		{
			Target target = new CTarget( targetStr );
			return target.isValid();
		}
		catch (RemoteException re)
		{
	    	
		}

		return false;
	}

	/**
	 * Parses with the default locale's short date and time format. Lenient parsing is off, so
	 * out-of-range fields fail; on failure the method prints the localized pattern and returns
	 * null.
	 */
	Date validDateTime(String dateTime)
	{
		Date startDateTime = null;
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
													   DateFormat.SHORT);
		df.setLenient(false);
		try
		{
		    startDateTime = df.parse(dateTime);
		}
		catch(ParseException e)
		{
		    System.err.println("ERROR: \"" + dateTime + "\" is not a valid " +
							   "DateTime;\nDateTime format is \"" +
							   ((SimpleDateFormat)df).toLocalizedPattern() + "\".");
		    return null;
		}

		return startDateTime;
	}

	void displayUsage()
	{
		System.out.println( m_childMsg.getStr("usage") );
	}

	void displayOptionUsage()
	{
		displayUsage();
		System.out.println( m_childMsg.getStr("help") );
	}

	/**
	 * Opens the device only long enough to query identity (and capacity for DISK types), then
	 * reads the stored values after closing. JBOD devices print midplane and node ids. Others
	 * print capacity computed as (maximum LBA + 1) times block length, so a maximum LBA of 999
	 * with 512-byte blocks gives 512000 bytes. Any exception exits with the execution-error code.
	 */
	void displayHeaderInfo(  )
	{

            	try
			{
	    			m_dev.open();
	    			m_dev.queryDeviceDataIdentity();
	    			if( m_dev.getDeviceType().equals("DISK") )
				{
					m_dev.queryDeviceCapacity();
				}
	    			m_dev.close();

				if (m_dev.getDeviceType().equals("JBOD"))
				{
		    			Object mfArgs1[]={m_dev.getVendorName(),
				      			m_dev.getProductNumber(),
				      			m_dev.getFirmwareVersion(),
				      			m_dev.getSerialNumber(),
				      			m_dev.getMidplaneSN(),
				      			m_dev.getNodeUniqueID(),
				      			m_dev.getPortUniqueID()};
		    			System.out.println((m_baseMsg.getStr("HeaderInfo1", mfArgs1)));
				}
				else
				{
		    			Object mfArgs1[]={m_dev.getVendorName(),
				      			m_dev.getProductNumber(),
				      			m_dev.getFirmwareVersion(),
				      			m_dev.getSerialNumber(),
				      			m_dev.getPortUniqueID(),
					  			Utilities.longToCapacityUnitString((m_dev.getMaximumLBA()+1L) *
				      					m_dev.getBlockLength()),
				      			Long.toString(m_dev.getMaximumLBA()),
				      			Long.toString(m_dev.getBlockLength())};
		    			System.out.println((m_baseMsg.getStr("HeaderInfo2", mfArgs1)));
				}
	 	}
		catch (Exception e)
		{
	    		GTrace.trace( this, 268435457, "Exception: " + e.toString() );
            	System.err.println(m_baseMsg.getStr("dispHeaderFailed"));
			System.err.println( e.getMessage() );
            	handleExit(EXIT_CODE_EXECUTION_ERROR);
	   	 }
	}
}
