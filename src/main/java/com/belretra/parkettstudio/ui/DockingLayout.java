/*
 * Builds and manages the main workspace: a panel with a command tool bar on top and a flexdock
 * docking port that holds editor, properties and 3D perspective dockables. Three modes (browser,
 * properties, editor) decide which tool bar items are visible, what the properties dockable shows,
 * and where the shared singleton actions for new, open, save, export, undo, redo and delete are
 * delegated. openEditor creates an EditorPanel, docks its photo and outline views into the
 * existing dockables on first use, swaps in its tool bar buttons and then switches to editor mode.
 * getUI must run before openEditor, setMode or a maximize, because they rely on the panel,
 * dockables and tool bar snapshot it creates.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.eroom.CommandPanel;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.generic_client.actions.DelegatableBaseAction;
import com.belretra.generic_client.actions.DeleteRetargetAction;
import com.belretra.generic_client.actions.OpenAction;
import com.belretra.generic_client.actions.RedoRetargetAction;
import com.belretra.generic_client.actions.RetargetAction;
import com.belretra.generic_client.actions.SaveAsAction;
import com.belretra.generic_client.actions.UndoRetargetAction;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.parkettstudio.ParkettMenuBuilder;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.actions.ExportToVRMLAction;
import com.belretra.parkettstudio.actions.Maximize3DViewAction;
import com.belretra.parkettstudio.actions.NewAction;
import com.belretra.parkettstudio.actions.SaveAction;
import com.belretra.util.ApplicationConfig;

import esign.AWTUtilities;
import esign.EditAction;
import esign.EditorPanel;
import esign.ValueItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.flexdock.docking.Dockable;
import org.flexdock.docking.DockingManager;
import org.flexdock.docking.DockingPort;
import org.flexdock.docking.defaults.DefaultDockingPort;
import org.flexdock.docking.defaults.StandardBorderManager;
import org.flexdock.util.SwingUtility;

/**
 * Dockable workspace layout.
 */
public final class DockingLayout {
	/**
	 * Source of colours, the docked view components and the undo/redo actions used in browser and
	 * properties mode.
	 */
	protected ParkettstudioClient client;

	/**
	 * Stays null until getUI builds the BorderLayout panel; isPerspectiveShown reports false while
	 * it is null.
	 */
	private JComponent uiComponent;

	/**
	 * Its CENTER child is swapped by setPropertiesContent between the client's properties panel
	 * and the editor's property cards.
	 */
	DockablePanel propertiesPanel;
	DockablePanel perspectivePanel;
	DockablePanel editorPanel;
	
	/**
	 * Starts in browser mode, so the first switch away from it has no earlier mode-specific tool
	 * bar items to hide.
	 */
	protected int mode = MODE_BROWSER;
	/** Follows the dockable the user works in (see DockableTrackerListener) */
	DockableTrackerListener trackerListener;

	/** Delete target used in properties mode */
	private DeleteSelectedObjectAction deleteSelectedObjectAction = new DeleteSelectedObjectAction();

	/** Listener for saving in editor mode */
	private ExecuteAction saveListener = new ExecuteAction(this);

	/** Action for exporting an interior item */
	private ExportAction exportListener = new ExportAction(this);

	/** Tool bar components shown in properties mode */
	private List toolBarItems;

	/** Tool bar components shown in editor mode */
	private List editToolBarItems;

	// window components managed by a docking manager
	private DockingPort dockingPort;
	
	/**
	 * Only stores the client; no Swing component is created until getUI is called.
	 */
	public DockingLayout(ParkettstudioClient client) {
		super();
		this.client = client;
	}
	
