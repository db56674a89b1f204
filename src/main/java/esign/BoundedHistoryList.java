/*
 * LinkedList whose addFirst drops the last element once the size reaches the capacity given at
 * construction.
 */
package esign;

import java.util.LinkedList;

final class BoundedHistoryList extends LinkedList {

	private int capacity = 10;

	public BoundedHistoryList(int capacity) {
		this.capacity = capacity;
	}

	@Override
	public final void addFirst(Object o) {
		if (size() >= capacity) {
			removeLast();
		}
		super.addFirst(o);
	}
}
