/*
 * Builds the option toolbar of a path creation tool: two mutually exclusive toggles, create shape
 * and add to shape, plus an invert button, each wired to listeners built around this object. A
 * selection listener is registered with the selection manager while the tool is active; activate
 * adds it and deactivate removes it.
 */
package esign;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public final class PathCreationTool extends ToolBarPart {
    protected ItemResolver selectionManager;

    protected JToggleButton createShapeButton;
    protected JToggleButton addToShapeButton;
    private ButtonGroup buttonGroup;
    private JButton invertButton;
    private ItemListener itemListener = new FlagItemListener(this);
    private ActionListener actionListener = new SelectedObjectListener(this);
    private SelectionListener changeListener = new SelectionSyncListener(this);

    public PathCreationTool(PaletteTool editor, EditorPanel panel, ItemResolver selectionManager) {
        super(editor, panel);
        this.selectionManager = selectionManager;
    }

    @Override
    protected final void buildToolBar(JToolBar toolbar) {
        buttonGroup = new ButtonGroup();

        // Icons and tooltip texts come from EditorPanel; each tooltip is looked up by its resource
        // key.
        String iconPath = "media/actions/create_shape.gif";
        PathCreationTool backup = this;
        createShapeButton = new JToggleButton(EditorPanel.loadIcon(iconPath));
        JToggleButton button = createShapeButton;
        String tip = "PhotoEditor.PathCreationToolOptions.createObject.tooltip";
        PathCreationTool backup2 = this;
        button.setToolTipText(EditorPanel.getString(tip));
        buttonGroup.add(createShapeButton);
        toolbar.add(createShapeButton);

        iconPath = "media/actions/add_to_shape.gif";
        PathCreationTool backup3 = this;
        addToShapeButton = new JToggleButton(EditorPanel.loadIcon(iconPath));
        JToggleButton button2 = addToShapeButton;
        String tip2 = "PhotoEditor.PathCreationToolOptions.createCurve.tooltip";
        PathCreationTool backup4 = this;
        button2.setToolTipText(EditorPanel.getString(tip2));
        buttonGroup.add(addToShapeButton);
        toolbar.add(addToShapeButton);

        // The default toggle is selected before the item listener is attached, so this first
        // selection reaches no listener.
        createShapeButton.setSelected(true);

        createShapeButton.addItemListener(itemListener);
        addToShapeButton.addItemListener(itemListener);

        toolbar.addSeparator();

        iconPath = "media/actions/invert_shape.gif";
        PathCreationTool backup5 = this;
        invertButton = new JButton(EditorPanel.loadIcon(iconPath));
        JButton button3 = invertButton;
        String tip3 = "PhotoEditor.PathCreationToolOptions.invert.tooltip";
        PathCreationTool backup6 = this;
        button3.setToolTipText(EditorPanel.getString(tip3));
        invertButton.addActionListener(actionListener);
        toolbar.add(invertButton);
    }

    @Override
    public final void activate() {
        super.activate();
        selectionManager.addSelectionListener(changeListener);
        // Runs the listener once right away, with null in place of an event, instead of waiting
        // for the first selection change.
        changeListener.selectionChanged(null);
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        // Removing the listener here keeps repeated activate and deactivate cycles from
        // registering it more than once.
        selectionManager.removeSelectionListener(changeListener);
    }

    public final void refreshActiveOptions() {
        ToolHandler handler;
        // Restarts the active handler by deactivating and then activating it; with no active
        // handler, nothing happens.
        if ((handler = toolContext.getActiveHandler()) != null) {
            handler.deactivate();
            handler.activate();
        }
    }
}
