/*
 * Decodes one self-test result entry from a byte buffer, reading every field once in the
 * constructor at fixed offsets from the entry's start byte and holding the results for the
 * getters. getLength gives the entry's full size including its four header bytes, so a following
 * entry would start at startByte plus getLength(). isZeroFilled tells whether the entry's body is
 * all zeros.
 */
package com.hp.JBODMgr.clui;

import com.hp.HpPanDev.JBODObj.CBitOps;

public class SelfTestLogParameter
{
	private byte[]	m_param		= null;
	private int	m_startByte	= 0;
	private int	m_paramCode	= 0x00;
	private int	m_length	= 0x00;

	// Data fields
	private int	m_selfTestCode		= 0x00;
	private int	m_selfTestResult	= 0x00;
	private int	m_selfTestNumber	= 0x00;
	private int	m_timeStamp			= 0x00;
	private long	m_addrFirstFailure = 0x00;
	private int	m_senseKey			= 0x00;
	private int	m_addSenseCode		= 0x00;
	private int	m_addSenseCodeQual	= 0x00;


	/**
	 * Reads indices from startByte through startByte+18, so the array must extend at least that
	 * far. The bit-position arguments pick sub-fields within a byte: offset 4, for example,
	 * supplies both the self-test code and the result.
	 */
	public SelfTestLogParameter( byte[] param, int startByte ) throws ArrayIndexOutOfBoundsException
	{
		m_param			= param;
		m_startByte		= startByte;
		m_paramCode		= CBitOps.getInt( m_param, m_startByte, 7, m_startByte+1, 0 );
		m_length		= CBitOps.getInt( m_param, m_startByte+3, 7, m_startByte+3, 0 );

		m_selfTestCode	= CBitOps.getInt( m_param, m_startByte+4, 7, m_startByte+4, 5 );
		m_selfTestResult= CBitOps.getInt( m_param, m_startByte+4, 3, m_startByte+4, 0 );
		m_selfTestNumber= CBitOps.getInt( m_param, m_startByte+5, 7, m_startByte+5, 0 );
		m_timeStamp		= CBitOps.getInt( m_param, m_startByte+6, 7, m_startByte+7, 0 );
		m_addrFirstFailure = CBitOps.getLong( m_param, m_startByte+8, m_startByte+15 );
		m_senseKey		= CBitOps.getInt( m_param, m_startByte+16, 3, m_startByte+16, 0 );
		m_addSenseCode	= CBitOps.getInt( m_param, m_startByte+17, 7, m_startByte+17, 0 );
		m_addSenseCodeQual= CBitOps.getInt( m_param, m_startByte+18, 7, m_startByte+18, 0 );
	}

	public int getParamCode()
	{
		return( m_paramCode );
	}

	/**
	 * Adds the four header bytes to the stored length, so a stored length of 16 gives 20.
	 */
	public int getLength()
	{
		return( m_length+4 );
	}

	public int getSelfTestCode()
	{
		return( m_selfTestCode );
	}

	public int getSelfTestResult()
	{
		return( m_selfTestResult );
	}

	public int getSelfTestNumber()
	{
		return( m_selfTestNumber );
	}

	public int getTimeStamp()
	{
		return( m_timeStamp );
	}

	public long getAddrFirstFailure()
	{
		return( m_addrFirstFailure );
	}

	public int getSenseKey()
	{
		return( m_senseKey );
	}

	public int getAddSenseCode()
	{
		return( m_addSenseCode );
	}

	public int getAddSenseCodeQual()
	{
		return( m_addSenseCodeQual );
	}

	/**
	 * Checks only the body bytes after the 4-byte header. With startByte 0 and a stored length of
	 * 16, it scans indices 4 through 19.
	 */
	public boolean isZeroFilled()
	{
		for( int i=m_startByte+4; i<m_startByte+m_length+4; i++ )
			if( m_param[i] != 0 )
				return( false );

		return( true );
	}
}