	/**
	 * Return the UI component.
	 */
	public final JComponent getUI() {
		// Built once: later calls return the same panel, so the dockables and tool bar snapshot
		// are created a single time.
		if (uiComponent == null) {
			JPanel panel = new JPanel(new BorderLayout());
			JToolBar toolBar;

			panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			// May be null, in which case populateToolBar leaves the button backgrounds untouched.
			Color buttonColor = client.getColor(JButton.class);

			// tool bar to contain the command buttons
			toolBar = new JToolBar();
			// openEditor later looks the tool bar up as the panel's NORTH component, which a
			// floated tool bar would no longer be.
			toolBar.setFloatable(false);
			populateToolBar(toolBar, buttonColor);
			// Snapshot taken before any editor buttons exist, so it holds exactly the
			// properties-mode items (panel buttons, separators, glue and the maximize toggle).
			toolBarItems = toolBarComponents(toolBar);
			panel.add(toolBar, BorderLayout.NORTH);

			// Editor component.
			editorPanel = new DockablePanel(this, "editor", //$NON-NLS-1$
					ApplicationConfig.getLocalizedString("Eroom2DComponent.title"));
			editorPanel.add(client.getEditorComponent(), BorderLayout.CENTER);
			editorPanel.add(client.getEditorSidePanel(), BorderLayout.EAST);

			// Properties component.
			propertiesPanel = new DockablePanel(this, "properties", //$NON-NLS-1$
					ApplicationConfig.getLocalizedString("EroomPropertiesComponent.title"));
			propertiesPanel.add(client.getPropertiesComponent().getPropertiesPanel(), BorderLayout.CENTER);

			// 3D view component.
			perspectivePanel = new DockablePanel(this, "perspective", //$NON-NLS-1$
					ApplicationConfig.getLocalizedString("Eroom3DComponent.title"));
			perspectivePanel.add(client.getPerspectiveComponent(), BorderLayout.CENTER);

			// The docking port fills the centre; setPerspectiveShown swaps it for the bare 3D
			// component and back.
			panel.add((Component) getDockingPort(), BorderLayout.CENTER);

			// dock the components
			getDockingPort().clear();
			// The editor dockable is docked first as the root, because each following dockTo needs
			// a target that is already in the port: properties goes east of editor, perspective
			// south of properties.
			DockingManager.dock(editorPanel, getDockingPort());
			editorPanel.dockTo(propertiesPanel, "EAST", 0.3f); //$NON-NLS-1$
			propertiesPanel.dockTo(perspectivePanel, "SOUTH", 0.45f); //$NON-NLS-1$
			// Sets the initial divider positions; openEditor may later replace them with saved
			// values from the configuration.
			DockingManager.setSplitProportion(editorPanel, 0.7f);
			DockingManager.setSplitProportion(propertiesPanel, 0.55f);

			// listen for component events of the panel
			panel.addComponentListener(new ComponentVisibilityAdapter(this));

			uiComponent = panel;
		}

		return uiComponent;
	}
	
	/** Called when the layout is no longer going to be used */
	public final void close() {
		// Proportions are saved only once an editor has been opened, under the same keys
		// openEditor reads them back from.
		if (editor != null) {
			saveDividerProportion(editorPanel, DOCK_EDITOR_VIEW);
			saveDividerProportion(propertiesPanel, DOCK_PROPERTIES_VIEW);
			editor.close();
		}
	}

	/**
	 * A missing key leaves the current split alone, and an unparsable value is ignored the same
	 * way, so a damaged setting only loses the saved position.
	 */
	private static void restoreDividerProportion(Component component, String key) {
		String value = ApplicationConfig.getProperty(key);
		if (value != null) {
			try {
				DockingManager.setSplitProportion(component, Float.parseFloat(value));
			}
			catch (NumberFormatException ex) {
				// invalid value, use default
			}
		}
	}

	/** Save a divider proportion to the application configuration */
	private void saveDividerProportion(Component component, String key) {
		// -1 marks "no split pane found" and makes the save write null instead of a number.
		float proportion = -1.0f;
		Dockable dockable = DockingManager.getDockable(component);
		if (dockable != null) {
			// Expected chain: dockable component, optionally a JTabbedPane (for example once the
			// photo view shares the editor area as a tab), then the DockingPort, whose parent is
			// the JSplitPane that carries the divider.
			Component dockableComponent = dockable.getComponent();
			Container parent = dockableComponent.getParent();
			// traverse the hierarchy
			if (parent instanceof JTabbedPane) {
				parent = parent.getParent();
			}
			if (parent instanceof DockingPort) {
				Container splitPane = parent.getParent();
				if (splitPane instanceof JSplitPane) {
					proportion = SwingUtility.getDividerProportion
						((JSplitPane)splitPane);
				}
			}
		}

		// With no split pane found, null is passed as the value instead of a proportion.
		ApplicationConfig.setProperty(key, proportion != -1.0f ? Float.toString(proportion) : null);
	}

