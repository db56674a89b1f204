/*
 * Shows images full screen in an undecorated modal dialog on the default screen, with a hidden
 * cursor and keys for closing and paging. The images are set beforehand with setImage or setImages
 * into a CyclicIterator, and open queues the start task before showing the dialog. updateImage
 * takes the iterator's current item, loads it from a file if needed, scales it to the dialog and
 * hands it to the overlay panel. Hiding the dialog stops the timer and drops the images, so they
 * must be set again before the next open.
 */
package com.belretra.parkettstudio.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.Timer;

/**
 * Diese Klasse implementiert einen Bildbetrachter, der den gesamten Bildschirm ausfüllt. Die Slideshow
 * wird extern erzeugt und gesetzt.
 */
public final class SlideshowDialog extends JDialog {
    /** Logger für diese Klasse */
    private static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.SlideshowViewer");

    /** Zum Anzeigen des aktuellen Bildes */
    private ImageOverlayPanel imagePanel;
    /** Gibt an, ob das Bild skaliert werden soll */
    private boolean scaleToFit = true;

    /** Liefert die anzuzeigenden Bilder und das aktuelle Bild */
    protected CyclicIterator slideshow;
    /** Whether the images move on by a timer (a slideshow) until the user ends the view. */
    private boolean timed;
    /**
     * Stopped and cleared whenever the dialog is hidden.
     */
    protected Timer timer;

    public SlideshowDialog(Frame parent) {
        super(parent, true);
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = environment.getDefaultScreenDevice();

        GraphicsConfiguration configuration = device.getDefaultConfiguration();
        setUndecorated(true);
        // Covers the full bounds of the default screen device.
        setBounds(configuration.getBounds());
        setBackground(Color.BLACK);

        Container content = getContentPane();
        content.setLayout(new BorderLayout());
        // A non-opaque content pane lets the black dialog background show around the image.
        if (content instanceof JComponent) {
            ((JComponent) content).setOpaque(false);
        }

        imagePanel = new ImageOverlayPanel(this);
        imagePanel.setOpaque(false);

        // create an invisible cursor
        BufferedImage i = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
        // A freshly created 1x1 ABGR image is fully transparent, so the cursor vanishes over the
        // panel.
        Cursor invisible = Toolkit.getDefaultToolkit().createCustomCursor(i, new Point(0, 0), "HiddenM");
        imagePanel.setCursor(invisible);
        content.add(imagePanel, BorderLayout.CENTER);
        imagePanel.setFocusable(true);

        // mappe auf jeder Ebene den CLOSE-Befehl auf die ESC-Taste
        imagePanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        imagePanel.getActionMap().put("escape", new CloseDialogAction(this));
        imagePanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "nextImage");
        imagePanel.getActionMap().put("nextImage", new NextImageAction(this));
        imagePanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "previousImage");
        imagePanel.getActionMap().put("previousImage", new PreviousItemAction(this));
        imagePanel.addMouseListener(new CloseOnClickListener(this));
    }

    public final void open() {
        if (slideshow != null) {
            // The dialog is modal, so setVisible(true) blocks; the start task is queued first and
            // runs from the dialog's event loop. Without a slideshow the dialog opens empty.
            EventQueue.invokeLater(new StartSlideshowTask(this));
        }
        setVisible(true);
    }

    public final void close() {
        setVisible(false);
        dispose();
    }

    protected final void updateImage() {
        Object item = slideshow.items.get(slideshow.current);
        BufferedImage actual = null;

        if (item instanceof BufferedImage) {
            actual = (BufferedImage) item;
        } else if (item instanceof File) {
            try {
                actual = ImageIO.read((File) item);
            } catch (IOException e) {
                log.severe("Cannot load image file \"" + item + "\"");
            }
        }
        if (actual != null && scaleToFit) {
            // determine transform
            double width = actual.getWidth();
            double height = actual.getHeight();
            Dimension size = getSize();
            // The smaller of the two ratios keeps the whole image visible at its aspect ratio: a
            // 4000x3000 image on a 1920x1080 screen gives min(0.48, 0.36) = 0.36, so it is shown
            // at 1440x1080. Smaller images are enlarged the same way.
            double scale = size.width / width;
            double scaleHeight = size.height / height;
            if (scale >= scaleHeight) {
                scale = scaleHeight;
            }
            AffineTransform a = AffineTransform.getScaleInstance(scale, scale);
            AffineTransformOp op = new AffineTransformOp(a, AffineTransformOp.TYPE_BILINEAR);
            actual = op.filter(actual, null);
        }
        imagePanel.image = actual;
        imagePanel.repaint();
    }

    public final void setImage(BufferedImage image) {
        this.slideshow = new CyclicIterator(this, image);
    }

    public final void setImages(Collection images) {
        this.slideshow = new CyclicIterator(this, images);
    }

    public final void loadImage(File file, String text) {
        imagePanel.iconImage = null;
        // The previous icon is always cleared; the text is replaced only when the file loads.
        if (file.exists()) {
            try {
                imagePanel.iconImage = ImageIO.read(file);
                imagePanel.text = text;
            } catch (IOException e) {
                log.severe("Cannot load image file \"" + file + "\"");
            }
        }
    }

    public final boolean loadOverlayImage(File file) {
        imagePanel.badgeImage = null;
        if (file != null && file.exists()) {
            try {
                imagePanel.badgeImage = ImageIO.read(file);
            } catch (IOException e) {
                log.severe("Cannot load image file \"" + file + "\"");
            }
        }
        // True only when the file existed and loaded; a null file is accepted and just clears the
        // badge.
        return imagePanel.badgeImage != null;
    }

    @Override
    public final void setVisible(boolean flag) {
        // close calls this before dispose, so hiding the dialog releases the timer, the image and
        // the slideshow.
        if (!flag) {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
            imagePanel.image = null;
            slideshow = null;
        }
        super.setVisible(flag);
    }

    public final boolean isTimed() {
        return timed;
    }

    public final void setTimed(boolean timed) {
        this.timed = timed;
    }

}
