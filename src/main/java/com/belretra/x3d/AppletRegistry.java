/*
 * Stores applets by name in a Hashtable so getApplet can return what registerApplet put there;
 * images load through the default AWT toolkit, and the other context methods do nothing or return
 * null.
 */
package com.belretra.x3d;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A minimal AppletContext that keeps applets by name.
 */
final class AppletRegistry implements AppletContext
{

	private Hashtable applets;

	/**
	 * The host argument is not kept; only an empty table is created.
	 */
	AppletRegistry(AppletHost applet)
	{
		this.applets = new Hashtable();
	}

	protected final void registerApplet(String name, Applet applet)
	{
		// Hashtable rejects a null name or applet with NullPointerException, and registering the
		// same name again replaces the earlier applet.
		this.applets.put(name, applet);
	}

	@Override
	public final void showStatus(String status)
	{
		;
	}

	@Override
	public final InputStream getStream(String key)
	{
		return null;
	}

	@Override
	public final Enumeration getApplets()
	{
		return null;
	}

	@Override
	public final Iterator getStreamKeys()
	{
		return null;
	}

	@Override
	public final void showDocument(URL url)
	{
		;
	}

	@Override
	public final void setStream(String key, InputStream stream)
	{
		;
	}

	@Override
	public final void showDocument(URL url, String status)
	{
		;
	}

	@Override
	public final AudioClip getAudioClip(URL url)
	{
		return null;
	}

	@Override
	public final Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	@Override
	public final Applet getApplet(String name)
	{
		// Returns null for a name that was never registered.
		return (Applet) this.applets.get(name);
	}
}
