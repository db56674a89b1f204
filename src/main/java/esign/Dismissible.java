/*
 * Declares one query through which an implementor reports being dismissible.
 */
package esign;

public interface Dismissible {

	public boolean isDismissible();
}
