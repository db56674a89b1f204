package esign;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

/**
 * The palette viewer: shows the entries of a PaletteRoot as tool bar buttons (ComponentNode parts
 * made by DefaultWidgetFactory) and keeps the active tool entry. Listeners hear of every change of
 * the active tool.
 */
public final class ToolPanel extends AbstractPatternView {

	private PaletteRoot paletteRoot;
	private PaletteTool activeTool;
	private List modeListeners = new ArrayList();

	public ToolPanel() {
		setEditPartFactory(new DefaultWidgetFactory());
		setController(new ComponentNode(null, null));
	}

	@Override
	public final Component createComponent(Container parent) {
		// The given panel is the palette's own: the drawers' tool bars go straight into it, where
		// the photo editor takes them from to build its tool bar.
		JPanel panel = (JPanel) parent;
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setView(panel);
		if (paletteRoot != null)
			setValue(paletteRoot);
		return panel;
	}

	/**
	 * Palette buttons are not figures; nothing is found by location.
	 */
	@Override
	public final EditPart findItemAt(IntPoint location, Collection excluded, ItemFilter filter) {
		return null;
	}

	public final void addListener(ValueListener listener) {
		modeListeners.add(listener);
	}

	public final void removeListener(ValueListener listener) {
		modeListeners.remove(listener);
	}

	public final PaletteRoot getMode() {
		return paletteRoot;
	}

	/**
	 * Shows the entries of the given root.
	 */
	public final void setMode(PaletteRoot root) {
		if (paletteRoot == root)
			return;
		paletteRoot = root;
		activeTool = null;
		if (root != null && getViewComponent() != null)
			setValue(root);
	}

	public final PaletteTool getTool() {
		return activeTool;
	}

	/**
	 * Makes the entry the active tool; null selects the root's default entry. The button of the
	 * old entry is released, the new one pressed, and the listeners are told.
	 */
	public final void setTool(PaletteTool tool) {
		if (tool == null && paletteRoot != null)
			tool = paletteRoot.getActiveTool();
		if (activeTool == tool)
			return;
		showSelected(activeTool, false);
		activeTool = tool;
		showSelected(activeTool, true);
		Object[] listeners = modeListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((ValueListener) listeners[i]).notifyChanged();
	}

	private void showSelected(PaletteTool tool, boolean selected) {
		Object part;
		if (tool != null && (part = getProperties().get(tool)) instanceof ComponentNode)
			((ComponentNode) part).setSelectedState(selected);
	}
}
