package esign;

/**
 * Figure whose reset does nothing, for places that need a Refreshable2 with no refresh work.
 */
public final class NullLayoutFigure extends MarqueeSelector implements Refreshable2 {

    @Override
    public final void refresh() {
    }
}
