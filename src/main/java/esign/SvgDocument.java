package esign;

import com.belretra.xml.DOMException;
import com.belretra.xml.Document;
import com.belretra.xml.Element;

/**
 * Maps SVG tag names, matched case-sensitively, to element classes. Unmatched names go to the base
 * document, and a null name throws.
 */
public final class SvgDocument extends Document {
	private String url;

	public final String getURL() {
		return this.url;
	}

	public final void setURL(String paramString) {
		this.url = paramString;
	}

	@Override
	public final Element createElement(String paramString) {
		if (paramString == null) {
			throw new DOMException((short) 5, "createElement failed, invalid tag name");
		}

		if (paramString.equals("svg"))
			return new SvgRootElement(null, this);
		if (paramString.equals("g"))
			return new GroupNode(null, this);
		if (paramString.equals("rect"))
			return new RectElement(null, this);
		if (paramString.equals("circle"))
			return new CircleElement(null, this);
		if (paramString.equals("ellipse"))
			return new EllipseShape(null, this);
		if (paramString.equals("line"))
			return new LineElement(null, this);
		if (paramString.equals("polyline"))
			return new PolylineElement(null, this);
		if (paramString.equals("polygon"))
			return new PolygonElement(null, this);
		if (paramString.equals("path"))
			return new PathElement(null, this);
		// The text tag maps to TextFigure.
		if (paramString.equals("text"))
			return new TextFigure(null, this);
		if (paramString.equals("image")) {
			return new ImageElement(null, this);
		}
		return super.createElement(paramString);
	}
}
