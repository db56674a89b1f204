package esign;

/**
 * Carries a fixed state object and paints nothing.
 */
public final class DefaultStateHolder extends AbstractRenderer {
    private Insets2 state;

    private DefaultStateHolder(Insets2 initialState) {
        state = initialState;
    }

    public DefaultStateHolder(int initialState) {
        this(new Insets2(3));
    }

    @Override
    public final Insets2 getHandle() {
        return state;
    }

    /**
     * Draws nothing; this renderer only supplies the state returned by getHandle.
     */
    @Override
    public final void paint(Element2 node, AbstractGraphics graphics, Insets2 state) {
    }
}
