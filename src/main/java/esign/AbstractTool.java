/*
 * Base for an interaction tool that tracks one target edit part under the pointer and a request
 * built on first use. updateSelection searches the view at the current point unless selectPart has
 * locked a part. setSelectedPart then ends any drag on the old part, erases its feedback, and
 * shows feedback on the new part through attachCommand. getDefaultCommand asks the selected part
 * to build a child command from the request. A helper found by findTargetHandle is stepped by
 * handlePending, and each step queues a repaint.
 */
package esign;

import java.awt.EventQueue;
import java.util.Collection;
import java.util.Collections;

public abstract class AbstractTool extends InteractionTool {

	private EditPart selectedPart;
	private EditRequest command;
	AutoexposeHelper pendingRequest;

	/**
	 * Builds a new request typed with getCommandName; getCommand calls it whenever the stored
	 * request is null, so setCommand(null) makes the next getCommand rebuild it.
	 */
	protected EditRequest createRequest() {
		EditRequest result = new EditRequest();
		result.setType(getCommandName());
		return result;
	}

	@Override
	public void deactivate() {
		// The drag is ended first so onDragCancel runs while the selected part is still set.
		if (isLeftSide()) {
			endDrag();
		}
		clearDirtyFlag();
		selectedPart = null;
		setCommand((EditRequest) null);
		setPendingRequest(null);
		super.deactivate();
	}

	/**
	 * If a step of the pending autoexpose helper at the current point moves the view, onAccept runs
	 * and a repaint is queued; otherwise the pending request is cleared.
	 */
	protected final void handlePending() {
		if (pendingRequest != null) {
			if (pendingRequest.step(getCurrentPoint())) {
				onAccept();
				EventQueue.invokeLater(new RepaintTask(this));
			} else {
				setPendingRequest(null);
			}
		}
	}

	protected final void clearDirtyFlag() {
		// Flag 32 is set by attachCommand when feedback is shown; it is cleared before erasing, so
		// a second call erases nothing.
		if (hasFlag(32)) {
			setFlag(32, false);
			if (getSelectedPart() != null) {
				getSelectedPart().eraseTargetFeedback(getCommand());
			}
		}
	}

	@Override
	protected EditCommand getDefaultCommand() {
		EditCommand result;
		// With no selected part there is nothing to build a command from, so the result is null.
		if (getSelectedPart() == null) {
			result = null;
		} else {
			result = getSelectedPart().createChildPart(getCommand());
		}
		return result;
	}

	protected Collection getExcludedChildren() {
		return Collections.EMPTY_LIST;
	}

	protected ItemFilter createFilter() {
		return new NonNullFilter(this);
	}

	protected final EditPart getSelectedPart() {
		return selectedPart;
	}

	protected final EditRequest getCommand() {
		if (command == null) {
			setCommand(createRequest());
		}
		return command;
	}

	protected void onAccept() {
		onUpdate();
	}

	protected boolean onDragCancel() {
		return false;
	}

	@Override
	protected boolean onCancel() {
		clearDirtyFlag();
		// The shared no-op request replaces the current one, so getCommand returns it instead of
		// building a new request.
		setCommand(NoOpCommand.NOOP);
		return true;
	}

	@Override
	protected boolean onLeave() {
		setSelectedPart(null);
		return true;
	}

	protected final void selectPart(EditPart part) {
		// A non-null part sets flag 16, which makes updateSelection skip its search and keep this
		// part; null clears the flag and searches again at once.
		if (part != null) {
			setFlag(16, true);
			setSelectedPart(part);
		} else {
			resetPart();
		}
	}

	@Override
	protected void complete() {
		// Releases the lock set by selectPart before the superclass completes.
		setFlag(16, false);
		super.complete();
	}

	protected final void endDrag() {
		if (isLeftSide()) {
			onDragCancel();
		}
		// Cleared even when no drag was active, so endDrag can be called more than once.
		setLeftSide(false);
	}

	protected void setPendingRequest(AutoexposeHelper req) {
		pendingRequest = req;
		// Every non-null helper queues a repaint on the event thread.
		if (pendingRequest != null) {
			EventQueue.invokeLater(new RepaintTask(this));
		}
	}

	protected void setSelectedPart(EditPart part) {
		// Passing the current part does nothing, so its feedback is not erased and shown again.
		if (part != selectedPart) {
			if (selectedPart != null) {
				endDrag();
				clearDirtyFlag();
			}
			selectedPart = part;
			if (getCommand() instanceof Marker11) {
				getCommand();
			}
			onPartChanged();
			attachCommand();
		}
	}

	protected final void setCommand(EditRequest req) {
		command = req;
	}

	protected final void attachCommand() {
		if (getSelectedPart() != null) {
			getSelectedPart().showTargetFeedback(getCommand());
		}
		// The flag is set even when the new part is null.
		setFlag(32, true);
	}

	protected final void resetPart() {
		setFlag(16, false);
		updateSelection();
	}

	protected final void findTargetHandle() {
		// While a helper is pending no new search is made; handlePending keeps stepping it until a
		// step returns false.
		if (pendingRequest != null) {
			return;
		}

		HandleFinder vis = new HandleFinder(getCurrentPoint());
		getView().findItemAt(getCurrentPoint(), Collections.EMPTY_LIST, vis);

		// vis.handler may be null, which leaves nothing pending and queues no repaint.
		setPendingRequest(vis.handler);
	}

	/**
	 * Brings the request up to date with the input before the target is looked up.
	 */
	protected void prepareCommand() {
	}

	protected void onPartChanged() {
	}

	protected boolean updateSelection() {
		boolean changed = false;
		if (!hasFlag(16)) {
			// Searches at the current point, skipping getExcludedChildren and filtering with
			// createFilter, then asks the hit for its child matching the request.
			EditPart candidate = getView().findItemAt(getCurrentPoint(), getExcludedChildren(), createFilter());
			if (candidate != null)
				candidate = candidate.findChild(getCommand());
			// Compared before setSelectedPart replaces the field; for example, old part A with no
			// hit gives true and ends A's drag and feedback.
			changed = selectedPart != candidate;
			setSelectedPart(candidate);
		}
		return changed;
	}
}
