package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;

import esign.ComponentGroup;
import esign.SeparatorItem;
import esign.UiItem;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.media.jai.BorderExtender;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Modeless viewer for one image or a left-to-right mosaic of images, with zoom, drag-to-pan and a
 * context menu that acts on the tile under the pointer.
 */
public class ImageViewer extends JDialog implements ComponentListener, MouseListener, MouseMotionListener, MouseWheelListener {
	/** String displayed in title bar (taken from image file name) */
	private String displayName;
	
	/** Image files currently displayed */
	protected File[] files = null;
	
	/** Rendered image and image pane */
	private JScrollPane scrollPane;
	private JLabel imageLabel;
	private IconJAI icon;
	private Point dragOrigin = new Point();
	
	// Pipeline:
	private RenderedImage image;
	protected float scaleX = 1f;
	protected float scaleY = 1f;
	/**
	 * Unscaled x of each tile's left edge, ascending and starting at 0; showContextMenu maps a
	 * click back to files[i] through it.
	 */
	private float[] offsets = null;  // from start, of each tile
	private Interpolation interp;
	/**
	 * Gives convolve and scale a border extender so they have pixels to read past the image edges.
	 */
	private RenderingHints renderingHints = new RenderingHints(JAI.KEY_BORDER_EXTENDER, BorderExtender.createInstance(1));
	
	/** Blur the image when scaling it down (set while zooming to fit) */
	protected boolean zoomToFit = false;
	private Cursor openHandCursor, closedHandCursor;
	private boolean panEnabled;
	
	/** Context menu */
	private JPopupMenu contextMenu;
	private ComponentGroup menuHelper;
	private UiItem showTextureItem, deleteTextureItem;
	private ShowTextureAction showTextureAction;
	private DeleteTextureAction deleteTextureAction;
	
	// Configuration of size behavior
	protected boolean keepSize = false;
	
	/** Blur kernels used when scaling down. */
	private KernelJAI[] blurKernels = null;
	
	
	// Constructors:
	public ImageViewer(Dialog owner) {
	    // false makes the dialog modeless.
	    super(owner, false);
	    initComponents();
	}
    
	public ImageViewer(Frame owner) {
	    super(owner, false);
	    initComponents();
	}
	
	
	// Initialization:
	private void initComponents() {
		imageLabel = new JLabel();
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel.addMouseListener(this);
		imageLabel.addMouseMotionListener(this);
		scrollPane = new JScrollPane(imageLabel);
		getContentPane().add(scrollPane);
		scrollPane.setBorder(null);
		// The wheel zooms instead of scrolling.
		scrollPane.setWheelScrollingEnabled(false);
		scrollPane.addMouseWheelListener(this);
		// Scroll bars appearing or hiding decide whether panning is possible, so the cursor is
		// updated on those events.
		scrollPane.getHorizontalScrollBar().addComponentListener(this);
		scrollPane.getVerticalScrollBar().addComponentListener(this);
		
		// Menus:
		initMenus();
	}
	
	
	// Menus:
	protected void initMenus() {
		buildContextMenu(true);
	}
		
