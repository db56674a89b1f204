package esign;

/**	Entry in a stack of element containers.
*/
public final class LayerEntry extends ModifiableBase
{
// public methods
/** Returns the index of the entry. */
public final int getIndex()
{
	return index;
}

/** Returns the custom data of the entry (may be <code>null</code>). */
public final ElementContainer getLayer()
{
	return layer;
}

/**	Sets the index for the entry. */
public final void setIndex(final int index)
{
	// The index is stored as given; no range check is made here.
	this.index = index;
}

/** Lets the entry reference the specified container. */
public final void setLayer(ElementContainer layer)
{
	// null is accepted, matching getLayer.
	this.layer = layer;
}

// internal data
/** Index of the current element. */
private int index;
/** Reference to the data of the current entry. */
private ElementContainer layer;
}
