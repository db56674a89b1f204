/*
 * Takes its look and its services from a DiagramViewer. Colors that are not set fall back to the
 * viewer control's colors, rendering and input go to the viewer's layers and input handler, and
 * text direction follows the control's orientation.
 */
package esign;

import java.awt.Color;

// 样式图形组件
public final class  StyledFigure extends BaseFigure {
	
	private DiagramViewer owner;

	protected StyledFigure(DiagramViewer owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final Color getBackgroundColor()
	{
		if(this.backgroundColor != null)
		{
			return this.backgroundColor;
		}
		// Returns null when no color is set and there is no control.
		if(this.owner.control != null)
		{
			return this.owner.control.getBackground();
		}
		return null;
	}

	@Override
	public final Color getForegroundColor()
	{
		if(this.foregroundColor != null)
		{
			return this.foregroundColor;
		}
		if(this.owner.control != null)
		{
			return this.owner.control.getForeground();
		}
		return null;
	}

	@Override
	public final AbstractRepaintManager getRenderer()
	{
		return this.owner.getLayers();
	}

	@Override
	public final InputEventHandler getInputHandler()
	{
		return this.owner.getInputEventHandler();
	}

	@Override
	public final boolean isRightToLeft()
	{
		// Reads the orientation straight from owner.control, so the control must exist when this
		// is called.
		return !this.owner.control.getComponentOrientation().isLeftToRight();
	}

	// 图形组件=可见
	@Override
	public final boolean isShowing()
	{
		return true;
	}

}
