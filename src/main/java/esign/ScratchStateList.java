/*
 * Vector whose getItem casts elements to ScratchState; the constructor ignores its owner.
 */
package esign;

import java.util.Vector;

final class ScratchStateList extends Vector {

	ScratchStateList(EdgeIntersector owner) {
	}

	public final ScratchState getItem(int index) {
		return (ScratchState) elementAt(index);
	}

}
