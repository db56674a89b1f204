/*
 * Pairs an integer scale with a display name returned by toString; options start enabled.
 */
package com.belretra.parkettstudio.ui;

public final class ScaleOption {

	int scale;
	boolean enabled;
	private String name;

	public ScaleOption(int scale, String name) {
		this.scale = scale;
		this.name = name;
		this.enabled = true;
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
