package esign;

import java.util.ArrayList;

import javax.swing.Action;

/**
 * List of elements that prints a stack trace when an Action instead of its ID
 * is added. The element is added anyway.
 */
final class NoActionList extends ArrayList {
	@Override
	public final boolean add(Object element) {
		// The exception is thrown and caught here only to print the calling stack. The element is
		// still added, and super's result is returned.
		if (element instanceof Action) {
			try {
				Action action = (Action) element;
				throw new IllegalArgumentException(
						"Action IDs should be added to lists, not the action: "
								+ action);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return super.add(element);
	}
}