	/**
	 * Builds the popup and binds the zoom keys; the texture items exist only when asked for, so
	 * their fields may stay null.
	 */
	protected final void buildContextMenu(boolean containsTextureActions) {
		contextMenu = new JPopupMenu();
		menuHelper = new ComponentGroup(contextMenu);
		
		// File-based menu:
		if (containsTextureActions) {
			showTextureAction = new ShowTextureAction(this, "ImageViewer.show");
			JMenuItem jmi = new JMenuItem(showTextureAction);
			showTextureItem = new UiItem(jmi);
			menuHelper.addChild(showTextureItem);
		}
		// The delete action casts the owner to EditTextureDialog, so it is only created for such
		// an owner.
		if (getOwner() instanceof EditTextureDialog) {
			deleteTextureAction = new DeleteTextureAction(this, "ImageViewer.delete");
			JMenuItem jmi = new JMenuItem(deleteTextureAction);
			deleteTextureItem = new UiItem(jmi);
			menuHelper.addChild(deleteTextureItem);
		}
		menuHelper.addChild(new SeparatorItem());
		
		// Common menu actions:
		ZoomAction zoomInAct = new ZoomAction(this, "ImageViewer.zoomIn", 1);
		JMenuItem jmi = new JMenuItem(zoomInAct);
		menuHelper.addChild(new UiItem(jmi));
		ZoomAction zoomOutAct = new ZoomAction(this, "ImageViewer.zoomOut", -1);
		jmi = new JMenuItem(zoomOutAct);
		menuHelper.addChild(new UiItem(jmi));
        ZoomToFitAction zoomToFitAct = new ZoomToFitAction(this, "ImageViewer.zoomToFit");
		jmi = new JMenuItem(zoomToFitAct);
		menuHelper.addChild(new UiItem(jmi));
		NoZoomAction unzoomAct = new NoZoomAction(this, "ImageViewer.noZoom");
		jmi = new JMenuItem(unzoomAct);
		menuHelper.addChild(new UiItem(jmi));
		
		// Key accelerators:
		InputMap im = scrollPane.getInputMap();
		im.put((KeyStroke)zoomInAct.getValue(Action.ACCELERATOR_KEY), zoomInAct.getId());
		im.put((KeyStroke)zoomOutAct.getValue(Action.ACCELERATOR_KEY), zoomOutAct.getId());
		
		ActionMap am = scrollPane.getActionMap();
		am.put(zoomInAct.getId(), zoomInAct);
		am.put(zoomOutAct.getId(), zoomOutAct);
		
		menuHelper.updateLayout(false);
	}
	
	
	// File reading:
	/**
	 * Loads an image from the given file pathname for viewing.
	 * @param pathname Pathname of image to load
	 */
	public final void loadImage(String pathname) {
		// On a read failure image is left null and nothing is refreshed; files and displayName
		// keep their old values.
		File file = new File(pathname);
		image = null;
		try {
			image = ImageIO.read(new File(pathname));
		} catch (IOException e) {
			Log.log(e.getMessage());
		}
		if (image == null) {
			return;
		}
		// A single tile at offset 0, so any click on the image resolves to files[0].
		offsets = new float[] { 0f };
		files = new File[] { file };
		this.displayName = file.getName() + " - " + image.getWidth() + "x" + image.getHeight();
		refresh();
	}
	
	/**
	 * Loads the given mosaic of images for viewing.
	 * @param files Array of images
	 * @param zoomToFit Should zoom to fit the components or should it use the
	 *                  existing zoom rate?
	 */
	public final void loadFiles(File[] files, boolean zoomToFit) {
		// Tiles are placed left to right with a one-pixel gap: widths 100 and 50 give offsets 0
		// and 101 and a mosaic 151 wide. Returns at the first unreadable file without refreshing,
		// and files and offsets keep the mosaic shown.
		ParameterBlock pb = new ParameterBlock();
		float xtrans = 0;
		BufferedImage img = null;
		ParameterBlock translate;
		
		float[] offsets = new float[files.length];
		
		for (int i = 0; i < files.length; i++) {
			img = null;
			try {
				img = ImageIO.read(files[i]);
			} catch (IOException e) {
				Log.log(e.getMessage());
			}
			if (img == null) {
				return;
			}
			translate = new ParameterBlock();
			translate.addSource(img);
			translate.add(xtrans);
			pb.addSource(JAI.create("translate", translate));
			offsets[i] = xtrans;
			xtrans += img.getWidth() + 1f;
		}
		
		this.offsets = offsets;
		this.files = files;
		image = JAI.create("mosaic", pb);
		this.displayName = getOverviewTitle();
		
		// Zoom to fit window:
		if (zoomToFit) {
			// This only lasts if the window is already visible; refresh resets a hidden window's
			// scale to 1.
			zoomToFitWindow();
		}
		refresh();
	}
	
