/*
 * Builds a Swing Metal theme whose colors start as the DefaultMetalTheme values and can be
 * replaced from an ApplicationConfig. The constructor copies each default into a field and can
 * make the theme current; loadColors then overwrites one field for each configured key. Every
 * getter returns its field, so Metal sees the loaded values instead of its own defaults. Fonts
 * keep the defaults copied in the constructor, because loadColors changes only colors.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Logger;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class ConfigLoader extends DefaultMetalTheme {
   private static Logger log = Logger.getLogger("com.belretra.util.CustomMetalTheme");
   private static String[] fontKeys = new String[]{"controlTextFont", "menuTextFont", "textFont"};
   /**
    * loadColors looks up each key in the config and maps it to one field; a key listed here with
    * no branch there only produces a severe log entry.
    */
   private static String[] colorKeys = new String[]{"blackColor", "whiteColor", "primaryColor1", "primaryColor2", "primaryColor3", "secondaryColor1", "secondaryColor2", "secondaryColor3", "controlTextColor", "controlColor", "controlHighlightColor", "disabledMenuTextColor", "menuColor", "menuTextColor", "selectedMenuColor", "selectedMenuTextColor"};
   private ColorUIResource primary1;
   private ColorUIResource primary2;
   private ColorUIResource primary3;
   private ColorUIResource secondary1;
   private ColorUIResource secondary2;
   private ColorUIResource secondary3;
   private ColorUIResource control;
   private ColorUIResource controlTextColor;
   private ColorUIResource controlHighlight;
   private ColorUIResource black;
   private ColorUIResource white;
   private ColorUIResource menuBackground;
   private ColorUIResource menuForeground;
   private ColorUIResource menuSelectedForeground;
   private ColorUIResource menuSelectedBackground;
   private ColorUIResource menuDisabledForeground;
   private FontUIResource controlTextFont;
   private FontUIResource menuTextFont;

   public ConfigLoader() {
      this(true);
   }

   /**
    * Each field is seeded through super rather than through this class's getters, because those
    * overrides return the fields themselves, which are still null at this point. Passing false
    * builds the theme without making it Metal's current theme.
    */
   public ConfigLoader(boolean install) {
      new Font("Helvetica", 0, 12);
      this.primary1 = super.getPrimary1();
      this.primary2 = super.getPrimary2();
      this.primary3 = super.getPrimary3();
      this.secondary1 = super.getSecondary1();
      this.secondary2 = super.getSecondary2();
      this.secondary3 = super.getSecondary3();
      this.control = super.getControl();
      this.controlTextColor = super.getControlTextColor();
      this.controlHighlight = super.getControlHighlight();
      this.black = super.getBlack();
      this.white = super.getWhite();
      this.menuBackground = super.getMenuBackground();
      this.menuForeground = super.getMenuForeground();
      this.menuSelectedForeground = super.getMenuSelectedForeground();
      this.menuSelectedBackground = super.getMenuSelectedBackground();
      this.menuDisabledForeground = super.getMenuDisabledForeground();
      this.controlTextFont = super.getControlTextFont();
      this.menuTextFont = super.getMenuTextFont();
      if(install) {
         MetalLookAndFeel.setCurrentTheme(this);
      }

   }

   /**
    * Keys are read in array order. A key for which getColorPropertyM returns null leaves its field
    * at the previous value, so a later call replaces only what is configured then. Each color is
    * wrapped in a ColorUIResource.
    */
   public final void loadColors(ApplicationConfig config) {
      for(int i = 0; i < colorKeys.length; ++i) {
         Color color;
         if((color = config.getColorPropertyM(colorKeys[i])) != null) {
            String key = colorKeys[i];
            if(key.equals("primaryColor1")) {
               this.primary1 = new ColorUIResource(color);
            } else if(key.equals("primaryColor2")) {
               this.primary2 = new ColorUIResource(color);
            } else if(key.equals("primaryColor3")) {
               this.primary3 = new ColorUIResource(color);
            } else if(key.equals("secondaryColor1")) {
               this.secondary1 = new ColorUIResource(color);
            } else if(key.equals("secondaryColor2")) {
               this.secondary2 = new ColorUIResource(color);
            } else if(key.equals("secondaryColor3")) {
               this.secondary3 = new ColorUIResource(color);
            } else if(key.equals("controlTextColor")) {
               this.controlTextColor = new ColorUIResource(color);
            } else if(key.equals("controlColor")) {
               this.control = new ColorUIResource(color);
            } else if(key.equals("controlHighlightColor")) {
               this.controlHighlight = new ColorUIResource(color);
            } else if(key.equals("disabledMenuTextColor")) {
               this.menuDisabledForeground = new ColorUIResource(color);
            } else if(key.equals("menuColor")) {
               this.menuBackground = new ColorUIResource(color);
            } else if(key.equals("menuTextColor")) {
               this.menuForeground = new ColorUIResource(color);
            } else if(key.equals("selectedMenuColor")) {
               this.menuSelectedBackground = new ColorUIResource(color);
            } else if(key.equals("selectedMenuTextColor")) {
               this.menuSelectedForeground = new ColorUIResource(color);
            } else if(key.equals("blackColor")) {
               this.black = new ColorUIResource(color);
            } else if(key.equals("whiteColor")) {
               this.white = new ColorUIResource(color);
            } else {
               log.severe("unknown color key " + key);
            }
         }
      }

   }

   /**
    * Overrides DefaultMetalTheme so that Metal's palette, and the colors it derives from the
    * primary and secondary values, use the loaded fields.
    */
   protected final ColorUIResource getPrimary1() {
      return this.primary1;
   }

   protected final ColorUIResource getPrimary2() {
      return this.primary2;
   }

   protected final ColorUIResource getPrimary3() {
      return this.primary3;
   }

   protected final ColorUIResource getSecondary1() {
      return this.secondary1;
   }

   protected final ColorUIResource getSecondary2() {
      return this.secondary2;
   }

   protected final ColorUIResource getSecondary3() {
      return this.secondary3;
   }

   /**
    * MetalTheme would return secondary3 here; overriding lets controlColor be set apart from
    * secondaryColor3.
    */
   public final ColorUIResource getControl() {
      return this.control;
   }

   /**
    * Falls back to black when the field is null and stores that fallback, so later calls return
    * the same instance.
    */
   public final ColorUIResource getControlTextColor() {
      if(this.controlTextColor == null) {
         this.controlTextColor = new ColorUIResource(Color.black);
      }

      return this.controlTextColor;
   }

   /**
    * Same lazy fallback as getControlTextColor, but with white.
    */
   public final ColorUIResource getControlHighlight() {
      if(this.controlHighlight == null) {
         this.controlHighlight = new ColorUIResource(Color.white);
      }

      return this.controlHighlight;
   }

   protected final ColorUIResource getBlack() {
      return this.black;
   }

   protected final ColorUIResource getWhite() {
      return this.white;
   }

   public final ColorUIResource getMenuBackground() {
      return this.menuBackground;
   }

   public final ColorUIResource getMenuForeground() {
      return this.menuForeground;
   }

   public final ColorUIResource getMenuSelectedForeground() {
      return this.menuSelectedForeground;
   }

   public final ColorUIResource getMenuSelectedBackground() {
      return this.menuSelectedBackground;
   }

   public final ColorUIResource getMenuDisabledForeground() {
      return this.menuDisabledForeground;
   }

   /**
    * Returns the font copied from DefaultMetalTheme in the constructor; no method here replaces
    * it.
    */
   public final FontUIResource getControlTextFont() {
      return this.controlTextFont;
   }

   public final FontUIResource getMenuTextFont() {
      return this.menuTextFont;
   }
}
