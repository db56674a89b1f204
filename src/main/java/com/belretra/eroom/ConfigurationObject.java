package com.belretra.eroom;

import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;
import com.belretra.util.ApplicationConfig;

import java.math.BigDecimal;

/**
 * The construction defaults of the settings dialog: the sizes new walls, doors, windows and niches
 * get (the settings Wall.height, Door.width, ... that their constructors read), shown and edited
 * through the properties panel as parameters of this object. saveToConfig writes them back.
 */
public class ConfigurationObject extends RoomObject
{
  /** The settings edited, with the sizes the classes use when a setting is missing. */
  private static final String[] KEYS = { "Wall.height", "Wall.depth", "Door.width", "Door.height",
      "Window.width", "Window.height", "Window.groundDistance", "Niche.width" };
  private static final double[] DEFAULTS = { 2.3, 0.2, 1, 2, 1, 0.5, 0.5, 1 };

  /** The values in metres, by the index of KEYS. */
  private double[] values = new double[KEYS.length];
  private UnitValue unitValue = new UnitValue(LengthUnits.getSymbols());

  public ConfigurationObject()
  {
    for (int i = 0; i < KEYS.length; i++)
    {
      String value = ApplicationConfig.getProperty(KEYS[i]);
      values[i] = value != null ? Double.parseDouble(value) : DEFAULTS[i];
    }
    addGroup("WallGroup", new String[] { "WallHeight", "WallDepth" });
    addGroup("DoorGroup", new String[] { "DoorWidth", "DoorHeight" });
    addGroup("WindowGroup", new String[] { "WindowWidth", "WindowHeight", "WindowGroundDistance" });
    addGroup("NicheGroup", new String[] { "NicheWidth" });
  }

  private void addGroup(String name, String[] names)
  {
    ParameterGroup group = new ParameterGroup(name, 1);
    group.setPrefix("ConfigurationObject.param.");
    group.setControllType(2);
    parameters.add(group);
    for (int i = 0; i < names.length; i++)
      group.add(new Parameter(names[i]));
  }

  @Override
  public String getXMLTagName()
  {
    return "Configuration";
  }

  /** Writes the values to the settings, which new objects of the room read. */
  public void saveToConfig()
  {
    for (int i = 0; i < KEYS.length; i++)
      ApplicationConfig.setProperty(KEYS[i], Double.toString(values[i]));
  }

  private UnitValue get(int index)
  {
    LengthUnits.getConverter().convertInPlace(new BigDecimal(values[index]), unitValue);
    return new UnitValue(unitValue);
  }

  /** Sizes must be positive; a ground distance may be 0. */
  private void set(int index, UnitValue v, boolean zeroAllowed)
  {
    double value = LengthUnits.getConverter().convert(v).doubleValue();
    if (value > 0 || zeroAllowed && value == 0)
      values[index] = value;
  }

  public UnitValue getWallHeight() { return get(0); }
  public void setWallHeight(UnitValue v) { set(0, v, false); }
  public UnitValue getWallDepth() { return get(1); }
  public void setWallDepth(UnitValue v) { set(1, v, false); }
  public UnitValue getDoorWidth() { return get(2); }
  public void setDoorWidth(UnitValue v) { set(2, v, false); }
  public UnitValue getDoorHeight() { return get(3); }
  public void setDoorHeight(UnitValue v) { set(3, v, false); }
  public UnitValue getWindowWidth() { return get(4); }
  public void setWindowWidth(UnitValue v) { set(4, v, false); }
  public UnitValue getWindowHeight() { return get(5); }
  public void setWindowHeight(UnitValue v) { set(5, v, false); }
  public UnitValue getWindowGroundDistance() { return get(6); }
  public void setWindowGroundDistance(UnitValue v) { set(6, v, true); }
  public UnitValue getNicheWidth() { return get(7); }
  public void setNicheWidth(UnitValue v) { set(7, v, false); }
}
