package esign;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.xml.Node;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Connects one SvgDocument to a DrawingCanvas. It keeps the fitting transform, the cursor icon,
 * the mouse drag modes and the viewer listeners. Changes to the canvas transform are made while
 * holding the canvas lock.
 */
public class Viewer {
    /** The drawing panel displaying the view. */
    protected DrawingCanvas canvas;
    
    /** 
     * The SVG document shown in this view.
     * See also {@link Viewer#getWorldToPanelTransformation()}.
     * */
     private SvgDocument document;

    /** 
     * The last transformation computed to fit the document to the panel.
     */
    private Matrix viewTransform = new Matrix(); // document to panel
    
    /**
     * The selected element.
     */
    protected ShapeElement selectedElement;

    /**
     * A point buffer containing the world coordinates of the last tested panel point.
     */
    protected double pointBuffer[][] = new double[2][1];

    /** Cursor movement mode; 1 lets the cursor follow like a rubber band. */
    private int viewMode;
    /**
     * The press event is the anchor for rectangle drags. In pan mode it is replaced by each drag
     * event.
     */
    private MouseEvent lastMouseEvent;

    /** Default mouse event-capture mode. */
    private int defaultViewCommand = 0;

    /**
     * Mode of the current drag operation: 0 moves the cursor, 1 zooms to a
     * rectangle, 2 pans, 3 passes the dragged rectangle to onZoomRectangle.
     */
    protected int dragMode = 0;

    /** Cursor image. */
    private Image cursorImage;
    
    /**
     * True, if zoomin by drawing a rectangle is allowed.
     */
    private boolean rectangularZoomEnabled = true;
    
    /**
     * True, if translation by clicking and dragging the mouse is allowed.
     */
    private boolean translationEnabled = true;

    /** Current position of the cursor icon. */
    private DoublePoint cursorPosition = new DoublePoint();
    
    /** 
      * True, if the cursor is placed at its default position on the next rescale.
      */
    private boolean initialPlacementPending = true; 
    
    /** Half the size of the cursor icon. */
    private Dimension cursorSize;

    /** Cursor shape for the pan mode. */
    private Cursor openHandCursor;

    /** Cursor shape for the pan mode while a button is pressed. */
    private Cursor closedHandCursor;
    
    /** Listeners that need to be notified when the viewer's state changes.  */
    private ViewerListener viewerListeners[] = new ViewerListener[10];
    
    /** Number of active listeners. */
    private int viewerListenerCount = 0;

    /** Component listener of the canvas. */
    private ViewResizeListener componentListener = new ViewResizeListener(this);
    
    /** Key event listener. */
    private KeyForwarder keyListener = new KeyForwarder(this);

    /** Mouse event listener. */
    private MouseEventForwarder mouseListener = new MouseEventForwarder(this);

    {
        // Constructed for its effect on this viewer; the instance is not kept.
        new EmptyVisitor();
    }

    /** List of listeners that need sometimes to know the scale of the viewer. */
    private ArrayList scaleListeners = null;

    /** Maximum zoom-in factor for rectangular zoom. */
    private double maxRectZoom = 16;
    
    /** Minimum extent of the document bounds when fitting the document to the panel. */
    private Vector2d minimumBounds;

	/** A factor applied to the scale that fits the document to the panel. */
	private double initialScaleFactor = 1.0; 

    /** Resolution in pixels per inch. */
    private double resolution = 75;

    /** temporary translation vector. */
    private DoublePoint translation = new DoublePoint(0, 0);

    /** true, if cursor is restricted. */
    private boolean cursorRestricted = false;

    /** True, if the mouse was dragged since the last button press. */
    private boolean dragged;
    
    /** Temporary corner points of the hit rectangle. */
    protected double[][] tempMatrix = new double[2][2];

    /** Used to compute a rectangular area around the mous as hit bounds. */
    private double hitRadius = 10.0;

    /**
     * Scratch vector reused by moveCursor for the offset from the cursor to the mouse.
     */
    private Vector2d cursorDelta = new Vector2d();
    
    /**
     * Constructs a viewer to display a document on the canvas.
     * @param canvas the underlying canvas widget 
     */
    public Viewer(DrawingCanvas canvas) {
        this.canvas = canvas;
        // listen to the drawing panel
        if (canvas != null) {
            this.canvas.addKeyListener(keyListener);
            this.canvas.addMouseListener(mouseListener);
            this.canvas.addMouseMotionListener(mouseListener);
            this.canvas.addComponentListener(componentListener);
        }
        // Every viewer starts with a document that has an empty root.
        SvgDocument document = new SvgDocument();
        // Create empty root and add it to the document.
        SvgRootElement rootElement = new SvgRootElement(null, document);
        document.insertNode(rootElement, -1);
        // Connect document and canvas
        setDocument(document);
    }
    
    /**
	 * Sets the document to be displayed.
	 */
    public void setDocument(SvgDocument document) {
		setDocument(document, true);
	}
    
