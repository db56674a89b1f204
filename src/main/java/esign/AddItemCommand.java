/*
 * Edit command: redo passes the stored point to the editor's moveTo; undo resets the editor's
 * curve start.
 */
package esign;

public final class AddItemCommand extends EditCommand
{
	private Vector2d item;
	private CurveEditor list;
	
	public final void setItem(Vector2d item) {
		this.item = item;
	}

	public final void setList(CurveEditor list) {
		this.list = list;
	}

	// redo
	public final void execute() {
		list.moveTo(item);
	}

	// undo
	public final void undo() {
		// Curve start becomes the path's last curve index.
		list.setCurveStart(list.getPath().getCurveCount()-1);
	}
}
