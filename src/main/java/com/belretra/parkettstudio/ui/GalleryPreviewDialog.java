/*
 * Renders the gallery's selected item and finds the floor items under a point of that image. The
 * constructor gathers the floor pages and their transforms into two parallel lists; prepareView
 * checks the pattern, applies floor installations and creates the compositor, so it must succeed
 * before the dialog is laid out. afterLayout fits the image to the monitor, builds the pages,
 * loads any stored page state and schedules the first render. Renders run one at a time on a
 * single worker thread, which close cancels and shuts down.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;

import esign.ButtonDialog;
import esign.ElementOrderConverter;
import esign.FloorLayout;
import esign.OffscreenRenderer;
import esign.Matrix4;
import esign.Matrix4d;
import esign.MessageLog;
import esign.PatternFactory;
import esign.PatternLayer;
import esign.PolygonShape;
import esign.ProgressMonitor;
import esign.ScaledImagePanel;
import esign.SceneItem;
import esign.Vector3;
import esign.ViewProjection;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Gallery preview dialog where items may be labeled.
 */
public final class GalleryPreviewDialog extends ButtonDialog {

    private Gallery gallery;
    
    /** Pages (= floors) that the image consists of. */
    protected List pageList;
    
    /**
     * Parallel to pageList by index and filled by collectFloors; each entry is a Matrix4, or
     * null, which findItemAt treats as identity.
     */
    private List sourceList;
    
    /** The image from which items may be selected. */
    protected ImageCompositor imageView;
    /**
     * Progress of the current render; close cancels it before the worker is shut down.
     */
    protected ProgressMonitor project;
    
    /** Canvas which displays the image in a scrollable area. */
    private ScaledImagePanel imageCanvas;

    /** Single thread executor for rendering tasks. */
    private ExecutorService executor = null;
    /**
     * Holds only tasks that have not started, which lets scheduleRender keep at most one render
     * waiting.
     */
    private LinkedBlockingQueue taskQueue;
    
    protected String progressMessage 
        = ApplicationConfig.getLocalizedString("ProgressMonitorDialog.message");

    
    /** Creates a new instance of GalleryPreviewDialog. */
    public GalleryPreviewDialog(JFrame frame, Gallery g) {
        super(frame, true);

        gallery = g;
        sourceList = new ArrayList();
        // sourceList must exist before this call because collectFloors fills it.
        pageList = g.collectFloors(sourceList);

        setTitle(ApplicationConfig.getLocalizedString(
                 "Gallery.EditInstallationAction.text"));
    }


    /** Preprocesses installation directions. */
    public final boolean prepareView(ParkettstudioClient client) {
        // With no selected item there is nothing to preview, so the caller gets false and no
        // compositor is made.
        if (gallery.selectedItem == null) {
            return false;
        }

        MessageLog log = new MessageLog();
        DefaultMessageResources resources = 
            new DefaultMessageResources(ApplicationConfig.instance);
        boolean valid ;
        // A pattern that fails the check ends preparation with false before any floor is touched.
        if ((valid = PatternFactory.instance.checkPattern(
                gallery.initialItem, client.getPatternManager(), log, 
                    resources)) == false) {
            return false;
        }
        List floorVector = gallery.scene.getPrimaryNodes();

        // A failed applyPattern returns false at once, leaving the floors before it already
        // updated; floors without content are skipped after updateFloor.
        for (int i = 0; i < floorVector.size(); i++) {
            SceneItem si = (SceneItem) floorVector.get(i);
            si.updateFloor();

            if (!si.hasContent()) {
                continue;
            }
            if (si.hasFloorInstallation()) {
                if (!si.getBoden().applyPattern(
                        si.getFloorInstallation())) {
                    return false;
                }
            }
            si.updateFloorFromMembers();
        }

        // afterLayout, findItemAt and close all use imageView, which is only created here.
        imageView = new PreviewCompositor(this, floorVector);
        imageView.settings = gallery.getSettings();

        return true;
    }


    /**
     * Creates the UI components of the dialog.
     */
    @Override
    protected final JComponent createContent() {
        JPanel distributionContainer = new JPanel(new BorderLayout());
        imageCanvas = new TooltipTextProvider(this);
        // Any non-null tooltip text registers the canvas with Swing's tooltip manager, which
        // tooltips need in order to appear.
        imageCanvas.setToolTipText("dummy");
        imageCanvas.addMouseListener(new ChoiceCellMouseListener(this));
        imageCanvas.setCursor(Cursor.getPredefinedCursor
            (Cursor.HAND_CURSOR));

        distributionContainer.add(new JScrollPane(imageCanvas), 
            BorderLayout.CENTER);
        return distributionContainer; 
    }