    /**
	 * Sets the document to be displayed.
	 */
	public void setDocument(SvgDocument document, boolean zoomOut) {
		this.document = document;
		if (canvas == null)
			return;
		canvas.setListener((SvgRootElement) document.getRootElement());
		// With zoomOut false the canvas keeps its current transform.
		if (zoomOut)
			rescaleViews();
	}

    public GroupNode getLayer(int layerID) {
        SvgDocument document = getDocument();
        SvgRootElement rootElement = (SvgRootElement) document.getRootElement();
        GroupNode layer = null;
        String id = "Layer" + layerID;
        Enumeration enumeration = rootElement.getChildNodes().elements();
        while (enumeration.hasMoreElements()) {
            Object node = enumeration.nextElement();
            if (node instanceof GroupNode) {
                GroupNode l = (GroupNode) node;
                if (l.getID().equals(id)) {
                    layer = l;
                    break;
                }
            }
        }
        if (layer == null) {
            layer = new GroupNode(null, document);
            layer.setID(id);
            int number = rootElement.getChildNodes().size();
            // The insert index is clamped to the child count, but the ID keeps the requested
            // number. For example, with 2 children, layer 5 is appended at index 2 as "Layer5".
            if (layerID >= number)
                layerID = number;
            rootElement.insertChild(layer, layerID);
        }
        return layer;
    }
    
    /**
     * Fits the document to the panel and notifies the listeners.
     */
    public void rescaleViews() {
        Matrix fittingTransform = null;
        synchronized (canvas) {
            fittingTransform = computeFitToSizeTransform(initialScaleFactor, null);
            if (fittingTransform == null) {
                // Computation failed.
                return;
            }
            canvas.setTransform(fittingTransform);
            // Listeners get the panel-to-document scale and translation.
            fittingTransform = fittingTransform.inverse();
        }
        Dimension r = canvas.getSize();
        notifyListeners(new ItemTransform(5, 0, 0, null, 0.0, 0.0, null, r, 0.0));
        double scale = fittingTransform.getScaleX();
        DoublePoint translation = new DoublePoint(fittingTransform.getTranslateX(),
                                            fittingTransform.getTranslateY());
        // Event 8 with flag 1 before the cursor move and flag 0 after it matches
        // setListenersState(false) and then (true). This pair is skipped on the first placement.
        if (!initialPlacementPending)
            notifyListeners(new ItemTransform(8, 0, 1, null, 0.0, scale,
                                              translation, null, 0.0));
        notifyListeners(new ItemTransform(4, 0, 0, null, 0.0, scale,
                                          translation, null, 0.0));
        dispatchScaleChangedEvent(getScale());

        // initialPlacementPending stays set here, so default placement is tried again on the next
        // rescale.
        if (r.width == 0 || r.height == 0)
            return; // Can't set cursor position.
        if (initialPlacementPending) {
            double x = 0.25;
            double y = 0.25;
            double configuredPosition[] = ApplicationConfig
                    .getDoubleArrayProperty("Viewer.defaultCursorPosition",
                                            null);
            if (configuredPosition != null && configuredPosition.length == 2) {
                x = configuredPosition[0];
                y = configuredPosition[1];
            }
            // The default is a quarter of the panel from the top left. For example, 800x600 gives
            // (200,150). A configured position is used only if it has exactly two entries.
            cursorPosition.set(r.width * x, r.height * y);
        }
        moveCursor((int) cursorPosition.x, (int) cursorPosition.y, true);
        notifyListeners(new ItemTransform(7, 0, 0, null, 0.0, 0.0, null, r, 0.0));
        if (!initialPlacementPending)
            notifyListeners(new ItemTransform(8, 0, 0, null, 0.0, scale,
                                              translation, null, 0.0));
        initialPlacementPending = false;
    }

    public SvgDocument getDocument() {
        return document;
    }
    
    /**
     * @return the canvas component.
     */
    public DrawingCanvas getGraphicsManager() {
		return canvas;
	}

    /**
     * Sets an image to paint for the cursor position.
     */
    public void setCursorImage(Image image, boolean repaint) {
        cursorImage = image;
        if (cursorImage != null)
            cursorSize = new Dimension(cursorImage.getWidth(null) / 2,
                                       cursorImage.getHeight(null) / 2);
        else
            cursorSize = new Dimension(0, 0);
        canvas.setCursorImage(cursorImage, repaint);
    }

    /**
     * Add an image to paint in the background of the drawing panel.
     */
    public void setBackgroundImage(Image image, boolean setSize) {
        canvas.setBackgroundImage(image, setSize);
    }

    /**
     * Sets the cursor and the type of mouse-operations according to the given mode.
     */
    public void setDefaultViewCommand(int mode) {
        defaultViewCommand = mode;
        Cursor cursor;
        switch (mode) {
            case 1:
                cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
                break;
            case 2:
                // The hand cursors are built on first use and reused afterwards. Their hotspot is
                // (15,15).
                if (openHandCursor == null) {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    openHandCursor = toolkit.createCustomCursor(toolkit
                            .getImage("media/hand_cursor.gif"), new Point(15,
                            15), "OpenHand");
                    closedHandCursor = toolkit.createCustomCursor(toolkit
                            .getImage("media/hand_fist_cursor.gif"),
                            new Point(15, 15), "ClosedHand");
                }
                cursor = openHandCursor;
                break;
            default:
                cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        }
        canvas.setCursor(cursor);
    }
    
