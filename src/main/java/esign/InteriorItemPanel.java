/*
 * Drives an editor from the interior-item edit dialog's fields as an embeddable panel: it runs the
 * dialog's build steps, drops the interactive button, and routes Enter keys and spinner changes to
 * the editor's actions and floor-size listener. Applying the item also stores the editor's model
 * under "scene", and toggling crop fields hooks the editor's crop spinners to its refresh.
 */
package esign;

import com.belretra.assortment.dialog.EditInteriorItemDialog;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public final class InteriorItemPanel extends EditInteriorItemDialog {

    /**
     * The editor whose actions, floor-size listener, control panel and model this panel reaches.
     */
    private EditorPanel model;

    public InteriorItemPanel(EditorPanel linkTo, ParkettstudioClient client, ValueItem item, InteriorManager manager) {
        super(client.getMainFrame(), item, false, manager);
        model = linkTo;
        // The same editor is also stored in the inherited host field.
        host = linkTo;
    }

    public final JPanel createContentPanel() {
        InteriorItemPanel self = this;
        self.onOpen();
        self.createHeader();
        // The cast requires createContent to return a JPanel; any other component type throws
        // ClassCastException here.
        JPanel panel = (JPanel) self.createContent();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        self.afterLayout();

        // The interactive button is disabled and, if it sits in a container, removed from it, so
        // the returned panel does not show it.
        self.interactiveButton.setEnabled(false);
        if (self.interactiveButton.getParent() != null) self.interactiveButton.getParent().remove(
                self.interactiveButton);

        // Pressing Enter in the image field fires the editor's runAction. Enter in either camera
        // field fires refreshAction.
        self.imageField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
        self.imageField.getActionMap().put("enter", self.model.runAction);
        self.cameraPositionField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "enter");
        self.cameraPositionField.getActionMap().put("enter", self.model.refreshAction);
        self.cameraOrientationField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
        self.cameraOrientationField.getActionMap().put("enter", self.model.refreshAction);
        // Every spinner change reaches the editor at once. The floor size spinners use their own
        // listener; the colour spinners take the general refresh, which applies the levels too.
        self.fovSpinner.addChangeListener(self.model.refreshAction);
        self.floorWidthSpinner.addChangeListener(self.model.floorSizeListener);
        self.floorLengthSpinner.addChangeListener(self.model.floorSizeListener);
        self.neutralSpinner.addChangeListener(self.model.refreshAction);
        self.highlightSpinner.addChangeListener(self.model.refreshAction);
        self.shadowSpinner.addChangeListener(self.model.refreshAction);
        return panel;
    }

    @Override
    protected final void applyToItem(ValueItem item) {
        super.applyToItem(item);
        // Written after the superclass has applied the dialog fields, so the editor's model under
        // "scene" replaces any value the superclass call left under that key.
        item.setProperty("scene", this.model.getModel());
    }

    @Override
    protected final void setCropFieldsEnabled(boolean enabled, boolean refresh) {
        // Enabling adds refreshAction to the four crop spinners of the editor's control panel and
        // disabling removes it, so crop edits reach the editor only while cropping is enabled.
        if (enabled) {
            this.model.controlPanel.cropXSpinner.addChangeListener(this.model.refreshAction);
            this.model.controlPanel.cropYSpinner.addChangeListener(this.model.refreshAction);
            this.model.controlPanel.cropWidthSpinner.addChangeListener(this.model.refreshAction);
            this.model.controlPanel.cropHeightSpinner.addChangeListener(this.model.refreshAction);
        } else {
            this.model.controlPanel.cropXSpinner.removeChangeListener(this.model.refreshAction);
            this.model.controlPanel.cropYSpinner.removeChangeListener(this.model.refreshAction);
            this.model.controlPanel.cropWidthSpinner.removeChangeListener(this.model.refreshAction);
            this.model.controlPanel.cropHeightSpinner.removeChangeListener(this.model.refreshAction);
        }
        // The superclass update runs before the refresh below, so the refresh sees the new state;
        // refreshAction is called with a null event and must accept one.
        super.setCropFieldsEnabled(enabled, refresh);
        if (refresh) this.model.refreshAction.actionPerformed(null);
    }
}
