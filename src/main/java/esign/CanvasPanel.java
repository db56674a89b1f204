package esign;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A Swing component whose content is the figure tree of a DiagramViewer: the viewer paints into it
 * and receives its input events. It paints no background of its own (the root figure or a
 * subclass such as ScaledImagePanel does).
 */
public class CanvasPanel extends JComponent {

	private DiagramViewer painter;

	public CanvasPanel() {
		setFocusable(true);
	}

	public final DiagramViewer getPainter() {
		return painter;
	}

	public final void setPainter(DiagramViewer painter) {
		this.painter = painter;
		repaint();
	}

	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		if (painter != null)
			painter.paint((Graphics2D) g);
	}
}
