/*
 * Turns CSS-like text into Java values: parseStyle splits a declaration string into a
 * name-to-value table, and decodeColor maps a hex or named colour value to a Color, returning null
 * when it cannot. The two methods share nothing but the class; decodeColor keeps a class-wide
 * table of colour names that is built on its first named lookup and only read after that.
 */
package esign;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Helper class for parsing CSS styles.
 */
public final class CssStyles {

	/**
	 * Parses a CSS style string and returns the result in a hashtable.
	 * @param style the CSS style string, e.g. "border-color: red; paddings: 10 10 10 20;"
	 * @return the hashtable where the keys are the names of styles and values the style values
	 */
    public static Hashtable parseStyle(String style) {
    	// Later declarations with the same name overwrite earlier ones, because put replaces the
    	// value already stored under that key.
    	Hashtable ret = new Hashtable();
    	// i starts at -1 because each pass increments it first; on later passes that step moves i
    	// past the ';' that ended the previous declaration.
    	int i = -1; 
    	boolean done = false;
    	while (!done) {
    		i++;
    		// Looks for the next ':' from i; when none is left, any trailing text without a colon
    		// is dropped and the loop ends. Example: for "a: 1; b" the second pass starts at index
    		// 5, finds no ':' and the result holds only a=1.
    		int t = style.indexOf(':',i);
    		if (t == -1) {
    			done = true;
    			continue;
    		}
    		// The name is all text from i up to the colon, trimmed, so the space after a ';' is
    		// removed. Text before the colon is not split on ';', so "x; a: 1" stores the key "x;
    		// a".
    		String header = style.substring(i,t).trim();
    		// Steps over the colon so the value starts right after it.
    		t++;
    		// The value ends at the first ';' after the colon, so it may itself contain ':'
    		// characters, as in "url: a:b;" giving "a:b".
    		i = style.indexOf(';',t);
    		// No closing ';' means the value runs to the end of the string and this is the last
    		// pass, so "color: red" without a final ';' still stores color=red.
    		if (i == -1) {
    			i = style.length();
    			done = true;
    		}
    		// Worked example: in "border-color: red; padding: 10;" the colon is at 12, t becomes
    		// 13, the ';' is at 17, and substring(13, 17).trim() gives "red".
    		String value = style.substring(t,i).trim();
    		if (header != null && value != null) ret.put(header, value);
    	}
    	// An empty or colon-free string gives an empty table; a null string throws
    	// NullPointerException at the first indexOf.
    	return ret;
    }
    
	/**
	 * Name-to-Color table, null until the first named lookup; it is read and filled only inside
	 * the synchronized decodeColor, so two threads cannot build it at once.
	 */
	private static Hashtable colorNames;
    
