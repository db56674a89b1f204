package esign;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Fits the canvas figure of a DiagramViewer to its control whenever the control is resized.
 */
final class ResizeAdapter extends ComponentAdapter {

	private final DiagramViewer owner;

	ResizeAdapter(DiagramViewer owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		owner.updateBounds();
	}
}
