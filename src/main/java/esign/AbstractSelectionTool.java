/*
 * Shows and erases drag feedback on the selected edit parts during a drag, and drives that drag
 * with the mouse or with arrow keys. A single lazily created request is handed to every part for
 * both showing and erasing feedback. Flag 16 records that feedback is showing, so
 * commitPartChanges erases it at most once. The mouse path runs in order: button 1 moves state 1
 * to 2, onDragStart moves 2 to 4, and a button release from state 4 commits and releases the
 * command.
 */
package esign;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.util.List;

public abstract class AbstractSelectionTool extends InteractionTool implements DragTracker {

	/**
	 * Created on first use by getSelectionState and cleared on deactivate, so the next drag builds
	 * a fresh request.
	 */
	private EditRequest selectionState;

	protected AbstractSelectionTool() {}

	@Override
	protected final Cursor getCursorOverride() {
		if (hasState(19))
			return getDefaultCursor();
		return super.getCursorOverride();
	}

	@Override
	public void refresh() {
		// Feedback is erased before the command is released, so no part keeps showing feedback
		// after a refresh.
		commitPartChanges();
		releaseCommand();
		setState(1073741824);
	}

	protected EditRequest createSelectionState() {
		return new EditRequest();
	}

	@Override
	public void deactivate() {
		commitPartChanges();
		selectionState = null;
		super.deactivate();
	}

	protected final void commitPartChanges() {
		// Clearing the flag first means a second call, for example cancel followed by deactivate,
		// skips the erase loop.
		if (hasFlag(16)) {
			setFlag(16, false);
			List selection = getChildrenCopy();
			for (int i = 0; i < selection.size(); i++) {
				EditPart n = (EditPart) selection.get(i);
				n.eraseSourceFeedback(getSelectionState());
			}
		}
	}

	protected final EditRequest getSelectionState() {
		if (selectionState == null)
			selectionState = createSelectionState();
		return selectionState;
	}

	@Override
	protected final boolean onButtonDown(final int id) {
		switch (id) {
		case 1:
			// Only button 1 starts the sequence; any other button sets state 8 and cancels the
			// drag.
			transitionState(1, 2);
			break;

		default:
			setState(8);
			onCancel();
			break;
		}
		return true;
	}

	@Override
	protected boolean onButtonUp(final int flag) {
		// Only a release from state 4, which onDragStart reaches, commits; a release without a
		// drag returns true and changes nothing.
		if (transitionState(4, 1073741824)) {
			commitPartChanges();
			releaseCommand();
		}
		return true;
	}

	@Override
	protected boolean onDragging() {
		// The request type, part feedback and command are refreshed only while isSpaceHeld() is
		// true.
		if (isSpaceHeld()) {
			updateCommandType();
			updateParts();
			setCommand(getDefaultCommand());
		}
		return true;
	}

	@Override
	protected final boolean onDragStart() {
		return transitionState(2, 4);
	}

	@Override
	protected final boolean onCancel() {
		commitPartChanges();
		// After erasing feedback, the tool keeps the NOOP command instead of whatever the drag
		// built.
		setCommand(NoOpCommand.NOOP);
		return true;
	}

	@Override
	protected final boolean onEscape(final KeyEvent event) {
		if (isArrowKey(event)) {
			updateDragSpeed();
			// The first arrow press from state 1 moves the tool to state 32 and anchors the drag
			// at the current pointer, so later presses are measured from there.
			if (transitionState(1, 32))
				setAnchor(getCurrentPoint());

			switch (event.getKeyCode()) {
			case KeyEvent.VK_UP: {
				warpPointer(getCurrentPoint().translated(0, -getDragSpeed()));
				break;
			}
			case KeyEvent.VK_DOWN: {
				warpPointer(getCurrentPoint().translated(0, getDragSpeed()));
				break;
			}
			case KeyEvent.VK_LEFT: {
				int i = -getDragSpeed();
				// Left and right swap in right-to-left layouts; with a speed of 3, LEFT moves the
				// pointer +3 in x.
				if (isRightToLeft())
					i = -i;
				warpPointer(getCurrentPoint().translated(i, 0));

				break;
			}
			case KeyEvent.VK_RIGHT: {
				int i = getDragSpeed();
				if (isRightToLeft())
					i = -i;
				warpPointer(getCurrentPoint().translated(i, 0));
				break;
			}
			}

			return true;
		}
		return false;
	}

	@Override
	protected final boolean onKeyReleased(final KeyEvent event) {
		if (isArrowKey(event)) {
			resetPressTime();
			return true;
		}
		return false;
	}

	protected final void finishEdit() {
		releaseCommand();
	}

	protected final void updateParts() {
		List selection = getChildrenCopy();
		for (int i = 0; i < selection.size(); i++) {
			EditPart n = (EditPart) selection.get(i);
			n.showSourceFeedback(getSelectionState());
		}
		// Setting the flag after showing feedback is what lets commitPartChanges know there is
		// feedback to erase.
		setFlag(16, true);
	}

	protected void updateCommandType() {
		EditRequest _request = getSelectionState();
		// Runs before updateParts in onDragging, so the parts receive feedback for the current
		// command name.
		_request.setType(getCommandName());
	}
}
