/*
 * Names objects for a PriceItem: the prefix is its definition identifier plus a dot, and default
 * names come from a MessageFormat pattern.
 */
package com.belretra.parkettstudio.ui;

import esign.ObjectNameAssigner;
import esign.PriceItem;

import java.text.MessageFormat;

final class MessageNumberFormatter extends ObjectNameAssigner {
	private PriceItem item;
	private Object[] arguments;
	private String pattern;

	MessageNumberFormatter(Gallery gallery, PriceItem item, Object[] arguments, String pattern) {
		this.item=item;
		this.arguments=arguments;
		this.pattern=pattern;
	}

	@Override
	public final String getNamePrefix() {
		return item.getDefinition().getIdentifier()+".";
	}

	@Override
	public final String getDefaultName(int index) {
		// Overwrites slot 0 of the caller's array with the 1-based index, so index 0 formats {0}
		// as 1.
		arguments[0]=new Integer(index+1);
		return MessageFormat.format(pattern,arguments);
	}
}
