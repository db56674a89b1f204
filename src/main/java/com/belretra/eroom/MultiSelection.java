/*
 * Groups several room objects so they can be handled as one. It reports the union of their
 * bounding boxes and highlights the members while the group is selected. It also applies one
 * reflected method call to every member. Each add, remove or toggle keeps a member's highlight in
 * step with the selected flag. It then rebuilds the parameter list, which takes the first member's
 * parameters only when every member has the same class.
 */
package com.belretra.eroom;

import esign.Bounds3D;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MultiSelection extends RoomObject
{
  /**
   * Members in insertion order; first() and createParameterList rely on index 0. addObject does
   * not check for duplicates.
   */
  private List objects = new Vector();
  /**
   * Records the last setSelected value so that members added or removed later get or lose their
   * highlight to match.
   */
  private boolean selected = false;

  MultiSelection()
  {
  }

  /**
   * @return "MultiSelection"
   */
  @Override
  public String getXMLTagName()
  {
    return "MultiSelection";
  }

  /**
   * @return null if this object does not have size
   */
  @Override
  public Bounds3D getBounds()
  {
    // result stays null until a member with bounds is found, so an empty group, or one whose
    // members all lack bounds, returns null.
    Bounds3D result = null;
    Bounds3D bounds = null;

    for (Iterator i = objects.iterator(); i.hasNext();)
    {
      RoomObject o = (RoomObject) i.next();
      bounds = o.getBounds();
      if (bounds != null)
        if (result == null)
          result = bounds;
        else
        {
          // union of both boxes
          Bounds3D union = new Bounds3D();
          double minX = Math.min(result.x, bounds.x);
          double minY = Math.min(result.y, bounds.y);
          double minZ = Math.min(result.z, bounds.z);
          // Example: a box at x=0 with width 2 and a box at x=1 with width 3 give minX 0 and width
          // max(2, 4) - 0 = 4.
          union.setRect(minX, minY, minZ,
            Math.max(result.x + result.width, bounds.x + bounds.width) - minX,
            Math.max(result.y + result.height, bounds.y + bounds.height) - minY,
            Math.max(result.z + result.depth, bounds.z + bounds.depth) - minZ);
          result = union;
        }
    }

    return result;
  }

  @Override
  public void setSelected(boolean b)
  {
    super.setSelected(b);
    selected = b;
    for (Iterator i = objects.iterator(); i.hasNext();)
    {
      RoomObject o = (RoomObject) i.next();
      o.setHighlighted(b);
    }
  }

  /**
   *
   * @param object RoomObject
   * @return int total object count
   */
  public int addObject(RoomObject object)
  {
    appendObject(object);
    return objects.size();
  }

  /**
   *
   * @param object RoomObject
   */
  private void appendObject(RoomObject object)
  {
    objects.add(object);
    if (selected)
      object.setHighlighted(true);
    // The parameter list is rebuilt after each change because a new member may have a different
    // class.
    createParameterList();
  }

  /**
   *
   * @param object RoomObject
   * @return int total object count
   */
  public int removeObject(RoomObject object)
  {
    deleteObject(object);
    return objects.size();
  }

  /**
   *
   * @param object RoomObject
   */
  private void deleteObject(RoomObject object)
  {
    // List.remove matches by equals and removes only the first match; the highlight is cleared
    // even when the object was not a member.
    objects.remove(object);
    if (selected)
      object.setHighlighted(false);
    createParameterList();
  }

  public void removeAll()
  {
    if (selected)
    {
      for (Iterator i = objects.iterator(); i.hasNext();)
      {
        RoomObject o = (RoomObject) i.next();
        o.setHighlighted(false);
      }
    }
    // createParameterList is not called here, so parameters keep the value built for the earlier
    // members.
    objects.clear();
  }

  /**
   *
   * @param object RoomObject
   * @return int
   */
  public int toggleObject(RoomObject object)
  {
    // Membership is tested with equals, so toggling an object that is already present removes it
    // instead of adding a second copy.
    if (objects.contains(object))
      deleteObject(object);
    else
      appendObject(object);

    return objects.size();
  }

  /**
   *
   * @return List
   */
  public List getObjects()
  {
    return objects;
  }

  /**
   *
   * @return RoomObject
   */
  public RoomObject first()
  {
    // Throws IndexOutOfBoundsException when the group is empty.
    return (RoomObject) objects.get(0);
  }

  public void createParameterList()
  {
    int size = objects.size();
    // An empty group leaves the current parameters unchanged.
    if (size == 0)
      return;

    // The list is reset first, so an early return on a class mismatch leaves it empty. Example:
    // two Niches and one Part give no parameters.
    parameters = new Vector();
    RoomObject object = first();

    for (int i = 1; i < size; i++)
    {
      RoomObject o = (RoomObject) objects.get(i);
      if (object.getClass() != o.getClass())
        return;
    }
    // The group then uses the list object returned by the first member, not a copy made here.
    parameters = object.getParameters();
  }

  /**
   *
   * @param method Method
   * @param arguments Object[]
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  public void invokeOnAll(Method method, Object[] arguments)
    throws IllegalAccessException, InvocationTargetException
  {
    // Every member receives the same argument array. An exception from any member stops the loop,
    // so later members are not called and updateRepresentations is not reached.
    for (Iterator i = objects.iterator(); i.hasNext();)
      method.invoke(i.next(), arguments);
    updateRepresentations();
  }
}
