/*
 * Decodes one log parameter found at startByte in a page buffer. Bytes 0 to 1 hold the code, byte
 * 2 holds flag bits kept as a BitSet, and byte 3 holds the value length n. The next n bytes are
 * read as a long. getLength returns n + 4, so a caller can step to the following parameter.
 */
package com.hp.JBODMgr.clui;

import com.hp.HpPanDev.JBODObj.CBitOps;

import java.util.BitSet;

public class LogParameter {

    private byte[] m_param;
    private int m_startByte;
    private int m_code;
    private BitSet m_misc; 
    private int m_length; 
    private long m_value; 
  
    public LogParameter( byte[] param, int startByte ) 
               throws ArrayIndexOutOfBoundsException {

        m_param = param;
        m_startByte = startByte;
        
        m_code = CBitOps.getInt(m_param, m_startByte, 7, m_startByte+1, 0);
        m_misc = CBitOps.getBitSet(m_param, m_startByte+2, 7, m_startByte+2, 0);
        m_length = CBitOps.getByte(m_param, m_startByte+3, 7, m_startByte+3, 0);
        // Get value 
        m_value = CBitOps.getLong(m_param, m_startByte+4, m_startByte+m_length+3);
    }

    public int getCode() {
        return m_code;
    }

    public int getLength() {
        // The length counts the 4-byte header plus the value. A length byte of 4 gives 8, so
        // startByte + getLength() is where the next parameter begins.
        return m_length + 4;
    }

    public long getValue() {
        return m_value;
    }

    public String toString() {
        return new StringBuffer()
            .append("Code = 0x")
            .append(Integer.toHexString(m_code))
            .append(" Value=")
            .append(m_value)
            .toString();
    }
    
}
