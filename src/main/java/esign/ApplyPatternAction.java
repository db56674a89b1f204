package esign;

import com.belretra.parquet.pattern.ItemSlots;

import java.util.List;

/**
 * Action that applies the pattern selected in the editor to every selected
 * shape.
 */
public final class ApplyPatternAction extends BoundListComponent 
{
    // the associated GUI Editor panel
    private EditorPanel editor;

    /**
     * Constructor
     */
    public ApplyPatternAction(EditorPanel editor,
            AbstractEditorController mediator) 
    {
        super(mediator);
        this.editor = editor;
    }

    /**
     * Can this action be enabled?
     */
    @Override
    protected final boolean canEnable() 
    {
        // must have selection
        if (getItems().isEmpty()) 
        {
            return false;
        }
        // all edit parts must be of shape type
        List v = getItems();
        
        // A single item that is not an EditPart holding a DrawingShape disables the action.
        for (int i = 0; i < v.size(); i++) 
        {
            Object ep = v.get(i);
            if (ep instanceof EditPart) 
            {
            	EditPart part = (EditPart) ep;
            	if( !(part.getModel() instanceof DrawingShape))
            	{
            		return false;
            	}
            }
            else
            {
                return false;
            }
        }
        // all good
        return true;
    }

    /**
     * Action to apply the selected pattern to each shape.
     */
    @Override
    public final void run() 
    {
        // get the currently chosen pattern
        Object selection = editor.comboModel.getSelectedItem();
        // With no pattern chosen nothing changes, and the selection is kept.
        if (selection == null) 
        {
            return;
        }
        
        // Items in the pattern box must be ItemSlots, or this cast throws.
        ItemSlots patternToApply = (ItemSlots) selection;
        
        // apply the pattern to each selected shape
        List selectedComponents = editor.getViewer().getItems();
        
        // The shapes come from the selection manager, not getItems(); parts whose model is not a
        // DrawingShape are skipped.
        for (int i = 0; i < selectedComponents.size(); i++) 
        {
        	EditPart part = (EditPart) selectedComponents.get(i);
        	
            if (part.getModel() instanceof DrawingShape) 
            {
            	DrawingShape ds = (DrawingShape) part.getModel();
            	editor.photoModel.bindPattern( ds, patternToApply);
            }
        }
        
        // refresh
        editor.refreshImage(false);
        // The selection is cleared only after every shape is patterned and the applier refreshed.
        editor.getViewer().setSelection(Selection.EMPTY);
    }
}
