/*
 * Turns a ConfigurationTask element's name, value and optional target attributes into a
 * configuration entry on the owning document's unit data; either required attribute missing makes
 * parseAttributes return false.
 */
package com.belretra.repository;

import com.belretra.xml.Document;
import com.belretra.xml.Element;

import java.util.Hashtable;

final class ConfigurationTaskElement extends Element
{
   private UnitDocument document;

   public ConfigurationTaskElement(UnitDocument document, Document doc)
   {
      super("ConfigurationTask", doc);
      this.document = document;
   }

   @Override
   public final boolean parseAttributes(Hashtable attrs)
   {
      String key = (String) attrs.get("name");
      String value = (String) attrs.get("value");
      String target = (String) attrs.get("target");

      if (key != null && value != null)
      {
         // Needs a UnitData element created earlier, or unitData is null here.
         document.unitData.addConfiguration(key, value, target);
         return true;
      }

      return false;
   }

}
