package esign;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

/**
 * Tool that moves and aligns the children of its host.
 * 
 */
public class ChildrenTool extends LayerHandleContainer {

	/**
	 * Shows the feedback rectangle at the host bounds moved by the request.
	 * The rectangle is created on first use.
	 */
	protected final void startMoveChildren(SceneNode moveRequest) {
		// The rectangle is built once, from figureBounds. Later calls only move and resize it.
		if (feedback == null) {
			RectangleElement rect = new RectangleElement();
			CanvasUtils.applyDarkStyle(rect);
			rect.setLineStyle(3);
			rect.setForegroundColor(DataStore.white);
			rect.setBounds(figureBounds());
			addFigure(rect);
			feedback = rect;
		}
		ViewComponent fig = feedback;
		BoxRect restrictedRect = new BoxRect(figureBounds().copy());
		((ElementContainer) getHost()).getOwner().translateToAbsolute((ViewportListener) restrictedRect);
		// Moved by the request's transform and then changed by its material before being applied
		// to the feedback.
		restrictedRect.moveBy(moveRequest.getTransform());
		restrictedRect.growBySize(moveRequest.getMaterial());
		fig.translateToRelative(restrictedRect);
		fig.setBounds(restrictedRect);
	}

	/**
	 * removes feedback
	 */
	protected final void endMoveChildren() {
		if (feedback != null)
			removeFigure(feedback);
		// Nulled so the next startMoveChildren builds a new rectangle.
		feedback = null;
	}

	/**
	 * Move requests are accepted only while moving children; clone, add
	 * children, orphan and align requests are always accepted.
	 * 
	 * @param request
	 *            based on which we accept the request
	 */
	@Override
	public boolean accepts(EditRequest request) {
		if ("move".equals(request.getType()))
			return moveChildren;
		// Clone and add children are accepted, but createCommand returns null for them.
		if ("clone".equals(request.getType())
				|| "add children".equals(request.getType())
				|| "orphan".equals(request.getType())
				|| "align".equals(request.getType()))
			return true;
		else
			return super.accepts(request);
	}

	/**
	 * Returns the command of the host's parent for a request on the children.
	 * 
	 * @param request
	 *            Depending on the type and moveChildren.
	 * @return a command, or null
	 */
	@Override
	public EditCommand getHandle(EditRequest request) {
		Object reqType = request.getType();
		// Rewrapped as "move children" aimed at the host and handed to the host's parent, which
		// must not be null.
		if ("move".equals(reqType) && moveChildren) {
			SceneNode moveRequest = (SceneNode) request;
			SceneNode move = new SceneNode("move children");
			move.setSingleObject(getHost());
			move.setTranslation(moveRequest.getTransform());
			move.setSize(moveRequest.getMaterial());
			move.setItem(moveRequest.getItem());
			move.setRenderType(moveRequest.getRenderType());
			return getHost().getParent().createChildPart(move);
		}
		// Orphan is accepted but gives no command.
		if ("orphan".equals(reqType))
			return null;
		if ("align".equals(reqType)) {
			AlignmentConstraint r = (AlignmentConstraint) request;
			// Only the alignment and anchor are carried into the new "align children" request.
			AlignmentConstraint req = new AlignmentConstraint(
					"align children");
			req.setSingleObject(getHost());
			req.setAlignment(r.getAlignment());
			req.setAnchor(r.getAnchor());
			return getHost().getParent().createChildPart(req);
		} else {
			return null;
		}
	}

	/**
	 * @return the handles of the host figure
	 */
	@Override
	protected List createLayers() {
		final List layers = new ArrayList();
		if (moveChildren)
			HandleFactory.addDefaultHandles(((ElementContainer) (getHost())), layers);
		else {
			ElementContainer part = (ElementContainer) getHost();
			SelectTool tool = new SelectTool(getHost());
			Cursor defaultCursor = DragCursors.DEFAULT_CURSOR;
			BorderedFigure moveHandle = new BorderedFigure(part);
			moveHandle.setCache(tool);
			moveHandle.setCursor(defaultCursor);
			layers.add(moveHandle);
			HandleFactory.addHandles(part, layers, tool, defaultCursor);
		}
		return layers;
	}

	@Override
	protected final void onActive() {
		// The handle is added on activation and removed in onInactive.
		handle = new DefaultPatternEditPart(this, (ElementContainer) getHost(),
				new SelectionMoveHandler(this));
		addFigure(handle);
	}

	@Override
	public final void deactivate() {
		if (feedback != null) {
			removeFigure(feedback);
			feedback = null;
		}
		// Feedback and handle are removed before the superclass deactivates.
		onInactive();
		super.deactivate();
	}

	@Override
	protected final void onInactive() {
		if (handle != null)
			removeFigure(handle);
		handle = null;
	}

	private IntRectangle figureBounds() {
		// A Viewported owner gives its viewport; any other owner gives its bounds.
		if (((ElementContainer) getHost()).getOwner() instanceof Viewported)
			return ((Viewported) ((ElementContainer) getHost()).getOwner()).getViewport();
		else
			return ((ElementContainer) getHost()).getOwner().getBounds();
	}

	@Override
	public void onPress(EditRequest editrequest) {

		// Removes feedback shown by onRelease.
		if ("move".equals(editrequest.getType()) && moveChildren) {
			endMoveChildren();
			return;
		}
		if ("clone".equals(editrequest.getType())
				|| "add children".equals(editrequest.getType()))
			endMoveChildren();
	}

	/**
	 * Shows the move feedback for move (while moving children), add children
	 * and clone requests.
	 * 
	 * @param releaseDetails
	 *            the request
	 */
	@Override
	public void onRelease(EditRequest releaseDetails) {
		// These request types must be SceneNode instances, or the cast throws.
		if ("move".equals(releaseDetails.getType()) && moveChildren) {
			startMoveChildren((SceneNode) releaseDetails);
			return;
		}
		if ("add children".equals(releaseDetails.getType())
				|| "clone".equals(releaseDetails.getType()))
			startMoveChildren((SceneNode) releaseDetails);

	}

	/**
	 * Handle created when the tool becomes active.
	 */
	private ViewComponent handle;

	private ViewComponent feedback;

	private boolean moveChildren = true;

}
