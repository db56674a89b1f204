/*
 * Finds the next component after a given one in a depth-first, pre-order walk of the component
 * tree that is both focus-traversable and showing. Components that fail that test are passed
 * through and the walk goes on. The result is null when the walk climbs past the topmost ancestor.
 */
package esign;

import java.util.List;

public final class FocusTraversal
{
	ViewComponent root;
	
	/**
	 * With a null item the walk starts at node's first child; otherwise it starts from item, which
	 * must have a parent. Each step descends to the first child, else moves to the next sibling,
	 * else climbs. Climbing is not bounded by node. Example: in A[B[D], C], starting at D, D has
	 * no children and is B's last child, so the walk climbs to B, finds sibling C at index 1 of A,
	 * and returns C if it is a candidate.
	 */
	public final ViewComponent getNextFocusable(ViewComponent node, ViewComponent item) {
        ViewComponent next = item;
		boolean keep_looking = true;
		int index = 0;
		
		if (next == null) {
			if (node.getChildren().size() == 0) {
				return null;
			} else {
				next = (ViewComponent) node.getChildren().get(0);
				if (isFocusCandidate(next))
					return next;
			}
		}
		
		index = next.getParent().getChildren().indexOf(next);
		
		while (keep_looking) {
			ViewComponent node_copy = next.getParent();
			List parents_list = node_copy.getChildren();
			if (next.getChildren().size() != 0) {
				next = (ViewComponent) next.getChildren().get(0);
				index = 0;
				if (isFocusCandidate(next)) {
					keep_looking = false;
				}
			} else if (index < (parents_list.size() - 1)) {
				index++;
				next = (ViewComponent) parents_list.get(index);
				if (isFocusCandidate(next)) {
					keep_looking = false;
				}
			} else {
				// Climbs one level per pass until some ancestor has a later sibling; reaching an
				// ancestor with no parent ends the whole search with null.
				boolean searching = true;
				while(searching) {
					ViewComponent current_parent = next.getParent();
					ViewComponent grandparent = current_parent.getParent();
					if (grandparent != null) {
						int parents_lists_size = grandparent.getChildren().size();
						index = grandparent.getChildren().indexOf(current_parent);
						if (index < (parents_lists_size - 1)) {
							next = (ViewComponent) current_parent.getParent().getChildren().get(index + 1);
							index += 1;
							searching = false;
							if (isFocusCandidate(next)) {
								keep_looking = false;
							}
						} else {
							next = current_parent;
						}
					} else {
						next = null;
						searching = false;
						keep_looking = false;
					}
				}
			}
		}
		return next;
	}
    
    /**
     * A null node is never a candidate, so the search moves past it.
     */
    private static boolean isFocusCandidate(ViewComponent node) {
        if (node == null)
            return false;
        return (node.isFocusTraversable() && node.isShowing());
    }
}
