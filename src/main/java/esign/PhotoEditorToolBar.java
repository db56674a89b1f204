package esign;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public final class PhotoEditorToolBar extends ToolBarPart {
    public PhotoEditorToolBar(PaletteTool tool, EditorPanel shell) {
        super(tool, shell);
    }

    @Override
    protected final void buildToolBar(JToolBar toolbar) {
        // Icons.heightControl and Icons.rollControl are static. Adding a component to this toolbar
        // removes it from any earlier Swing parent.
        JLabel j = new JLabel(EditorPanel.getIcon(EditorPanel.getString("PhotoEditor.height.icon")));
        j.setToolTipText(EditorPanel.getString("PhotoEditor.height.tooltip"));
        toolbar.add(j);
        // Copies the label's tooltip so the icon and its control show the same hint.
        Icons.heightControl.setToolTipText(j.getToolTipText());
        toolbar.add(Icons.heightControl);
        toolbar.add(Box.createHorizontalStrut(5));
        j = new JLabel(EditorPanel.getIcon(EditorPanel.getString("PhotoEditor.roll.icon")));
        j.setToolTipText(EditorPanel.getString("PhotoEditor.roll.tooltip"));
        toolbar.add(j);
        Icons.rollControl.setToolTipText(j.getToolTipText());
        toolbar.add(Icons.rollControl);
        // The empty panel takes up the leftover space at the end of the bar.
        toolbar.add(new JPanel(new BorderLayout()));
    }
}
