package esign;

import javax.swing.JPopupMenu;

/**
 * A popup menu whose items are made anew by rebuild() each time it opens and removed when it
 * closes.
 */
public abstract class ActionPopupMenu extends JPopupMenu {

	protected ActionPopupMenu() {
		addPopupMenuListener(new MenuPopupListener(this));
	}

	/**
	 * Adds the current items to the (empty) menu.
	 */
	protected abstract void rebuild();

	public final void rebuildIfNotShowing() {
		if (!isShowing()) {
			removeAll();
			rebuild();
		}
	}
}
