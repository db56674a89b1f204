package com.belretra.eroom;

import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;

import esign.Vector2d;

import java.math.BigDecimal;

/**
 * Holds the position of the origin and converts it to and from unit values.
 */
public class Origin extends RoomObject
{
  public Vector2d      position = new Vector2d(0.0, 0.0);
  /**
   * Reused on every getPoint call, so an earlier result is overwritten by the next call.
   */
  private double[][]   pointArray = new double[2][1];
  private UnitValue    xValue = new UnitValue(LengthUnits.getSymbols());
  private UnitValue    yValue = new UnitValue(LengthUnits.getSymbols());

  Origin()
  {
    ParameterGroup group = new ParameterGroup("ParameterGroup");
    group.setPrefix("Origin.param.");
    group.setControllType(2);
    parameters.add(group);

    group.add(new Parameter("X"));
    group.add(new Parameter("Y"));
  }

  /**
   * @return "Origin"
   */
  @Override
  public String getXMLTagName()
  {
    return "Origin";
  }

  /**
   * Hides the origin while the representations are captured, shows it otherwise
   * @param capturing true while capturing, false when it stops
   */
  @Override
  public void captureRepresentations(boolean capturing)
  {
    // Visibility is the inverse of the capturing flag.
    if (capturing)
      setVisible(false);
    else
      setVisible(true);
  }

  public double[][] getPoint()
  {
    pointArray[0][0] = position.x;
    pointArray[1][0] = position.y;
    return pointArray;
  }

  /**
   *
   * @param x double
   * @param y double
   */
  public void move(double x, double y)
  {
    position.x = x;
    position.y = y;

    // The grid is reapplied with its current settings after every move, before the representations
    // refresh.
    room.setGrid(room.gridEnabled, room.snapToGridEnabled, room.gridSize);
    updateRepresentations();
  }



  public UnitValue getX()
  {
    // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
    // 0.1000000000000000055511…. The same xValue instance is returned each time.
    LengthUnits.getConverter().convertInPlace(new BigDecimal(position.x), xValue);
    return xValue;
  }

  public void setX(UnitValue x)
  {
    // Keeps y. Each setter does a full move, including the grid refresh.
    double d = LengthUnits.getConverter().convert(x).doubleValue();
    move(d, position.y);
  }

  public UnitValue getY()
  {
    LengthUnits.getConverter().convertInPlace(new BigDecimal(position.y), yValue);
    return yValue;
  }

  public void setY(UnitValue y)
  {
    double d = LengthUnits.getConverter().convert(y).doubleValue();
    move(position.x, d);
  }
}
