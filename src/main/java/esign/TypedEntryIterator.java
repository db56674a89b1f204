/*
 * Walks an array laid out as key, value, key, value and yields each value whose key is the very
 * same Class object as type.
 */
package esign;

import java.util.Iterator;

/** Iterates over the values of a key/value array whose keys are the given type. */
final class TypedEntryIterator implements Iterator {

	private final Object[] pairs;

	private final Class type;

	private int index;

	TypedEntryIterator(Object[] pairs, Class type) {
		this.index = 0;
		this.pairs = pairs;
		this.type = type;
	}

	@Override
	public final Object next() {
		Object result = pairs[++index];
		index++;
		return result;
	}

	@Override
	public final boolean hasNext() {
		if (pairs == null)
			return false;
		// Steps over whole pairs. hasNext must run before each next, because next does not skip.
		// For example, with [A, v1, B, v2] and type B, index moves from 0 to 2, then next returns
		// v2.
		while ((index < pairs.length) && (pairs[index] != type))
			index += 2;

		if (index < pairs.length)
			return true;

		return false;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("Iterator removal not supported");
	}
}
