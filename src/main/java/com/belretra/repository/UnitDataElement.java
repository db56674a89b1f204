package com.belretra.repository;

import com.belretra.xml.Document;
import com.belretra.xml.Element;

import java.util.Hashtable;
import java.util.Vector;

/**
 *  This element represents the unit components along with their
 *  additional properties.<br><br>
 *
 *  The components are grouped by their role:
 *  <ul>
 *    <li>{@link ComponentElement Feature}
 *    <li>{@link ComponentElement FeatureType}
 *    <li>{@link ComponentElement FeatureGroup}
 *    <li>{@link ComponentElement NumericFeature}
 *    <li>{@link ComponentElement SurfaceTexture}
 *    <li>{@link ComponentElement SurfaceColor}
 *    <li>{@link ComponentElement GeometryFile}
 *    <li>{@link ComponentElement SwitchMap}
 *    <li>copy targets - file names and target directories of copy tasks
 *    <li>jar copy targets - file names and target directories of jar copy tasks
 *    <li>configuration tasks - name, value and optional target of configuration items
 *  </ul>
 */
public final class UnitDataElement extends Element
{
   // all component groups
   private Vector features = new Vector();
   private Vector featureTypes = new Vector();
   private Vector featureGroups = new Vector();
   private Vector numericFeatures = new Vector();
   private Vector surfaceTextures = new Vector();
   private Vector surfaceColors = new Vector();
   private Vector geometryFiles = new Vector();
   private Vector switchMaps;
   private Hashtable copyTargets;
   private Hashtable jarCopyTargets;
   private Vector configurations;

   public UnitDataElement(Document doc)
   {
      super("UnitData", doc);
      new Vector();
      switchMaps = new Vector();
      copyTargets = new Hashtable();
      jarCopyTargets = new Hashtable();
      configurations = new Vector();
   }

   @Override
   public final boolean parseAttributes(Hashtable attrs)
   {
      return true;
   }

   public final void addFeature(ComponentElement feature)
   {
      features.addElement(feature);
   }

   public final void addFeatureType(ComponentElement fType)
   {
      featureTypes.addElement(fType);
   }

   public final void addFeatureGroup(ComponentElement fGroup)
   {
      featureGroups.addElement(fGroup);
   }

   public final void addNumericFeature(ComponentElement nFeature)
   {
      numericFeatures.addElement(nFeature);
   }

   public final void addSurfaceTexture(ComponentElement surface)
   {
      surfaceTextures.addElement(surface);
   }

   public final void addSurfaceColor(ComponentElement color)
   {
      surfaceColors.addElement(color);
   }

   public final void addGeometryFile(ComponentElement geometry)
   {
      geometryFiles.addElement(geometry);
   }

   public final void addSwitchMap(ComponentElement map)
   {
      switchMaps.addElement(map);
   }

   public final void addCopyTarget(String filename, String targetDirectory)
   {
      copyTargets.put(filename, targetDirectory);
   }

   public final void addJarCopyTarget(String filename, String targetDirectory)
   {
      jarCopyTargets.put(filename, targetDirectory);
   }

   public final void addConfiguration(String key, String value, String target)
   {
      Vector conf = new Vector();
      conf.add(key);
      conf.add(value);

      if (target != null && target.length() > 0)
      {
         conf.add(target);
      }

      configurations.add(conf);
   }
}
