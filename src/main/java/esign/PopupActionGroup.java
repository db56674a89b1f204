/*
 * Action that only groups other actions, so actionPerformed does nothing. Members are kept in a
 * lazily created list, while the popup flag and default index are stored in the action's key store
 * under Popup and DefaultAction.
 */
package esign;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
* Cascaded action
*/
public final class PopupActionGroup extends AbstractAction
{
	private ArrayList list;
	
	/**
	* Constructs an ActionGroup
	*/
	public PopupActionGroup(String text, Icon icon, boolean popup)
	{
		super(text, icon);
		super.putValue("Popup", new Boolean(popup));
	}

    public PopupActionGroup(){}

	@Override
	public final void actionPerformed(ActionEvent event) { }

	/**
	* Adds an action to the group
	*/
	public final void addAction(Action a)
	{
		if (list == null)
			list = new ArrayList();

		// Duplicates by equals are ignored. Each real addition fires a List change with null
		// values, so listeners must re-read getActions.
		if (!list.contains(a))
		{
			list.add(a);
			firePropertyChange("List", null, null);
		}
	}
	
	public final Action[] getActions()
	{
		if (list != null && list.size() != 0)
		{
			Action[] result = new Action[list.size()];
			return (Action[]) list.toArray(result);
		}
		else
		{
			return new Action[0];
		}
	}

	public final Action getAction(int index)
	{
		// Also throws before any action was added, since the list is created lazily.
		if (list == null || index <= -1 || index >= list.size())
			throw new ArrayIndexOutOfBoundsException(index);

		return (Action) list.get(index);
	}

	public final int size()
	{
		return list == null ? 0 : list.size();
	}

	public final boolean isPopup()
	{
		Object b = super.getValue("Popup");
		if (b instanceof Boolean && ((Boolean)b).booleanValue())
			return true;
		else
			return false;
	}

	public final int getDefaultAction()
	{
		// Returns -1 when no default index has been set.
		Object o = super.getValue("DefaultAction");
		if (o instanceof Integer)
			return ((Integer)o).intValue();
		else
			return -1;
	}

	public final void setDefaultAction(int index)
	{
		super.putValue("DefaultAction", new Integer(index));
	}
}
