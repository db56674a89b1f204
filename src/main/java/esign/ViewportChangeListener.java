/*
 * On each viewport change it computes the visible image area and stores it in the owner's model
 * when it differs. After a resize it asks for a full image refresh; after a pure scroll it only
 * asks for a new render.
 */
package esign;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the editor's view rectangle in sync with its scroll viewport,
 * taking the view scale into account.
 *
 */
public final class ViewportChangeListener implements ChangeListener {
	
	protected boolean suppressed;
	
	private EditorPanel owner;
	
	protected ViewportChangeListener(EditorPanel panel) {
		this.owner = panel;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event) {
		if(suppressed) return;
		
		Rectangle current = owner.photoModel.getViewRect();
		// Nothing is updated until the model has a view rectangle of its own.
		if(current == null) return;
		Rectangle fresh = computeVisibleRect();
		if(current.equals(fresh)) return;
		owner.photoModel.setViewRect(fresh);
		// moving (changed offset) or resizing (changed extent)?
		if(!(current.width == fresh.width && current.height == fresh.height)) {
			owner.refreshImage(true);
		} else { // same extent, only moved
			owner.scheduleRender();
		}
	}

	protected final Rectangle computeVisibleRect() {
		JViewport viewport = owner.imageView.getViewport();
		Rectangle rect = viewport.getViewRect();
		BufferedImage image;
		if((image = owner.imageView.getImage())!= null) {
			int width;
			// The extent is clamped to the image size; a 400-pixel-wide image in a 600-pixel
			// viewport gives width 400.
			if((width = image.getWidth()) < rect.width)
				rect.width = width;
			int height;
			if((height = image.getHeight()) < rect.height)
				rect.height = height;
		}
		if(owner.imageView.getScale() != 1.0) {
			// Only the offset is mapped to image coordinates. At scale 2 a viewport x of 300
			// becomes 150, truncated toward zero by the int cast.
			double ox = rect.x / owner.imageView.getScale();
			double oy = rect.y / owner.imageView.getScale();
			rect.x = (int)ox;
			rect.y = (int)oy;
		}
		return rect;
	}
	
}
