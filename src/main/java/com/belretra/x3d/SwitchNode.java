package com.belretra.x3d;

/**
 * The shown choice index and the child array are set separately; nothing here keeps them consistent.
 */
public interface SwitchNode extends NodeMarker {
	public abstract int getWhichChoice();

	public abstract NamedNode[] getChildren();

	public abstract void setChildren(NamedNode[] value);

	public abstract void setWhichChoice(int value);
}
