/*
 * Package-private mutable holder pairing a DirectedEdge handler with an int vertical offset.
 */
package esign;

final class ScratchState {
	DirectedEdge handler;
	int yOffset;

	ScratchState(EdgeIntersector walker) {
	}
}
