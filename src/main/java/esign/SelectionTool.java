package esign;

import org.eclipse.gef.internal.GEFMessages;

/**
 * A palette entry for the selection tool.
 */
public class SelectionTool extends PaletteTool {

	/**
	 * Default constructor.
	 */
	public SelectionTool() {
		this(null);
	}

	/**
	 * This chains to the two-argument constructor with a null label, so the default label is used.
	 */
	private SelectionTool(String label) {
		this(null, null);
	}

	/**
	 * Constructs a <code>SelectionTool</code> with the given arguments.
	 * 
	 * @param label  the label; if empty, the default selection tool label is used
	 * @param description  the short description
	 */
	public SelectionTool(String label, String description) {
		super(label, description, EditorImages.arrowIcon16, EditorImages.arrowIcon24, SelectionToolHandler.class);
            
		// The default label replaces the one passed to super whenever the given label is null or
		// empty.
		if (label == null || label.length() == 0) {
			setLabel(GEFMessages.SelectionTool_Label);
		}		
	}
	
	
}
