/*
 * Document subclass that builds this package's SVG element classes when asked to create the
 * matching tag names, and holds a URL string through getURL/setURL.
 */
package esign;

import com.belretra.xml.DOMException;
import com.belretra.xml.Document;
import com.belretra.xml.Element;

public final class SvgDocument extends Document {
	private String url;

	public final String getURL() {
		return this.url;
	}

	public final void setURL(String url) {
		this.url = url;
	}

	@Override
	public final Element createElement(String tagName) {
		// A null tag name throws DOMException with code 5. Matching is exact and case-sensitive,
		// so "Rect" is not matched here and goes to the base Document.
		if (tagName == null) {
			throw new DOMException((short) 5, "createElement failed, invalid tag name");
		}

		if (tagName.equals("svg"))
			return new SvgRootElement(null, this);
		if (tagName.equals("g"))
			return new GroupNode(null, this);
		if (tagName.equals("rect"))
			return new RectElement(null, this);
		if (tagName.equals("circle"))
			return new CircleElement(null, this);
		if (tagName.equals("ellipse"))
			return new EllipseShape(null, this);
		if (tagName.equals("line"))
			return new LineElement(null, this);
		if (tagName.equals("polyline"))
			return new PolylineElement(null, this);
		if (tagName.equals("polygon"))
			return new PolygonElement(null, this);
		if (tagName.equals("path"))
			return new PathElement(null, this);
		if (tagName.equals("text"))
			return new TextFigure(null, this);
		if (tagName.equals("image")) {
			return new ImageElement(null, this);
		}
		// Any other tag name, for example "defs", is created by the base Document class.
		return super.createElement(tagName);
	}
}
