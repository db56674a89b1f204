/*
 * An undoable edit that writes a value for a target through a table-model accessor, remembering
 * the previous value so undo can write it back.
 */
package esign;

import java.text.MessageFormat;

import org.eclipse.gef.internal.GEFMessages;

public class SetPropertyValueCommand extends EditCommand {

	private Object newValue;

	private Object target;

	private Object oldValue;

	private boolean executed;

	private TableModelAccessor model;

	public SetPropertyValueCommand() {
		super("");
	}


	public SetPropertyValueCommand(String label) {
		// Formats the label into GEF's message pattern and trims surrounding whitespace.
		super(MessageFormat.format(GEFMessages.SetPropertyValueCommand_Label,
				new Object[] { label }).trim());
	}


	@Override
	public final boolean canExecute() {
		return true;
	}


	/**
	 * setModel, setTarget and setNewValue must be called first, since the lookup and store use
	 * their values directly.
	 */
	@Override
	public void execute() {
		// The old value is captured before storing so undo has a value to restore;
		// accessor-wrapped values on either side are unwrapped to their plain value first.
		oldValue = model.lookup(target);

		if (oldValue instanceof TableModelAccessor)
			oldValue = ((TableModelAccessor) oldValue).getValue();

		if (newValue instanceof TableModelAccessor)
			newValue = ((TableModelAccessor) newValue).getValue();

		model.store(target, newValue);
		executed = false;
		if (executed)
			oldValue = null;
	}
	
	public final TableModelAccessor getModel() {
		return model;
	}

	public final void setModel(TableModelAccessor model) {
		this.model = model;
	}

	@Override
	public final void redo() {
		// Re-running execute re-reads the current value as the new undo value.
		execute();
	}

	public final void setTarget(Object target) {
		this.target = target;
	}

	public final void setNewValue(Object value) {
		newValue = value;
	}


	@Override
	public void undo() {
		if (!executed)
			model.store(target, oldValue);
	}

}
