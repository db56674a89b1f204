package esign;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the object tree combo box: tree entries are indented by their depth, and a line is drawn
 * above the entry marked closed, between the fixed entries and the tree.
 */
final class GroupCellRenderer extends DefaultListCellRenderer {
	private final IndentedIcon icon;

	GroupCellRenderer(ObjectTreeComboEditor editor) {
		icon = new IndentedIcon(editor);
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof StackFrame) {
			StackFrame frame = (StackFrame) value;
			// the selected value shown in the combo box itself (index -1) is not indented
			icon.depth = index < 0 ? 0 : frame.depth;
			setIcon(icon);
			if (frame.closed && index >= 0)
				setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray),
						getBorder()));
		}
		return this;
	}
}
