package esign;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * The colors the figures paint with.
 */
public final class DataStore {

	public static final Color black = Color.black;
	public static final Color white = Color.white;
	public static final Color green = Color.green;
	/** Light edge of a disabled figure. */
	public static final Color disabledHighlight = SystemColor.controlLtHighlight;
	/** Dark face of a disabled figure. */
	public static final Color disabledShadow = SystemColor.controlShadow;

	private DataStore() {
	}
}
