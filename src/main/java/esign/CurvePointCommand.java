package esign;

/**
 * Command holding an index, a target point and the owning curve editor.
 * Redo executes the command again.
 *
 */
public class CurvePointCommand extends EditCommand {

	/**
	 * Index, target and owner must be set before execute runs.
	 */
	private int index;
	private Vector2d target;
	private CurveEditor owner;

	public CurvePointCommand() {
		super();
	}

	protected final int getIndex() {
		return index;
	}

	public final void setIndex(int i) {
		index = i;
	}

	protected final Vector2d getTarget() {
		return target;
	}

	public final void setTarget(Vector2d vector2d) {
		target = vector2d;
	}

	protected final CurveEditor getOwner() {
		return owner;
	}

	public final void setOwner(CurveEditor editor) {
		owner = editor;
	}

	/**
	 * @see EditCommand#redo()
	 */
	@Override
	public final void redo() {
		// Redo repeats execute, so execute must work again after undo.
		execute();
	}

}
