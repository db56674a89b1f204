/*
 * Creates the element objects for a unit description by tag name: UnitData builds the aggregate
 * that later elements feed, component tags get a ComponentElement registered in the matching
 * group, and task tags get elements that write into the aggregate from their own attributes. Any
 * other non-null tag is left to Document. Component tags before any UnitData throw
 * NullPointerException here, task tags later in their parseAttributes.
 */
package com.belretra.repository;

import com.belretra.util.Log;
import com.belretra.xml.DOMException;
import com.belretra.xml.Document;
import com.belretra.xml.Element;

/**
 *  Document that builds the elements of a unit description.
 */
public class UnitDocument extends Document
{
   /**
    * Package-private so the task elements can reach the aggregate; replaced by each UnitData tag.
    */
   UnitDataElement unitData;

   public UnitDocument()
   {
   }

   @Override
   public final Element createElement(String tagName)
   {
      Log.debug("UnitDocument: Creating element " + tagName);
      if ((tagName == null))
      {
         throw new DOMException((short) 5, "createElement failed, invalid tag name");
      }

      ComponentElement element;

      // A second UnitData starts a new aggregate; later components and tasks go only to it.
      if (tagName.equals("UnitData"))
      {
         unitData = new UnitDataElement(this);
         return unitData;
      }
      else if (tagName.equals("Feature"))
      {
         element = new ComponentElement(this);
         // Registered at creation, whatever its parseAttributes later returns.
         unitData.addFeature(element);
         return element;
      }
      else if (tagName.equals("FeatureType"))
      {
         element = new ComponentElement(this);
         unitData.addFeatureType(element);
         return element;
      }
      else if (tagName.equals("FeatureGroup"))
      {
         element = new ComponentElement(this);
         unitData.addFeatureGroup(element);
         return element;
      }
      else if (tagName.equals("NumericFeature"))
      {
         element = new ComponentElement(this);
         unitData.addNumericFeature(element);
         return element;
      }
      else if (tagName.equals("SurfaceTexture"))
      {
         element = new ComponentElement(this);
         unitData.addSurfaceTexture(element);
         return element;
      }
      else if (tagName.equals("SurfaceColor"))
      {
         element = new ComponentElement(this);
         unitData.addSurfaceColor(element);
         return element;
      }
      else if (tagName.equals("GeometryFile"))
      {
         element = new ComponentElement(this);
         unitData.addGeometryFile(element);
         return element;
      }
      else if (tagName.equals("SwitchMap"))
      {
         element = new ComponentElement(this);
         unitData.addSwitchMap(element);
         return element;
      }
      else if (tagName.equals("CopyTask"))
      {
         CopyTaskElement copyElement;
         // The document is passed twice: as UnitDocument for unitData and as Document for the
         // Element base. Tasks are not registered here.
         return copyElement = new CopyTaskElement(this, this);
      }
      else if (tagName.equals("JarCopyTask"))
      {
         JarCopyTaskElement jarCopyElement;
         return jarCopyElement = new JarCopyTaskElement(this, this);
      }
      else if (tagName.equals("ConfigurationTask"))
      {
         ConfigurationTaskElement confElement;
         return confElement = new ConfigurationTaskElement(this, this);
      }

      return super.createElement(tagName);
   }


}
