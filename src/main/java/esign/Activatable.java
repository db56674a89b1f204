/*
 * Declares one query through which an implementor reports being active.
 */
package esign;

public interface Activatable {

	public boolean isActive();
}
