/*
 * Command that puts child at index in the container's points and remembers the replaced point,
 * which undo puts back. The setters must be called before execute. redo runs execute again, so the
 * old point is read once more.
 */
package esign;

/**
 * Replaces the point at an index of an object plane; undo restores the old point.
 */
public final class ReorderChildCommand extends EditCommand {

	private int index;

	private IntPoint child;

	private IntPoint oldChild;

	private ObjectPlane container;

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final void setChild(final IntPoint child) {
		this.child = child;
	}

	public final void setContainer(final ObjectPlane container) {
		this.container = container;
	}

	@Override
	public final void execute() {
		oldChild = container.getPoints().getPoint(index);
		container.updatePoint(index, child);
		super.execute();
	}

	@Override
	public final void redo() {
		execute();
	}

	@Override
	public final void undo() {
		super.undo();
		container.updatePoint(index, oldChild);
	}
}