	/**
	 * Populate the toolbar with buttons, etc.
	 */
	private void populateToolBar(JToolBar toolBar, Color buttonColor) {
		// Buttons are moved, not copied, out of the client's command panels; a separator goes
		// between panels but not before the first.
		CommandPanel[] panels = ((ParkettstudioClient)B3DClient.instance).getCommandPanels();
		for (int i = 0; i < panels.length; i++) {
			// separate the buttons of the command panels
			if (i > 0) {
				toolBar.addSeparator();
			}
			// Swing removes a component from its old parent when it is added elsewhere, so taking
			// index 0 count times moves every button in order; with three buttons, j runs 2, 1, 0
			// and moves the first, then the new first, then the last.
			for (int j = panels[i].getComponentCount() - 1; j >= 0; j--) {
				Component comp = panels[i].getComponent(0);
				toolBar.add(comp);
				if (buttonColor != null) {
					comp.setBackground(buttonColor);
				}
			}
		}
		// flush right
		toolBar.add(Box.createHorizontalGlue());
		// toggle button that maximizes/un-maximizes the 3D view
		final ImageIcon maximizeIcon = new ImageIcon(
				AWTUtilities.getImage("media/actions/thin_max_view.gif"));
		final ImageIcon restoreIcon = new ImageIcon(
				AWTUtilities.getImage("media/actions/thin_restore_view.gif"));
		// Placed after the horizontal glue so it sits at the right end; it starts with the
		// maximize icon, and ButtonIconUpdater receives both icons to follow the action's property
		// changes.
		JButton toggleMaximize = new JButton(maximizeIcon);
		// BaseAction.getInstance hands out the shared action instance, so this button and any menu
		// entry bound to it trigger the same toggle.
		Maximize3DViewAction action = (Maximize3DViewAction)
			BaseAction.getInstance(Maximize3DViewAction.class);
		toggleMaximize.addActionListener(action);
		action.addPropertyChangeListener(new ButtonIconUpdater
			(this, toggleMaximize, restoreIcon, maximizeIcon));
		toolBar.add(toggleMaximize);
	}

	/**
	 * The tool bar changes depending on the current mode. This method returns the
	 * list of components currently in the tool bar.
	 */
	private static List toolBarComponents(JToolBar toolBar) {
		// Walks from last to first, so the list is in reverse tool bar order; its callers only
		// toggle visibility, where order does not matter.
		List toolBarComponents = new ArrayList(toolBar.getComponentCount());
		for (int i = toolBar.getComponentCount() - 1; i >= 0; i--) {
			toolBarComponents.add(toolBar.getComponent(i));
		}
		return toolBarComponents;
	}

	/** Make a set of components visible or invisible */
	private static void setComponentsVisible(List components, boolean visible) {
		// Only components whose visibility differs from the requested state are changed.
		for (int i = components.size() - 1; i >= 0; i--) {
			Component c = (Component)components.get(i);
			if (c.isVisible() != visible) {
				c.setVisible(visible);
			}
		}
	}

	/** Set the properties panel content */
	private void setPropertiesContent(Component component) {
		// Assumes the dockable uses a BorderLayout; an identical component causes no change, and a
		// null component only removes the current centre child.
		BorderLayout layout = (BorderLayout) propertiesPanel.getLayout();
		Component c = layout.getLayoutComponent(BorderLayout.CENTER);
		if (c != component) {
			if (c != null) {
				propertiesPanel.remove(c);
			}
			if (component != null) {
				propertiesPanel.add(component, BorderLayout.CENTER);
			}
			propertiesPanel.repaint();
		}
	}

	/** Check if the 3D perspective view component is maximized */
	public final boolean isPerspectiveShown() {
		// The view counts as maximized when the 3D component itself, rather than the docking port,
		// is the main panel's CENTER child.
		if (uiComponent != null) {
			BorderLayout layout = (BorderLayout) uiComponent.getLayout();
			Component c = layout.getLayoutComponent(BorderLayout.CENTER);
			if (c != null && c == client.getPerspectiveComponent()) {
				return true;
			}
		}
		return false;
	}

	/** Maximize or restore the 3D perspective view component */
	public final void setPerspectiveShown(boolean maximize) {
		// Repeated calls with the same state do nothing; a maximize request needs getUI to have
		// run, because uiComponent is used directly.
		if (maximize == isPerspectiveShown()) {
			return;
		}
		if (maximize) {
			// Adding the 3D component to the main panel also takes it out of perspectivePanel, so
			// it appears in only one place at a time.
			uiComponent.remove((Component) getDockingPort());
			uiComponent.add(client.getPerspectiveComponent(),
					BorderLayout.CENTER);
		}
		else {
			// The 3D component goes back into its dockable before the docking port returns to the
			// centre, restoring the docked layout.
			perspectivePanel.add(client.getPerspectiveComponent(),
					BorderLayout.CENTER);
			uiComponent.add((Component) getDockingPort(), BorderLayout.CENTER);
		}
		uiComponent.revalidate();
	}

	/** Method for getting the docking port, created lazily */
	private DockingPort getDockingPort() {
		// Created on first use; getUI, saveDividerProportion and setPerspectiveShown all share
		// this one port.
		if (dockingPort == null) {
			DefaultDockingPort port = new DefaultDockingPort();
			port.setBorderManager(new StandardBorderManager
				(new TabShadowBorder()));
			dockingPort = port;
		}
		return dockingPort;
	}