    /** 
     * Sets the view mode for cursor movement. In mode 1 the cursor follows
     * the mouse like a rubber band.
     */
    public void setViewMode(int mode) {
        viewMode = mode;
        notifyListeners(new ItemTransform(1, 0, mode, null, 0.0, 0.0, null,
                                          null, 0.0));
    }
    
    /**
     * Set the cursor restricted state.  If the mouse cursor is outside
     * the panel area, then when this option is true, do not move the cursor
     * to that location.
     * @param restricted  True, if the cursor is only moved if
     *                    the mouse pointer is over the drawing panel.
     */
    public void setCursorRestrictedToPanel(boolean restricted) {
        cursorRestricted = restricted;
    }

    /**
     * Returns the cursor restricted state.
     * @return True, if the cursor moves only if the mouse pointer is over
     * the drawing panel.
     */
    public boolean getCursorRestrictedToPanel() {
        return cursorRestricted;
    }
    
    /**
     * Does nothing.
     *
     * @param orientationAngle The new orientation angle in radians.
     */
    public void setWalkOrientation(double orientationAngle) {
    }

	/**
	 * Sets the minimum extent of the document bounds used when fitting the
	 * document to the panel.
	 */
	public void setMinimumBounds(Vector2d bounds) {
		minimumBounds = bounds;
	}

	/**
	 * Sets the factor that is applied to the initial scale factor.
	 */
	public void setInitialScale(double factor) {
		initialScaleFactor = factor;
	}
	
	/**
	 * If enabled, Zoom in to a selected rectangular area of the drawing panel. 
	 */
	public void enableRectangularZoom(boolean enable) {
		rectangularZoomEnabled = enable;
	}
	
	/**
	 * If enabled, the view is translated by dragging with the third mouse button.
	 */
	public void enableTranslation(boolean enable) {
		translationEnabled = enable;
	}

	/**
	 * Scale and translate the viewer.  Apply a transformation that scales
	 * and translates the existing drawing panel transformation by the given
	 * additional scale factor and translation.
	 * @param scale  The new scale to apply.
	 * @param translation  The translation in device coordinates.
	 * @param notify  Whether or not to notify the registered scale listeners.
	 */
	public void scaleTranslate(double scale, Vector2d translation, boolean notify) {
		double newScale;
		synchronized (canvas) {
			this.translation.set(translation);
			Matrix transformation= new Matrix(scale, 0.0, 0.0, scale, 
					this.translation.x, this.translation.y);
			Matrix originalTransformation = canvas.getTransform();
			originalTransformation.preConcatenate(transformation);
			document.setFormatted(true);
			canvas.repaint();
			// Listeners receive the scale and translation of the inverse, panel-to-document
			// transform, the same form rescaleViews sends.
			Matrix newTransformation = canvas.getTransform().inverse();
			newScale = newTransformation.getScaleX();
			this.translation.x = newTransformation.getTranslateX();
			this.translation.y = newTransformation.getTranslateY();
		}
		notifyListeners (new ItemTransform(4, 0, 0, null, 0.0, 
				newScale, this.translation, null, 0.0));
		if (notify)
			dispatchScaleChangedEvent(getScale());
	}
	/**
	 * Set the viewer transformation matrix to the last fitting transformation
	 * and apply the given scale and translation to it.
	 * @param scale  The new scale to apply.
	 * @param translation  The translation in device coordinates.
	 */
	public void setScaleTranslation(double scale, Vector2d translation) {
		// Starts from the last fit, so the scale and translation are measured from the fitted view
		// and do not add up over repeated calls.
		Matrix m = new Matrix(viewTransform);
		canvas.setTransform(m);
		scaleTranslate(scale, translation, true);
	}
	
	/** @return Resolution in pixels per inch. */
	public double getResolution() {
		return resolution;
	}
	
	/** Set resolution in pixels per inch. */
	public void setResolution(double resolution) {
		this.resolution = resolution;
	}

	/**
	 * Get the viewer scale, i.e. the canvas scale divided by the
	 * resolution in pixels per meter.
	 */
	public double getScale() {
		synchronized (canvas) {
			return scaleOf(canvas.getTransform());
		}
	}

	/**
	 * Set the viewer scale. The panel center is kept unchanged.
	 * 
	 * @param scale viewerScale = canvasScale / (resolution * inchesPerMeter)
	 */
	public void setScale(double scale) {
		// 39.37... inches per meter
		double canvasScale = scale * (resolution * 39.37007874015748);
		Vector2d translation;
		synchronized (canvas) {
			translation = new Vector2d();
			Matrix t = canvas.getTransform();
			if (t != null) {
				// Compute translation to keep the panel center unchanged.
				double oldScale = t.getScaleX();
				Component canvas = this.canvas;
				double w2 = canvas.getWidth() / 2.;
				double h2 = canvas.getHeight() / 2.;
				double factor;
				if (oldScale != 0)
					factor = canvasScale / oldScale;
				else
					factor = 1.0;
				double xt = t.getTranslateX();
				double yt = t.getTranslateY();
				// Keeps the panel center c fixed: T = t + (c - t)(1 - f). For example, t 0, c 400
				// and f 2 give T -400, so the world point at 400 before is still at 400.
				translation.set(xt + (w2 - xt) * (1 - factor), yt
						+ (h2 - yt) * (1 - factor));
			}
			// Reset transformation matrix
			Matrix m = new Matrix();
			canvas.setTransform(m);
			// Set scale and translation.
			scaleTranslate(canvasScale, translation, true);
		}
	}

