package esign;

import java.awt.Container;

/**
 * Base property-sheet section whose hooks do nothing until overridden.
 */
public abstract class PropertySection {
	private SelectionListPart owner;
	private Selection model;
	
	public PropertySection() { /* nothing to do */ }
	/**
	 * attach must run first; until then owner is null. attach keeps only the owner, not the view.
	 */
	public final LabelFactory getLabelFactory() { return owner.getListModel(); }
	public final Selection getSelection() { return model; }
	public void attach(Container view, SelectionListPart owner) { this.owner = owner; }
	public void attachModel(AbstractEditorController controller, Selection model) { this.model = model; }
	public void refresh() { /* nothing to do */ }
	public void onActivate() { /* nothing to do */ }
	public void onDeactivate() { /* nothing to do */ }
}
