/*
 * Gives callers the current selection as a ValueObject.
 */
package esign;

public interface SourceProvider
{
	ValueObject getSelection();
}
