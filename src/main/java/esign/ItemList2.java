package esign;

import java.util.Vector;

final class ItemList2 extends Vector {

	/**
	 * The owner argument is not stored.
	 */
	ItemList2(EdgeIntersector owner) {
	}

	/**
	 * An element that is not a ScratchState throws ClassCastException.
	 */
	public final ScratchState getItem(int index) {
		return (ScratchState) elementAt(index);
	}

}
