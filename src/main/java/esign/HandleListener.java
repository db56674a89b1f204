package esign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Drag tracker of a selectable part: selects it on press, and when the pointer is dragged past the
 * threshold moves the selected parts with a "move" request (or "add children" into another
 * container). Parts and their new container show feedback while dragging; on release the
 * collected command is executed on the command stack.
 */
public class HandleListener extends SelectTool {

	private static final int FLAG_SOURCE_FEEDBACK = 256;

	private List exclusionSet;

	public HandleListener(EditPart part) {
		super(part);
		setCursorOverride(DragCursors.COPY_NO_DROP_CURSOR);
	}

	/**
	 * True while the target container is the parent of a selected part being dragged.
	 */
	protected final boolean isMove() {
		EditPart part = getModel();
		while (part != getSelectedPart() && part != null) {
			if (part.getParent() == getSelectedPart() && part.getSelectionState() != 0)
				return true;
			part = part.getParent();
		}
		return false;
	}

	/**
	 * Drops the drag as it stands: feedback goes, the command runs.
	 */
	@Override
	public void refresh() {
		eraseSourceFeedback();
		clearDirtyFlag();
		finishEdit();
		setState(0x40000000);
	}

	/**
	 * The selected parts without those whose ancestor is selected too, less those that do not
	 * understand the request.
	 */
	@Override
	protected List createChildrenCopy() {
		List list = ItemUtils.getRootItems(getView());
		ItemUtils.retainAccepted(list, getCommand());
		return list;
	}

	@Override
	protected EditRequest createRequest() {
		return new SceneNode("move");
	}

	@Override
	public void deactivate() {
		eraseSourceFeedback();
		super.deactivate();
		exclusionSet = null;
	}

	protected final void eraseSourceFeedback() {
		if (!hasFlag(FLAG_SOURCE_FEEDBACK))
			return;
		setFlag(FLAG_SOURCE_FEEDBACK, false);
		List parts = getChildrenCopy();
		for (int i = 0; i < parts.size(); i++)
			((EditPart) parts.get(i)).eraseSourceFeedback(getCommand());
	}

	protected final void showSourceFeedback() {
		List parts = getChildrenCopy();
		for (int i = 0; i < parts.size(); i++)
			((EditPart) parts.get(i)).showSourceFeedback(getCommand());
		setFlag(FLAG_SOURCE_FEEDBACK, true);
	}

	@Override
	protected EditCommand getDefaultCommand() {
		CompoundCommand command = new CompoundCommand();
		EditRequest request = getCommand();
		request.setType(isMove() ? "move" : "orphan");
		List parts = getChildrenCopy();
		for (int i = 0; i < parts.size(); i++)
			command.add(((EditPart) parts.get(i)).createChildPart(request));
		if (!isMove()) {
			request.setType("add children");
			if (getSelectedPart() == null)
				command.add(NoOpCommand.NOOP);
			else
				command.add(getSelectedPart().createChildPart(request));
		}
		return command.simplify();
	}

	@Override
	protected String getCommandName() {
		return isMove() ? "move" : "add children";
	}

	/**
	 * The figures of the dragged parts, which can't be drop targets themselves.
	 */
	@Override
	protected Collection getExcludedChildren() {
		if (exclusionSet == null) {
			List parts = getChildrenCopy();
			exclusionSet = new ArrayList(parts.size());
			for (int i = 0; i < parts.size(); i++)
				exclusionSet.add(((ElementContainer) parts.get(i)).getOwner());
		}
		return exclusionSet;
	}

	@Override
	protected void onAccept() {
		prepareCommand();
		updateSelection();
		attachCommand();
		showSourceFeedback();
		setCommand(getDefaultCommand());
	}

	@Override
	protected boolean onButtonUp(int button) {
		if (transitionState(4, 0x40000000)) {
			eraseSourceFeedback();
			clearDirtyFlag();
			finishEdit();
			return true;
		}
		return super.onButtonUp(button);
	}

	@Override
	protected boolean onDragging() {
		if (isSpaceHeld()) {
			prepareCommand();
			if (updateSelection())
				prepareCommand();
			attachCommand();
			showSourceFeedback();
			setCommand(getDefaultCommand());
		}
		return true;
	}

	@Override
	protected boolean onHover() {
		if (isSpaceHeld())
			findTargetHandle();
		return true;
	}

	/**
	 * Runs the command collected during the drag.
	 */
	protected final void finishEdit() {
		releaseCommand();
	}

	@Override
	protected void prepareCommand() {
		SceneNode request = (SceneNode) getCommand();
		request.setObjects(getChildrenCopy());
		IntDimension delta = getDragSize();
		request.setConstrained(getInputState().event.isShiftDown());
		request.setFlagBit4(!getInputState().event.isAltDown());
		if (getInputState().event.isShiftDown()) {
			if (Math.abs(delta.width) < Math.abs(delta.height))
				delta.width = 0;
			else
				delta.height = 0;
		}
		request.getAttributes().clear();
		request.setTranslation(new IntPoint(delta.width, delta.height));
		request.setItem(getCurrentPoint());
		request.setType(getCommandName());
	}
}
