package com.belretra.assortment.component;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Corner of the scroll pane beside the row header, drawn like a header cell. A click on the upper
 * corner selects the whole table.
 */
public class CornerPanel extends JPanel {

	public CornerPanel(boolean upper, final AbstractAssortmentTable table) {
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setBackground(table.getTableHeader().getBackground());
		if (upper) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					table.selectAll();
				}
			});
		}
	}
}
