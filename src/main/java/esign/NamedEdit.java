package esign;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undo/redo edit with a name describing what was changed. 
 *   
 */
public class NamedEdit extends AbstractUndoableEdit {

    /**
     * @param theName of the edit.
     */
    public NamedEdit(String theName) {
        // Stored as given; getPresentationName returns it unchanged, even if it is null.
        name = theName;
    }

    /**
     * @return A brief name describing the edit. 
     */
    @Override
    public String getPresentationName() {
        return name;
    }

    /**
     * Name of the edit.
     */
    private String name;

}
