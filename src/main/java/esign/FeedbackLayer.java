/*
 * Disabled layer whose preferred size is the union of its children's bounds, ignoring the size
 * hints.
 */
package esign;

final class FeedbackLayer extends HitTestContainer {

	FeedbackLayer(DiagramRootPart rootPart) {
		setEnabled(false);
	}

	@Override
	public final IntDimension getPreferredSize(int wHint, int hHint) {
		IntRectangle imageRect = new IntRectangle();
		for (int i = 0; i < getChildren().size(); i++) {
			imageRect.union(((ViewComponent) getChildren().get(i)).getBounds());
		}
		return imageRect.getSize();
	}

}
