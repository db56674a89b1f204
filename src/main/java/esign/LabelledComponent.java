/*
 * Abstract action tied to an editor controller; getLabelText turns a null command or null label
 * into an empty string.
 */
package esign;

public abstract class LabelledComponent extends ConditionalAction {
	
	public LabelledComponent(final AbstractEditorController controller) {
		super(controller);
	}	
	
	protected static String getLabelText(final EditCommand command) {
		if (command == null) {
			return "";
		}
		if (command.getLabel() == null) {
			return "";
		}
		return command.getLabel();
	}
}
