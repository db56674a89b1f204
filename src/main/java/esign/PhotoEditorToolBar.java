/*
 * Fills the photo editor's toolbar with an icon label and the editor's spinner for height, a gap,
 * then the same pair for roll, and ends with an empty BorderLayout panel.
 */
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
        // The height and roll spinners belong to the editor. Adding a component to this toolbar
        // removes it from any earlier Swing parent.
        JLabel j = new JLabel(EditorPanel.loadIcon(EditorPanel.getString("PhotoEditor.height.icon")));
        j.setToolTipText(EditorPanel.getString("PhotoEditor.height.tooltip"));
        toolbar.add(j);
        // The spinner takes the label's tooltip, so hovering over either one shows the same text.
        editor.scaleSpinner.setToolTipText(j.getToolTipText());
        toolbar.add(editor.scaleSpinner);
        // This five-pixel strut separates the height group from the roll group.
        toolbar.add(Box.createHorizontalStrut(5));
        j = new JLabel(EditorPanel.loadIcon(EditorPanel.getString("PhotoEditor.roll.icon")));
        j.setToolTipText(EditorPanel.getString("PhotoEditor.roll.tooltip"));
        toolbar.add(j);
        // The tilt spinner takes the roll label's tooltip, so the two share one text.
        editor.tiltSpinner.setToolTipText(j.getToolTipText());
        toolbar.add(editor.tiltSpinner);
        toolbar.add(new JPanel(new BorderLayout()));
    }
}
