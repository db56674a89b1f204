package esign;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A selection of arbitrary objects.
 */
public final class Selection {
	/**
	 * Convenience instance representing an empty selection
	 */
	public static final Selection EMPTY = new Selection();

	/**
	 * A null array and a zero-length array both mean empty.
	 */
	private Object[] elements = null;

	/**
	 * Constructs an empty selection.
	 */
	public Selection() {
	}

	/**
	 * Constructs a selection containing a copy of the given elements.
	 * 
	 * @param array
	 *                   the elements to be selected; may be empty
	 */
	public Selection(Object[] array) {
		// The array is copied, so later changes to the caller's array do not alter the selection.
		elements = new Object[array.length];
		System.arraycopy(array, 0, elements, 0, array.length);
	}

	/**
	 * Constructs a selection containing the given element.
	 * 
	 * @param o
	 *                   the element to be selected; may be <code>null</code>
	 */
	public Selection(Object o) {
		elements = new Object[] { o };
	}

	/**
	 * Constructs a selection containing the elements of the given list.
	 * 
	 * @param elements
	 *                   a list of elements to select
	 */
	public Selection(List elements) {
		// List.toArray returns a new array, so later list changes do not reach this selection.
		this.elements = elements.toArray();
	}

	/**
	 * Returns <code>true</code> if the given object is a selection and
	 * both selections contain equal elements in the same order.
	 * 
	 * @param obj
	 *                   a selection or <code>null</code>
	 * @return <code>true</code> if the given object is a selection and
	 *             both selections contain equal elements in the same order
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Selection)) {
			return false;
		}
		Selection other = (Selection) obj;
		// A null array and a zero-length array compare as equal.
		if (isEmpty()) {
			return other.isEmpty();
		}
		if (other.isEmpty()) {
			return false;
		}

		int n = elements.length;
		if (n != other.elements.length) {
			return false;
		}

		for (int i = 0; i < n; i++) {
			// Order matters: the same elements in another order are not equal.
			if (!Objects.equals(elements[i], other.elements[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final int hashCode() {
		if (isEmpty()) {
			return 0;
		}
		return Arrays.hashCode(elements);
	}

	/**
	 * Returns the first object contained in this selection.
	 * 
	 * @return the first element of the selection or <code>null</code> if no
	 *             object is selected
	 */
	public final Object first() {
		if (isEmpty()) {
			return null;
		}
		return elements[0];
	}

	/**
	 * Returns whether this selection is empty. A selection is empty if it
	 * does not contain any elements.
	 * 
	 * @return <code>true</code> if this selection is empty; otherwise
	 *             <code>false</code>
	 */
	public final boolean isEmpty() {
		return elements == null || elements.length == 0;
	}

	/**
	 * Returns an iterator on this selection's contents.
	 * 
	 * @return an iterator on this selection's contents
	 */
	public final Iterator iterator() {
		// Removal through this iterator is not supported by Arrays.asList.
		return Arrays.asList(elements == null ? new Object[0] : elements)
			.iterator();
	}

	/**
	 * Returns the number of elements in this selection.
	 * 
	 * @return an integer indicating the size of this selection
	 */
	public final int size() {
		if (elements == null) {
			return 0;
		}
		return elements.length;
	}

	/**
	 * Returns an array containing all elements of this selection.
	 * 
	 * @return the filled array
	 */
	public final Object[] toArray() {
		if (elements == null) {
			return new Object[0];
		}
		// A copy, so callers cannot change the selection through it.
		return (Object[]) elements.clone();
	}

	/**
	 * Returns a fixed-size list view of all elements of this selection.
	 * 
	 * @return a list view based on this selection
	 */
	public final List asList() {
		// Unlike toArray, this view writes through: set on the list changes the selection's own
		// array.
		return Arrays.asList(elements == null ? new Object[0] : elements);
	}

	@Override
	public final String toString() {
		if (isEmpty()) {
			return "<empty_selection>";
		}
		// Prints the elements in list form, e.g. "[a, b]".
		return asList().toString();
	}

}