    /**
     * Adjusts the size of the image canvas and prevents the dialog from
     * being extended past the bounds of the current monitor.
     */
    @Override
    protected final void afterLayout() {
        // Stays 1 when there is no image or it already fits; the final value goes to gallery.show
        // along with the image.
        double scale = 1;

      // render image view
        BufferedImage image 
            = gallery.renderItem(gallery.selectedItem);

        if (image != null) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            GraphicsConfiguration config = getGraphicsConfiguration();
            // Starts as the whole default screen; when a graphics configuration exists, the bounds
            // of the dialog's own monitor less its insets are used instead.
            Rectangle bounds = new Rectangle(toolkit.getScreenSize());

            if (config!=null) {
                bounds = config.getBounds();
                Insets insets = toolkit.getScreenInsets(config);

                bounds.width -= Math.abs(insets.left+insets.right);
                bounds.height -= Math.abs(insets.top+insets.bottom);
            }
            final Dimension dim = getPreferredSize();

            // dim becomes the room left beyond the dialog's preferred size, less the owner frame's
            // decoration. Example: a 1920x1040 usable area, a 400x300 preferred size and a
            // 1000x800 frame around a 984x769 root pane leave 1504x709.
            dim.width  = bounds.width - dim.width;
            dim.height = bounds.height - dim.height;

            Dimension frameSize = getOwner().getSize();
            Dimension rootSize = ((JFrame) getOwner()).getRootPane().getSize();
            dim.width  -= frameSize.width - rootSize.width;
            dim.height -= frameSize.height - rootSize.height;

            // The image is only shrunk: if either ratio is below 1, the smaller is used for both
            // axes. With 1504x709 of room and a 2000x1000 image the ratios are 0.752 and 0.709, so
            // the image becomes about 1418x709.
            double hscale = (double)dim.width/image.getWidth(),
                   vscale = (double)dim.height/image.getHeight();

            if (hscale < 1 || vscale < 1) {
                scale = Math.min(hscale, vscale);
                AffineTransform t = AffineTransform.getScaleInstance(scale, 
                    scale);
                AffineTransformOp op = new AffineTransformOp(t, 
                    AffineTransformOp.TYPE_BILINEAR);

                image = op.filter(image, null);
            }
        }

        imageCanvas.setImage(image);

        imageView.setImage(image);
        gallery.show(imageView, gallery.selectedItem, scale);
        
        for (int i = 0; i < pageList.size(); i++) {
            ((FloorLayout) pageList.get(i)).build();
        }

        File file = gallery.getFile();
        File imageWorkspace;

        // No stored state is loaded when resolveFile returns null or the resolved file does not
        // exist.
        if ((imageWorkspace = Gallery.resolveFile(file)) != null) {
            if (imageWorkspace.exists()) {
                // load the stored state of the pages, if present
                ElementOrderConverter converter 
                    = new ElementOrderConverter(pageList);
                converter.load(imageWorkspace);
            }
        }

        scheduleRender();
    }

    /**
     * Updates the image view.
     */
    protected final void updateImage(BufferedImage image) {
        imageCanvas.setImage(image);
        imageCanvas.repaint();
    }

    /**
     * Schedules a rendering task. If no executor is currently running, one 
     * thread is started, otherwise the new task is scheduled if and only if
     * there is no task being pending.
     */
    public final void scheduleRender() {
        // The first call creates one worker thread with an unbounded queue, so renders never
        // overlap. Later calls return while a task still waits in the queue; a running task is not
        // counted, so one may run while one more waits.
        if (executor == null) {
            taskQueue = new LinkedBlockingQueue();
            executor = new ThreadPoolExecutor(1, 1, 0, 
                TimeUnit.MILLISECONDS, taskQueue);
        } else {
            if (taskQueue.size() > 0) {
                return;
            }
        }
        executor.execute(new ProgressRunnable(this));
    }
    
    @Override
    public final void close() {
        // Order matters: the running render is cancelled, waiting tasks are dropped, and the
        // executor is shut down and given up to 120 seconds before the compositor is disposed; an
        // interrupted wait still goes on to close.
        project.cancel(true);
        taskQueue.clear();
        
        executor.shutdown();

        try {
            executor.awaitTermination(120, TimeUnit.SECONDS);
        } catch (InterruptedException exc) {
        }

        imageView.dispose();

        super.close();
    }

    /** Returns the page item at the given coordinates or null if no item has
     * been hit. */
    protected final PatternLayer findItemAt(int x, int y) {
        OffscreenRenderer renderer = imageView.getEngine();
        ViewProjection projection = renderer.getRenderState();
        
        // Pages are tried from last to first, so the later page in pageList wins where pages
        // overlap; the loop ends at the first hit.
        int index = pageList.size()-1;
        PatternLayer item = null;
        
        while (index >= 0 && item == null) {
            final FloorLayout page = (FloorLayout)
                                     pageList.get(index);
            final Matrix4 transform = (Matrix4)
                                      sourceList.get(index);
            final Matrix4d matrix = ( transform == null ) ? Matrix4d.identity()
                                                       : new Matrix4d(transform)
                                                       ;

            final Matrix4d inverse = matrix.invert();

            // The y value is flipped as height - 1 - y, so with a height of 600, y 0 becomes 599;
            // the point found on the page plane is then brought into page coordinates by the
            // inverse.
            final Vector3 point = projection.unprojectToPlane(
                x, projection.getHeight() - 1 - y, matrix);

            if (point != null) {
                inverse.transformPoint(point);

                final List itemList = page.getAllItems();

                for (int i = 0; i < itemList.size(); i++) {
                    final PatternLayer iCandidate = (PatternLayer) itemList.get(i);
                    // The outline is built from the item's first two coordinate arrays and tested
                    // against point.x and point.z, so the y axis is ignored.
                    final PolygonShape shape = new PolygonShape(
                        iCandidate.coordinates[0], iCandidate.coordinates[1], 
                            iCandidate.coordinates[0].length
                    );

                    if (shape.contains(point.x, point.z)) {
                        item = iCandidate;
                        break;
                    }
                }
            }
            index--;
        }

        return item;
    }

}
