/*
 * Stand-in for the message class of the PanUtils library, which cannot be had here. It loads a
 * .properties bundle from the classpath ("com/hp/JBODMgr/clui/baseResource") and fills {0}, {1}, ...
 * as java.text.MessageFormat does. A missing key throws MissingResourceException.
 */
package com.hp.PanUtils.Message;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class Message
{
	private ResourceBundle m_bundle;

	/**
	 * With useDefaultLocale false the root bundle is used whatever the locale.
	 */
	public Message(String bundlePath, boolean useDefaultLocale)
	{
		m_bundle = ResourceBundle.getBundle(bundlePath.replace('/', '.'),
											useDefaultLocale ? Locale.getDefault() : Locale.ROOT);
	}

	public String getStr(String key)
	{
		return m_bundle.getString(key);
	}

	public String getStr(String key, String arg)
	{
		return getStr(key, new Object[] { arg });
	}

	public String getStr(String key, Object[] args)
	{
		return MessageFormat.format(getStr(key), args);
	}

	public String getStrWithDefault(String key, String fallback)
	{
		return m_bundle.containsKey(key) ? getStr(key) : fallback;
	}
}
