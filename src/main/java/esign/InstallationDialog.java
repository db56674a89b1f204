package esign;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel with a titled header bar that collapses and expands its content when the header is
 * clicked. The header colours are taken from UIManager through the two keys.
 */
public class InstallationDialog extends JPanel {
	String headerBackgroundKey = "InternalFrame.activeTitleBackground";
	String headerForegroundKey = "InternalFrame.activeTitleForeground";
	private CollapsibleTitledBorder border;
	private boolean expanded = true;

	public InstallationDialog(LayoutManager layout, String title) {
		super(layout);
		border = new CollapsibleTitledBorder(this, BorderFactory.createEtchedBorder(), title);
		setBorder(border);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// only a click into the header bar toggles
				if (e.getY() <= getInsets().top) {
					setExpanded(!isExpanded());
				}
			}
		});
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Shows or hides the content below the header.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		border.setExpanded(expanded);
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++) {
			children[i].setVisible(expanded);
		}
		revalidate();
		repaint();
	}
}
