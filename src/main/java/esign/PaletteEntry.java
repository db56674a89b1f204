/*
 * Holds the label, description, icons, type and parent of a palette item, and reports each change
 * through PropertyChangeSupport under the names Name, Description, Small Icon, Large Icon, Type
 * and Parent. A change event fires only when the new value differs: strings are compared by
 * equals, and icons and parent by identity.
 */
package esign;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class PaletteEntry
{
	protected PropertyChangeSupport support;
    private ItemTypeInfo parent;
    private String label;
    private String description;
    private Image smallIcon;
    private Image largeIcon;
    private Object type;
    private boolean visible;

    public PaletteEntry(String s, String s1, Object obj)
    {
        this(s, s1, null, null, obj);
    }

    public PaletteEntry(String s, String s1, Image image, Image image1, Object obj)
    {
        // Passes null as the last argument, which the private constructor does not read.
        this(s, s1, image, image1, obj, null);
    }

    private PaletteEntry(final String label, final String description, final Image smallIcon, Image largeIcon, Object type, String s) {
        super();
        // The support object is new here, so the change events fired during construction have no
        // listeners.
        this.support = new PropertyChangeSupport((Object)this);
        this.visible = true;
        // This default type is replaced below by any argument not equal to it, null included.
        this.type = "Palette_type_Unknown";
        this.setLabel(label);
        this.setDescription(description);
        this.setSmallIcon(smallIcon);
        // The large icon has no setter, so it is assigned only here.
        if (largeIcon != this.largeIcon) {
            final Image largeIcon2 = this.largeIcon;
            this.largeIcon = largeIcon;
            this.support.firePropertyChange("Large Icon", (Object)largeIcon2, (Object)this.largeIcon);
        }
        if ((type != null || this.type != null) && (this.type == null || !this.type.equals(type))) {
            final Object type2 = this.type;
            this.type = type;
            this.support.firePropertyChange("Type", type2, this.type);
        }
    }

    public final void addPropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        // Removing first keeps a listener from being registered twice, so each event reaches it
        // once.
        this.support.removePropertyChangeListener(propertyChangeListener);
        this.support.addPropertyChangeListener(propertyChangeListener);
    }

    public String getDescription() {
        return this.description;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Image getSmallIcon() {
        return this.smallIcon;
    }

    public final Object getType() {
        return this.type;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        this.support.removePropertyChangeListener(propertyChangeListener);
    }

    public final void setDescription(final String description) {
        // Two nulls, or two equal strings, count as no change, so nothing fires.
        if ((description == null && this.description == null) || (description != null && description.equals(this.description))) {
            return;
        }
        final String description2 = this.description;
        this.description = description;
        this.support.firePropertyChange("Description", description2, this.description);
    }

    public final void setLabel(final String label) {
        if ((label == null && this.label == null) || (label != null && label.equals(this.label))) {
            return;
        }
        final String label2 = this.label;
        this.label = label;
        // Label changes are reported under the name Name.
        this.support.firePropertyChange("Name", label2, this.label);
    }

    public final void setParent(final ItemTypeInfo parent) {
        if (this.parent != parent) {
            final ItemTypeInfo parent2 = this.parent;
            this.parent = parent;
            this.support.firePropertyChange("Parent", parent2, this.parent);
        }
    }

    public final void setSmallIcon(final Image smallIcon) {
        if (smallIcon != this.smallIcon) {
            final Image smallIcon2 = this.smallIcon;
            this.smallIcon = smallIcon;
            this.support.firePropertyChange("Small Icon", smallIcon2, smallIcon);
        }
    }

    @Override
    public String toString() {
        // A null label prints as empty parentheses.
        return "Palette Entry (" + ((this.label != null) ? this.label : "") + ")";
    }
}
