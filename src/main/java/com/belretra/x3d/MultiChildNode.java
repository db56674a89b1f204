package com.belretra.x3d;

/**
 * Child count and child array are set separately; nothing here keeps them consistent.
 */
public interface MultiChildNode extends NodeMarker {
	public abstract int getChildCount();

	public abstract NamedNode[] getChildren();

	public abstract void setChildren(NamedNode[] value);

	public abstract void setChildCount(int value);
}
