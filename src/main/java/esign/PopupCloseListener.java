/*
 * Resets the open-menu state and detaches the popup from its invoker when the popup is about to
 * hide, then repaints the owning MenuButton.
 */
package esign;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class PopupCloseListener implements PopupMenuListener
{
	private final ActionPopupMenu menu;
	private final MenuButton owner;

	@Override
	public final void popupMenuCanceled( PopupMenuEvent ev) {}

	@Override
	public final void popupMenuWillBecomeInvisible( PopupMenuEvent ev) 
	{
		owner.menuOpen = false;
		// This flag is static, so it is shared by every MenuButton, not just the owner.
		MenuButton.anyMenuOpen = false;
		menu.setInvoker( null);
		owner.repaint();
	}

	@Override
	public final void popupMenuWillBecomeVisible( PopupMenuEvent ev) {}

	PopupCloseListener(MenuButton b1, MenuButton menuButton, ActionPopupMenu menu2 )
	{
		this.owner = menuButton;
		menu = menu2;
	}
}
