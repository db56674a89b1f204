/*
 * Records a JarCopyTask's filename and target directory in the unit data's jar copy targets;
 * parseAttributes returns false when filename is missing.
 */
package com.belretra.repository;

import com.belretra.xml.Document;
import com.belretra.xml.Element;

import java.util.Hashtable;

final class JarCopyTaskElement extends Element
{
   private UnitDocument document;

   public JarCopyTaskElement(UnitDocument document, Document doc)
   {
      super("JarCopyTask", doc);
      this.document = document;
   }

   @Override
   public final boolean parseAttributes(Hashtable attrs)
   {
      String filename = (String) attrs.get("filename");
      String targetDirectory = (String) attrs.get("targetDirectory");

      if (filename != null)
      {
         // Same Hashtable rules as copy tasks: a repeated filename overwrites, and a null
         // directory throws.
         document.unitData.addJarCopyTarget(filename, targetDirectory);
         return true;
      }

      return false;
   }
}
