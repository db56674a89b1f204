package esign;

/**
 * <code>AbstractConnectionPart</code> switches between its bendpoint policy and the primary drag policy depending on
 * the tool handler that is active in its container.
 */
public abstract class AbstractConnectionPart extends DrawingShapeEditPart implements EventSink {

    /**
     * Set once by the first "PrimaryDrag Policy" request; later requests for that role go to the
     * superclass.
     */
    private Tool primaryDragPolicy;
    private Tool bendpointPolicy;
    private ToolHandler activeHandler;

    @Override
    public final void activate() {
        super.activate();
        ((EditPartContainer) this.getCommandBuilder().getInputRouter()).addEditPart(this);
    }

    @Override
    protected void createFigure() {
        super.createFigure();
        // Must be created before setActiveHandler, because setActiveHandler may install it straight away.
        this.bendpointPolicy = this.createBendpointPolicy();
        this.setActiveHandler(this.getCommandBuilder().getInputRouter().getActiveHandler());
    }

    protected abstract Tool createBendpointPolicy();

    @Override
    public final void installEditPolicy(Object request, Tool policy) {
        // Only the first drag policy is captured; the handler is then reapplied so it is installed
        // at once if a pan handler is active.
        if ("PrimaryDrag Policy".equals(request) && this.primaryDragPolicy == null) {
            this.primaryDragPolicy = policy;
            this.setActiveHandler(this.getCommandBuilder().getInputRouter().getActiveHandler());
        } else super.installEditPolicy(request, policy);
    }

    @Override
    public final void deactivate() {
        ((EditPartContainer) this.getCommandBuilder().getInputRouter()).removeEditPart(this);
        // The part leaves the container before deactivating, so handler changes no longer reach
        // it.
        super.deactivate();
    }

    public final void setActiveHandler(ToolHandler activeHandler) {
        // Removes whichever policy the previous handler caused to be installed.
        if (this.activeHandler != null) {
            if (this.activeHandler instanceof SpacePanHandler && !(this.activeHandler instanceof SelectableTool)) {
                this.removeEditPolicy("PrimaryDrag Policy");
            } else this.removeEditPolicy("BendpointEditPolicy");
        }

        this.activeHandler = activeHandler;
        if (this.activeHandler != null) {
            // Bendpoint editing for selection and polyline tools; panning uses the drag policy
            // only once one has been supplied.
            if (this.activeHandler instanceof SelectableTool || this.activeHandler instanceof PolylineCreationTool) {
                this.installEditPolicy("BendpointEditPolicy", this.bendpointPolicy);
            } else if (this.activeHandler instanceof SpacePanHandler && this.primaryDragPolicy != null) {
                this.installEditPolicy("PrimaryDrag Policy", this.primaryDragPolicy);
            }
        }
    }
}
