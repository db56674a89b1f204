/*
 * Converts text into java.awt.Color values. parseColor accepts "#RRGGBB", "rgb(...)" text (handed
 * to parseRgbColor) or a color name, and returns null for anything else. getColor trims its input,
 * checks colorCache, then reads "#" hex (through parseHexColor), comma-separated decimals, a color
 * name or a single packed decimal, and stores each non-null result in the cache. Both methods look
 * names up in namedColors, which initNamedColors fills when the class loads. getColor logs any
 * parse failure and rethrows it as a RuntimeException, while parseColor lets parse exceptions
 * reach the caller unchanged.
 */
package com.belretra.util;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Color Utility class
 */
public class ColorUtilities {

   /**
    * Color names
    */
   private static Map namedColors;

   /**
    * Colors already parsed by {@link #getColor(String)}
    */
   private static Map colorCache = Collections.synchronizedMap(new HashMap());

   static {
      // Runs once when the class loads, so namedColors is filled before any parse method can run
      // and the later null checks on it normally find a map already in place.
      initNamedColors();
   }

   /**
    * Don't let anyone instantiate this class
    */
   private ColorUtilities() {
   }

   /**
    * Get the named color, use #RRGGBB notation, or rgb(r,g,b) with an optional alpha value.
    * @param c the color name
    * @return the color
    */
   public static Color parseColor(String c) {
	   // Stays null for any form the branches below do not recognise, and the caller then gets
	   // null rather than an exception.
	   Color color;
	   // The argument must not be null, since startsWith on null throws NullPointerException, and
	   // an empty string reaches charAt(0) in the name branch and throws
	   // StringIndexOutOfBoundsException.
	   if(c.startsWith("#")) {
		   String cc = c;
		   color = null;
		   // Only the exact seven-character form is read, so "#fff" or "#ff00cc80" returns null.
		   // For example "#ff8000" gives r=255, g=128, b=0, and a non-hex digit makes parseInt
		   // throw NumberFormatException.
		   if (cc.startsWith("#") && cc.length() == 7) {
		       int r = Integer.parseInt(cc.substring(1, 3), 16);
		       int g = Integer.parseInt(cc.substring(3, 5), 16);
		       int b = Integer.parseInt(cc.substring(5, 7), 16);
		       color = new Color(r, g, b);
		   }
	   } else if (c.startsWith("rgb")) {
		   // Any text starting with "rgb", including "rgba(...)", goes to parseRgbColor, which may
		   // return null if the parentheses are missing.
		   color = parseRgbColor(c);
	   } else {
	       String cc = c;
	       color = null;
	       // Unlike getColor, a string starting with a digit is not read as a packed value here
	       // and simply yields null.
	       if (!Character.isDigit(cc.charAt(0))) {
	           // The name table is built when the class is loaded and kept for the life of the class.
	           if (namedColors == null) {
	        	   initNamedColors();
	           }
	           // The lookup uses the string exactly as given, with no trimming or case change, so
	           // "Red" or " red" returns null.
	           color = (Color) namedColors.get(cc);
	       }	   
	   }
       return color;
   }
   
   /**
    * Reads the text between the first '(' and the next ')' as three or four integers, the fourth
    * being alpha. For example "rgb(255, 128, 0)" yields Color(255,128,0), and "rgba(0,0,0,128)"
    * yields black with alpha 128.
    */
   private static Color parseRgbColor(String c) {
	   Color color = null;
	   int p1,p2;
       if (c.startsWith("rgb") && (p1=c.indexOf('('))!=-1 && (p2=c.indexOf(')', p1))!=-1) {
    	   String cc = c.substring(p1+1, p2);
    	   // Spaces and commas are both delimiters, so "255,128,0", "255 128 0" and "255, 128, 0"
    	   // all split into the same three tokens.
    	   StringTokenizer st = new StringTokenizer(cc, " ,", false);
    	   try {
    		   // With fewer than three tokens nextToken throws NoSuchElementException, which is
    		   // turned into NumberFormatException carrying the whole input, so callers see one
    		   // exception type for malformed numbers. Any token after the fourth is ignored, and
    		   // a component outside 0 to 255 makes the Color constructor throw
    		   // IllegalArgumentException.
    		   int r = Integer.parseInt(st.nextToken());
        	   int g = Integer.parseInt(st.nextToken());
        	   int b = Integer.parseInt(st.nextToken());
        	   if(st.hasMoreTokens()) {
        		   int a = Integer.parseInt(st.nextToken());
        		   color = new Color(r, g, b, a);
        	   } else {
        		   color = new Color(r, g, b);
        	   }
    	   } catch(NoSuchElementException e) {
    		   throw new NumberFormatException(c);
    	   }
       }
       return color;
   }

