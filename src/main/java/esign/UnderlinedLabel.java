package esign;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * A label of the property sections: its text is underlined with the dashed stroke of its
 * LabelFactory.
 */
final class UnderlinedLabel extends JLabel {

	UnderlinedLabel(LabelFactory factory, String text) {
		super(text);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setStroke(LabelFactory.dashStroke);
		g2.setColor(getForeground());
		int y = getHeight() - 1;
		g2.drawLine(0, y, getWidth() - 1, y);
		g2.dispose();
	}
}
