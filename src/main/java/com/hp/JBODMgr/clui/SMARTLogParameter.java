/*
 * Decodes one parameter from a log page buffer at startByte. The code in bytes 0 to 1 chooses
 * which fields are filled: code 0 temperatures, code 1 element percentages, code 2 low-power data,
 * code 3 power-on minutes, code 4 power cycles and code 5 three time stamps. Fields of codes not
 * chosen keep their defaults of 0, false or null, and unknown codes fill nothing. getLength
 * returns the length byte plus 4, so a caller can walk a page parameter by parameter.
 */
package com.hp.JBODMgr.clui;

import com.hp.HpPanDev.JBODObj.CBitOps;

public class SMARTLogParameter {
	
	/**
	 * Stays zero unless the code is 1. It sizes the three element arrays.
	 */
	private int numSmartElements = 0;

	private byte[] m_param;
    private int m_startByte; 
	private int m_paramCode = 0;
	private int m_paramLength = 0;
 	private int m_senseCode = 0;
 	private int m_senseQual = 0;
 	private int m_mostRecentTemp = 0;
 	private int m_tempTripPoint = 0;
 	private int m_maxTemp = 0;
 	private boolean m_maxTempSupported = false;
 	
	private int m_smartElementLength = 0;
 	/**
 	 * These three arrays stay null for every code except 1. Callers must check the code before
 	 * using them.
 	 */
 	private int[] m_smartElementASCQ = null;
 	private int[] m_smartElementPercentToFailure = null;
 	private int[] m_smartElementWorstPercentToFailure = null;
  	
 	private boolean m_lowPowerMode = false;
 	private int m_lowPowerTripTemp = 0;
 	private int m_lowPowerExitTemp = 0;
 	private int m_lowPowerDwellMinutes = 0;
 	private long m_lowPowerTotalMinutes = 0;
 	
 	private long m_powerOnMinutes = 0;
 	private long m_powerCycles = 0;
 	
	private long m_firstSmartTimeStamp = 0;
 	private long m_firstThermalTimeStamp = 0;
 	private long m_maxTempTimeStamp = 0;

	public SMARTLogParameter( byte[] param, int startByte ) 
		throws ArrayIndexOutOfBoundsException {

		m_param = param;
		m_startByte = startByte;
        m_paramCode = CBitOps.getInt(m_param, m_startByte, 7, m_startByte+1, 0);
		// The length in byte 3 excludes the 4-byte header. The code, the length and
		// isZeroFilledLPM all rely on it, so it must be set before the switch.
		m_paramLength = CBitOps.getInt(m_param, m_startByte+3, 7, m_startByte+3, 0);

		switch(m_paramCode) {
		
		    // Bytes 4 to 7 are read one byte each. The maximum temperature at byte 8 is read only
		    // when the length exceeds 4; a length of exactly 4 leaves m_maxTemp at 0 and
		    // m_maxTempSupported false.
		    case( 0x0000 ) :
		    	m_senseCode = CBitOps.getInt(m_param, m_startByte+4, 7, m_startByte+4, 0);
		    	m_senseQual = CBitOps.getInt(m_param, m_startByte+5, 7, m_startByte+5, 0);
		        m_mostRecentTemp = CBitOps.getInt(m_param, m_startByte+6, 7, m_startByte+6, 0);
		        m_tempTripPoint = CBitOps.getInt(m_param, m_startByte+7, 7, m_startByte+7, 0);
		        if (m_paramLength > 0x04) {
		        	m_maxTemp = CBitOps.getInt(m_param, m_startByte+8, 7, m_startByte+8, 0);
		        	m_maxTempSupported = true;
		        }
		        break;
		        
		    case( 0x0001 ) :
		        m_smartElementLength = CBitOps.getInt(m_param, m_startByte+4, 7, m_startByte+4, 0);
		        // Byte 4 holds the element size and the remaining length is split into elements.
		        // For example, length 13 and element size 3 give (13 - 1) / 3 = 4 elements. An
		        // element size of zero throws ArithmeticException out of the constructor.
		        numSmartElements = (m_paramLength-1) / m_smartElementLength;
		        m_smartElementASCQ = new int[numSmartElements];
		        m_smartElementPercentToFailure = new int[numSmartElements];
		        m_smartElementWorstPercentToFailure = new int[numSmartElements];
		        // Only the first three bytes of each element are read, at offsets 5, 6 and 7 past
		        // startByte plus i times the element size. Any further bytes in a larger element
		        // are skipped.
		        for(int i=0; i < numSmartElements; i++) {
		        	int offset = i * m_smartElementLength;
		            m_smartElementASCQ[i] = CBitOps.getInt(m_param, m_startByte + 5 + offset, 7, m_startByte + 5 + offset, 0);
		            m_smartElementPercentToFailure[i] = CBitOps.getInt(m_param, m_startByte + 6 + offset, 7, m_startByte + 6 + offset, 0);
		            m_smartElementWorstPercentToFailure[i] = CBitOps.getInt(m_param, m_startByte + 7 + offset, 7, m_startByte + 7 + offset, 0);
		        }
		        break;
		       	        
		    case( 0x0002 ) :
		    	// Only bit 0 of byte 4 is kept. The other four fields are read only when the bytes
		    	// after byte 4 are not all zero; otherwise they stay 0.
		    	m_lowPowerMode = CBitOps.getBol(m_param, m_startByte+4, 0);
		        if (!isZeroFilledLPM()) {
			        m_lowPowerTripTemp = CBitOps.getInt(m_param, m_startByte+5, 7, m_startByte+5, 0);
			        m_lowPowerExitTemp = CBitOps.getInt(m_param, m_startByte+6, 7, m_startByte+6, 0);
			        m_lowPowerDwellMinutes = CBitOps.getInt(m_param, m_startByte+7, 7, m_startByte+7, 0);
			        // Get value 
			        m_lowPowerTotalMinutes = CBitOps.getLong(m_param, m_startByte+8, m_startByte+11);
		        }
		        break;
		        
		    case( 0x0003 ) :
		        // Bytes 4 to 7 are read as one unsigned-width long. Code 4 reads its power cycle
		        // count from the same span.
		        m_powerOnMinutes = CBitOps.getLong(m_param, m_startByte+4, m_startByte+7);
		        break;
		        
		    case( 0x0004 ) :
		    	m_powerCycles = CBitOps.getLong(m_param, m_startByte+4, m_startByte+7);
		        break;
		        
		    case( 0x0005 ) :
		    	// Three consecutive 4-byte values, at bytes 4 to 7, 8 to 11 and 12 to 15.
		    	m_firstSmartTimeStamp = CBitOps.getLong(m_param, m_startByte+4, m_startByte+7);
		    	m_firstThermalTimeStamp = CBitOps.getLong(m_param, m_startByte+8, m_startByte+11);
		    	m_maxTempTimeStamp = CBitOps.getLong(m_param, m_startByte+12, m_startByte+15);
		        break;	 

		    default :
		    	break;

		}
	}

