/*
 * Holds child figures and paints them with an optional antialias hint. Before any ElementHandler
 * child is removed, it is given a null ConnectionRouter so that it drops its router first.
 */
package esign;

public final class AntialiasRenderer extends LayoutContainer {
	private int antialiasHint = -1;
	
	@Override
	public final void addChild(ViewComponent figure, Object constraint, int i) {
		super.addChild(figure, constraint, i);
		
		if(figure instanceof ElementHandler) {
		}
	}
	
	@Override
	public final void paint(AbstractGraphics graphics) {
		if(antialiasHint != -1) {
			graphics.setAntialias(antialiasHint);
		}
		
		super.paint(graphics);
	}
	
	@Override
	public final void removeChild(ViewComponent c) {
		if(c instanceof ElementHandler) {
			ElementHandler handler = (ElementHandler)c;
			// This runs before the superclass removal, so the handler is cleared while it is still
			// a child of this container.
			handler.accept((ConnectionRouter)null);
		}
		
		super.removeChild(c);
	}
}
