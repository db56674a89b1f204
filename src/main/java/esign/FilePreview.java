/*
 * Previews a file chooser's selected file as an image, for use as an accessory component. It
 * listens to the chooser's property changes: a directory change clears the file, and a selection
 * change stores the new file. Either change drops the cached icon. The icon is rebuilt at once if
 * the component is showing, otherwise lazily in paintComponent. Images wider than 90 pixels are
 * scaled down to width 90.
 */
package esign;

import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public final class FilePreview extends JComponent implements PropertyChangeListener {
    private ImageIcon icon = null;
    private File file = null;

    public FilePreview(JFileChooser fc) {
        this(fc, 100, 50);
    }

    private FilePreview(JFileChooser fc, int width, int height) {
        setPreferredSize(new Dimension(100, 50));
        fc.addPropertyChangeListener(this);
    }

    private void updateIcon() {
        if (file == null) {
            icon = null;
        } else {
            ImageIcon icon = new ImageIcon(file.getPath());
            // A height of -1 keeps the aspect ratio, so a 300x200 image becomes 90x60. The hint 1
            // is Image.SCALE_DEFAULT.
            if (icon.getIconWidth() > 90) {
                icon = new ImageIcon(icon.getImage().getScaledInstance(90, -1, 1));
            }
            this.icon = icon;
        }
    }

    public final void propertyChange(PropertyChangeEvent e) {
        boolean update = false;
        String prop = e.getPropertyName();
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
            file = null;
            update = true;
        } else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
            file = (File) e.getNewValue();
            update = true;
        }
        if (update) {
            icon = null;
            // While hidden the icon stays null, and paintComponent loads it on the next paint.
            if (isShowing()) {
                updateIcon();
                repaint();
            }
        }
    }

    protected final void paintComponent(Graphics g) {
        if (icon == null) updateIcon();
        if (icon != null) {
            // Centres the icon, then clamps it to a left margin of 5 and a top of 0. In a 100x50
            // area, a 60x40 icon sits at (20, 5). A 90x60 icon gives x = 5 and y = -5, which
            // clamps to 0.
            int x = getWidth() / 2 - icon.getIconWidth() / 2;
            int x2 = getHeight() / 2 - icon.getIconHeight() / 2;
            if (x2 < 0) x2 = 0;
            if (x < 5) x = 5;
            icon.paintIcon(this, g, x, x2);
        }
    }
}
