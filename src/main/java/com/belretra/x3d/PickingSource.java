/*
 * Picking queries: the current pick position, the nodes under a screen point, and the nodes along
 * a ray.
 */
package com.belretra.x3d;

import esign.Vector32;

public interface PickingSource {
	public abstract Vector32 getPickPosition();

	public abstract NamedNode[] pickNodesAt(int x, int y);

	public abstract NamedNode[] pickNodes(Vector32 position, Vector32 direction);
}
