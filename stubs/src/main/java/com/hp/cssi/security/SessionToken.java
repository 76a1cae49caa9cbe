/*
 * Stand-in for the session token of the security library, which cannot be had here.
 */
package com.hp.cssi.security;

public class SessionToken
{
	private String m_account;

	public SessionToken(String account)
	{
		m_account = account;
	}

	public String toString()
	{
		return "SessionToken[" + m_account + "]";
	}
}
