/*
 * Checked exception whose getMessage returns its own stored message, "Invalid Data" by default.
 */
package com.hp.JBODMgr.clui;

public class InvalidDataException extends Exception
{
	private String m_message;

	InvalidDataException() {
		m_message = new String("Invalid Data");
	}

	InvalidDataException(String msg) {
		m_message = msg;
	}

	public String getMessage() {
		return m_message;
	}

}
