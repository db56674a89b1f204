package com.belretra.x3d;

/**
 * Children are NamedNode values, so each can be looked up by name.
 */
public interface GroupNode extends NodeMarker {
   NamedNode getChildByName(String var1);

   NamedNode[] getChildren();

   void setChildren(NamedNode[] var1);

   void addChild(NamedNode var1);

   void addChildren(NamedNode[] var1);

   void removeChild(NamedNode var1);

   void removeAllChildren();
}
