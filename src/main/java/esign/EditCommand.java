/*
 * A base undoable edit: it can execute and undo by default, execute and undo do nothing, redo
 * calls execute again, and chain returns this alone for a null argument or else a ChainedStep
 * holding this then other.
 */
package esign;

public abstract class EditCommand {

	private String label;

	public EditCommand() {
		super();
	}

	public EditCommand(String text) {
		super();
		label = text;
	}

	public boolean canExecute() {
		return true;
	}

	public boolean canUndo() {
		return true;
	}

	public EditCommand chain(EditCommand other) {
		if (other == null) {
			return this;
		}
		CompoundCommand complex = new ChainedStep(this);
		complex.add(this);
		complex.add(other);
		return complex;
	}

	public void dispose() {
	}

	public void execute() {
	}

	public String getLabel() {
		return label;
	}

	public void redo() {
		execute();
	}

	public final void setLabel(String s) {
		label = s;
	}

	public void undo() {
	}
}
