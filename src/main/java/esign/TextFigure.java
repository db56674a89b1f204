package esign;

import com.belretra.xml.Document;
import com.belretra.xml.Node;
import com.belretra.xml.Text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;

public final class TextFigure extends GraphicElement {

	/**
	 * The base x, y position and size of the text element in diagram
	 * coordinates.
	 */
	private DoubleRectangle textBounds = new DoubleRectangle();
	/**
	 * The style used to draw the text. If null, the default drawing canvas font
	 * is used.
	 */
	private Font textFont = null;
	/**
	 * The font metrics used to compute the size of the text.
	 */
	private FontMetrics fontMetrics;
	/**
	 * The fixed font size to use or -1 if this not used.
	 */
	private double fixedFontSize = -1;
	/**
	 * The scaling factor set in draw() and used by getBounds().
	 */
	private double scaleFactor = 1;

	public TextFigure() {
		geometry = textBounds;
	}

	public TextFigure(String documentPath, Document document) {
		super((String) null, document);
		geometry = textBounds;
	}

	@Override
	public final String getLocalName() {
		return "text";
	}

	@Override
	public final DoubleRectangle getBounds() {
		// compute the top left and bottom right in screen coordinates.
		Matrix t = combinedTransform();
		double[][] p = new double[][] { { textBounds.x }, { textBounds.y } };
		t.transformPoints(p, 0, p, 0, 1);
		// compute the size based on the font size in screen coords.
		double scale;
		// With a fixed font size, the on-screen size must not follow zoom. scaleFactor comes from
		// the last draw() and is 1 before any draw.
		if (fixedFontSize >= 0) {
			scale = fixedFontSize / scaleFactor;
		} else {
			// Average linear scale of the transform: scaling both axes by 2 gives determinant 4
			// and a scale of 2.
			scale = RegionShape.safeSqrt(Math.abs(t.getDeterminant()));
		}
		// Called for its side effect: when a font is set, it refreshes textBounds.width and height
		// from the current text.
		getText();
		// ensure top left < bottom right.
		double left = p[0][0];
		double right = p[0][0] + textBounds.width * scale;
		double top = p[1][0];
		// Height is subtracted, and a mirroring transform can reverse either axis. The swaps below
		// keep width and height non-negative.
		double bottom = p[1][0] - textBounds.height * scale;
		if (right < left) {
			left = right;
			right = p[0][0];
		}
		if (bottom < top) {
			top = bottom;
			bottom = p[1][0];
		}
		// return bounding box.
		return new DoubleRectangle(left, top, right - left, bottom - top);
	}

	@Override
	public final void notifyChildren(ShapeElement src, String part) {
		// Only position changes invalidate the cached bounds. Other parts are just forwarded.
		if (part.equals("x") || part.equals("y")) {
			invalidateBounds();
			markStyleDirty();
		}
		super.notifyChildren(src, part);
	}

	@Override
	public final ShapeElement hitTest(double x, double y) {
		return getBounds().contains(x, y) ? this : null;
	}

	@Override
	protected final void draw(DrawingCanvas canvas, boolean outline) {
		// The canvas font and font scale are saved here and restored after drawing, so later
		// figures are unaffected.
		Font f = canvas.getFont();
		double s = canvas.getFontScale();
		if (textFont != null) {
			canvas.setFont(textFont);
		}
		if (fixedFontSize >= 0) {
			canvas.setFontScale(fixedFontSize);
			// Recorded here so getBounds() can undo the zoom for fixed-size text.
			scaleFactor = RegionShape.safeSqrt(Math.abs(canvas.getTransform()
					.getDeterminant()));
		}
		canvas.drawText(getText(), textBounds.x, textBounds.y);
		canvas.setFont(f);
		canvas.setFontScale(s);
	}

	/**
	 * Sets the x location of the text.
	 * 
	 * @param x
	 *            The x coordinate.
	 * @see #setY(double)
	 */
	public final void setX(double x) {
		this.textBounds.x = x;
		this.notifyChildren(this, "x");
	}

	/**
	 * Sets the y location of the text.
	 * 
	 * @param y
	 *            The y coordinate.
	 * @see #setX(double)
	 */
	public final void setY(double y) {
		this.textBounds.y = y;
		this.notifyChildren(this, "y");
	}

	/**
	 * Sets the font for drawing the text.
	 * 
	 * @param font
	 *            The font to use.
	 */
	public final void setFont(Font font) {
		this.textFont = font;
		// fontMetrics is kept in step with textFont. getText() uses both whenever textFont is non-null.
		fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(this.textFont);
		notifyChildren(this, "style");
	}

	private String getText() {
		String text = "";
		if (children != null) {
			for (Enumeration enumerator2 = children.elements(); enumerator2
					.hasMoreElements();) {
				Node node = (Node) enumerator2.nextElement();
				// text nodes only
				if (node.getNodeType() == 3) {
					text += node.getNodeValue();
				}
			}
		}
		// Without a font, width and height keep whatever values they had before.
		if (textFont != null) {
			textBounds.width = fontMetrics.stringWidth(text) * 0.0003750000149011612;
			textBounds.height = textFont.getSize() * 0.0003750000149011612;
		}
		return text;

	}

	@Override
	public final boolean parseAttributes(Hashtable atts) {
		String val;
		// A non-numeric value throws NumberFormatException.
		if ((val = (String) atts.get("x")) != null) {
			setX(Double.valueOf(val).doubleValue());
		}
		if ((val = (String) atts.get("y")) != null) {
			setY(Double.valueOf(val).doubleValue());
		}
		return super.parseAttributes(atts);
	}

	@Override
	public final boolean handleCharacterData(String data) {
		// Each chunk of character data is appended as its own Text child. getText() concatenates
		// them in order.
		Text text = getOwnerDocument().createText(data);
		addChild(text, -1);
		return true;
	}

}
