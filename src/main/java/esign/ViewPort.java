package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A component which shows its target at an offset controlled by
 * a horizontal and a vertical value model.
 */
public class ViewPort extends BaseFigure implements PropertyChangeListener
{
	/** Embedded component. */
    private ViewComponent target;
	
    /** If true, the view offset is applied when painting and translating. */
    private boolean centered = false;

	/** Currently unused. */
	private boolean scrollHorizontally = false;
	
	/** Currently unused. */
	private boolean scrollVertically = false;

    /** Currently unused. */
    private boolean smoothScrolling = false;
    
	/** Model controlling horizontal scrolling. */
	private BoundedValueModel horizontalModel = null;

	/** Model controlling vertical scrolling. */
	private BoundedValueModel verticalModel = null;

 	/**
	 * Constructor for ViewPort
	 */
    public ViewPort()
    {
		setTileProvider(new PageSizeCalculator());
		bindHorizontalModel(new BoundedValueModel());
		bindVerticalModel(new BoundedValueModel());
    }
	
	/**
	 * Constructor for ViewPort applying its offset
	 * @param cr not used
	 */
	public ViewPort(boolean cr)
	{
		this();
		// The argument is ignored; this constructor always turns the offset on.
		centered = true;
	}
	
	/** 
	 * Applies offset to specified child's bounds 
	 */
	@Override
	public final IntRectangle applyOffset(IntRectangle child)
	{
        super.applyOffset(child);

		if(centered)
		{
			// The offset is applied after the superclass adjustment, and only in centered mode.
			child.translateBy(getOffset());
		}
		
		return child;
	}

	/**
	 * Gets the target child component.
	 */
    public final ViewComponent getTarget()
	{
		return target;
	}

	/** 
	 * Gets the horizontal model.
	 */
    public final BoundedValueModel getHorizontalModel()
	{
		return horizontalModel;
	}

	/** 
	 * Gets the vertical model.
	 */
    public final BoundedValueModel getVerticalModel()
	{
		return verticalModel;
	}

    /** 
     * Gets offset of this viewport.
     */
	public final IntPoint getOffset()
	{
		// A new point is returned on each call, so callers may modify it.
		return new IntPoint(horizontalModel.getValue(),
                verticalModel.getValue());
	}

    /** Method forwards scrolling offset to component's child 
     *  components before painting them 
     *  @param g graphics to paint on
     */
	@Override
	protected final void paintScaled(AbstractGraphics g)
	{
 		if(centered)
        {
            IntPoint pt = getOffset();
            try
            {
                // Content at offset (30,10) is painted at the origin. The finally block undoes the
                // translation even if child painting throws.
                g.translate(-pt.x, -pt.y);
                g.endDraw();
                super.paintScaled(g);
                g.beginDraw();
            }
            finally
            {
                g.translate(pt.x, pt.y);
            }
        }
        else
		{
			super.paintScaled(g);
		}
	}

	/** 
	 * Listens to model changes and updates this viewport accordingly.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only "value" changes from the bound value models are handled; other sources and
		// properties are ignored.
		if(evt.getSource() instanceof BoundedValueModel)
		{
            String property = evt.getPropertyName();
            if("value".equals(property))
            {
                // The parent is invalidated too, because the visible part of the target moved.
                invalidate();
                if(getParent() != null)
                {
                    getParent().invalidate();
                }
                getRenderer().paint(this);
                if(centered)
                {
                    repaint();
                    fireFigureMoved();
                }

                // "viewLocation" is fired for every value change, centered or not.
                firePropertyChange("viewLocation",evt.getOldValue(),
                        evt.getNewValue());
            }
		}
	}
	
    /**
     *  Updates the ranges of the value models from the view size
     *  and the target size.
     */
    protected void updateScrollRanges()
    {
        // Without a target, the existing ranges are kept.
        if(target == null)
            return;

        // Each range runs from 0, with the view size and the target size. For example, a 200-high
        // view of a 500-high target gives setRange(0, 200, 500).
        verticalModel.setRange(0, getPreferredBounds().height,
                target.getBounds().height);
        horizontalModel.setRange(0, getPreferredBounds().width,
                target.getBounds().width);
    }

	/** 
	 * Sets target for this viewport.
	 * @param newTarget a new target for viewport. Maybe null
	 */
    public final void setTarget(ViewComponent newTarget)
	{
		// Setting the same target again is a no-op. A null target detaches the current one without
		// attaching another.
		if(target == newTarget)
		{
			return;
		}
		
		if(target != null)
		{
			// The old target is detached before the field changes, so it is never left attached.
			removeChild(target);
		}
		
		target = newTarget;
		
		if(target != null)
		{
			add(target);
		}
	}

    /** 
     * Binds specified model to this viewport.
     * @param newModel a model to bind
     */
    private void bindHorizontalModel(BoundedValueModel newModel)
	{
		// The listener is removed from the replaced model, so only the current model drives this
		// viewport.
		if(horizontalModel != null)
		{
			horizontalModel.removePropertyChangeListener(this);
		}

		horizontalModel = newModel;
		horizontalModel.addPropertyChangeListener(this);
	}

    /** 
     * Binds specified model to this viewport.
     * @param newModel a model to bind
     */
    private void bindVerticalModel(BoundedValueModel newModel)
	{
		if(verticalModel != null)
		{
			verticalModel.removePropertyChangeListener(this);
		}

		verticalModel = newModel;
		verticalModel.addPropertyChangeListener(this);
	}

	/** 
	 * Sets current view offset.
     * @param x the x offset
     * @param y the y offset
	 */
    public final void setOffset(int x, int y)
	{
		// Only an axis whose value differs gets setValue, sparing the unchanged axis the "value"
		// handling.
		if(horizontalModel.getValue() != x)
		{
            horizontalModel.setValue(x);
        }

		if(verticalModel.getValue() != y)
		{
            verticalModel.setValue(y);
		}
	}

	/** 
	 * Translates by the current offset before passing control
	 * to the super class.
	 * @param m object to translate
	 */
	@Override
    public final void translateFromParent(ViewportListener m)
	{
		if(centered)
		{
            // This must be paired with endPaint, which scrolls by the negated values so the two
            // cancel out.
            m.onScroll(horizontalModel.getValue(), verticalModel.getValue());
        }

        super.translateFromParent(m);
	}
	
	/** 
	 * Translates by the negated current offset before passing control
	 * to the super class.
	 * @param m object to translate
	 */
	@Override
    public final void translateToParent(ViewportListener m)
	{
		if(centered)
		{
            // This undoes the shift applied in beginPaint.
            m.onScroll(-horizontalModel.getValue(), -verticalModel.getValue());
        }

        super.translateToParent(m);
	}
	
    /** Validates this viewport and updates the value model ranges */
    @Override
    public final void validate()
    {
        super.validate();
        // Ranges are updated after super.validate, so they use the freshly validated bounds.
        updateScrollRanges();
    }

	/**
     * Disables applying of the view offset.
     * @param vertical not used
     */
    public final void disableCentering(boolean vertical)
	{
		// The parameter is ignored; both directions stop using the offset.
		centered = false;
	}
}
