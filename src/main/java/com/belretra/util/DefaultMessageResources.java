package com.belretra.util;

import java.util.Locale;

/**
 * Messages come from the application config. The locale argument is ignored, so the result depends
 * only on the key.
 */
public class DefaultMessageResources extends MessageResources {

	private ApplicationConfig config;
	
	public DefaultMessageResources(ApplicationConfig config) {
		// The base class is given a null name and a flag that is true only when there is no
		// config.
		super(null, config==null);
		this.config = config;
	}

	/**
	 * Looks up the localized message for the key in the application config.
	 * @param locale the locale, not used
	 * @param key the message key
	 * @return the message, or null if there is no application config
	 */
	@Override
	public final String lookupMessage(Locale locale, String key) {
		if(this.config==null) {
			return null;
		}
		return this.config.getLocalizedStringM(key, true);
	}
}
