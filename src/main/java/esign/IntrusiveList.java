/*
 * Doubly linked ring built around a sentinel that points to itself when the list is empty; static
 * helpers splice nodes in and out.
 */
package esign;

final class IntrusiveList {
	LinkedNode sentinel = new LinkedNode();

	static void insertAfter(LinkedNode predecessor, LinkedNode elem) {
		elem.right = predecessor.right;
		elem.right.left = elem;
		elem.left = predecessor;
		predecessor.right = elem;
	}

	/**
	 * Skips nodes that lack a neighbour; the removed node keeps its own links.
	 */
	static void unlink(LinkedNode elem) {
		if (elem != null && elem.left != null && elem.right != null) {
			elem.left.right = elem.right;
			elem.right.left = elem.left;
		}
	}
	
	IntrusiveList(EdgeIntersector linkedNode) {
		sentinel.left = sentinel.right = sentinel;
		sentinel.leftValue = sentinel.rightValue = null;
	}
}
