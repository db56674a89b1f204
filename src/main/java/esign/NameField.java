/*
 * A text field editor built with the keys "name" and "Name", ten columns wide.
 */
package esign;

public class NameField extends TextFieldEditor {
	public NameField() {
		super("name", "Name");
		
		setColumns(10);
	}
}
