package esign;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A tool bar button for an action group: a click runs the group's default action, or opens the
 * menu made by the menu factory when the group has no default action or the click falls on the
 * arrow at the right edge.
 */
public class MenuButton extends JButton implements ActionListener {
	private static final int ARROW_WIDTH = 10;

	/** True while any MenuButton's menu is open. */
	static boolean anyMenuOpen;

	/** True while this button's menu is open. */
	boolean menuOpen;

	private PopupActionGroup group;
	private ModelProvider menuFactory;
	private int clickX;

	public MenuButton(PopupActionGroup group) {
		super((Icon) group.getValue(Action.SMALL_ICON));
		this.group = group;
		addActionListener(this);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				clickX = e.getX();
			}
		});
	}

	public final void setMenuFactory(ModelProvider menuFactory) {
		this.menuFactory = menuFactory;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int index = group.getDefaultAction();
		if (index >= 0 && index < group.size() && clickX < getWidth() - ARROW_WIDTH)
			group.getAction(index).actionPerformed(e);
		else
			showMenu();
	}

	private void showMenu() {
		if (menuFactory == null)
			return;
		ActionPopupMenu menu = menuFactory.getModel();
		menuOpen = true;
		anyMenuOpen = true;
		menu.addPopupMenuListener(new PopupCloseListener(this, this, menu));
		menu.show(this, 0, getHeight());
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// the arrow that opens the menu
		int x = getWidth() - ARROW_WIDTH + 2, y = getHeight() / 2 - 1;
		g.setColor(getForeground());
		g.fillPolygon(new int[] { x, x + 6, x + 3 }, new int[] { y, y, y + 3 }, 3);
	}
}
