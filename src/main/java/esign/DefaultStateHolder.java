/*
 * A renderer whose handle is one AutoexposeMargin, built from an int when it is constructed; its
 * paint draws nothing.
 */
package esign;

public final class DefaultStateHolder extends AbstractRenderer {
    private AutoexposeMargin state;

    private DefaultStateHolder(AutoexposeMargin initialState) {
        state = initialState;
    }

    public DefaultStateHolder(int initialState) {
        this(new AutoexposeMargin(initialState));
    }

    @Override
    public final AutoexposeMargin getHandle() {
        return state;
    }

    @Override
    public final void paint(ViewComponent node, AbstractGraphics graphics, AutoexposeMargin state) {
    }
}
