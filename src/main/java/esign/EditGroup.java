/*
 * Exposes the vector of edits collected by a Swing CompoundEdit.
 */
package esign;

import java.util.Vector;

import javax.swing.undo.CompoundEdit;

final class EditGroup extends CompoundEdit
{
	
	public final Vector getEdits() {
		return edits;
	}

    EditGroup(UndoRedoManager undoredomanager)
    {
    }
}