	/**
	 * Becomes true with the first openEditor call.
	 */
	public final boolean hasEditor() {
		return editor != null;
	}
	
	public final EditorPanel getEditor() {
		return editor;
	}

	/**
	 * Configuration keys under which the two divider proportions are saved by close and restored
	 * by openEditor.
	 */
	private static final String DOCK_EDITOR_VIEW = "PhotoEditor.dock.editorView"; //$NON-NLS-1$
	private static final String DOCK_PROPERTIES_VIEW = "PhotoEditor.dock.propertiesView"; //$NON-NLS-1$

	/**
	 * Created on the first openEditor and reused afterwards; later editors only replace their
	 * centre content.
	 */
	DockablePanel photoPanel;
	DockablePanel outlinePanel;
	EditorPanel editor;
	
	public final void openEditor(ValueItem item, InteriorManager manager) {
		// Decides whether the photo and outline dockables must be created and docked or are
		// already in place.
		boolean hadEditor = hasEditor();

		// close the existing editor, if any
		if (hadEditor) {
			editor.close();
			// back to properties mode
			if (mode == MODE_EDITOR) {
				// Leaving editor mode first keeps the later setMode(MODE_EDITOR) from returning
				// early, so the actions are rebound to the new editor's action map.
				setMode(MODE_PROPERTIES);
			}
		}

		// create the new editor
		editor = new EditorPanel(client, item, manager);
		editor.createSettingsPanel();

		// insert components into the docking port
		if (!hadEditor) {
			// create the dockable components and dock them
			photoPanel = new DockablePanel(
				this, "editInteriorItem", "PHOTO"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		photoPanel.add(editor.getMainPanel(), BorderLayout.CENTER);
		if (!hadEditor) {
			outlinePanel = new DockablePanel(
				this, "editInteriorItemOutlineView", "OUTLINE"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		outlinePanel.add(editor.getPropertiesPanel(), BorderLayout.CENTER);
		if (!hadEditor) {
			// First open only: the photo view is docked onto the editor dockable and the outline
			// view onto the perspective dockable.
			DockingManager.dock(photoPanel, editorPanel);
			DockingManager.dock(outlinePanel, perspectivePanel);
		}

		// set the divider proportions
		if (!Toolkit.getDefaultToolkit().
			getLockingKeyState(KeyEvent.VK_CAPS_LOCK)) {
			restoreDividerProportion(editorPanel, DOCK_EDITOR_VIEW);
			restoreDividerProportion(propertiesPanel, DOCK_PROPERTIES_VIEW);
		}

		// replace the editor mode toolbar items
		BorderLayout layout = (BorderLayout) uiComponent.getLayout();
		JToolBar toolBar = (JToolBar) layout.getLayoutComponent(BorderLayout.NORTH);
		Color buttonColor = client.getColor(JButton.class);

		JToolBar editingToolBar = editor.getToolBar();

		addEditorComponents(toolBar, buttonColor, editingToolBar);
		// go to editor mode
		setMode(MODE_EDITOR);
	}
	
	/**
	 * Items from an earlier editor are removed first, so repeated opens do not pile up buttons.
	 */
	private void addEditorComponents(JToolBar toolBar, Color buttonColor, JToolBar editingToolBar) {
		if (editToolBarItems != null) {
			for (int i = editToolBarItems.size() - 1; i >= 0; i--) {
				toolBar.remove((Component)editToolBarItems.get(i));
			}
		}

		// Marks where the new editor items begin, so that everything appended after it can be
		// recorded below.
		int indexStart = toolBar.getComponentCount();

		// Open button
		JButton open = new JButton();
		ParkettstudioClient.configureButton(open, "OpenAction"); //$NON-NLS-1$
		// The open button uses the same EditGalleryAction instance that setMode installs as the
		// open delegate in editor mode.
		open.addActionListener((EditGalleryAction)BaseAction.getInstance
			(EditGalleryAction.class));
		toolBar.add(open);

		// Save button
		JButton save = new JButton();
		ParkettstudioClient.configureButton(save, "SaveAction"); //$NON-NLS-1$
		save.addActionListener(saveListener);
		toolBar.add(save);

		toolBar.addSeparator();

		// add the specific toolbar
		for (int i = editingToolBar.getComponentCount() - 1; i >= 0; i--) {
			// Moves each editor tool bar component over with the same index-0 idiom used for the
			// command panels.
			toolBar.add(editingToolBar.getComponent(0));
		}

		// keep track of the new buttons to enable/disable them appropriately
		// in other modes
		editToolBarItems = new ArrayList(editingToolBar.getComponentCount() + 3);
		// Records open, save, the separator and every moved editor item, so setMode can hide or
		// show them together.
		for (int i = indexStart; i < toolBar.getComponentCount(); i++) {
			editToolBarItems.add(toolBar.getComponent(i));
		}
	}

	/**
	 * Mode values kept in the mode field and compared by setMode.
	 */
	public static final int MODE_BROWSER = 0;
	public static final int MODE_PROPERTIES = 1;
	public static final int MODE_EDITOR = 2;
	
	/** Switch to a different mode */
	protected final void setMode(int mode) {
		// Re-entering the current mode is a no-op, so neither the actions nor the properties
		// content are touched.
		if (this.mode == mode) {
			return;
		}
		// Previous items are hidden only when the target is properties or editor; a switch to
		// browser leaves the tool bar as it is.
		if (mode != MODE_BROWSER) {
			// hide the tool bar items of the previous mode
			if (this.mode == MODE_PROPERTIES) {
				setComponentsVisible(toolBarItems, false);
			}
			else if (this.mode == MODE_EDITOR) {
				setComponentsVisible(editToolBarItems, false);
			}
		}

		// Updated before the actions are retargeted below.
		this.mode = mode;

		// set up the action delegates
		final BaseAction newAction = (BaseAction)
			BaseAction.getInstance(NewAction.class);
		// These are shared singletons, so each delegate or target set below affects every menu
		// item and button bound to them.
		final DelegatableBaseAction openAction = (DelegatableBaseAction)
			BaseAction.getInstance(OpenAction.class);
		final DelegatableBaseAction saveAction = (DelegatableBaseAction)
			BaseAction.getInstance(SaveAction.class);
		final BaseAction saveAsAction = (BaseAction)
			BaseAction.getInstance(SaveAsAction.class);
		final DelegatableBaseAction exportAction = (DelegatableBaseAction)
			BaseAction.getInstance(ExportToVRMLAction.class);
		final RetargetAction undoAction = (RetargetAction)
			BaseAction.getInstance(UndoRetargetAction.class);
		final RetargetAction redoAction = (RetargetAction)
			BaseAction.getInstance(RedoRetargetAction.class);
		final RetargetAction deleteAction = (RetargetAction)
			BaseAction.getInstance(DeleteRetargetAction.class);

		// Browser mode clears the delegates, uses the client's undo/redo and leaves delete with no
		// target.
		if (mode == MODE_BROWSER) {
			newAction.setEnabled(true);
			openAction.setDelegate(null);
			saveAction.setDelegate(null);
			saveAsAction.setEnabled(true);
			exportAction.setDelegate(null);
			undoAction.setAction(client.undoAction);
			redoAction.setAction(client.redoAction);
			deleteAction.setAction(null);
		}
		else if (mode == MODE_PROPERTIES) {
			((ParkettMenuBuilder) client.getActionBuilder()).updateMenus(true, false, false);
			newAction.setEnabled(true);
			openAction.setDelegate(null);
			saveAction.setDelegate(null);
			saveAsAction.setEnabled(true);
			exportAction.setDelegate(null);
			undoAction.setAction(client.undoAction);
			redoAction.setAction(client.redoAction);
			// Delete acts on the selected object while the client's properties panel is shown.
			deleteAction.setAction(deleteSelectedObjectAction);

			setPropertiesContent(client.getPropertiesComponent().getPropertiesPanel());
			setComponentsVisible(toolBarItems, true);
		}
		else if (mode == MODE_EDITOR) {
			((ParkettMenuBuilder) client.getActionBuilder()).updateMenus(false, false, true);
			// Editor mode needs an open editor: undo, redo and delete come from its action map by
			// EditAction id, while new and save-as are disabled.
			newAction.setEnabled(false);
			openAction.setDelegate(BaseAction.getInstance(EditGalleryAction.class));
			saveAction.setDelegate(saveListener);
			saveAsAction.setEnabled(false);
			exportAction.setDelegate(exportListener);
			undoAction.setAction(editor.getActionMap().get(EditAction.UNDO.getId()));
			redoAction.setAction(editor.getActionMap().get(EditAction.REDO.getId()));
			deleteAction.setAction(editor.getActionMap().get(EditAction.DELETE.getId()));
			setPropertiesContent(editor.getPropertyCards());
			setComponentsVisible(editToolBarItems, true);
		}
	}
	
	/**
	 * Requires an open editor; always reports true once editor.save returns.
	 */
	public final boolean saveEditor() {
		editor.save();
		return true;
	}
}
