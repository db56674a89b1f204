package esign;

/**
 * Figure whose reset does nothing, for places that need a DragTracker with no refresh work.
 */
public final class NullLayoutFigure extends MarqueeSelector implements DragTracker {

    @Override
    public final void refresh() {
    }
}
