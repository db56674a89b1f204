/*
 * Wraps a grouping node and translates between its child Node array and NamedNode wrappers, using
 * the wrap, wrapAll and unwrapAll helpers in X3DNodeWrapper. Each method calls ensureReady first.
 * Each change that reaches the node is followed by a renderOnce call on the shared browser.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.GroupNode;
import com.belretra.x3d.NamedNode;

import shout3d.core.Group;
import shout3d.core.Node;

public class GroupWrapper extends X3DNodeWrapper implements GroupNode
{
  GroupWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final NamedNode[] getChildren()
  {
    ensureReady();
    return X3DNodeWrapper.wrapAll(((Group)node).children.getValue());
  }

  @Override
  public final NamedNode getChildByName(String str)
  {
    ensureReady();
    Node[] nodes = ((Group)node).children.getValue();
    // An empty name returns null before any search, so "" never matches a child. A null name
    // throws NullPointerException at str.equals.
    if (str.equals("") || nodes == null || nodes.length == 0) return null;

    Node ret = null;
    // Linear scan in which the first child whose DEF name equals str wins, so later children with
    // the same name cannot be reached by name.
    for (int i = 0; i < nodes.length; i++)
    {
      if (str.equals(nodes[i].getDEFName()))
      {
        ret = nodes[i];
        break;
      }
    }
    // ret stays null when no child matches, and that null is passed to wrap.
    return X3DNodeWrapper.wrap(ret);
  }

  @Override
  public final void setChildren(NamedNode[] newChildren)
  {
    ensureReady();
    // An empty array goes through removeAllChildren, which renders too, so this path renders
    // twice.
    if (newChildren.length == 0) removeAllChildren();
    else ((Group)node).children.setValue(X3DNodeWrapper.unwrapAll(newChildren));
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void addChild(NamedNode child)
  {
    ensureReady();

    if (child == null) return;

    Node[] array = new Node[1];
    // The child must be an X3DNodeWrapper so that its node can be read.
    array[0] = ((X3DNodeWrapper)child).node;
    ((Group)node).addChildren(array);
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void addChildren(NamedNode[] newChildren)
  {
    ensureReady();
    // An empty array returns without touching the node or rendering; a null array throws
    // NullPointerException.
    if (newChildren.length == 0) return;
    Node[] unwrapped = X3DNodeWrapper.unwrapAll(newChildren);
    ((Group)node).addChildren(unwrapped);
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void removeChild(NamedNode child)
  {
    ensureReady();
    if (child == null) return;

    Node[] array = new Node[1];
    array[0] = ((X3DNodeWrapper)child).node;
    ((Group)node).removeChildren(array);
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void removeAllChildren()
  {
    ensureReady();
    // The current children array is handed to removeChildren, which clears them all in one call.
    Node[] oldKids = ((Group)node).children.getValue();
    ((Group)node).removeChildren(oldKids);
    Shout3DBrowser.instance.renderOnce();
  }
}