	/**
	 * @return the scale of the given transformation divided by the
	 * resolution in pixels per meter.
	 */
	private double scaleOf(Matrix transform) {
		// For example, at 75 pixels per inch there are about 2952.76 pixels per meter, so a canvas
		// scale of 2952.76 gives a viewer scale of 1.
		return transform.getScaleX() * (1.0 / (resolution * 39.37007874015748));
	}
	
	public double getMaxImageScale(int w, int h, double pixelsPerInch) {
		double scale[] = new double[1];
		// maxScaleFactor -1 means no limit. No image is drawn; only the fit scale for w x h is
		// computed.
		getImage(w, h, pixelsPerInch, -1, scale, true, false, false);
		return scale[0];
	}
	
    /**
     * Renders the document, fitted to the given size, into a new image.
     * @param w the image width.
     * @param h the image height.
     * @param pixelsPerInch the resolution in pixels per inch used to compute the image scale.
     * @param maxScaleFactor the maximum enlargement factor, a value not
     *   greater than 0 means no maximum scale.
     * @param clipView  passed to the canvas renderer.
     * @param alpha  passed to the canvas renderer.
     * @return an image that has exactly the requested size.
     */
    public Image getImage(int w, int h, double pixelsPerInch, double maxScaleFactor,
            boolean clipView, boolean alpha) {
        return getImage(w, h, pixelsPerInch, maxScaleFactor, (double[])null, false, clipView, alpha);
    }

    /**
     * Renders the document, fitted to the given size, into a new image.
     * @param w the image width.
     * @param h the image height.
     * @param pixelsPerInch the resolution in pixels per inch used to compute the image scale.
     * @param maxScaleFactor the maximum enlargement factor, a value not
     *   greater than 0 means no maximum scale.
     * @param calibration if not null, receives the image scale.
     * @param calibrate  True, if only the scale is computed and no image is drawn.
     * @param clipView  passed to the canvas renderer.
     * @param alpha  passed to the canvas renderer.
     * @return an image that has exactly the requested size, or null if calibrate is true.
     */
    public Image getImage(int w, int h, double pixelsPerInch, double maxScaleFactor,
            double calibration[], boolean calibrate, boolean clipView, boolean alpha) {
        BufferedImage image;
        Graphics g;
        // Set the image scale.
        Vector2d b;
        if (calibrate) {
            image = null;
            g = null;
        } else {
            Component canvas = this.canvas;
            GraphicsConfiguration graphicsConfiguration 
                = canvas.getGraphicsConfiguration();
            if (graphicsConfiguration != null) {
                image = graphicsConfiguration.createCompatibleImage(w, h, Transparency.OPAQUE);
            } else {
                image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            }
            g = image.getGraphics();
        }
        Matrix m;
        synchronized (canvas) {
            m = canvas.getTransform();
            b = minimumBounds;
            // Cleared so the image fit uses only the document's own bounds. The saved value in b
            // is restored after rendering.
            minimumBounds = null; // Compute size scaling from document.
            Matrix scaler = computeFitToSizeTransform(1, new Dimension(w, h));
            if (scaler == null) {
                if (viewTransform != null) {
                    scaler = viewTransform;
                } else {
                    scaler = new Matrix();
                }
            }
            // For example, with pixelsPerInch 100 the divisor is about 3937, so a fit scale of 7874
            // gives an image scale of 2.0.
            double scale = scaler.getScaleX()
                    * (1 / (pixelsPerInch * 39.37007874015748) );
            if (calibration != null) {
                calibration[0] = scale;
            }
            // Refitting to a size scaled by maxScaleFactor / scale moves the image scale to about
            // maxScaleFactor. For example, with scale 4, factor 2 and w 800, the fit is made for a
            // width of 400.
            if (maxScaleFactor > 0 && scale > maxScaleFactor) {
                scaler = computeFitToSizeTransform(1, new Dimension(
                        (int) (maxScaleFactor * w / scale),
                        (int) (maxScaleFactor * h / scale)));
                if (scaler == null) {
                    if (viewTransform != null) {
                        scaler = viewTransform;
                    } else {
                        scaler = new Matrix();
                    }
                }
            }
            canvas.setTransform(scaler);
        }
        // In calibrate mode no image exists, but the transform is still swapped and then restored
        // below.
        if (!calibrate) {
            canvas.renderAt(g, w, h, clipView, alpha);
        }
        // Reset the graphics context.
        synchronized (canvas) {
            minimumBounds = b;
            // The result is discarded. The call runs for its side effects: it stores the panel fit
            // in viewTransform again, replacing the image fit computed above, and it dispatches
            // the panel scale to the scale listeners.
            computeFitToSizeTransform(initialScaleFactor, null);
            canvas.setTransform(m);
        }
        return image;
    }

