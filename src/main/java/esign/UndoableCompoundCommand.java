package esign;

import java.util.ListIterator;

public final class UndoableCompoundCommand extends CompoundCommand {
	
/** Undo all subordinate Commands. If one of them fails, the commands
 * undone so far are redone and the exception is rethrown.
 */
@Override
public final void undo() {
	// Commands are undone first to last. On failure, the step back past the failed command means
	// only the undone ones are redone, last first.
	ListIterator iterator = getCommands().listIterator();
	try {
		while (iterator.hasNext())
			((EditCommand)iterator.next()).undo();
	} catch (RuntimeException t) {
		//Redo everything that has been undone
		iterator.previous(); // skip the command that just failed...
		while (iterator.hasPrevious()) 
			((EditCommand)iterator.previous()).redo();
		throw t;
	}
}

}
