package esign;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * DiagramViewer holds the canvas of a view tree shown in a Swing control. It
 * sets its contents, routes the input events of the control to it and
 * handles the {@link #paint(Graphics2D) painting}.
 */
public final class DiagramViewer {

	/**
	 * The Swing component this viewer is displayed in
	 */
	Component control;

	/**
	 * The diagram that this viewer displays
	 */
	private ViewComponent contents;

	/**
	 * @see #getCanvas
	 */
	private ViewComponent canvas;

	/**
	 * The input handler for this viewer
	 */
	private InputEventHandler inputEventHandler;

	/**
	 * The renderer painting the canvas
	 */
	private AbstractRepaintManager layers = new DeferredRepaintManager();

	//===============================================================
	//  Constructor
	//===============================================================

	/**
	 * Constructs a DiagramViewer with an opaque canvas.
	 */
	public DiagramViewer() {
		//Set up the canvas
		StyledFigure figure = new StyledFigure(this);
		// The canvas is fully configured before the renderer gets it as its viewport.
		figure.addNotify();
		figure.setOpaque(true);
		figure.setTileProvider(new ChildrenTransformer());

		layers.setViewport(figure);
		canvas = figure;
	}

	//===============================================================
	//  Methods
	//===============================================================

	protected final void updateBounds() {
		// The canvas always spans the whole control from the origin. The renderer is reset after
		// relayout.
		canvas.setBounds(new IntRectangle(0, 0, control.getWidth(), control
				.getHeight()));
		canvas.revalidate();
		layers.reset();
	}

	/**
	 * A FigureEventDispatcher is created lazily. setInputEventHandler attaches it to the current control, which is
	 * null before setControl.
	 */
	protected final InputEventHandler getInputEventHandler() {
		if (inputEventHandler == null) {
			setInputEventHandler(new FigureEventDispatcher());
		}
		return inputEventHandler;
	}

	public final ViewComponent getCanvas() {
		return canvas;
	}

	public final AbstractRepaintManager getLayers() {
		return layers;
	}

	public final void paint(Graphics2D graphics) {
        layers.paintClip(graphics);
	}

	public final void setContents(final ViewComponent contents) {
		// Only one contents child is kept; the previous one is removed first.
		if (this.contents != null)
			canvas.removeChild(this.contents);

		this.contents = contents;
		canvas.add(this.contents);
	}

	public final void setControl(final Component control) {
		// Setting the same control again returns early, so listeners are not registered twice.
		if (this.control == control) {
			return;
		}

		this.control = control;

		// A double-buffered JComponent is repainted directly. Any other control gets a buffering
		// renderer.
		if (control instanceof JComponent && ((JComponent) control).isDoubleBuffered())
			layers.setListener(new ComponentRepaintListener(this.control));
		else
			layers.setListener(new BufferedRenderer(this.control));

		//Events
		getInputEventHandler().attach(control);

		ComponentInputListener listener = new ComponentInputListener(this);
		this.control.addMouseListener(listener);
		this.control.addMouseMotionListener(listener);
		this.control.addKeyListener(listener);
		this.control.addFocusListener(listener);
		this.control.addMouseWheelListener(listener);
		this.control.addComponentListener(new ResizeAdapter(this));
		
		// A CanvasPanel delegates its painting to this viewer.
		if (this.control instanceof CanvasPanel)
			((CanvasPanel)this.control).setPainter(this);

        // Sets the initial bounds because the resize listener only reacts to later size changes.
        IntRectangle r = new IntRectangle(0, 0, this.control.getWidth(), this.control.getHeight());
		canvas.setBounds(r);
		canvas.revalidate();
}

	public final void setInputEventHandler(final InputEventHandler inputEventHandler) {
		this.inputEventHandler = inputEventHandler;
		inputEventHandler.setRoot(canvas);
		inputEventHandler.attach(control);
	}
	
}
