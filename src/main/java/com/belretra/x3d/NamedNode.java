/*
 * Base contract of these scene nodes: a name, a type string and a redeclared equals.
 */
package com.belretra.x3d;

public interface NamedNode {
	public abstract String getName();

	public abstract String getType();

	@Override
	public abstract boolean equals(Object object);
}
