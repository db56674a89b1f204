/*
 * Adds nothing to NamedNode; the binding, switch and toggleable node interfaces extend it.
 */
package com.belretra.x3d;

public interface NodeMarker extends NamedNode {
}
