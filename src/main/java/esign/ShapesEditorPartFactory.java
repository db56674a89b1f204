package esign;

/**
 * Connection part using a path line figure and a bendpoint policy.
 */
public final class ShapesEditorPartFactory extends AbstractConnectionPart {

    /**
     * {@inheritDoc}
     */
    protected final Tool createBendpointPolicy() {
        return new PolylineBendpointEditPolicy();
    }

    /**
     * {@inheritDoc}
     */
    protected final ViewComponent createModel() {
            // Each call builds a new opaque path line figure with its own AbsoluteConstraintLayout.
            ViewComponent a = new PathLineFigure();
        a.setOpaque(true);
        ((BoundsTrackingElement) a).disableFill(false);
        a.setTileProvider(new AbsoluteConstraintLayout());
        return a;
    }
}
