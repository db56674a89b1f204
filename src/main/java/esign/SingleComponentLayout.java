/*
 * Lays out a CardPanel by giving the component at the host's selectedIndex the container's whole
 * inner area. Preferred size is the largest preferred width and largest preferred height among all
 * children plus insets, so any child fits without resizing; minimum size takes the largest minimum
 * width and height without insets. Adding and removing components need no bookkeeping, because
 * each call reads the children from the container.
 */
package esign;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

final class SingleComponentLayout implements LayoutManager {
	private CardPanel host;

	SingleComponentLayout(CardPanel host) {
		this.host = host;
	}

	public final void addLayoutComponent(String name, Component component) {
	}
				
	public final void removeLayoutComponent(Component component) {
	}

	public final Dimension preferredLayoutSize(Container parent) {
		int numChildren = parent.getComponentCount();
		Dimension dim = new Dimension();
		Insets insets = parent.getInsets();

		for (int i = 0; i < numChildren; i++) {
			Component customizer = parent.getComponent(i);
			Dimension totalCustomizerSize = customizer.getPreferredSize();
			dim.width = dim.width > totalCustomizerSize.width ? dim.width : totalCustomizerSize.width;
			dim.height = dim.height > totalCustomizerSize.height ? dim.height : totalCustomizerSize.height;
		}
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;

		return dim;
	}

	public final Dimension minimumLayoutSize(Container parent) {
		int nchildren = parent.getComponentCount();
		Dimension dim = new Dimension();

		for (int i = 0; i < nchildren; i++) {
			Component customizer = parent.getComponent(i);
			Dimension totalCustomizerSize = customizer.getMinimumSize();
			dim.width = dim.width > totalCustomizerSize.width ? dim.width : totalCustomizerSize.width;
			dim.height = dim.height > totalCustomizerSize.height ? dim.height : totalCustomizerSize.height;
		}

		return dim;
	}

	public final void layoutContainer(Container parent) {
		// A negative selectedIndex or an empty host leaves every child's bounds untouched; the
		// child comes from host, while insets and size come from parent.
		if (host.selectedIndex >= 0 && host.getComponentCount() > 0) {
			Component customizer = host.getComponent(host.selectedIndex);
			Insets insets = parent.getInsets();
			Dimension dim = parent.getSize();
			// Example: a 200 by 100 container with insets of 5 on every side gives the selected
			// child bounds 5, 5, 190, 90.
			customizer.setBounds(insets.left, insets.top, dim.width - insets.left - insets.right, dim.height - insets.top - insets.bottom);
		}
	}
}
