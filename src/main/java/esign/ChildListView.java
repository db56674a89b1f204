package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A view for {@link CompositeNode}.
 * Listens for model changes to refresh its children.
 */
public class ChildListView extends NodeAdapter 
		implements PropertyChangeListener
{
	/**
	 * Adds this view as {@link PropertyChangeListener} of its model.
	 */
	@Override
	public final void activate()
	{
		// The guard makes repeated activation harmless, so the listener is never registered twice.
		if(!isActive())
		{
			super.activate();
			((AbstractModel) getModel()).addPropertyChangeListener(this);
		}
	}

	/**
	 * Does nothing.
	 */
	@Override
	protected final void createFigure() {}
	
	/**
	 * Creates new {@link DrawableNode } for this {@link ChildListView}.
	 * @return the container.
	 */
	@Override
	protected DrawableNode createNode()
	{ return new DrawableNode();
	}
	
	/**
	 * Removes this view from {@link PropertyChangeListener}'s of its 
	 * model.
	 */
	@Override
	public final void deactivate()
	{
		// This mirrors activate, so the listener is removed only once and only when it was active.
		if(isActive())
		{
			super.deactivate();
			((AbstractModel) getModel()).removePropertyChangeListener(this);
		}
	}
	
	/**
	 * Returns the children of the {@link CompositeNode} model.
	 * @return children.
	 */
	@Override
	protected final List getModelChildren()
	{
		// The model must be a CompositeNode, or this cast throws a ClassCastException.
		return ((CompositeNode) getModel()).getChildren();
	}
	
	/**
	 * Listens for child-adding/removing events to refresh its child sub-views.
	 * @param evt The event.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		String property = evt.getPropertyName();
		
		// Only these two property names trigger a refresh; all other model events are ignored.
		if("childAdded".equals(property) || 
				"childRemoved".equals(property))
		{
			refreshChildren();
		}
	}
}
