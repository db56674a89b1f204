/*
 * A stateless singleton that walks from the view's selected pattern up through its parents and
 * stops once the event is consumed or no parent remains.
 */
package esign;

import java.awt.event.MouseWheelEvent;

final class DelegatingMouseWheelHandler implements MouseWheelHandler {
	static final MouseWheelHandler INSTANCE = new DelegatingMouseWheelHandler();

	private DelegatingMouseWheelHandler() {}

	@Override
	public final void handleMouseWheel(MouseWheelEvent event, PatternView view)
	{
		EditPart part = view.getSelectedPattern();
		do {
			((Adaptable) part).lookup(Marker2.class);
			part = part.getParent();
		}
		while (!event.isConsumed() && part != null);
	}
}
