package esign;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public final class IndentedIcon implements Icon {
	// Data section

	Icon icon = null;
	int depth = 0;

	// --------------------------------------------------------------------
	// Methods section
	// --------------------------------------------------------------------

	/**
	 * Constructor.
	 */

	protected IndentedIcon(ObjectTreeComboEditor bean) {
	}

	// --------------------------------------------------------------------

	/**
	 * Draws the Icon at the specified location, indented by ten pixels per
	 * depth level in left-to-right orientation.
	 * 
	 * @param c
	 *            Component
	 * @param g
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	@Override
	public final void paintIcon(Component c, Graphics g, int x, int y) {
		if (icon == null) {
			return;
		}
		// Apply horizontal indentation for left-to-right rendering only.
		if (c.getComponentOrientation().isLeftToRight()) {
			// Ten pixels per depth level: depth 2 shifts the icon by 20.
			icon.paintIcon(c, g, x + depth * 10, y);
		} else {
			icon.paintIcon(c, g, x, y);
		}
	}

	// --------------------------------------------------------------------

	/**
	 * Returns the icon's width including the indentation.
	 * 
	 * @return an int specifying the width of the icon.
	 */
	@Override
	public final int getIconWidth() {
		// Indentation is counted even in right-to-left orientation, where painting is not shifted;
		// with no icon the width is just the indentation.
		return (icon != null ? icon.getIconWidth() : 0) + depth * 10;
	}

	// --------------------------------------------------------------------

	/**
	 * Returns the icon's height.
	 * 
	 * @return an int specifying the fixed height of the icon.
	 */
	@Override
	public final int getIconHeight() {
		// Indentation is horizontal only, so the height is unaffected.
		return icon != null ? icon.getIconHeight() : 0;
	}

}
