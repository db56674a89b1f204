/*
 * A press of button 1 reads the selection mode from the modifier keys. Each drag redraws a dashed
 * frame between the anchor and current point. Release erases the frame and rebuilds the selection
 * from the parts found inside it. The feedback figure is created on first drag and shared by
 * showFeedback, eraseFeedback and deactivate, which removes it if the tool is still in state 4.
 */
package esign;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Selects the parts whose figures lie inside a rectangle dragged on the canvas. Ctrl toggles the
 * parts found, Shift adds them, otherwise they replace the selection (an empty rectangle clears
 * it).
 */
public class MarqueeSelector extends InteractionTool {

	public static final Object BEHAVIOR_PROPERTY = "marqueeBehavior";
	public static final int BEHAVIOR_CONNECTIONS = 2;
	public static final int BEHAVIOR_NODES_AND_CONNECTIONS = 3;

	private static final int DEFAULT_MODE = 0;
	private static final int TOGGLE_MODE = 1;
	private static final int APPEND_MODE = 2;

	private ViewComponent feedback;
	private int mode;

	@Override
	protected String getCommandName() {
		return "Marquee Tool";
	}

	@Override
	public void deactivate() {
		if (hasState(4))
			eraseFeedback();
		super.deactivate();
	}

	private IntRectangle getMarquee() {
		return new IntRectangle(getAnchorPoint(), getCurrentPoint());
	}

	private void eraseFeedback() {
		if (feedback != null) {
			removeFromFeedbackLayer(feedback);
			feedback = null;
		}
	}

	private void showFeedback() {
		if (feedback == null) {
			feedback = new DashedFrameFeedback(this);
			addToFeedbackLayer(feedback);
		}
		IntRectangle rect = getMarquee();
		feedback.translateToRelative(rect);
		feedback.setBounds(rect);
	}

	@Override
	protected boolean onButtonDown(int button) {
		// Any other button sets state 8 and cancels, erasing the frame; the mode is read only if
		// the state moves from 1 to 4.
		if (button != 1) {
			setState(8);
			onCancel();
		}
		if (transitionState(1, 4)) {
			int modifiers = getInputState().getModifiers();
			// Ctrl is tested first, so Ctrl+Shift toggles rather than appends.
			if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0)
				mode = TOGGLE_MODE;
			else if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0)
				mode = APPEND_MODE;
			else
				mode = DEFAULT_MODE;
		}
		return true;
	}

	@Override
	protected boolean onDragging() {
		if (hasState(6))
			showFeedback();
		return true;
	}

	@Override
	protected boolean onButtonUp(int button) {
		// The selection changes only if the state moves from 4; complete runs in every case.
		if (transitionState(4, 0x40000000)) {
			eraseFeedback();
			selectInside();
		}
		complete();
		return true;
	}

	@Override
	protected boolean onCancel() {
		eraseFeedback();
		return true;
	}

	/**
	 * The parts below the contents whose figures are visible and lie inside the marquee.
	 */
	private List findInside() {
		List found = new ArrayList();
		IntRectangle marquee = getMarquee();
		List parts = new ArrayList();
		EditPart contents = getView().getSelectedItem();
		if (contents != null)
			collect(contents, parts);
		for (Iterator it = parts.iterator(); it.hasNext();) {
			ElementContainer part = (ElementContainer) it.next();
			ViewComponent figure = part.getOwner();
			// The bounds are copied so translateToAbsolute does not move the figure's own
			// rectangle.
			IntRectangle r = figure.getBounds().copy();
			figure.translateToAbsolute(r);
			if (figure.isShowing() && marquee.containsRect(r))
				found.add(part);
		}
		return found;
	}

	/**
	 * Depth first, each child before its descendants, so parts at every level are gathered; the
	 * starting part itself is not added.
	 */
	private static void collect(EditPart parent, List into) {
		List children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			EditPart child = (EditPart) children.get(i);
			into.add(child);
			collect(child, into);
		}
	}

	private void selectInside() {
		List found = findInside();
		List selection = new ArrayList();
		// In toggle and append modes the current items seed the list. With selection {A, B} and
		// found {B, C}, toggle gives {A, C}, append gives {A, B, C} and default gives {B, C}.
		if (mode != DEFAULT_MODE)
			selection.addAll(getView().getItems());
		for (int i = 0; i < found.size(); i++) {
			Object part = found.get(i);
			if (mode == TOGGLE_MODE && selection.contains(part))
				selection.remove(part);
			else if (!selection.contains(part))
				selection.add(part);
		}
		getView().setSelection(new Selection(selection));
	}
}
