package com.belretra.util;

import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * A {@link ResourceBundle} that has properties from {@link ApplicationConfig} as keys.
 */
public class ApplicationConfigBundle extends ResourceBundle {

	@Override
	public Enumeration getKeys() {
		return ApplicationConfig.instance.getResourceBundle().keys();
	}

	@Override
	protected Object handleGetObject(String key) {
		// The ResourceBundle contract requires a NullPointerException for a null key, so it is
		// thrown before the config lookup.
		if(key==null) {
			throw new NullPointerException();
		}
		return ApplicationConfig.instance.getResourceBundle().get(key);
	}

}
