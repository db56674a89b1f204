/*
 * A single-method predicate that decides whether a given EditPart is accepted.
 */
package esign;

public interface ItemFilter {

    public abstract boolean accepts(EditPart part);
}
