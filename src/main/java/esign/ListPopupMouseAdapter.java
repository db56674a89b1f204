/*
 * Mouse handler for a list in a master-detail panel. On release it selects the row under the
 * pointer. A left double-click then either runs the panel's edit action or refreshes its data
 * context as a quote selector dialog, chosen by the panel's df flag. A right click shows an
 * edit/delete popup. Neither action happens when the list model is empty.
 */
package esign;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class ListPopupMouseAdapter extends MouseAdapter {

	private MasterDetailPanel panel;
	private JPopupMenu popupMenu;
	private JList list;

	public ListPopupMouseAdapter(MasterDetailPanel control, JList component) {
		super();
		this.popupMenu = new JPopupMenu();
		this.panel = control;
		this.list = component;

		JMenuItem[] menuitems = new JMenuItem[2];
		menuitems[0] = new JMenuItem(panel.editAction);
		menuitems[1] = new JMenuItem(panel.deleteAction);

		// The edit item is shown in bold, as the default choice.
		menuitems[0].setFont(new Font(menuitems[0].getFont().getName(), Font.BOLD, menuitems[0].getFont().getSize()));
		menuitems[0].setIcon(new ImageIcon("media/actions/edit_template.gif"));
		menuitems[1].setIcon(new ImageIcon("media/actions/delete_edit.gif"));

		popupMenu.add(menuitems[0]);
		popupMenu.add(menuitems[1]);
		popupMenu.setSelected(null);
		popupMenu.validate();
	}

	@Override
	public final void mousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		// locationToIndex returns the row nearest the pointer, so a release below the last row
		// selects the last row.
		list.setSelectedIndex(list.locationToIndex(e.getPoint()));
		if (list.getModel().getSize() != 0) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() >= 2) {
					if (!panel.df) {
						((QuoteObjectSelectorDialog) panel.dataContext).refresh();
					} else {
						// The action receives the list as its source and "UPDATE" as its command.
						panel.editAction.actionPerformed(
								new ActionEvent(list, 0, "UPDATE"));
					}
				}
			} else if (SwingUtilities.isRightMouseButton(e)) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

}