    /**
     * Does nothing.
     * 
     * @param image the image to be shown
     * @param panelPoint the position of the image origin in panel coordinates.
     */
    public void addIconAt(Image image, Vector2d panelPoint) {
    }

    /**
     * Does nothing.
     * @param element The SVG element to move.
     * @param panelPoint The position for the element on the drawing panel.
     */
    public void moveObjectTo(ShapeElement element, Vector2d panelPoint) {
    }

	/** 
	 * Adds a listener that is notified about changes of the viewer's state.
	 */
	public void addViewerListener(ViewerListener listener) {
        if (listener == null) {
            Log.error("addViewerListener: listener is null");
            return;
        }
        // Check if this listener is already in the list
        for (int i = 0; i <= viewerListenerCount; i++) {
            if (viewerListeners[i] == listener)
                return;
        }
        // Only nine of the ten slots are used. A tenth listener throws, and a newly added listener
        // is told about the view at once.
        if (viewerListenerCount < viewerListeners.length-1) {
            viewerListeners[viewerListenerCount] = listener;
            viewerListenerCount++;
            listener.onViewChanged(this);
        } else 
			throw new ArrayIndexOutOfBoundsException("listener array full!");
	}

	public void removeViewerListener(ViewerListener listener) {
        if (listener == null)
            return;
        boolean hit = false;
        // Entries after the removed one move down one slot. The last copy takes the null slot at
        // viewerListenerCount.
        for (int i = 0; i <= viewerListenerCount; i++) {
            if (!hit && viewerListeners[i] == listener)
                hit = true; 
            if (hit && i < viewerListenerCount)
                viewerListeners[i] = viewerListeners[i+1];
        }
        if (hit) {
            viewerListeners[viewerListenerCount] = null;
            viewerListenerCount--;
        }
	}

    /**
     * Set the enabled state of each listener.
     *
     * @param isEnabled  True sends the state flag 0, false the flag 1.
     */ 
	public void setListenersState (boolean isEnabled) {
        int flag;
        if (isEnabled) {
            // Enabled sends flag 0 and disabled sends flag 1, the flags rescaleViews sends around
            // the cursor move.
            flag = 0;
        } else {
            flag = 1;
        }
        notifyListeners (new ItemTransform(8, 0, flag, null, 0.0, 0.0, null, null, 0.0));
	}

    /**
     * Send an ItemTransform instance to all listeners registered in
     * viewerListeners.
     */
    public void notifyListeners(ItemTransform it) {
        for (int i = 0; i < viewerListenerCount; i++) {
            // IDs 3 and 6 are accepted but not forwarded. An unknown ID is logged once per
            // listener.
            switch (it.getId()) {
                case 1:
                    viewerListeners[i].onPress(it);
                    break;
                case 2:
                    viewerListeners[i].onRelease(it);
                    break;
                case 3:
                case 6:
                    break;
                case 4:
                    viewerListeners[i].onDrag(it);
                    break;
                case 5:
                    viewerListeners[i].onMove(it);
                    break;
                case 7:
                    viewerListeners[i].onReset();
                    break;
                case 8:
                    viewerListeners[i].onHover(it);
                    break;
                default:
                    Log.error("notifyListeners: unknown event ID " + it.getId());
                    break;
            }
        }
    }

    /**
     * Adds a scale listener.
     * @param listener A listener telling the caller how the scale of the
     * viewer has changed.
     */
    public void addScaleListener(ViewerScaleListener listener) {
        if (scaleListeners == null)
            scaleListeners = new ArrayList();
        scaleListeners.add(listener);
    }

    /**
     * Removes a scale listener.
     * @param listener The scale listener to be removed. If the listener
     * is not in the list, nothing happens.
     */
    public void removeScaleListener(ViewerScaleListener listener) {
        if (scaleListeners == null)
            return;
        scaleListeners.remove(listener);
    }

    /**
     * Notifies all listeners that know the viewer scale about a 
     * transformation change.
     */
    public void dispatchScaleChangedEvent (double scale) {
        if (scaleListeners == null)
            return;
        for (Iterator i=scaleListeners.iterator(); i.hasNext();) {
            ((ViewerScaleListener)i.next()).viewerScaleChanged (scale);
        }
    }

    /**
     * Responds to every key input event.
     */
    protected void onKeyEvent(KeyEvent e) {
    }

    /**
     * Responds to every mouse event.
     */
    protected void onMouseEvent(MouseEvent e) {
    }

