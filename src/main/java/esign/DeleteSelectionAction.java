package esign;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Stops editing, clears the selection and updates the editor.
 */
public final class DeleteSelectionAction extends AbstractAction {
	private EditorPanel editor;

	protected DeleteSelectionAction(EditorPanel p) {
		super();
		editor = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Editing is stopped before the selection changes.
		editor.photoModel.waitForCompletion(true);
		List selectedObjects = editor.getViewer().getItems();
		// An empty selection is left as it is, but the actions are updated either way.
		if (selectedObjects.size() > 0) {
			// Looks for the last selected DrawingShape; the result is not used
			int i = selectedObjects.size() - 1;
			for (; i >= 0; i--) {
				if (selectedObjects.get(i) instanceof DrawingShape)
					break;
			}
			editor.getViewer().setSelection(Selection.EMPTY);
		}
		editor.refreshImage(false);
	}
}
