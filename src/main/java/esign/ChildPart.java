/*
 * An element container that exposes two edit parts, first and second.
 */
package esign;

public interface ChildPart extends ElementContainer {
	
	EditPart getFirst();
	
	EditPart getSecond();
	
}
