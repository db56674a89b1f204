/*
 * A node creation command that first scales and shifts the parent's point view to a viewport, then
 * runs the inherited creation.
 */
package esign;

public final class ZoomToFitCommand extends NodeCreationCommand {
    
    public ZoomToFitCommand(ObjectPlane parent, CompositeNode node,
            IntRectangle viewport) {
        super(parent, node);
        this.viewport = viewport;
    }
    
    @Override
    public final boolean canExecute() {
        return super.canExecute() && viewport != null;
    }
    
    @Override
    public final void execute() {
        ObjectPlane parent = (ObjectPlane) this.parent;
        IntDimension size = viewport.getSize();
        // An empty or negative viewport leaves the zoom unchanged, but the translation below still
        // runs, always before the inherited execute.
        if (size.width > 0 && size.height > 0) {
            final IntDimension original = parent.getPoints().getView().getSize();
            final double xZoom = (double) size.width / original.width;
            final double yZoom = (double) size.height/ original.height;
            // The smaller factor fits both sides: a 400x300 viewport over an 800x400 view gives
            // 0.5 and 0.75, so the zoom is 0.5.
            final double zoom = Math.min(xZoom, yZoom);
            parent.getPoints().setZoom(zoom);
        }
        parent.getPoints().translate(viewport.x, viewport.y);
        super.execute();
    }
    
    private IntRectangle viewport;
    
}
