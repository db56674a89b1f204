/*
 * Holds the GEF fit-all, fit-width and fit-height action labels, read from GEFMessages once, when
 * the class is initialized.
 */
package esign;

import org.eclipse.gef.internal.GEFMessages;

/**
 * Localized labels.
 *
 */
public final class FitActionLabels {
	
	public static String FitAllAction_Label = GEFMessages.FitAllAction_Label;
	public static String FitWidthAction_Label = GEFMessages.FitWidthAction_Label;
	public static String FitHeightAction_Label = GEFMessages.FitHeightAction_Label;

}
