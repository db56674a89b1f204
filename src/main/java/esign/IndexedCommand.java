/*
 * A selection tool aimed at one container: its selection state is a LayerEntry holding the type,
 * index and container, and that container builds the command from the state.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

public final class IndexedCommand extends AbstractSelectionTool {
	
	private Object type;
	private ElementContainer owner;
	private int index;

	protected IndexedCommand() {}

	public IndexedCommand(ElementContainer owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	protected final List getTargets() {
		ArrayList targets = new ArrayList();
		targets.add(owner);
		return targets;
	}
	
	protected final EditRequest createSelectionState() {
		LayerEntry state = new LayerEntry();
		state.setType(type);
		state.setIndex(index);
		state.setLayer(owner);
		return state;
	}
	
	protected final EditCommand createCommand() {
		return owner.createChildPart(getSelectionState());
	}
	
	protected final String getCommandName() {
		// setType must have been called first, or this throws NullPointerException.
		return type.toString();
	}
	
	public final void setType(Object type) {
		this.type = type;
	}
	
	/*
	 * Copies the current modifiers and point into the selection state.
	 */
	protected final void updateCommandType() {
		// Casts to LayerEntry, the type createSelectionState returns, then records the current
		// modifiers and point.
		LayerEntry state;
		state = (LayerEntry)getSelectionState();
		state.setModifiers(getInputState().getModifiers());
		state.setOrigin(getCurrentPoint());
	}
}