    /**
     * Responds to drag events depending on the current drag mode.
     */
    protected void processDragEvent(MouseEvent event) {
        if (dragMode == 0) {
            if (cursorRestricted) {
                Dimension size = canvas.getSize();
                int x = event.getX();
                int y = event.getY();
                if (x < 0 || y < 0 || x >= size.width || y >= size.height)
                    return;
                // Here, the event is inside the drawing panel.
                moveCursor(x, y, true);
            } else
                moveCursor(event.getX(), event.getY(), true);
        } else if (dragMode == 3 || dragMode == 1) {
            // Draw zooming rectangle with no cursor movement.
            int x = lastMouseEvent.getX();
            // Normalizes the rectangle so width and height are not negative. For example, a press
            // at (100,80) and a drag to (60,120) give x 60, y 80, w 40, h 40.
            int w = event.getX() - x;
            if (x > event.getX()) {
                x = event.getX();
                w = -w;
            }
            int y = lastMouseEvent.getY();
            int h = event.getY() - y;
            if (y > event.getY()) {
                y = event.getY();
                h = -h;
            }
            canvas.setSelection(new Rectangle(x, y, w, h));
            canvas.repaint();
            dragged = true;
        } else if (dragMode == 2) {
            double x = event.getX() - lastMouseEvent.getX();
            double y = event.getY() - lastMouseEvent.getY();
            // The delta is measured from the previous drag event, which becomes the new anchor
            // below, so the view follows the mouse step by step. Scale listeners are not notified
            // because the scale stays 1.
            scaleTranslate(1, new Vector2d(x, y), false);
            lastMouseEvent = event;
        }
    }

