/*
 * Paints a titled border whose title row is a filled, outlined header bar holding a "+" or "-"
 * marker at its left and the title text. paintBorder first works out where the title baseline and
 * the inset border rectangle go from the title position, then where the title starts from the
 * justification and component orientation. It then paints the inner border, clipping out the title
 * area where the title overlaps the border line, and draws the header bar and text last. The
 * header colors are looked up through the dialog's header key fields on every paint. setExpanded
 * only changes which marker is drawn, so the caller has to repaint for the change to appear.
 */
package esign;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class CollapsibleTitledBorder extends TitledBorder {

	/**
	 * Reused and overwritten on every paint with the title's baseline position; it holds no state
	 * between paints.
	 */
	private Point textLocation = new Point();
	private boolean expanded = true;
	private String collapsedLabel = "+";
	private String expandedLabel = "-";
	private InstallationDialog dialog;

	public CollapsibleTitledBorder(InstallationDialog dialog, Border border, String title) {
		// The title is centered and on top; paintBorder handles the other positions and
		// justifications only if setters change them later.
		super(border, title, TitledBorder.CENTER, TitledBorder.TOP);
		this.dialog = dialog;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public final void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
		Border border = getBorder();
		// With a null or empty title, only the inner border is painted over the full bounds, with
		// no header bar or marker.
		if (getTitle() == null || getTitle().equals("")) {
			if (border != null) {
				border.paintBorder(component, graphics, x, y, width, height);
			}
			return;
		}
		// The inner border sits 2 pixels in from each edge, so x 0 and width 100 become x 2 and
		// width 96.
		Rectangle rectborder = new Rectangle(x + 2, y + 2, width - 4, height - 4);
		Font ofont = graphics.getFont();
		Color ocolor = graphics.getColor();
		graphics.setFont(getFont(component));
		FontMetrics fm = graphics.getFontMetrics();
		int fh = fm.getHeight();
		int fd = fm.getDescent();
		int fa = fm.getAscent();
		int strwidth = fm.stringWidth(getTitle());
		Insets borderInsets;
		if (border != null) {
			borderInsets = border.getBorderInsets(component);
		} else {
			// With no inner border the insets count as zero, so the placement sums below need no
			// null checks.
			borderInsets = new Insets(0, 0, 0, 0);
		}
		switch (getTitlePosition()) {
			case DEFAULT_POSITION :
			case TOP :
				// The +2 and -2 cancel, so this is half the ascent: ascent 12 moves the border's
				// top edge down 6 pixels, and the title then straddles that line.
				int halfLabel = Math.max(0, fa / 2 + 2 - 2);
				rectborder.y += halfLabel;
				rectborder.height -= halfLabel;
				// Centers the text's ascent plus descent over the border's top inset, then steps
				// back by the descent so the value is a baseline.
				textLocation.y = (rectborder.y - fd) + (borderInsets.top + fa + fd) / 2;
				break;
			case BELOW_BOTTOM :
				rectborder.height -= fh;
				textLocation.y = rectborder.y + rectborder.height + fa + 2;
				break;
			case ABOVE_TOP :
				int diff = Math.max(2, 4) - 2;
				rectborder.y += (fa + fd) + diff;
				rectborder.height -= (fa + fd) + diff;
				textLocation.y = (rectborder.y - (fd + 2));
				break;
			case BELOW_TOP :
				textLocation.y = rectborder.y + borderInsets.top + fa + 2;
				break;
			case ABOVE_BOTTOM :
				textLocation.y = (rectborder.y + rectborder.height) - (borderInsets.bottom + fd + 2);
				break;
			case BOTTOM :
				rectborder.height -= fh / 2;
				textLocation.y = (rectborder.y + rectborder.height) - fd + (fa + fd - borderInsets.bottom) / 2;
				break;
		}
		int justificationX = getTitleJustification();
		// LEADING and the default justification map to the reading-start side and TRAILING to the
		// opposite side, so a right-to-left component puts a LEADING title on the right.
		if (component.getComponentOrientation().isLeftToRight()) {
			if ((justificationX == LEADING) || (justificationX == DEFAULT_JUSTIFICATION)) {
				justificationX = TitledBorder.LEFT;
			} else if (justificationX == TRAILING) {
				justificationX = TitledBorder.RIGHT;
			}
		} else {
			if ((justificationX == LEADING) || (justificationX == DEFAULT_JUSTIFICATION)) {
				justificationX = TitledBorder.RIGHT;
			} else if (justificationX == TRAILING) {
				justificationX = TitledBorder.LEFT;
			}
		}
		switch (justificationX) {
			case LEFT :
				textLocation.x = (rectborder.x + 5) + borderInsets.left;
				break;
			case RIGHT :
				textLocation.x = (rectborder.x + (rectborder.width - strwidth)) - (5 + borderInsets.right);
				break;
			case CENTER :
				// Rectangle x 2, width 96 and a 40-pixel title give x = 2 + 28 = 30.
				textLocation.x = rectborder.x + ((rectborder.width - strwidth) / 2);
				break;
		}
		if (border != null) {
			// The border line runs behind the title only when the border's top lies below the
			// text's top (baseline minus ascent); then the border is painted in three clipped
			// pieces (left of, right of and below the text) so the line never crosses the title.
			if (((getTitlePosition() == TitledBorder.TOP) || (getTitlePosition() == TitledBorder.DEFAULT_POSITION)) && (rectborder.y > (textLocation.y - fa))) {
				// paint the border piecewise, leaving out the title area
				Rectangle clipRect = new Rectangle();
				Rectangle saveClip = graphics.getClipBounds();
				// portion of border left of text
				clipRect.setBounds(saveClip);
				if (intersectClip(clipRect, x, y, textLocation.x - 1 - x, height)) {
					graphics.setClip(clipRect);
					border.paintBorder(component, graphics, rectborder.x, rectborder.y, rectborder.width, rectborder.height);
				}
				// portion of border right of text
				clipRect.setBounds(saveClip);
				if (intersectClip(clipRect, textLocation.x + strwidth + 1, y, (x + width) - (textLocation.x + strwidth + 1), height)) {
					graphics.setClip(clipRect);
					border.paintBorder(component, graphics, rectborder.x, rectborder.y, rectborder.width, rectborder.height);
				}
				// portion of border below text
				clipRect.setBounds(saveClip);
				if (intersectClip(clipRect, textLocation.x - 1, textLocation.y + fd, strwidth + 2, (y + height) - textLocation.y - fd)) {
					graphics.setClip(clipRect);
					border.paintBorder(component, graphics, rectborder.x, rectborder.y, rectborder.width, rectborder.height);
				}
				// The caller's clip is put back, or later painting would stay limited to the last
				// piece.
				graphics.setClip(saveClip);
			} else if ((getTitlePosition() == TitledBorder.BOTTOM) && ((rectborder.y + rectborder.height) < (textLocation.y + fd))) {
				// paint the border piecewise, leaving out the title area
				Rectangle clipRect = new Rectangle();
				Rectangle saveClip = graphics.getClipBounds();
				// portion of border left of text
				clipRect.setBounds(saveClip);
				if (intersectClip(clipRect, x, y, textLocation.x - 1 - x, height)) {
					graphics.setClip(clipRect);
					border.paintBorder(component, graphics, rectborder.x, rectborder.y, rectborder.width, rectborder.height);
				}
				// portion of border right of text
				clipRect.setBounds(saveClip);
				if (intersectClip(clipRect, textLocation.x + strwidth + 1, y, (x + width) - (textLocation.x + strwidth + 1), height)) {
					graphics.setClip(clipRect);
					border.paintBorder(component, graphics, rectborder.x, rectborder.y, rectborder.width, rectborder.height);
				}
				// portion of border above text
				clipRect.setBounds(saveClip);
				if (intersectClip(clipRect, textLocation.x - 1, y, strwidth + 2, textLocation.y - fa - y)) {
					graphics.setClip(clipRect);
					border.paintBorder(component, graphics, rectborder.x, rectborder.y, rectborder.width, rectborder.height);
				}
				graphics.setClip(saveClip);
			} else {
				border.paintBorder(component, graphics, rectborder.x, rectborder.y, rectborder.width, rectborder.height);
			}
		}
		// The header bar starts 7 pixels plus the left inset in from x and is as tall as ascent
		// plus descent; with width 200 and insets of 1 on each side it is 200 - 16 = 184 wide.
		int left = x + 2 + 5 + borderInsets.left;
		int top = y + 2;
		int w = width - (14 + (borderInsets.left + borderInsets.right));
		int h = (fa + fd);
		graphics.setColor(UIManager.getColor(dialog.headerBackgroundKey));
		graphics.fillRect(left - 1, top - 1, w, h);
		graphics.setColor(UIManager.getColor(dialog.headerForegroundKey));
		graphics.drawRect(left - 1, top - 1, w, h);
		// The marker uses the title's baseline, so it lines up with the title text.
		graphics.drawString((expanded ? expandedLabel : collapsedLabel), left + 3, textLocation.y);
		graphics.drawString(getTitle(), textLocation.x, textLocation.y);
		// Font and color go back to the values found on entry, so painting that follows is
		// unaffected.
		graphics.setFont(ofont);
		graphics.setColor(ocolor);
	}

	/**
	 * Shrinks origin in place to its overlap with the given rectangle and returns whether anything
	 * remains. For example, (0,0,100,50) with (10,0,20,50) becomes (10,0,20,50) and returns true.
	 * Because origin is overwritten, the callers reset it from the saved clip before each call.
	 */
	private static boolean intersectClip(Rectangle origin, int x, int y, int width, int height) {
		int x1 = Math.max(x, origin.x);
		int x2 = Math.min(x + width, origin.x + origin.width);
		int y1 = Math.max(y, origin.y);
		int y2 = Math.min(y + height, origin.y + origin.height);
		origin.x = x1;
		origin.y = y1;
		origin.width = x2 - x1;
		origin.height = y2 - y1;
		return (origin.width > 0 && origin.height > 0);
	}

}
