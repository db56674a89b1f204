package esign;

/**
 * Takes a value handed on by a SetValueTask.
 */
interface ValueTarget {
	void applyValue(double value);
}
