/*
 * Implements each repaint-manager callback shown here with an empty body, so reset, drawing,
 * painting, viewport, listener and bounds calls have no effect.
 */
package esign;

final class NullCanvasListener extends AbstractRepaintManager {
    @Override
    public final void reset() {
    }

    @Override
    public final void drawRect(ViewComponent p, int x, int y, int w, int h) {
    }

    @Override
    public final void paint(ViewComponent p) {
    }

    @Override
    public final void setViewport(ViewComponent p) {
    }

    @Override
    public final void setListener(LayoutSource hook) {
    }

    @Override
    public final void setBounds(IntRectangle rect) {
    }
}
