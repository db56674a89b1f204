/*
 * Combo field for the "Shape.ObjectType" property, with entries taken from
 * FurnitureTypes.FURNITURE_NAMES. The list shows each name with its first letter capitalized.
 * toIndex and toValue map between list positions and the raw names, so position i stands for
 * FURNITURE_NAMES[i]. Setting options builds one compound command that also replaces names that
 * are empty or still default.
 */
package esign;

import com.belretra.util.Utilities;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ObjectTypeSelector
	extends LabeledComboField {

	private ShapeNameResolver nameProvider = new ShapeNameResolver();

	public ObjectTypeSelector() {
		super("Shape.ObjectType", "Object Type");
	}

	@Override
	protected final ComboBoxModel createModel() {
	    DefaultComboBoxModel model = new DefaultComboBoxModel();

		for (int i = 0; i < FurnitureTypes.FURNITURE_NAMES.length; i++) {
			String ft = FurnitureTypes.FURNITURE_NAMES[i];
			StringBuilder sb = new StringBuilder(ft);
			// Each name must be non-empty, because its first character is read here.
			sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
			model.addElement(sb.toString());
		}

		return model;
	}
	
	@Override
	protected final int toIndex(Object value) {
		if (value == null) {
			return -1;
		}
		for (int i = 0; i < FurnitureTypes.FURNITURE_NAMES.length; i++) {
			String ft = FurnitureTypes.FURNITURE_NAMES[i];
			// Compares against the raw name, not the capitalized text shown in the list.
			if (value.equals(ft)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected final Object toValue(int index) {
		if (index < 0 || index >= FurnitureTypes.FURNITURE_NAMES.length) {
			return null;
		}
		return FurnitureTypes.FURNITURE_NAMES[index];
	}

	/**
	 * Sets the object type and also replaces each name that is empty or
	 * still the default name of its object.
	 */
	@Override
	protected final void setOptions(Object[] options) {
		CompoundCommand command = new CompoundCommand();
		fillCommands(command, getId(), options);
		String key = "name";
		Object[] names = collectValues(key);
		boolean update = false;
		for (int i = 0; i < options.length; i++) {
			String name = nameProvider.getName(models.get(i));
			String s = (String) names[i];
			// A name counts as default when it equals the resolver's name for model i.
			if (s == null || s.isEmpty() || Utilities.equals(s, name)) {
				names[i] = ShapeNameResolver.nonEmptyOrNull((String) options[i]);
				update = true;
			}
		}
		if (update) {
			// Name commands are added only if some name changed, so both kinds are registered as
			// one command.
			fillCommands(command, key, names);
		}
		register(command);
	}

}
