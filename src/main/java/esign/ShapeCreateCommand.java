/*
 * Command that places a new drawing shape at the given bounds before running the inherited
 * creation step. It can execute only when the inherited check passes and bounds are set.
 */
package esign;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Implements the undoable adding of a new shape to a container.
 */
public final class ShapeCreateCommand extends NodeCreationCommand {
	private Rectangle bounds;

	public ShapeCreateCommand(DrawingShape shape, CompositeNode container,
			Rectangle bounds) {
		parent = shape;
		this.container = container;
		this.bounds = bounds;
		setLabel("shape creation");
	}

	@Override
	public final boolean canExecute() {
		if (super.canExecute() && bounds != null)
			return true;
		return false;
	}

	@Override
	public final void execute() {
		DrawingShape shape = (DrawingShape) parent;
		shape.setLocation(bounds.getLocation());
		Dimension size = bounds.getSize();
		// A zero or negative width or height only moves the shape. For example, bounds of 0 by 40
		// keep the shape's current size.
		if (size.width > 0 && size.height > 0)
			shape.setSize(size);

		super.execute();
	}
}
