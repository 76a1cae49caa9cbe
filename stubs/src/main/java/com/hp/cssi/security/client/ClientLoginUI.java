/*
 * Stand-in for the login callback of the security library, which cannot be had here.
 */
package com.hp.cssi.security.client;

public interface ClientLoginUI
{
	boolean doUserLogin(String realm);
	String getUserAccount(String realm);
	String getUserPassword(String realm, String account);
}
