package esign;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the floor size spinners of the editor's form: the ground shape takes the new size, then
 * the photo is rendered again.
 */
final class ApplyAction implements ChangeListener {

    private EditorPanel editor;

    ApplyAction(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        editor.selectFirstPart();
        editor.refreshAction.actionPerformed(null);
    }
}
