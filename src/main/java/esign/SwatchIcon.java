/*
 * Fixed 20 by 20 icon that fills its area with the given paint and, when outlined, draws a line
 * from the top-right to the bottom-left corner in the look-and-feel's dark shadow color.
 */
package esign;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;
import javax.swing.UIManager;

public final class SwatchIcon implements Icon {
	public SwatchIcon(Paint fill, boolean hasRight, int flg, int rev) {
		this.fill = fill;
		outlined = hasRight;
		width = 20;
		height = 20;
	}
	
	public final void paintIcon(Component c, Graphics g2, int x, int y) {
		Graphics2D g = (Graphics2D) g2;
		// On a Graphics2D, setColor also replaces the paint. Restoring the saved paint at the end
		// undoes both the fill and the line color for the caller.
		Paint oldPaint = g.getPaint();
		// A null fill leaves the area unpainted.
		if (fill != null) {
			g.setPaint(fill);
			g.fillRect(x, y, getIconWidth(), getIconHeight());
		}
		if (outlined) {
			g2.setColor( UIManager.getColor("controlDkShadow") );
			g2.drawLine(x + getIconWidth(), y, x, y + getIconHeight());
		}
		g.setPaint(oldPaint);
	}
	
	public final int getIconWidth() { return width; }
	public final int getIconHeight() { return height; }

	private final int width, height;
	private final Paint fill;
	private boolean outlined;
}
