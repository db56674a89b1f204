/*
 * Maps command stack detail codes onto the target: 2 or 4 mark its stack active, 16 or 32 mark it
 * not enabled, and other codes do nothing.
 */
package esign;

public final class UndoStackDetailListener implements CommandStackEventListener {
	
	private UndoManagerAdapter target;

	protected UndoStackDetailListener(UndoManagerAdapter target) {
		this.target = target;
	}

	public final void handle(DetailEvent u) {
		int detail = u.getDetail();
		switch (detail) {
			case 2:
			case 4:
				UndoManagerAdapter.setStackActive(target, true);
				return;
			case 16:
			case 32:
				UndoManagerAdapter.setStackEnabled(target, false);
				break;
		}
	}
}