    /**
     * Reacts to a mouse button being pressed.
     */
    protected void onMousePressed(MouseEvent event) {
        // Button 1 takes the default command first. If no listed button matches, or the matching
        // feature is disabled, dragMode keeps its value from the previous press.
        if ((event.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == MouseEvent.BUTTON1_DOWN_MASK) {
            dragMode = defaultViewCommand;
        } else if (rectangularZoomEnabled && (event.getModifiersEx() & MouseEvent.BUTTON2_DOWN_MASK) == MouseEvent.BUTTON2_DOWN_MASK) {
            dragMode = 1;
        } else if (translationEnabled && (event.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) == MouseEvent.BUTTON3_DOWN_MASK) {
            dragMode = 2;
        }
        lastMouseEvent = event;
        dragged = false;
        // closedHandCursor is created together with openHandCursor when mode 2 is set, so it
        // exists whenever defaultViewCommand is 2.
        if (defaultViewCommand == 2
                && ((event.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == MouseEvent.BUTTON1_DOWN_MASK)) {
            canvas.setCursor(closedHandCursor);
        }
    }

    /**
     * Reacts to a mouse button being released.
     */
    protected void onMouseReleased(MouseEvent event) {
        if (defaultViewCommand == 2
                && ((event.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == 0)) {
            canvas.setCursor(openHandCursor);
        }
        // Mode 3 reports only real drags. Mode 1 zooms even on a plain click.
        if ((dragMode == 3 && dragged) || dragMode == 1) {
            canvas.setSelection((Shape)null);
            // Zoom to dragged area.
            int x = lastMouseEvent.getX();
            int w = event.getX() - x;
            if (x > event.getX()) {
                x = event.getX();
                w = -w;
            }
            int y = lastMouseEvent.getY();
            int h = event.getY() - y;
            if (y > event.getY()) {
                y = event.getY();
                h = -h;
            }
            if (dragMode == 3) {
                onZoomRectangle (x, y, w, h);
            } else if (dragMode == 1) {
    	        double ratio = 0;
    	        // A drag smaller than 5 pixels on either side only recenters the view at scale
    	        // ratio 1.
    	        if (w < 5 || h < 5)
    	            ratio = 1;
    	        DoubleRectangle rectangle = new DoubleRectangle(x, y, w, h);
                Dimension d = canvas.getSize();
    	        if (ratio == 0) {
    	            ratio = computeFitScale(rectangle, d);
    	        }
    	        double scale = getScale();
    	        // Caps the resulting viewer scale at maxRectZoom.
    	        if (scale * ratio > maxRectZoom) {
    	            ratio = maxRectZoom / scale;
    	        }
    	        // The rectangle center is moved to the panel center. For example, rectangle
    	        // (100,100,200,150) in 800x600 gives ratio 4, center (200,175), dx -400 and dy
    	        // -400, so 4*200-400 = 400 and 4*175-400 = 300.
    	        double x0 = ratio*(rectangle.x+rectangle.width/2.0);
    	        double y0 = ratio*(rectangle.y+rectangle.height/2.0);
    	        double dx = d.width/2.0 - x0;
    	        double dy = d.height/2.0 - y0;
    	        scaleTranslate(ratio, new Vector2d(dx, dy), true);
            }
        } else if (dragMode == 0) {
            // Move cursor 
            notifyListeners(new ItemTransform(7, 0, 0, null, 0.0, 0.0, null,
                                              canvas.getSize(), 0.0));
        }
    }

    /**
     * Called with the rectangle dragged in drag mode 3.
     * @param x The x coordinate of the upper left coner.
     * @param y The y coordinate of the upper left coner.
     * @param width The rectangle width.
     * @param height The rectangle height.
     */
    protected void onZoomRectangle(int x, int y, int width, int height) {
    }

    /**
     * Responds to a mouse being moved.
     */
    protected void onMouseMoved (MouseEvent e) {
    }

    /**
     * Computes the element under the given panel position.
     * @return The (possibly null) element under the position.
     */
    public ShapeElement hitTest(int x, int y) {
        
        updatePointBuffer(x, y);
        ShapeElement element = ((SvgRootElement) document.getRootElement()).hitTest(pointBuffer[0][0],
                pointBuffer[1][0]);
        // If nothing is hit at the exact point, a square of 2 * hitRadius pixels around it is
        // tested in document coordinates. Row 0 of tempMatrix holds x and row 1 holds y, one
        // column per corner.
        if (element == null) {
            Matrix transform = canvas.getTransform().inverse();
            tempMatrix[0][0] = x - hitRadius;
            tempMatrix[1][0] = y - hitRadius;
            tempMatrix[0][1] = x + hitRadius;
            tempMatrix[1][1] = y + hitRadius;
            transform.transform(tempMatrix, 0, tempMatrix, 0, 2);
            element = ((SvgRootElement) document.getRootElement()).hitTestRect(tempMatrix[0][0],
                    tempMatrix[1][0], tempMatrix[0][1] - tempMatrix[0][0],
                    tempMatrix[1][1] - tempMatrix[1][0]);
        }
        return element;
    }

    /**
     * Sets a model coordinate point from current panel coordinates.
     * It transforms the given panel point to a model coordinate point using
     * the current transformation of this viewer.
     * The result is put into {@link #pointBuffer}.
     */
    protected final void updatePointBuffer(int x, int y) {
        Matrix m = canvas.getTransform().inverse();
        pointBuffer[0][0] = x;
        pointBuffer[1][0] = y;
        // Row 0 holds x and row 1 holds y, transformed in place from panel to document
        // coordinates.
        m.transform(pointBuffer, 0, pointBuffer, 0, 1);
    }

    //*************************************
    // Methods related to the cursor
    //*************************************
    /**
     * Moves the cursor icon to the given panel position.
     */
    public void moveCursor(int x, int y, boolean doNotify) {
        double alpha = 0;
        Matrix transform = null;
        if (viewMode == 1) {
            // Let the cursor follow until its distance to the former position
            // is larger than some given number of pixels.
            cursorDelta.set(x - cursorPosition.x, y - cursorPosition.y);
            double norm = cursorDelta.getEuklidNorm();
            final int MAX_DISTANCE = 30;
            // The cursor lags the mouse by at most 30 pixels. For example, with a delta of (40,0),
            // the norm is 40 and the factor is 0.25, so the cursor moves 10 and ends up 30 away.
            if (norm > MAX_DISTANCE) {
                double factor = (norm-MAX_DISTANCE)/norm;
                cursorPosition.x += cursorDelta.x*factor; 
                cursorPosition.y += cursorDelta.y*factor;
            }
            if (norm > 0) {
            double gamma, beta = cursorDelta.x/norm;
            // acos gives only 0..pi, so the sign of y chooses the half turn.
            if (cursorDelta.y < 0) {
                gamma = -(float)Math.acos(beta);
            } else {
                gamma = (float)Math.acos(beta);
            }
            // alpha is kept in [-pi, pi). For example, a delta along +x gives gamma 0 and alpha
            // -pi/2.
            alpha = -gamma - Math.PI / 2;
            if (alpha < -Math.PI) {
                alpha += 2 * Math.PI;
            } else if (alpha >= Math.PI) {
                alpha -= 2 * Math.PI;
            }
            // The icon is rotated about the point cursorSize, which holds half of the icon's width
            // and height.
            transform = Matrix.createRotation(gamma, cursorSize.width,
                    cursorSize.height);
            }
        } else {
            cursorPosition.set(x, y);
        }
        canvas.moveCursor((int) cursorPosition.x, (int) cursorPosition.y,
                transform);
        if (doNotify)
            notifyListeners(new ItemTransform(2, 0, 0, cursorPosition, alpha,
                                              0.0, null, null, 0.0));
    }

    /**
     * Check if the cursor surrounds the point (x,y) or not.
     * @return true if the cursor surrounds (x,y) else false
     */
    public boolean containsCursor(int x, int y) {
        // The hit box spans half the icon size on each side of cursorPosition, with the edges
        // included.
        if (x >= cursorPosition.x - cursorSize.width
                && x <= cursorPosition.x + cursorSize.width
                && y >= cursorPosition.y - cursorSize.height
                && y <= cursorPosition.y + cursorSize.height) {
            return true;
        }
        return false;
    }

    //*************************************
    // Viewer settings.
    //*************************************

    /**
     * Computes a transformation such that an image of the drawing
     * fits best on the panel and stores it in the view transformation.
     * @param factor A scale factor applied to the fitting scale.
     * @param size Size of the panel or null.
     * @return A transformation matrix to display an image of the drawing
     * with the desired size on the drawing panel. The translation part moves
     * the drawing's center to the panel's center.
     * Return null, if the drawing bounds or the panel size is not available.
     */
    private Matrix computeFitToSizeTransform(double factor, Dimension size) {
        final double INITIAL_SCALE = 1e6;
        Matrix canvasTransform = new Matrix(INITIAL_SCALE, 0.0, 0.0, INITIAL_SCALE, 0.0, 0.0);
        // With scale listeners, iterate so the bounds reflect the dispatched scale.
        int n = 1;
        if (scaleListeners != null && scaleListeners.size() > 0) {
            n = 4;
        }
        for (int i=0; i<n; i++) {
            // Each pass announces the scale from the previous pass, starting at 1e6, before the
            // bounds are read again. There are four passes when scale listeners exist and one
            // otherwise.
            dispatchScaleChangedEvent(scaleOf(canvasTransform));
            // Get the document bounds.
            DoubleRectangle bounds = ((SvgRootElement)document.getRootElement()).getBounds();
            Dimension s = size;
            if (s == null) {
                s = canvas.getSize();
            }
            if (bounds != null && s != null && s.width > 0  && s.height > 0) {
                if (minimumBounds != null) {
                    // A bounds extent below the minimum is widened evenly on both sides, so its
                    // center stays put. For example, width 50 with a minimum of 100 shifts x left
                    // by 25 and sets the width to 100.
                    double delta = minimumBounds.x - bounds.width;
                    if (delta > 0) {
                        bounds.x -= delta/2;
                        bounds.width = minimumBounds.x;
                    }
                    delta = minimumBounds.y - bounds.height;
                    if (delta > 0) {
                        bounds.y -= delta/2;
                        bounds.height = minimumBounds.y;
                    }
                }
                double fitFactor = computeFitScale(bounds, s);
                // Set the scale.
                fitFactor *= factor;
                // Set the translation.
                // Translate the panel center to the scaled picture center.
                double dx = fitFactor * (bounds.x + bounds.width / 2.);
                double dy = fitFactor * (bounds.y + bounds.height / 2.);
                // Translate back to the panel center.
                dx = s.width / 2. - dx;
                dy = s.height / 2. - dy;
                // A document point p maps to fitFactor * p + (dx, dy). For example, bounds
                // (0,0,200,100) in an 800x600 panel give fitFactor 4, dx 0 and dy 100, so the
                // center (100,50) lands at (400,300).
                canvasTransform = new Matrix(fitFactor, 0, 0, fitFactor,
                        dx, dy);
            } else {
                // Computation failed.
                Log
                        .warn("computeFitToSizeTransform: Can't compute scale factor for document.");
                if (bounds == null) {
                    Log.warn("No document bounding box found.");
                }
                if (s == null) {
                    Log.warn("2D panel has no size.");
                }
                if (s.width <= 0) {
                    Log.warn("2D panel has invalid width " + s.width);
                }
                if (s.height <= 0) {
                    Log.warn("2D panel has invalid height " + s.height);
                }
                return null;
            }
        }
        // Reached only after a successful fit. On failure viewTransform keeps the previous fit,
        // which setScaleTranslation starts from.
        viewTransform.set(canvasTransform);
        return canvasTransform;
    }
    
    /**
     * @param bounds Rectangle to fit into r.
     * @param rDim A panel dimension.
     * @return the maximal scale factor such that bounds is contained in
     * the interior of r.
     */
    private static double computeFitScale(DoubleRectangle bounds, Dimension rDim) {
        // A zero extent is ignored so there is no division by zero; if both extents are zero the
        // scale is 1. For example, 200x100 in 800x600 gives min(4, 6) = 4.
        if (bounds.width == 0) {
            if (bounds.height == 0) {
                return 1;
            } else {
                return rDim.height / bounds.height;
            }
        } else if (bounds.height == 0) {
            return rDim.width / bounds.width;
        } else {
            return Math.min(rDim.width / bounds.width, rDim.height
                    / bounds.height);
        }
    }


    /**
     * Find the user data object in the given element or one of its
     * ancestors.
     *
     * @param e The descendant of the element whose data shall be found.
     * @return The user data object found or null, if there are no user data.
     */
    public Object findUserData (ShapeElement e) {
        Object userData = null;
        // Stops at the first non-null user data, or when the parent is not a ShapeElement.
        while (e != null && (userData = e.getUserData()) == null) {
            Node n = e.getParent();
            if (n instanceof ShapeElement) {
                e = (ShapeElement) n;
            } else {
                e = null;
            }
        }
        return userData;
    }
    
    /**
     * Assign the current selection to the given element.
     * @param element
     */
    public void setSelectedElement(ShapeElement element) {
        this.selectedElement = element;
    }
    
    /**
     * Get the display device transformation. This is a transformation matrix
     * from the object model space to the device space.
     * @return The canvas transformation matrix.
     */
    public Matrix getWorldToPanelTransformation() {
        // Returns an identity matrix when the canvas has no transform.
        return canvas.getTransform() == null
                ? new Matrix()
                : canvas.getTransform();
    }

    /**
     * Force placement of the cursor at the default position on the next
     * rescale.
     */
    public void setDefaultCursorPosition() {
        initialPlacementPending = true;
    }
}
