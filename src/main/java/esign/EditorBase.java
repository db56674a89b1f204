/*
 * Base for editors tied to an ElementContainer, with a helper that finds the nearest ViewPort at
 * or above the container's selection.
 */
package esign;

abstract class EditorBase {
	protected ElementContainer root;

	protected EditorBase(ElementContainer elementcontainer) {
		root = elementcontainer;
	}

	protected static ViewPort findEnclosingNode(ElementContainer elementcontainer) {
		ViewPort enclosingView = null;

		ViewComponent selection = null;
		// Walks from the selection up through its parents; the owner itself is still tested before
		// the loop stops, and a null selection or parent ends the walk with null.
		do {
			if (selection == null) {
				selection = elementcontainer.getSelection();
			} else {
				selection = selection.getParent();
			}
			if (selection instanceof ViewPort) {
				enclosingView = (ViewPort) selection;
				break;
			}
		} while (selection != elementcontainer.getOwner() && selection != null);
		return enclosingView;
	}
}
