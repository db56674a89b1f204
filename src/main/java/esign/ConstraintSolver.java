package esign;

/**
 * Subclasses return the index to use, from the proposed index and both rectangles.
 */
public abstract class ConstraintSolver {

	/**
	 * Hook method
	 * 
	 * @param hint
	 * @param proposedIndex
	 * @param elementRect
	 * @param neighborRect
	 * @return the index to use
	 */
	public abstract int resolveIndex(EditRequest hint, int proposedIndex,
			BoxRect elementRect, BoxRect neighborRect);
}
