package esign;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * An edit part whose model has children.
 * 
 */
public class ContainerEditPart extends ComponentEditPart {
	
	/**
	 * 
	 * @param model
	 */
	public ContainerEditPart(CompositeNode model){
		super(model);
	}
	
	/**
	 * Installs the container edit policies.
	 */
	@Override
	protected void createFigure() {
		super.createFigure();
		// Installed after the superclass has created the figure.
		installEditPolicy("ContainerEditPolicy", new OrphanChildrenPolicy());
		installEditPolicy("TreeContainerEditPolicy", new NodeCommandFactory());
	}
	
	/**
	 * Returns the model's children for this EditPart.
	 * 
	 * @return List of Model children
	 */
	@Override
	protected final List getModelChildren() {
		return ((CompositeNode)getModel()).getChildren();
	}
	
	/**
	 * Adds or removes a child part, or refreshes the visuals for any other
	 * property change.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		if ("childAdded".equals(prop)) {
			// The new value is the child model; the old value carries the insertion index as an
			// Integer.
			addChild(createChild(evt.getNewValue()), ((Integer)evt.getOldValue()).intValue());
		} else if ("childRemoved".equals(prop)) {
			// The part is found through the registry, keyed by the removed child model.
			removeChild((EditPart)getCommandBuilder().getProperties().get(evt.getNewValue()));
		} else {
			// Any other property only refreshes the visuals; the children are left as they are.
			refreshVisuals();
		}
	}

}
