/*
 * A labeled combo field for the key Shape.ContentType whose five entries map to flag values: index
 * 0 to 4 pairs with 0x01, 0x02, 0x04, 0x06 and 0x07, the last two being unions of the earlier
 * flags.
 */
package esign;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ContentTypeModel extends LabeledComboField {
	
	public ContentTypeModel() {
		super("Shape.ContentType", "Content Type");
	}
	
	protected final ComboBoxModel createModel() {
		DefaultComboBoxModel model = (DefaultComboBoxModel)super.createModel();
		model.addElement("Installation");
		model.addElement("Texture");
		model.addElement("Color");
		model.addElement("Texture or Color");
		model.addElement("Any");
		return model;
	}
	
	protected final int toIndex(Object value) {
		// Null, or any unlisted value such as 0x03, gives -1.
		int type = value != null ? ((Integer)value).intValue() : -1;
		switch (type) {
			case 0x01:
				return 0;
			case 0x02:
				return 1;
			case 0x04:
				return 2;
			case 0x06:
				return 3;
			case 0x07:
				return 4;
		}
		return -1;
	}

	protected final Object toValue(int description) {
		switch (description) {
			case 0:
				return Integer.valueOf(0x01);
			case 1:
				return Integer.valueOf(0x02);
			case 2:
				return Integer.valueOf(0x04);
			case 3:
				return Integer.valueOf(0x06);
			case 4:
				return Integer.valueOf(0x07);
		}
		// Other indices give 0, which toIndex maps back to -1.
		return Integer.valueOf(0);
	}
}
