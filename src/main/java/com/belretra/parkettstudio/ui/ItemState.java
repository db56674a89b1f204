/*
 * Holds a selected flag and an enabled flag for one item.
 */
package com.belretra.parkettstudio.ui;

public final class ItemState {

	boolean selected;
	boolean enabled;

	public ItemState(boolean selected, boolean enabled) {
		this.selected = selected;
		this.enabled = enabled;
	}
}
