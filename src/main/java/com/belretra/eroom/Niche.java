/*
 * A wall component with a dark gray colour. Its niche depths, niche height and width start from
 * fixed defaults, and ApplicationConfig properties override them when present. It exposes these
 * values through a single parameter group for the properties panel. resizeNiches ignores a height
 * above the wall's internal height and otherwise moves the front shape's y to the new niche
 * height.
 */
package com.belretra.eroom;

import com.belretra.eroom.undoable.ReshapeWallComponentUndoableEdit;
import com.belretra.util.ApplicationConfig;

import java.awt.Color;

public class Niche extends WallComponent
{
  public Niche()
  {
    // The one-argument constructor runs first, so the configured width overrides the width it set.
    this(1.0);

    String s = ApplicationConfig.getProperty("Niche.width");
    if (s != null)
      frontShape.width = Double.valueOf(s).doubleValue();
  }

  public Niche(double dimension)
  {
    super(dimension, 0.0, Color.darkGray);
    // Index 0 holds the back depth and index 1 the front depth, matching the BackNiche and
    // FrontNiche properties read below.
    nicheDepths[0] = 0.05;
    nicheDepths[1] = 0.05;
    nicheHeight = 0.60;

    String s = ApplicationConfig.getProperty("Niche.frontNiche");
    if (s != null)
      nicheDepths[1] = Double.valueOf(s).doubleValue();

    s = ApplicationConfig.getProperty("Niche.backNiche");
    if (s != null)
      nicheDepths[0] = Double.valueOf(s).doubleValue();

    s = ApplicationConfig.getProperty("Niche.nicheHeight");
    if (s != null)
      nicheHeight = Double.valueOf(s).doubleValue();

    // The front shape's y starts at the niche height, and resizeNiches keeps the two equal
    // afterwards.
    frontShape.y = nicheHeight;

    ParameterGroup niche = new ParameterGroup("ParameterGroup");
    niche.setPrefix("Niche.param.");
    // ParameterGroup.add copies control type 2 to each child whose own type is 0. PropertiesPanel
    // disables an editor when this bit is missing from the object's getEnabled mask.
    niche.setControllType(2);
    parameters.add(niche);

    niche.add(new Parameter("PositionX"));
    niche.add(new Parameter("Width", ReshapeWallComponentUndoableEdit.class));
    niche.add(new Parameter("FrontNiche"));
    niche.add(new Parameter("BackNiche"));
    niche.add(new Parameter("NicheHeight"));
  }

  /**
   * @return "Niche"
   */
  @Override
  public String getXMLTagName()
  {
    return "Niche";
  }

  /**
   *
   * @param front double
   * @param back double
   * @param height double
   */
  @Override
  public void resizeNiches(double front, double back, double height)
  {
    // A height above the wall's internal height is rejected entirely, so the depths are not
    // applied either. This needs wall to be set.
    if (height > wall.getHeightInternal())
      return;
    frontShape.y = height;
    super.resizeNiches(front, back, height);
  }
}
