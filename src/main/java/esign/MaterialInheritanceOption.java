/*
 * Edits the Shape.MaterialInheritance property in a combo box whose model starts with two fixed
 * entries; toIndex and toValue translate between list positions and property values in both
 * directions.
 */
package esign;

import javax.swing.ComboBoxModel;

public class MaterialInheritanceOption extends ObjectTreeComboEditor
{

	public MaterialInheritanceOption()
	{
		super("Shape.MaterialInheritance", "Material assignment in Application");
	}

	@Override
	protected final ComboBoxModel createModel()
	{
		ObjectListModel model = new ObjectListModel();
		model.addElement("Direct");
		model.addElement("Indirect from parent");
		return model;
	}

	@Override
	protected final void initialize()
	{
		refreshList(2);
		super.initialize();

	}

	@Override
	protected final int toIndex(Object listValue)
	{
		// Index 0 ("Direct") stands for null and index 1 for DrawingShape.PARENT_ID; fromIndex maps
		// them back.
		if(listValue == null)
			return 0;
		if(listValue == DrawingShape.PARENT_ID)
			return 1;
		int index = indexOf(listValue);
		return index;

	}

	@Override
	protected final Object toValue(int index)
	{
		switch(index)
		{
		// Positions past the two fixed entries map to the listed object itself, except the empty
		// item, which stands for null.
		default:
			Object obj = get(index);
			if(obj == getEmptyItem())
				obj = null;

			return obj;

		case 0: // '\0'
			break;

		case 1: // '\001'
			return DrawingShape.PARENT_ID;
		}
		return null;
	}
}
