/*
 * Declares one no-argument refresh method that implementers must provide.
 */
package esign;

public interface Updatable {

    public abstract void refresh();
}
