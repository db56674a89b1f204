package esign;

import java.awt.Color;
import java.awt.Font;

/**	Utility class for <code>Style</code> instances. */
class StyleInfo
{
	/** Foreground color. */
	Color foreground;
	/** Background color. */
	Color background;
	/** Font. */
	Font font;
	/** Border width. */
	int borderWidth;
	/** Thickness of staggered lines. */
	int edgeThickness;
	/** Clipping region. */
	ClipRegion shape;
}
