package esign;

import java.util.ListIterator;

public final class UndoableCompoundCommand extends CompoundCommand {
	
/** Undo all subordinate Commands. If one of them fails, the commands
 * undone so far are redone and the exception is rethrown.
 */
@Override
public final void undo() {
	// Commands are undone last to first. On failure, the step forward past the failed command means
	// only the undone ones are redone, first to last.
	ListIterator iterator = getCommands().listIterator(getCommands().size());
	try {
		while (iterator.hasPrevious())
			((EditCommand)iterator.previous()).undo();
	} catch (RuntimeException t) {
		//Redo everything that has been undone
		iterator.next(); // skip the command that just failed...
		while (iterator.hasNext()) 
			((EditCommand)iterator.next()).redo();
		throw t;
	}
}

}
