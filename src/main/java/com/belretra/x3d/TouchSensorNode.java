/*
 * Declares a named node whose enabled flag callers can query.
 */
package com.belretra.x3d;

public interface TouchSensorNode extends NamedNode
{
	public boolean getEnabled();
}
