/*
 * Node holding named children, with lookup by name and methods to set, add and remove them.
 */
package com.belretra.x3d;

public interface GroupNode extends NodeMarker {
   NamedNode getChildByName(String name);

   NamedNode[] getChildren();

   void setChildren(NamedNode[] children);

   void addChild(NamedNode child);

   void addChildren(NamedNode[] children);

   void removeChild(NamedNode child);

   void removeAllChildren();
}
