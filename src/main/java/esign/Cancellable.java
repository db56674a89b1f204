/*
 * Declares one query that reports whether work was cancelled.
 */
package esign;

public interface Cancellable
{
	boolean isCancelled();
}
