package esign;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A Swing panel whose content is the figure tree of a DiagramViewer: the viewer paints into it
 * and receives its input events.
 */
public class CanvasPanel extends JPanel {

	private DiagramViewer painter;

	public CanvasPanel() {
		super(null);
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