	public int getParamCode() {
		return m_paramCode;
	}

	public int getLength() {
		// The returned length includes the 4-byte header, so adding it to startByte gives the next
		// parameter's start.
		return m_paramLength + 4;
	}
	
	public int getSenseCode() {
		return m_senseCode;
	}

	public int getSenseQual() {
		return m_senseQual;
	}

	public int getMostRecentTemp() {
		return m_mostRecentTemp;
	}
	
	public int getTempTripPoint() {
		return m_tempTripPoint;
	}

	public int getMaxTemp() {
		return m_maxTemp;
	}

	public boolean isMaxTempSupported() {
		return m_maxTempSupported;
	}

	public int getNumSmartElements() {
		return numSmartElements;
	}
	
	public int getSmartElementLength() {
		return m_smartElementLength;
	}

	public int[] getSmartElementASCQ() {
		return m_smartElementASCQ;
	}

	public int[] getPercentToFailure() {
		return m_smartElementPercentToFailure;
	}
	
	public int[] getWorstPercentToFailure() {
		return m_smartElementWorstPercentToFailure;
	}

	public boolean isLowPowerMode() {
		return m_lowPowerMode;
	}
	
	public int getLowPowerTripTemp() {
		return m_lowPowerTripTemp;
	}
	
	public int getLowPowerExitTemp() {
		return m_lowPowerExitTemp;
	}
	
	public int getLowPowerDwellMinutes() {
		return m_lowPowerDwellMinutes;
	}
	
	public long getLowPowerTotalMinutes() {
		return m_lowPowerTotalMinutes;
	}

	public long getPowerOnMinutes() {
		return m_powerOnMinutes;
	}

	public long getPowerCycles() {
		return m_powerCycles;
	}

	public long getFirstSmartTimeStamp() {
		return m_firstSmartTimeStamp;
	}

	public long getFirstThermalTimeStamp() {
		return m_firstThermalTimeStamp;
	}

	public long getMaxTempTimeStamp() {
		return m_maxTempTimeStamp;
	}

	/**
	 * Applies only to code 2 and returns false for every other code. It checks from byte 5 up to
	 * the parameter's end, skipping byte 4, which holds the mode bit. A set mode bit with all-zero
	 * data therefore still counts as zero-filled. A length of 8 checks offsets 5 to 11; a length
	 * of 1 checks nothing and returns true.
	 */
	public boolean isZeroFilledLPM() {
	   	
		if (m_paramCode != 0x0002) {
			return false;
		}
		
		for (int i = m_startByte + 5; i < m_startByte + m_paramLength + 4; i++) {
			if (m_param[i] != 0) {
				return false;
			}
		}

		return true;
	}
		
 }
