package esign;

/**
 * Facade class for a visitor to an ItemTransform.
 * Subtypes of this class only have to implement the methods
 * they are interested in.
 *
 */
public class EmptyVisitor implements ViewerListener {

	/**
	 * Every callback is a no-op, so overriding any subset needs no super call.
	 */
	public void onPress(ItemTransform controller) {}

	public void onRelease(ItemTransform controller) {}

	public void onReset() {}

	public void onDrag(ItemTransform controller) {
	}

	public void onMove(ItemTransform controller) {
	}

	public void onHover(ItemTransform controller) {
	}

	public void onViewChanged(Viewer source) {}

}
