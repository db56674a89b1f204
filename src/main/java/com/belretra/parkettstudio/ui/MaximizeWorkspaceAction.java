/*
 * Moves the gallery split pane's divider left so that the right component gets its preferred
 * width; it never enlarges the left side.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * Maximiert den Arbeitsbereich der Galerie.
 */
public class MaximizeWorkspaceAction extends BaseAction {

	public MaximizeWorkspaceAction() {
		super("Gallery.MaximizeWorkspaceAction");
	}

	/**
	 * @see com.belretra.generic_client.actions.BaseAction#performAction()
	 */
	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		Gallery gallery = client.getGallery();
		if (gallery == null) {
			return;
		}
		// Trennlinie so weit verschieben, dass die rechte Komponente ihre
		// bevorzugte Breite erhält
		JScrollPane scrollPane = (JScrollPane) gallery.imagePanel.getParent().getParent();
		Dimension d = gallery.splitPane.getRightComponent().getPreferredSize();
		// Example: a split width of 1200, a preferred right width of 400, a divider of 8 and a
		// visible 16-pixel scrollbar give 1200 - 400 - 8 - 16 = 776.
		int width = gallery.splitPane.getWidth() - d.width - gallery.splitPane.getDividerSize();
		if (scrollPane.getVerticalScrollBar().isVisible()) {
			width -= scrollPane.getVerticalScrollBar().getWidth();
		}
		// The result is clamped to the minimum divider location and applied only when the divider
		// currently lies further right.
		width = Math.max(width, gallery.splitPane.getMinimumDividerLocation());
		if (gallery.splitPane.getDividerLocation() > width) {
			gallery.splitPane.setDividerLocation(width);
		}
	}

}
