package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Applies the photo settings of the editor's form (camera, field of view, crop, floor size,
 * levels) and renders the photo with them. Fired by Enter in the camera fields and by the
 * form's spinners.
 */
final class RefreshAction extends AbstractAction implements ChangeListener {

    private EditorPanel editor;

    RefreshAction(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        editor.refreshImage(false);
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        actionPerformed(null);
    }
}
