package esign;

import java.util.List;

/**
 * Edit policy for a container part. It installs drag policies on children, maps request types to
 * commands and manages the creation feedback figure.
 */
public abstract class ContainerEditPolicy extends FeedbackTool {

    private ViewComponent feedbackLayer;
    private ModelListener modelListener;
    /**
     * Constructor for ContainerEditPolicy
     * */
    public ContainerEditPolicy() {
    }
    /**
     * Installs the model listener and the drag policies of all children.
     */
    public final void activate() {
        // setModelListener removes any previous listener first, so repeated activation does not
        // stack listeners.
        setModelListener(new ForwardingListener(this));
        List children = getHost().getChildren();
        for (int i = 0; i < children.size(); i++) {
            installDragPolicy((EditPart) children.get(i));
        }
        super.activate();
    }

    /**
     * Creates the primary drag policy for the given child.
     */
    protected abstract Tool createPrimaryDragPolicy(EditPart parent);
    /**
     * Removes the feedback and the model listener.
     */
    public final void deactivate() {
        // The feedback is removed before the model listener and the superclass are deactivated.
        if (feedbackLayer != null) {
            removeFigure(feedbackLayer);
            feedbackLayer = null;
        }
        setModelListener(null);
        super.deactivate();
    }
    /**
     * Installs the primary drag policy on the supplied child editpart.
     * @param child the child
     */
    protected final void installDragPolicy(EditPart child) {
        child.installEditPolicy(
            "PrimaryDrag Policy",
            createPrimaryDragPolicy(child));
    }
    /**
     * Removes the creation feedback for a "create child" request.
     */
    public final void onDrag(EditRequest request) {
        if (!"add children".equals(request.getType())) {
            if (!"move".equals(request.getType())) {
                if (!"resize children".equals(request.getType())) {
                    if (!"create child".equals(request.getType())) {
                        if (!"clone".equals(request.getType())) {}
                    }
                }
            }
        }
        // Drops the creation feedback, so the next getSelectionFeedback builds a fresh figure.
        if ("create child".equals(request.getType())) {
            if (feedbackLayer != null) {
                removeFigure(feedbackLayer);
                feedbackLayer = null;
            }
        }
    }
    /**
	 * Creates the add command identified by "add children".
	 * @param request the request
	 * @return the add command
	 */
	protected EditCommand createAddCommand(EditRequest request) {
		return null;
	}
    /**
     * Returns the command for the given request type.
     */
    public EditCommand getHandle(EditRequest request) {
        // "delete dependant", "orphan children", "clone" and unknown types yield null, meaning no
        // command. Moves match "move children" here but "move" in findTarget and onDrag.
        if (!"delete dependant".equals(request.getType())) {
            if ("add children".equals(request.getType())) {
				return createAddCommand(request);
            } else {
                if ("orphan children".equals(request.getType())) {
					return null;
                } else {
                    if ("move children".equals(request.getType())) {
                        return createMoveCommand(request);
                    } else {
                        if (!"clone".equals(request.getType())) {
                            if ("create child".equals(request.getType())) {
								// Requires "create child" requests to be CreateChildAction
								// instances, or the cast throws.
								return createChildCommand((CreateChildAction) request);
                            } else {}
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * Creates and returns a new EditCommand for creating the child in this browser
     */
    protected abstract EditCommand createChildCommand(CreateChildAction request);
    /**
     * Returns the model container element.
     */
    protected final ViewComponent getDiagramModel() {
        // Requires the edit part to be an ElementContainer.
        return ((ElementContainer) getHost()).getSelection();
    }
    /**
     * Creates and returns a new EditCommand for moving the child(ren) in the request.
     */
    protected abstract EditCommand createMoveCommand(EditRequest request);
    /**
     * Returns the insertion feedback for this request.
     */
    protected final ViewComponent getSelectionFeedback(CreateChildAction request) {
        // The feedback figure is created and added once, then reused until onDrag or deactivate
        // removes it.
        ViewComponent diff = feedbackLayer;
        if (diff == null)
            feedbackLayer = (ViewComponent) diff;
        if (feedbackLayer == null) {
            this.feedbackLayer = (ViewComponent) new RectangleElement();
            CanvasUtils.applyDarkStyle((FillAndOutlinePainter) feedbackLayer);
            ((FillAndOutlinePainter) feedbackLayer).setLineStyle(4);
            feedbackLayer.setForegroundColor(
                DataStore.white);
            addFigure(feedbackLayer);
        }
		return this.feedbackLayer;
    }
    /**
	 * Returns the editpart that will move when dragging.
	 */
	public final EditPart findTarget(EditRequest request) {
		// Only these four request types target this container; all others get null.
		if ("add children".equals(request.getType())
			|| "move".equals(request.getType())
			|| "create child".equals(request.getType())
			|| "clone".equals(request.getType())) {
			return getHost();
		} else {
			return null;
		}
	}
    /**
     * Installs the modelListener into the parent if it's not null.
     * @param listener the listener
     */
    private void setModelListener(ModelListener listener) {
        // The old listener is removed before the new one is installed, and null only uninstalls.
        if (modelListener != null)
            getHost().removePartListener(modelListener);
        modelListener = listener;
        if (modelListener != null)
            getHost().addPartListener(modelListener);
    }
    
    /**
     * Template method where inheriting classes can implement behavior when a child is created.
     * The default implementation does nothing.
     * @param req the original creation request
     */
    protected void onChildCreated(CreateChildAction req) {
    }
    /**
     * Notifies about a created child for a "create child" request.
     */
    public final void onHover(EditRequest request) {
        if (!"add children".equals(request.getType())) {
            if (!"clone".equals(request.getType())) {
                if (!"move".equals(request.getType())) {
                    if (!"resize children".equals(request.getType())) {
                        if (!"create child".equals(request.getType())) {}
                    }
                }
            }
        }
        // onChildCreated runs only for creation requests that carry a policy.
        if ("create child".equals(request.getType())) {
            CreateChildAction req = (CreateChildAction) request;
            if (req.getPolicy() != null) {
                onChildCreated(req);
            }
        }
    }
}