	/**
	 * @return Localized title to use with the overview
	 */
	protected String getOverviewTitle() {
		return ApplicationConfig.getLocalizedString("ImageViewer.overview");
	}
	
	/**
	 * Adjusts the size of the window to fit the screen.
	 * @param pack Should this call pack the window before fitting to screen?
	 */
	protected final void fitToScreen(boolean pack) {
		// Layout the window, then ensure it's on screen:
		if (pack) {
			pack();
		}
		GraphicsConfiguration cfg = getGraphicsConfiguration();
		Rectangle screen = cfg.getBounds();
		Insets ins = Toolkit.getDefaultToolkit().getScreenInsets(cfg);
		screen.x += ins.left;
		screen.y += ins.top;
		screen.width -= (ins.left + ins.right);
		screen.height -= (ins.top + ins.bottom);
		
		// Move the window to the screen's corner and clip it to the screen:
		Rectangle frame = getBounds();
		frame.x = screen.x;
		frame.y = screen.y;
		setBounds(frame.intersection(screen));
	}
	
	
	/**
	 * Refreshes the image and shows the window.
	 */
	private void refresh() {
		// A hidden window starts at 100% so pack sizes it to the unscaled image.
		if (!isVisible()) {
			// Reset size first since we might want to fit window to screen:
			scaleX = scaleY = 1;
		}
		// The icon must be set before pack so the label's preferred size is known.
		updateIcon();
		
		// With keepSize, a window that already has a real size keeps it.
		if ((!isVisible()) && (!keepSize || getWidth() <= 0 || getHeight() <= 0)) {
			fitToScreen(true);
		}
		
		// Load cursors
		if (openHandCursor == null) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			// Loaded once; relative paths resolve against the working directory, and (15,15) is
			// the hotspot.
			Image cursorImg = toolkit.getImage("media/hand_cursor.gif");
			openHandCursor = toolkit.createCustomCursor(cursorImg, new Point(15, 15), "OpenHand");
			cursorImg = toolkit.getImage("media/hand_fist_cursor.gif");
			closedHandCursor = toolkit.createCustomCursor(cursorImg, new Point(15, 15), "ClosedHand");
		}
		
