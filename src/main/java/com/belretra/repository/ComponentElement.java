/*
 * Parses one component's XML attributes, keeping the full object name and the split list of labels
 * in fields and reading the remaining attributes into locals within the call. parseAttributes
 * returns false only when the fullObjectname attribute is absent; malformed numeric or color
 * values throw from the parse calls instead.
 */
package com.belretra.repository;

import com.belretra.xml.Document;
import com.belretra.xml.Element;

import java.awt.Color;
import java.util.Hashtable;
import java.util.StringTokenizer;

public final class ComponentElement extends Element
{
   /**
    * Set from the fullObjectname attribute; it is non-null after any call that returns true.
    */
   private String fullObjectName;
   /**
    * Holds the comma-separated x3dLabel tokens; it keeps its earlier value, null initially, when
    * the attribute is missing.
    */
   private String[] labels;

   public ComponentElement(Document doc)
   {
      super("ComponentElement", doc);
   }

   @Override
   public final boolean parseAttributes(Hashtable attrs)
   {
      fullObjectName = (String)attrs.get("fullObjectname");
      // Returns before any other attribute is read, so labels stays untouched on this path.
      if(fullObjectName==null) return false;

      // label
      String label = (String)attrs.get("label");
      // description
      String description = (String)attrs.get("description");
      // tip
      String tip = (String)attrs.get("tooltip");
      // guiElement
      String guiElement = (String)attrs.get("guiElement");
      // displayInfo
      String dispInfo = (String)attrs.get("displayInfo");
      // disabled
      String disabled = (String)attrs.get("disabled");
      // imageUp
      String imUp = (String)attrs.get("imageUp");
      // imageDn
      String imDn = (String)attrs.get("imageDn");
      // imageHi
      String imHi = (String)attrs.get("imageHi");
      // imageXx
      String imXx = (String)attrs.get("imageXx");

      // maxValue
      String maxValue = (String)attrs.get("maxValue");
      // minValue
      String minValue = (String)attrs.get("minValue");
      // defaultValue
      String defaultValue = (String)attrs.get("defaultValue");

      // width
      int width = -1;
      String widthStr = (String)attrs.get("width");
      // -1 stands for an absent width; a non-numeric value makes parseInt throw
      // NumberFormatException out of this method.
      if(widthStr!=null)
      {
         width = Integer.parseInt(widthStr);
      }

      // height
      int height = -1;
      String heightStr = (String)attrs.get("height");
      // Same rule as width: -1 when absent.
      if(heightStr!=null)
      {
         height = Integer.parseInt(heightStr);
      }

      // labels
      String labelsStr = (String)attrs.get("x3dLabel");
      if(labelsStr!=null)
      {
         // StringTokenizer skips empty tokens and does not trim, so "a,,b" gives two labels and
         // "a, b" gives "a" and " b".
         StringTokenizer st = new StringTokenizer(labelsStr, ",");
         labels = new String[st.countTokens()];
         for(int i=0; i<labels.length; i++)
         {
            labels[i] = st.nextToken();
         }
      }

      // textureName
      String textureName = (String)attrs.get("textureFile");

      // diffuseColor
      Color diffuseColor = null;
      String colorStr = (String)attrs.get("diffuseColor");
      if(colorStr!=null)
      {
         // Reads the first three tokens as r, g, b in 0..255, e.g. "255,128,0"; fewer tokens throw
         // NoSuchElementException and out-of-range values make Color throw
         // IllegalArgumentException.
         StringTokenizer st = new StringTokenizer(colorStr, ",");
         int r = Integer.parseInt(st.nextToken());
         int g = Integer.parseInt(st.nextToken());
         int b = Integer.parseInt(st.nextToken());
         diffuseColor = new Color(r,g,b);
      }

      // wrlFile
      String wrlFile = (String)attrs.get("wrlFile");

      // switchName
      String switchName = (String)attrs.get("switchName");

      // switchValue
      String switchValue = (String)attrs.get("switchValue");

      // expressionObject
      String expressionObject = (String)attrs.get("expressionObject");

      // hintValue
      String hintValue = (String)attrs.get("hintValue");

      return true;
   }
}
