package com.belretra.parkettstudio.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Combo model of tree nodes flattened in preorder; levels[i] is the indent depth of item i.
 */
public final class TreeNodeComboModel extends AbstractListModel implements ComboBoxModel
{
	private Vector items = new Vector();
	/**
	 * Null until the first addNodes; afterwards its length equals the item count.
	 */
	int[] levels = null;
	private ProjectTreeNode selectedNode = null;
	
	public TreeNodeComboModel(AccessoryProductItemSelection tree)
	{
	}
	
	/**
	 * Fires no event; setRootNode refills with addNodes right after.
	 */
	public void clear()
	{
		items.clear();
		levels = null;
		selectedNode = null;
	}
	
	/**
	 * Adds the given node (if includeRoot is true) and all its descendants as items to this combo box model.
	 */
	public void addNodes(ProjectTreeNode parent, boolean includeRoot)
	{
		int start = items.size();
		
		Enumeration descendants = parent.preorderEnumeration();
		// Preorder yields the parent first, so skipping one element drops the root.
		if (!includeRoot && descendants.hasMoreElements())
			descendants.nextElement();
		
		while (descendants.hasMoreElements())
		{
			items.add(descendants.nextElement());
		}
		
		// copy the old and fill the rest of the array with the new levels
		int[] oldLevels = levels;
		levels = new int[items.size()];
		if (oldLevels != null)
			System.arraycopy(oldLevels, 0, levels, 0, start);
		for (int i = start; i < items.size(); i++)
		{
			ProjectTreeNode node = (ProjectTreeNode)items.get(i);
			// if the root node is to be included as an item, its own node level must be taken into account, otherwise not
			levels[i] = includeRoot ? node.getLevel() : node.getLevel() - 1;
		}
		
		// select the first item if nothing is selected yet, otherwise notify about the added items
		if (items.size() > 0)
		{
			// The first non-empty fill selects item 0 instead of firing an interval event.
			if (selectedNode == null)
				setSelectedItem(items.get(0));
			else
				fireIntervalAdded(this, start, items.size() - 1);
		}
	}
	
	// implementation of the ListModel interface
	@Override
	public Object getElementAt(int index)
	{
		return items.elementAt(index);
	}
	
	@Override
	public int getSize()
	{
		return items.size();
	}
	
	// implementation of the ComboBoxModel interface
	@Override
	public Object getSelectedItem()
	{
		return selectedNode;
	}
	
	@Override
	public void setSelectedItem(Object anItem)
	{
		selectedNode = (ProjectTreeNode)anItem;
		// An index range of -1,-1 is the Swing convention for a selection change.
		fireContentsChanged(this, -1, -1);
	}
}