   /**
    * Returns a Color object based on the passed in String.
    * <p>
    * In the most common scenario, the String will contain three comma
    * delimited decimal values indicating the RGB values.
    * For example <code>getColor("255,255,0")</code> will return the color
    * yellow.
    * <p>
    * The other (although less frequently used) alternative is that the String
    * will contain a hexadecimal value.
    * For example <code>getColor("#ff00cc")</code> will return the color
    * pink.
    * Both upper case and lower case "a-f" are supported. The "#" prefix is required.
    * <p>
    * Lower case color names are also supported, e.g.
    * "yellow", "orange", "cyan", "magenta", "white", "beige", etc.
    * A single decimal value is read as a packed RGB value.
    * @return a correspondingly colored Color object
    */
   public final static Color getColor(String str) {
            // A null argument skips every branch and returns null without touching the cache.
            Color color = null;

            if (str != null) {
               // Trimming before the cache lookup lets " red" and "red" share one cache entry and
               // one Color instance.
               str = str.trim();
               if (colorCache != null) {
                  // A cache hit returns the same Color object earlier callers received, without
                  // parsing again.
                  color = (Color) colorCache.get(str);
               }
            }

            if (color == null) {
                try {
                    // An empty or all-blank string leaves color null, and nothing is cached for
                    // it.
                    if (str != null && str.length() > 0) {
                        // Only a leading '#' selects hex. parseHexColor reads the six characters
                        // after it, so "#ff00cc" gives (255,0,204).
                        if (str.charAt(0) == '#') {
                            // hexadecimal notation
                            color = parseHexColor(str);
                        }
                        else if (str.indexOf(",") > 0) {
                            // comma separated decimals
                            String newStr = Utilities.replace(str, "(", "");
                            // Brackets and spaces are removed so "(255, 255, 0)" becomes
                            // "255,255,0" before splitting on commas.
                            newStr = Utilities.replace(newStr, ")", "");
                            newStr = Utilities.replace(newStr, " ", "");
                            StringTokenizer st = new StringTokenizer(newStr, ",");
                            // With fewer than three numbers nextToken throws
                            // NoSuchElementException, which the catch below turns into the
                            // RuntimeException. A fourth value is never read, so no alpha is set
                            // on this path.
                            int red = Integer.parseInt(st.nextToken());
                            int green = Integer.parseInt(st.nextToken());
                            int blue = Integer.parseInt(st.nextToken());
                            color = new Color(red, green, blue);
                        }
                        else if (!Character.isDigit(str.charAt(0))) {
                            // named colors
                            if (namedColors == null) {
                                // Add a hash of named colors
                                // in order to get a color from the color name
                            	initNamedColors();
                            }
                            // Names must match a map key exactly, and the keys are lower case. An
                            // unknown name returns null, which is not cached, so the same name is
                            // looked up again on the next call.
                            color = (Color) namedColors.get(str);
                        }
                        else {
                            // single decimal value holding the packed RGB value
                            int value = Integer.parseInt(str);
                            // Color(int) takes red from bits 16-23, green from bits 8-15 and blue
                            // from bits 0-7, so "16776960" (0xFFFF00) gives yellow.
                            color = new Color(value);
                        }
                    }
                }
                catch (Exception e) {
                    // Every failure in the branches above lands here, whether
                    // NumberFormatException, NoSuchElementException, IllegalArgumentException from
                    // Color or the RuntimeException from parseHexColor.
                    Log.error(e);
                    // The message holds the trimmed input. The caught exception was only logged on
                    // the line above and is not attached as a cause.
                    throw new RuntimeException("Could not parse Color: " + str);
                }
                // Only successful results are cached, keyed by the trimmed string.
                if (color != null) {
                   if (colorCache == null) {
                      colorCache = new HashMap();
                   }
                   colorCache.put(str, color);
                }
            }
        return color;
    }

    /**
     * Drops one leading '#' and reads the next six characters as hex pairs. Characters after the
     * sixth are ignored, so "#ff00cc80" gives (255,0,204).
     */
    private final static Color parseHexColor(String hexColor) {
        Color color = null;
        if (hexColor != null && hexColor.length() > 0) {
            String str = hexColor;
            try {
                if (str.charAt(0) == '#') {
                    str = str.substring(1);
                }
                // Fewer than six characters after the '#' makes substring throw
                // StringIndexOutOfBoundsException, which the catch below turns into a
                // RuntimeException.
                int red = Integer.parseInt(str.substring(0,2), 16);
                int green = Integer.parseInt(str.substring(2,4), 16);
                int blue = Integer.parseInt(str.substring(4,6), 16);
                color = new Color(red, green, blue);
            }
            catch (Exception e) {
                // When getColor is the caller, its own handler catches this RuntimeException, logs
                // it again and throws a new one whose message keeps the '#'.
                Log.error(e);
                throw new RuntimeException("Could not parse Color: " + str);
            }
        }
        return color;
    }