	/**
	 * Constructs a :Color: from a CSS-style color value.
	 * 
	 * @param value a CSS-style color value, e.g. "#ffccff" or "red"
	 * @return the color or <code>null</code> if the value could not be resolved
	 */
    public static synchronized Color decodeColor(String value) {
    	// Stays null for every form that is not recognised, which is how the method reports
    	// failure; rgb(...) strings always end up here.
    	Color c = null;
    	// A null value throws NullPointerException here. Only '#' strings of length 4 or 7 are
    	// decoded; any other length, such as "#ffff", leaves the result null.
    	if (value.startsWith("#")) {
    		// Three-digit form: each hex digit is doubled, so "#fc0" reads "ff", "cc" and "00" and
    		// gives Color(255, 204, 0).
    		if (value.length() == 4) {
	    		String col = value.substring(1,2);
	    		// Integer.parseInt with radix 16 accepts upper and lower case digits; a character
	    		// that is not a hex digit throws NumberFormatException instead of giving null.
	    		int r = Integer.parseInt(col + col, 16);
	    		col = value.substring(2,3);
	    		int g = Integer.parseInt(col + col, 16);
	    		col = value.substring(3,4);
	    		int b = Integer.parseInt(col + col, 16);
	    		c = new Color(r,g,b);    			
    		} else if (value.length() == 7) {
	    		// Six-digit form: two hex digits per channel, so "#ffccff" gives Color(255, 204,
	    		// 255). A pair such as "-f" parses as a negative number, and the Color constructor
	    		// then throws IllegalArgumentException.
	    		int r = Integer.parseInt(value.substring(1,3), 16);
	    		int g = Integer.parseInt(value.substring(3,5), 16);
	    		int b = Integer.parseInt(value.substring(5,7), 16);
	    		c = new Color(r,g,b);
    		}
    	} else if (value.startsWith("rgb")) {
    		// rgb(...) values are not resolved
    	} else {
    		// Built by the first call that reaches this branch, so callers using only '#' values
    		// never fill it.
    		if (colorNames == null) {
    			colorNames = new Hashtable();
    			// Keys are all lowercase and Hashtable lookup matches keys exactly, so "Red" or "
    			// red" finds nothing and returns null.
    			colorNames.put("black", new Color(0,0,0));
    			colorNames.put("silver", new Color(0xc0,0xc0,0xc0));
    			colorNames.put("gray", new Color(0x80,0x80,0x80));
    			colorNames.put("white", new Color(0xff,0xff,0xff));
    			colorNames.put("maroon", new Color(0x80,0,0));
    			colorNames.put("red", new Color(0xff,0,0));
    			colorNames.put("purple", new Color(0x80,0,0x80));
    			colorNames.put("fuchsia", new Color(0xff,0,0xff));
    			colorNames.put("green", new Color(0,0x80,0));
    			colorNames.put("lime", new Color(0,0xff,0));
    			colorNames.put("olive", new Color(0x80,0x80,0));
    			colorNames.put("yellow", new Color(0xff,0xff,0));
    			colorNames.put("navy", new Color(0,0,0x80));
    			colorNames.put("blue", new Color(0,0,0xff));
    			colorNames.put("teal", new Color(0,0x80,0x80));
    			colorNames.put("aqua", new Color(0,0xff,0xff));			
    			// Further names follow; a key put twice, such as purple, keeps the value of its
    			// last put, and both puts here give the same colour.
    			colorNames.put("aliceblue", new Color(0xf0,0xf8,0xff));
    			colorNames.put("antiquewhite", new Color(0xfa,0xeb,0xd7));
    			colorNames.put("aquamarine", new Color(0x7f,0xff,0xd4));
    			colorNames.put("azure", new Color(0xf0,0xff,0xff));
    			colorNames.put("beige", new Color(0xf5,0xf5,0xdc));
    			colorNames.put("bisque", new Color(0xff,0xe4,0xc4));
    			colorNames.put("blanchedalmond", new Color(0xff,0xeb,0xcd));
    			colorNames.put("blueviolet", new Color(0x8a,0x2b,0xe2));
    			colorNames.put("brown", new Color(0xa5,0x2a,0x2a));
    			colorNames.put("burlywood", new Color(0xde,0xb8,0x87));
    			colorNames.put("cadetblue", new Color(0x5f,0x9e,0xa0));
    			colorNames.put("chartreuse", new Color(0x7f,0xff,0x00));
    			colorNames.put("chocolate", new Color(0xd2,0x69,0x1e));
    			colorNames.put("coral", new Color(0xff,0x7f,0x50));
    			colorNames.put("cornflowerblue", new Color(0x64,0x95,0xed));
    			colorNames.put("cornsilk", new Color(0xff,0xf8,0xdc));
    			colorNames.put("crimson", new Color(0xdc,0x14,0x3c));
    			colorNames.put("cyan", new Color(0,0xff,0xff));
    			colorNames.put("darkblue", new Color(0,0,0x8b));
    			colorNames.put("darkcyan", new Color(0,0x8b,0x8b));
    			colorNames.put("darkgoldenrod", new Color(0xb8,0x86,0x0b));
    			colorNames.put("darkgray", new Color(0xa9,0xa9,0xa9));
    			colorNames.put("darkgreen", new Color(0,0x64,0));
    			colorNames.put("darkgrey", new Color(0xa9,0xa9,0xa9));
    			colorNames.put("darkkhaki", new Color(0xbd,0xb7,0x6b));
    			colorNames.put("darkmagenta", new Color(0x8b,0,0x8b));
    			colorNames.put("darkolivegreen", new Color(0x55,0x6b,0x2f));
    			colorNames.put("darkorange", new Color(0xff,0x8c,0));
    			colorNames.put("darkorchid", new Color(0x99,0x32,0xcc));
    			colorNames.put("darkred", new Color(0x8b,0,0));
    			colorNames.put("darksalmon", new Color(0xe9,0x96,0x7a));
    			colorNames.put("darkseagreen", new Color(0x8f,0xbc,0x8f));
    			colorNames.put("darkslateblue", new Color(0x48,0x3d,0x8b));
    			colorNames.put("darkslategray", new Color(0x2f,0x4f,0x4f));
    			colorNames.put("darkslategrey", new Color(0x2f,0x4f,0x4f));
    			colorNames.put("darkturquoise", new Color(0,0xce,0xd1));
    			colorNames.put("darkviolet", new Color(0x94,0,0xd3));
    			colorNames.put("deeppink", new Color(0xff,0x14,0x93));
    			colorNames.put("deepskyblue", new Color(0,0xbf,0xff));
    			colorNames.put("dimgray", new Color(0x69,0x69,0x69));
    			colorNames.put("dimgrey", new Color(0x69,0x69,0x69));
    			colorNames.put("dodgerblue", new Color(0x1e,0x90,0xff));
    			colorNames.put("firebrick", new Color(0xb2,0x22,0x22));
    			colorNames.put("floralwhite", new Color(0xff,0xfa,0xf0));
    			colorNames.put("forestgreen", new Color(0x22,0x8b,0x22));
    			colorNames.put("gainsboro", new Color(0xdc,0xdc,0xdc));
    			colorNames.put("ghostwhite", new Color(0xf8,0xf8,0xff));
    			colorNames.put("gold", new Color(0xff,0xd7,0));
    			colorNames.put("goldenrod", new Color(0xda,0xa5,0x20));
    			colorNames.put("grey", new Color(0x80,0x80,0x80));
    			colorNames.put("greenyellow", new Color(0xad,0xff,0x2f));
    			colorNames.put("honeydew", new Color(0xf0,0xff,0xf0));
    			colorNames.put("hotpink", new Color(0xff,0x69,0xb4));
    			colorNames.put("indianred", new Color(0xcd,0x5c,0x5c));
    			colorNames.put("indigo", new Color(0x4b,0,0x82));
    			colorNames.put("ivory", new Color(0xff,0xff,0xf0));
    			colorNames.put("khaki", new Color(0xf0,0xe6,0x8c));
    			colorNames.put("lavender", new Color(0xe6,0xe6,0xfa));
    			colorNames.put("lavenderblush", new Color(0xff,0xf0,0xf5));
    			colorNames.put("lawngreen", new Color(0x7c,0xfc,0));
    			colorNames.put("lemonchiffon", new Color(0xff,0xfa,0xcd));
    			colorNames.put("lightblue", new Color(0xad,0xd8,0xe6));
    			colorNames.put("lightcoral", new Color(0xf0,0x80,0x80));
    			colorNames.put("lightcyan", new Color(0xe0,0xff,0xff));
    			colorNames.put("lightgoldenrodyellow", new Color(0xfa,0xfa,0xd2));
    			colorNames.put("lightgray", new Color(0xd3,0xd3,0xd3));
    			colorNames.put("lightgreen", new Color(0x90,0xee,0x90));
    			colorNames.put("lightgrey", new Color(0xd3,0xd3,0xd3));
    			colorNames.put("lightpink", new Color(0xff,0xb6,0xc1));
    			colorNames.put("lightsalmon", new Color(0xff,0xa0,0x7a));
    			colorNames.put("lightseagreen", new Color(0x20,0xb2,0xaa));
    			colorNames.put("lightskyblue", new Color(0x87,0xce,0xfa));
    			colorNames.put("lightslategray", new Color(0x77,0x88,0x99));
    			colorNames.put("lightslategrey", new Color(0x77,0x88,0x99));
    			colorNames.put("lightsteelblue", new Color(0xb0,0xc4,0xde));
    			colorNames.put("lightyellow", new Color(0xff,0xff,0xe0));
    			colorNames.put("limegreen", new Color(0x32,0xcd,0x32));
    			colorNames.put("linen", new Color(0xfa,0xf0,0xe6));
    			colorNames.put("magenta", new Color(0xff,0,0xff));
    			colorNames.put("mediumaquamarine", new Color(0x66,0xcd,0xaa));
    			colorNames.put("mediumblue", new Color(0,0,0xcd));
    			colorNames.put("mediumorchid", new Color(0xba,0x55,0xd3));
    			colorNames.put("mediumpurple", new Color(0x93,0x70,0xdb));
    			colorNames.put("mediumseagreen", new Color(0x3c,0xb3,0x71));
    			colorNames.put("mediumslateblue", new Color(0x7b,0x68,0xee));
    			colorNames.put("mediumspringgreen", new Color(0,0xfa,0x9a));
    			colorNames.put("mediumturquoise", new Color(0x48,0xd1,0xcc));
    			colorNames.put("mediumvioletred", new Color(0xc7,0x15,0x85));
    			colorNames.put("midnightblue", new Color(0x19,0x19,0x70));
    			colorNames.put("mintcream", new Color(0xf5,0xff,0xfa));
    			colorNames.put("mistyrose", new Color(0xff,0xe4,0xe1));
    			colorNames.put("moccasin", new Color(0xff,0xe4,0xb5));
    			colorNames.put("navajowhite", new Color(0xff,0xde,0xad));
    			colorNames.put("oldlace", new Color(0xfd,0xf5,0xe6));
    			colorNames.put("olivedrab", new Color(0x6b,0x8e,0x23));
    			colorNames.put("orange", new Color(0xff,0xa5,0));
    			colorNames.put("orangered", new Color(0xff,0x45,0));
    			colorNames.put("orchid", new Color(0xda,0x70,0xd6));
    			colorNames.put("palegoldenrod", new Color(0xee,0xe8,0xaa));
    			colorNames.put("palegreen", new Color(0x98,0xfb,0x98));
    			colorNames.put("paleturquoise", new Color(0xaf,0xee,0xee));
    			colorNames.put("palevioletred", new Color(0xdb,0x70,0x93));
    			colorNames.put("papayawhip", new Color(0xff,0xef,0xd5));
    			colorNames.put("peachpuff", new Color(0xff,0xda,0xb9));
    			colorNames.put("peru", new Color(0xcd,0x85,0x3f));
    			colorNames.put("pink", new Color(0xff,0xc0,0xcb));
    			colorNames.put("plum", new Color(0xdd,0xa0,0xdd));
    			colorNames.put("powderblue", new Color(0xb0,0xe0,0xe6));
    			colorNames.put("purple", new Color(0x80,0x00,0x80));
    			colorNames.put("rosybrown", new Color(0xbc,0x8f,0x8f));
    			colorNames.put("royalblue", new Color(0x41,0x69,0xe1));
    			colorNames.put("saddlebrown", new Color(0x8b,0x45,0x13));
    			colorNames.put("salmon", new Color(0xfa,0x80,0x72));
    			colorNames.put("sandybrown", new Color(0xf4,0xa4,0x60));
    			colorNames.put("seagreen", new Color(0x2e,0x8b,0x57));
    			colorNames.put("seashell", new Color(0xff,0xf5,0xee));
    			colorNames.put("sienna", new Color(0xa0,0x52,0x2d));
    			colorNames.put("skyblue", new Color(0x87,0xce,0xeb));
    			colorNames.put("slateblue", new Color(0x6a,0x5a,0xcd));
    			colorNames.put("slategray", new Color(0x70,0x80,0x90));
    			colorNames.put("slategrey", new Color(0x70,0x80,0x90));
    			colorNames.put("snow", new Color(0xff,0xfa,0xfa));
    			colorNames.put("springgreen", new Color(0,0xff,0x7f));
    			colorNames.put("steelblue", new Color(0x46,0x82,0xb4));
    			colorNames.put("tan", new Color(0xd2,0xb4,0x8c));
    			colorNames.put("thistle", new Color(0xd8,0xbf,0xd8));
    			colorNames.put("tomato", new Color(0xff,0x63,0x47));
    			colorNames.put("turquoise", new Color(0x40,0xe0,0xd0));
    			colorNames.put("violet", new Color(0xee,0x82,0xee));
    			colorNames.put("wheat", new Color(0xf5,0xde,0xb3));
    			colorNames.put("whitesmoke", new Color(0xf5,0xf5,0xf5));
    			colorNames.put("yellowgreen", new Color(0x9a,0xcd,0x32));   			
    		}

    		// Every lookup of a name returns the same shared Color instance; java.awt.Color has no
    		// setters, so callers cannot change the table through it.
    		Object cobj = colorNames.get(value);
    		if (cobj != null) {
    			c = (Color) cobj;
    		}
    	}
    	// Only named colours found in the table and '#' values of length 4 or 7 give a non-null
    	// result.
    	return c;
    }
}
