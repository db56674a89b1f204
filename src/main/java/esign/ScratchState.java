package esign;

final class ScratchState {
	DirectedEdge handler;
	int y;

	/**
	 * The walker argument is not stored; the fields start as null and 0.
	 */
	ScratchState(EdgeWalker walker) {
	}
}