    /**
     * Initialize the hashmap
     */
    private final static void initNamedColors() {
    	// Builds a new map on each call, replacing any earlier table, and the initial capacity of
    	// 150 is set for the number of entries put below.
    	namedColors = new HashMap(150);

        // standard HTML 3.2 colors
        namedColors.put("black",  new Color(0x00, 0x00, 0x00));
        namedColors.put("silver", new Color(0xC0, 0xC0, 0xC0));
        namedColors.put("gray",   new Color(0x80, 0x80, 0x80));
        namedColors.put("white",  new Color(0xFF, 0xFF, 0xFF));
        namedColors.put("maroon", new Color(0x80, 0x00, 0x00));
        namedColors.put("red",    new Color(0xFF, 0x00, 0x00));
        namedColors.put("purple", new Color(0x80, 0x00, 0x80));
        namedColors.put("fuchsia",new Color(0xFF, 0x00, 0xFF));
        namedColors.put("green",  new Color(0x00, 0x80, 0x00));
        namedColors.put("lime",   new Color(0x00, 0xFF, 0x00));
        namedColors.put("olive",  new Color(0x80, 0x80, 0x00));
        namedColors.put("yellow", new Color(0xFF, 0xFF, 0x00));
        namedColors.put("navy",   new Color(0x00, 0x00, 0x80));
        namedColors.put("blue",   new Color(0x00, 0x00, 0xFF));
        namedColors.put("teal",   new Color(0x00, 0x80, 0x80));
        namedColors.put("aqua",   new Color(0x00, 0xFF, 0xFF));
        
        // Names are stored in lower case with no spaces, and both the "gray" and "grey" spellings
        // are present, because lookups do no case folding or spelling mapping.
        namedColors.put("aliceblue", new Color(0xF0, 0xF8, 0xFF));
        namedColors.put("antiquewhite", new Color(0xFA, 0xEB, 0xD7));
        namedColors.put("aquamarine", new Color(0x7F, 0xFF, 0xD4));
        namedColors.put("azure", new Color(0xF0, 0xFF, 0xFF));
        namedColors.put("beige", new Color(0xF5, 0xF5, 0xDC));
        namedColors.put("bisque", new Color(0xFF, 0xE4, 0xC4));
        namedColors.put("blanchedalmond", new Color(0xFF, 0xEB, 0xCD));
        namedColors.put("blueviolet", new Color(0x8A, 0x2B, 0xE2));
        namedColors.put("brown", new Color(0xA5, 0x2A, 0x2A));
        namedColors.put("burlywood", new Color(0xDE, 0xB8, 0x87));
        namedColors.put("cadetblue", new Color(0x5F, 0x9E, 0xA0));
        namedColors.put("chartreuse", new Color(0x7F, 0xFF, 0x00));
        namedColors.put("chocolate", new Color(0xD2, 0x69, 0x1E));
        namedColors.put("coral", new Color(0xFF, 0x7F, 0x50));
        namedColors.put("cornflowerblue", new Color(0x64, 0x95, 0xED));
        namedColors.put("cornsilk", new Color(0xFF, 0xF8, 0xDC));
        namedColors.put("crimson", new Color(0xDC, 0x14, 0x3C));
        namedColors.put("cyan", new Color(0x00, 0xFF, 0xFF));
        namedColors.put("darkblue", new Color(0x00, 0x00, 0x8B));
        namedColors.put("darkcyan", new Color(0x00, 0x8B, 0x8B));
        namedColors.put("darkgoldenrod", new Color(0xB8, 0x86, 0x0B));
        namedColors.put("darkgray", new Color(0xA9, 0xA9, 0xA9));
        namedColors.put("darkgreen", new Color(0x00, 0x64, 0x00));
        namedColors.put("darkgrey", new Color(0xA9, 0xA9, 0xA9));
        namedColors.put("darkkhaki", new Color(0xBD, 0xB7, 0x6B));
        namedColors.put("darkmagenta", new Color(0x8B, 0x00, 0x8B));
        namedColors.put("darkolivegreen", new Color(0x55, 0x6B, 0x2F));
        namedColors.put("darkorange", new Color(0xFF, 0x8C, 0x00));
        namedColors.put("darkorchid", new Color(0x99, 0x32, 0xCC));
        namedColors.put("darkred", new Color(0x8B, 0x00, 0x00));
        namedColors.put("darksalmon", new Color(0xE9, 0x96, 0x7A));
        namedColors.put("darkseagreen", new Color(0x8F, 0xBC, 0x8F));
        namedColors.put("darkslateblue", new Color(0x48, 0x3D, 0x8B));
        namedColors.put("darkslategray", new Color(0x2F, 0x4F, 0x4F));
        namedColors.put("darkslategrey", new Color(0x2F, 0x4F, 0x4F));
        namedColors.put("darkturquoise", new Color(0x00, 0xCE, 0xD1));
        namedColors.put("darkviolet", new Color(0x94, 0x00, 0xD3));
        namedColors.put("deeppink", new Color(0xFF, 0x14, 0x93));
        namedColors.put("deepskyblue", new Color(0x00, 0xBF, 0xFF));
        namedColors.put("dimgray", new Color(0x69, 0x69, 0x69));
        namedColors.put("dimgrey", new Color(0x69, 0x69, 0x69));
        namedColors.put("dodgerblue", new Color(0x1E, 0x90, 0xFF));
        namedColors.put("firebrick", new Color(0xB2, 0x22, 0x22));
        namedColors.put("floralwhite", new Color(0xFF, 0xFA, 0xF0));
        namedColors.put("forestgreen", new Color(0x22, 0x8B, 0x22));
        namedColors.put("gainsboro", new Color(0xDC, 0xDC, 0xDC));
        namedColors.put("ghostwhite", new Color(0xF8, 0xF8, 0xFF));
        namedColors.put("gold", new Color(0xFF, 0xD7, 0x00));
        namedColors.put("goldenrod", new Color(0xDA, 0xA5, 0x20));
        namedColors.put("grey", new Color(0x80, 0x80, 0x80));
        namedColors.put("greenyellow", new Color(0xAD, 0xFF, 0x2F));
        namedColors.put("honeydew", new Color(0xF0, 0xFF, 0xF0));
        namedColors.put("hotpink", new Color(0xFF, 0x69, 0xB4));
        namedColors.put("indianred", new Color(0xCD, 0x5C, 0x5C));
        namedColors.put("indigo", new Color(0x4B, 0x00, 0x82));
        namedColors.put("ivory", new Color(0xFF, 0xFF, 0xF0));
        namedColors.put("khaki", new Color(0xF0, 0xE6, 0x8C));
        namedColors.put("lavender", new Color(0xE6, 0xE6, 0xFA));
        namedColors.put("lavenderblush", new Color(0xFF, 0xF0, 0xF5));
        namedColors.put("lawngreen", new Color(0x7C, 0xFC, 0x00));
        namedColors.put("lemonchiffon", new Color(0xFF, 0xFA, 0xCD));
        namedColors.put("lightblue", new Color(0xAD, 0xD8, 0xE6));
        namedColors.put("lightcoral", new Color(0xF0, 0x80, 0x80));
        namedColors.put("lightcyan", new Color(0xE0, 0xFF, 0xFF));
        namedColors.put("lightgoldenrodyellow", new Color(0xFA, 0xFA, 0xD2));
        namedColors.put("lightgray", new Color(0xD3, 0xD3, 0xD3));
        namedColors.put("lightgreen", new Color(0x90, 0xEE, 0x90));
        namedColors.put("lightgrey", new Color(0xD3, 0xD3, 0xD3));
        namedColors.put("lightpink", new Color(0xFF, 0xB6, 0xC1));
        namedColors.put("lightsalmon", new Color(0xFF, 0xA0, 0x7A));
        namedColors.put("lightseagreen", new Color(0x20, 0xB2, 0xAA));
        namedColors.put("lightskyblue", new Color(0x87, 0xCE, 0xFA));
        namedColors.put("lightslategray", new Color(0x77, 0x88, 0x99));
        namedColors.put("lightslategrey", new Color(0x77, 0x88, 0x99));
        namedColors.put("lightsteelblue", new Color(0xB0, 0xC4, 0xDE));
        namedColors.put("lightyellow", new Color(0xFF, 0xFF, 0xE0));
        namedColors.put("limegreen", new Color(0x32, 0xCD, 0x32));
        namedColors.put("linen", new Color(0xFA, 0xF0, 0xE6));
        namedColors.put("magenta", new Color(0xFF, 0x00, 0xFF));
        namedColors.put("mediumaquamarine", new Color(0x66, 0xCD, 0xAA));
        namedColors.put("mediumblue", new Color(0x00, 0x00, 0xCD));
        namedColors.put("mediumorchid", new Color(0xBA, 0x55, 0xD3));
        namedColors.put("mediumpurple", new Color(0x93, 0x70, 0xDB));
        namedColors.put("mediumseagreen", new Color(0x3C, 0xB3, 0x71));
        namedColors.put("mediumslateblue", new Color(0x7B, 0x68, 0xEE));
        namedColors.put("mediumspringgreen", new Color(0x00, 0xFA, 0x9A));
        namedColors.put("mediumturquoise", new Color(0x48, 0xD1, 0xCC));
        namedColors.put("mediumvioletred", new Color(0xC7, 0x15, 0x85));
        namedColors.put("midnightblue", new Color(0x19, 0x19, 0x70));
        namedColors.put("mintcream", new Color(0xF5, 0xFF, 0xFA));
        namedColors.put("mistyrose", new Color(0xFF, 0xE4, 0xE1));
        namedColors.put("moccasin", new Color(0xFF, 0xE4, 0xB5));
        namedColors.put("navajowhite", new Color(0xFF, 0xDE, 0xAD));
        namedColors.put("oldlace", new Color(0xFD, 0xF5, 0xE6));
        namedColors.put("olivedrab", new Color(0x6B, 0x8E, 0x23));
        namedColors.put("orange", new Color(0xFF, 0xA5, 0x00));
        namedColors.put("orangered", new Color(0xFF, 0x45, 0x00));
        namedColors.put("orchid", new Color(0xDA, 0x70, 0xD6));
        namedColors.put("palegoldenrod", new Color(0xEE, 0xE8, 0xAA));
        namedColors.put("palegreen", new Color(0x98, 0xFB, 0x98));
        namedColors.put("paleturquoise", new Color(0xAF, 0xEE, 0xEE));
        namedColors.put("palevioletred", new Color(0xDB, 0x70, 0x93));
        namedColors.put("papayawhip", new Color(0xFF, 0xEF, 0xD5));
        namedColors.put("peachpuff", new Color(0xFF, 0xDA, 0xB9));
        namedColors.put("peru", new Color(0xCD, 0x85, 0x3F));
        namedColors.put("pink", new Color(0xFF, 0xC0, 0xCB));
        namedColors.put("plum", new Color(0xDD, 0xA0, 0xDD));
        namedColors.put("powderblue", new Color(0xB0, 0xE0, 0xE6));
        namedColors.put("purple", new Color(0x80, 0x00, 0x80));
        namedColors.put("rosybrown", new Color(0xBC, 0x8F, 0x8F));
        
        // All these keys are also lower case, so lookups that pass mixed-case names still miss
        // them.
        namedColors.put("royalblue", new Color(0x41, 0x69, 0xE1));
        namedColors.put("saddlebrown", new Color(0x8B, 0x45, 0x13));
        namedColors.put("salmon", new Color(0xFA, 0x80, 0x72));
        namedColors.put("sandybrown", new Color(0xF4, 0xA4, 0x60));
        namedColors.put("seagreen", new Color(0x2E, 0x8B, 0x57));
        namedColors.put("seashell", new Color(0xFF, 0xF5, 0xEE));
        namedColors.put("sienna", new Color(0xA0, 0x52, 0x2D));
        namedColors.put("skyblue", new Color(0x87, 0xCE, 0xEB));
        namedColors.put("slateblue", new Color(0x6A, 0x5A, 0xCD));
        namedColors.put("slategray", new Color(0x70, 0x80, 0x90));
        namedColors.put("slategrey", new Color(0x70, 0x80, 0x90));
        namedColors.put("snow", new Color(0xFF, 0xFA, 0xFA));
        namedColors.put("springgreen", new Color(0x00, 0xFF, 0x7F));
        namedColors.put("steelblue", new Color(0x46, 0x82, 0xB4));
        namedColors.put("tan", new Color(0xD2, 0xB4, 0x8C));
        namedColors.put("thistle", new Color(0xD8, 0xBF, 0xD8));
        namedColors.put("tomato", new Color(0xFF, 0x63, 0x47));
        namedColors.put("turquoise", new Color(0x40, 0xE0, 0xD0));
        namedColors.put("violet", new Color(0xEE, 0x82, 0xEE));
        namedColors.put("wheat", new Color(0xF5, 0xDE, 0xB3));
        namedColors.put("whitesmoke", new Color(0xF5, 0xF5, 0xF5));
        namedColors.put("yellowgreen", new Color(0x9A, 0xCD, 0x32));
    }
}
