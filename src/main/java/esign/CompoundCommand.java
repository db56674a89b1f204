package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * A composite command that executes a collected list of commands. The commands
 * are executed in the order in which they have been added. Instances of this
 * command can be created using the default constructor and commands are added
 * using the method <code>add()</code>.
 */
public class CompoundCommand extends EditCommand {
	/**
	 * add never stores null, but getCommands returns this list itself, so callers can put anything
	 * in it.
	 */
	private List commands;

	public CompoundCommand() {
		commands = new ArrayList();
	}

	public CompoundCommand(String label) {
		super(label);
		commands = new ArrayList();
	}

	/**
	 * Adds a command to this compound command; <code>null</code> is ignored.
	 */
	public final void add(EditCommand command) {
		if (command != null) {
			commands.add(command);
		}
	}

	/**
	 * Determines if this command can be executed. This is the case if the
	 * list of commands is not empty and every command exists and can be
	 * executed.
	 * 
	 * @return boolean 
	 */
	@Override
	public final boolean canExecute() {
		// An empty compound can be neither executed nor undone.
		if (commands.size() == 0)
			return false;
		for (int i = 0; i < commands.size(); i++) {
			EditCommand command = (EditCommand) commands.get(i);
			// Checked because the list returned by getCommands can hold nulls.
			if (command == null)
				return false;
			if (!command.canExecute())
				return false;
		}
		return true;
	}

	/**
	 * Determines if the command can be undone. This is the case if the list of
	 * commands is not empty and every command exists and can be undone.
	 */
	@Override
	public final boolean canUndo() {
		if (commands.size() == 0)
			return false;
		for (int i = 0; i < commands.size(); i++) {
			EditCommand command = (EditCommand) commands.get(i);
			if (command == null)
				return false;
			if (!command.canUndo())
				return false;
		}
		return true;
	}

	/**
	 * Disposes all sub-commands.
	 */
	@Override
	public final void dispose() {
		for (int i = 0; i < commands.size(); i++) {
			EditCommand command = (EditCommand) commands.get(i);
			// Unlike the can-checks, dispose, execute and redo do not skip null entries.
			command.dispose();
		}
	}

	/**
	 * Executes all sub-commands in the order in which they have been added.
	 */
	@Override
	public final void execute() {
		for (int i = 0; i < commands.size(); i++) {
			EditCommand command = (EditCommand) commands.get(i);
			command.execute();
		}
	}

	/**
	 * Get a list of the sub-commands added to this compound command.
	 * 
	 * @return a list of sub-commands
	 */
	public final List getCommands() {
		// Changes to the returned list change this command.
		return commands;
	}

	/**
	 * Returns the label describing this command. If this command has no label
	 * of its own, the label of the first sub-command is returned. Without
	 * either, <code>null</code> is returned.
	 * 
	 * @return label describing this command
	 */
	@Override
	public final String getLabel() {
		String label = super.getLabel();
		// An own label wins; otherwise the first sub-command's label is used, and null is returned
		// when there is neither.
		if (label == null && commands.isEmpty()) {
			return null;
		}
		if (label != null) {
			return label;
		}
		// Only reached with a non-empty list.
		return ((EditCommand) commands.get(0)).getLabel();
	}

	public final boolean isEmpty() {
		return commands.isEmpty();
	}

	/**
	 * Sends a redo message to all sub-commands.
	 */
	@Override
	public final void redo() {
		// Redo runs forward, in the same order as execute.
		for (int i = 0; i < commands.size(); i++) {
			EditCommand command = (EditCommand) commands.get(i);
			command.redo();
		}
	}

	/**
	 * Undoes the commands.
	 */
	@Override
	public void undo() {
		// undo commands in reverse order
		for (int i = commands.size() - 1; i >= 0; i--) {
			// Each command is undone against the state its own execute left.
			EditCommand command = (EditCommand) commands.get(i);
			command.undo();
		}
	}

	/**
	 * Returns the simplest command equivalent to this composite command. If
	 * there is no command available the command NoOpCommand.NOOP is used. If
	 * there is only one command, that command is used. Only if more commands
	 * are found, this compound command is used.
	 */
	public final EditCommand simplify() {
		// The single command is returned itself, not wrapped.
		switch (commands.size()) {
		case 0:
			return NoOpCommand.NOOP;
		case 1:
			return (EditCommand) commands.get(0);
		default:
			return this;
		}
	}
}
