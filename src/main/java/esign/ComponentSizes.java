package esign;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * List of component sizes.
 */
public final class ComponentSizes {

    /**
     * List of JComponent instances.
     */
    ArrayList components = new ArrayList();
    /**
     * Sizes of the components in the component list, with the given width and
     * a height of -1.
     */
    ArrayList sizes = new ArrayList();

    public ComponentSizes() {
    }

    /**
     * Adds the given component to the list with the given width.
     */
    public final void add(JComponent comp, int width) {
        components.add(comp);
        // The two lists are appended together, so a size shares its component's index.
        sizes.add(new Dimension(width, -1));
    }
}
