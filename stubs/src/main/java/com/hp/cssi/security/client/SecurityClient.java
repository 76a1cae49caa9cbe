/*
 * Stand-in for the sign-in client of the security library; the sign-in service cannot be had
 * here. login asks the registered callback for an account and password and gives a token for any
 * it gets back.
 */
package com.hp.cssi.security.client;

import com.hp.cssi.security.SessionToken;

public class SecurityClient
{
	private static ClientLoginUI s_ui = null;

	public static void setUICallback(ClientLoginUI ui)
	{
		s_ui = ui;
	}

	public static SessionToken login(String host)
	{
		if (s_ui == null || !s_ui.doUserLogin(host))
		{
			throw new SecurityException("No login for " + host);
		}
		String account = s_ui.getUserAccount(host);
		String password = s_ui.getUserPassword(host, account);
		if (account == null || password == null)
		{
			throw new SecurityException("No account or password for " + host);
		}
		return new SessionToken(account);
	}
}