		// Show it:
		setVisible(true);
		// Needs the window showing, since it tests isShowing on the scroll bars.
		updateCursor();
	}
	
	/**
	 * Builds the displayed image: an optional anti-alias blur, then bicubic scaling.
	 */
	private RenderedOp createScaledImage() {
		RenderedImage source = image;
		
		// Scale down with a blur effect to prevent aliasing
		final int BLUR_MIN = 5;
		// Blur only applies while zooming to fit and shrinking.
		if (zoomToFit && scaleX < 1) {
			// Build kernel for possible usage:
			if (blurKernels == null) {
				blurKernels = new KernelJAI[BLUR_MIN];
				for (int i = 0; i < blurKernels.length; i++) {
					// Kernel i has radius R=i+1 and weights exp(-v²/R²), normalized to sum 1. For
					// R=1 that is about 0.212, 0.576, 0.212; the same 1-D weights are used for x
					// and y.
					int R = (i + 1);
					int SIZE = 2 * R + 1;
					float sigma2 = 1f / (float)(R*R);
					float exp;
					
					float[] kernel = new float[SIZE];
					float v;
					float total = 0f;
					for (int x = 0; x < SIZE; x++) {
						v = x - R;
						exp = (float)Math.exp(-v * v * sigma2);
						kernel[x] = exp;
						total += exp;
					}
					total = 1f / total;  // reciprocal to multiply
					for (int x = 0; x < SIZE; x++) {
						kernel[x] *= total;
					}
					blurKernels[i] = new KernelJAI(SIZE, SIZE, R, R, kernel, kernel);
				}
			}
			// Stronger shrinking takes a wider kernel: scale 0.3 gives 3 (7x7), and anything below
			// 0.2 is clamped to radius 5.
			int blurAmount = (int)(1f / scaleX);
			if (blurAmount < 1) {
				blurAmount = 1;
			}
			if (blurAmount > blurKernels.length) {
				blurAmount = blurKernels.length;
			}
			// Apply:
			ParameterBlock convolve = new ParameterBlock();
			convolve.addSource(source);
			convolve.add(blurKernels[blurAmount - 1]);
			source = JAI.create("convolve", convolve, renderingHints);
		}
		
		// Updates scale amounts:
		ParameterBlock scale = new ParameterBlock();
		scale.addSource(source);
		scale.add(scaleX);
		scale.add(scaleY);
		// No translation in x or y.
		scale.add(0f);
		scale.add(0f);
		if (interp == null) {
			interp = Interpolation.getInstance(Interpolation.INTERP_BICUBIC);
		}
		scale.add(interp);
		return JAI.create("scale", scale, renderingHints);
	}
	
	/**
	 * Updates the image after a scaling action.  Call this after changing the scaleX and
	 * scaleY to display the image.
	 */
	public final void updateIcon() {
		RenderedImage old_icon;
		
		// Explicitly get rid of the old image in case it's a PlanarImage:
		if (icon != null && (old_icon = icon.getImage()) instanceof PlanarImage) {
			((PlanarImage)old_icon).dispose();
		}
		icon = new IconJAI(createScaledImage());
		imageLabel.setIcon(icon);
		
		// Update image label and pane (uses dimensions of displayed image)
		Dimension size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
		imageLabel.setPreferredSize(size);
		imageLabel.revalidate();
		setTitle(displayName + " [" + (int)(100 * scaleX + 0f) + "%]");
	}
	
	
	// Action commands:
	/**
	 * Zooms the image in or out using the given number of levels.  Each level
	 * should increase or decrease the zoom factor by 10%.
	 * @param levels Number of levels (positive to zoom in, negative to zoom out)
     */
	protected final void zoomBy(int levels) {
		// scale += levels * 10%
		scaleX = (float) (scaleX + 0.1 * levels);
		if (scaleX < 0.01) {
			scaleX = 0.01f;
		}
		if (scaleX > 16f) {
			scaleX = 16f;
		}
		
		// Snaps to 100% when close to it:
		if (scaleX > 0.975 && scaleX < 1.025) {
		    scaleX = 1f;
		}
		// Keeps scaleX and scaleY mathematically the same:
		scaleY = scaleX;
		
		// Updates the image:
		updateIcon();
	}
	
	/**
	 * Zoom to fit the entire image in the displayable area of the window.
	 */
	protected final void zoomToFitWindow() {
		// Width adjustment:
		Dimension d = scrollPane.getViewport().getSize();
		float w = d.width;
		JScrollBar vbar = scrollPane.getVerticalScrollBar();
		if (vbar != null && vbar.isVisible()) {
			w += vbar.getWidth();
		}
		w /= image.getWidth();
		
		// Height adjustment:
		float h = d.height;
		JScrollBar hbar = scrollPane.getHorizontalScrollBar();
		if (hbar != null && hbar.isVisible()) {
			h += hbar.getHeight();
		}
		h /= image.getHeight();
		
		if (w < h) {
		    h = w;
		}
		else {
		    w = h;
		}
		scaleX = w;
		scaleY = h;
	}
	
	
	// Show/hide:
	@Override
	public void setVisible(boolean b) {
		// Resets the image (loads it again if shown again):
		if (b == false) {
			displayName = null;
			image = null;
			icon = null;
			imageLabel.setIcon(null);
		}
		super.setVisible(b);
	}
	
	// Scroll bar visibility handlers:
	private void updateCursor() {
		// Update image cursor if pan-able:
		panEnabled = (scrollPane.getHorizontalScrollBar().isShowing() || scrollPane.getVerticalScrollBar().isShowing());
		if (panEnabled) {
			imageLabel.setCursor(openHandCursor);
		}
		else {
			imageLabel.setCursor(Cursor.getDefaultCursor());
		}
	}
	public void componentResized(ComponentEvent e) {
	}
	public void componentMoved(ComponentEvent e) {
	}
	public void componentShown(ComponentEvent e) {
		updateCursor();
	}
	public void componentHidden(ComponentEvent e) {
		updateCursor();
	}
	
	
	// Mouse listeners:
	public void mouseClicked(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
		dragOrigin.setLocation(e.getPoint());
		// Popup trigger is checked on both press and release because platforms raise it on
		// different ones.
		if (e.isPopupTrigger()) {
			showContextMenu(e);
			return;
		}
		if (panEnabled && ((e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) == InputEvent.BUTTON1_DOWN_MASK)) {
			imageLabel.setCursor(closedHandCursor);
		}
	}
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showContextMenu(e);
			return;
		}
		if (panEnabled && ((e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) == 0)) {
			imageLabel.setCursor(openHandCursor);
		}
	}
	private void showContextMenu(MouseEvent e) {
		// Determine position and update menu items:
		double x = ((double)e.getX() - (double)icon.getOffsetX());
		double y = ((double)e.getY() - (double)icon.getOffsetY());
		final int TEXTURE_NONE = -1;
		int texidx = TEXTURE_NONE;
		if (x >= 0 && x < icon.getIconWidth() && y >= 0 && y < icon.getIconHeight() && offsets != null) {
			x /= scaleX;
			// The tile is the one before the first offset greater than x. offsets[0] is 0 and x is
			// never negative, so i-1 is never below 0. With offsets 0 and 101: x=50 gives tile 0,
			// the gap pixel x=100 also gives tile 0, and x=120 gives the last tile.
			for (int i = 0; i < offsets.length && texidx == TEXTURE_NONE; i++) {
				if (offsets[i] > x) {
					texidx = i - 1;  // use previous
				}
			}
			if (texidx == TEXTURE_NONE && x < image.getWidth()) {
				texidx = offsets.length - 1;
			}
		}
		
		// Update image properties if on image:
		if (texidx != TEXTURE_NONE) {
			if (showTextureAction != null) {
				showTextureAction.setFile(files[texidx]);
			}
			if (deleteTextureAction != null) {
				deleteTextureAction.setFile(files[texidx]);
			}
		}
		
		// Follow configuration:
		if (showTextureItem != null) {
			showTextureItem.setVisible(texidx != TEXTURE_NONE);
		}
		if (deleteTextureItem != null) {
			deleteTextureItem.setVisible(texidx != TEXTURE_NONE);
		}
		
		// Display menu if visible items:
		menuHelper.updateLayout(true);
		contextMenu.show(e.getComponent(), e.getX(), e.getY());
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mouseDragged(MouseEvent e) {
		// Pan scroll bars:
		if (!panEnabled) {
			return;
		}
		if (((e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) == InputEvent.BUTTON1_DOWN_MASK)) {
			// Dragging left scrolls right. setValue clamps to the scroll range.
			int old = dragOrigin.x - e.getX();
			int value = scrollPane.getHorizontalScrollBar().getValue() + old;
			scrollPane.getHorizontalScrollBar().setValue(value);
			// This leaves dragOrigin unchanged. The label moves with the scroll, so a fixed origin
			// in label coordinates keeps the grabbed pixel under the pointer.
			dragOrigin.x = e.getX() + old;
			old = dragOrigin.y - e.getY();
			value = scrollPane.getVerticalScrollBar().getValue() + old;
			scrollPane.getVerticalScrollBar().setValue(value);
			dragOrigin.y = e.getY() + old;
		}
	}
	public void mouseMoved(MouseEvent e) {
	}
	
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Zoom:
		zoomBy(e.getWheelRotation());
	}
	
	
	/**
	 * Handles deleting the currently selected image from the UI.
	 */
	public static class DeleteTextureAction extends AbstractMenuAction {
		private ImageViewer viewer;
		File file;
		/**
		 * The pattern is taken once from the initial name, so setFile's putValue does not change
		 * it. It is filled with the file name as {0}.
		 */
		MessageFormat formatter = new MessageFormat((String)getValue(Action.NAME));
		
		protected DeleteTextureAction(ImageViewer viewer, String id) {
			super(id);
			this.viewer = viewer;
		}
		
		/**
		 * Sets the file to act on and shows its name in the menu text.
		 */
		void setFile(File file) {
			this.file = file;
			putValue(Action.NAME, formatter.format(new String[] { file.getName() }));
		}
		
		/**
		 * Deletes the currently-selected image from the UI.
		 */
		public void actionPerformed(ActionEvent e) {
			EditTextureDialog parent = (EditTextureDialog)viewer.getOwner();
			if (parent.deleteTexture(file)) {
				// Remove from viewer:
				ArrayList<File> temp = new ArrayList<File>(viewer.files.length);
				for (int i = 0; i < viewer.files.length; i++) {
					// An identity match is enough because setFile stores an element of this same
					// array.
					if (viewer.files[i] != file) {
						temp.add(viewer.files[i]);
					}
				}
				File[] rest = temp.toArray(new File[temp.size()]);
				
				// The mosaic is rebuilt at the current zoom, and the viewer closes when no file is
				// left.
				if (rest.length > 0) {
					viewer.loadFiles(rest, false);
				} else {
					viewer.setVisible(false);
				}
			}
		}
		
	}
	
	/**
	 * Handles non-zooming (no scaling) of the image.
	 */
	public static class NoZoomAction extends AbstractMenuAction {
		private ImageViewer viewer;
		
		protected NoZoomAction(ImageViewer viewer, String id) {
			super(id);
			this.viewer = viewer;
		}
		
		/**
		 * Handle a No Zoom command event.
		 */
		public void actionPerformed(ActionEvent e) {
			// Reset scale:
		    viewer.scaleX = viewer.scaleY = 1f;
	        viewer.updateIcon();
		}

	}
	
	/**
	 * Handles showing a specified image in the Overview window.
	 */
	public static class ShowTextureAction extends AbstractMenuAction {
	    private ImageViewer viewer;
	    File file;
	    MessageFormat formatter = new MessageFormat((String)getValue(Action.NAME));

	    protected ShowTextureAction(ImageViewer viewer, String id) {
	        super(id);
	        this.viewer = viewer;
	    }

	    /**
	     * Sets the file to act on and shows its name in the menu text.
	     */
	    void setFile(File file) {
	        this.file = file;
	        putValue(Action.NAME, formatter.format(new String[] { file.getName() }));
	    }

	    public void actionPerformed(ActionEvent e) {
	        // Resets the image from the given file:
	        viewer.loadImage(file.toString());
	    }

	}
	
	/**
	 * Handles zooming in or out of the image.
	 */
	public static class ZoomAction extends AbstractMenuAction {
		private ImageViewer viewer;
		private int levels;
		
		
		protected ZoomAction(ImageViewer viewer, String id, int levels) {
			super(id);
			this.viewer = viewer;
			this.levels = levels;
		}
		
		/**
		 * Handle a zoom command event.  levels is positive to enlarge.
		 */
		public void actionPerformed(ActionEvent e) {
			// Pass this on to the viewer:
		    viewer.zoomBy(levels);
		}

	}
	
	public static class ZoomToFitAction extends AbstractMenuAction {
	    private ImageViewer viewer;
	    
	    protected ZoomToFitAction(ImageViewer viewer, String id) {
	        super(id);
	        this.viewer = viewer;
	    }
	    
	    public void actionPerformed(ActionEvent e) {
	        // Pass this on to viewer:
	        viewer.zoomToFitWindow();
	        // The flag is set only around this render, so the fitted image is blurred, and later
	        // zooms render without blur.
	        viewer.zoomToFit = true;
	        viewer.updateIcon();
	        viewer.zoomToFit = false;
	    }
	}

}
