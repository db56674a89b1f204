/*
 * Declares no members of its own; every Annotated is an Element2.
 */
package esign;

public interface Annotated extends Element2
	{
	}
