package esign;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that reports the baseline of its host's spinner.
 */
final class SpinnerHostPanel extends JPanel {
	// host providing the spinner
	private RefSegmentProperty host;
	
	SpinnerHostPanel(RefSegmentProperty host, LayoutManager layout) {
		super(layout);
		this.host = host;
	}
	
	/* redirect access to spinners */
	@Override
	public final int getBaseline(int width, int height) {
		// Layouts align this panel by the spinner's baseline; host.spinner must be non-null.
		return host.spinner.getBaseline(width,height);
	}
	
}
