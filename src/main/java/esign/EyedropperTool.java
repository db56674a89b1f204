package esign;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * This tool uses the mouse to pick a color from the image drawn on the editor's canvas
 * and applies it to the selected shapes.
 * 
 *
 */
public final class EyedropperTool extends InteractionTool {
	
	/** Will get the color values from that canvas. */
	private EditorPanel document;
	
	/**
	 * Initializes this tool.
	 */
	public EyedropperTool(EditorPanel document) {
		this.document = document;
		setDefaultCursor(CursorRegistry.CROSSHAIR_CURSOR);
	}

	/*-------------------------------
	 * abstract members
	 *-------------------------------*/
	@Override
	protected final String getCommandName() {
		return "EyedropperTool";
	}
	       
	@Override
	protected final boolean accepts(PatternView cx)
    {
        // The tool declines the ObjectTreePanel context.
        if (cx instanceof ObjectTreePanel)
            return false;
        else
            return super.accepts(cx);
    }

	@Override
	protected final boolean onButtonDown(int modifiers) {
		// Any press other than MouseEvent.BUTTON1 aborts the input.
		if (modifiers != MouseEvent.BUTTON1) {
			setState(8);
			onCancel();
		}
		return true;
	}

	@Override
	protected final boolean onButtonUp(int modifiers) {
		if (transitionState(1, 1073741824)) {
			BufferedImage image = document.getImageView().getImage();
			if (image == null) return false;
			
			IntPoint point = getCurrentPoint();
			
			//Get current position and scale it according to current zoom factor
			int x = point.x;
			int y = point.y;
			// Dividing by the scale maps view coordinates to image pixels: at scale 2, point (40,
			// 30) reads pixel (20, 15).
			if (document.getImageView().getScale() != 1) {
				x = (int) Math.round(x / document.getImageView().getScale());
				y = (int) Math.round(y / document.getImageView().getScale());			
			}
			//Get current image drawn on canvas and use the getRGB() function to get the color
			if (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight()) {
				int rgb = image.getRGB(x, y);
				applyColorToShapes(new Color(rgb));
			}
		}
		// Except when no image exists, the tool finishes after every release, whether or not a
		// color was applied.
		setState(1073741824);
		complete();
		return true;
     }
	
	private void applyColorToShapes(Color value) {
		if (getView() == null) return;
		List items = getView().getItems();
		if (items == null) return;
		// All changes are collected into one command, and nothing is executed when no shape
		// qualifies.
		CompoundCommand command = new CompoundCommand();
		for (int i=0; i<items.size(); i++) {
			EditPart part = (EditPart)items.get(i);
			Object content = part.getModel();
			if (!(content instanceof DrawingShape)) continue;
			DrawingShape shape = (DrawingShape)content;
			// Only shapes whose content type has the 4 bit set receive the color.
			if ((shape.getContentType() & 4) != 0) {
				SetPropertyValueCommand property = new SetPropertyValueCommand();
				property.setModel(shape);
				property.setTarget("Shape.Color");
				property.setNewValue(value);
				command.add(property);
			}
		}
		if (!command.isEmpty()) {
			executeCommand(command);
		}
	}

}
