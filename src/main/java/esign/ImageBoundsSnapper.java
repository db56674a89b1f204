package esign;

import java.awt.Rectangle;

/**
 * Guide snapper whose guides are the edges of a fixed-size area.
 *
 */
public final class ImageBoundsSnapper extends GuideSnapper {
	
	private Rectangle bounds = new Rectangle();

	public ImageBoundsSnapper() {
		super(null);
		// Empty guides until setBounds defines the area.
		this.verticalGuides = new int[0];
		this.horizontalGuides = new int[0];
	}

	public final void setSource(ItemResolver source) {
		// The container must be an ElementContainer or the cast throws.
		this.context = (ElementContainer)source.getSelectedItem();
	}

	/**
	 * The position is ignored; the area always starts at the origin.
	 */
	public final void setBounds(int x, int y, int width, int height) {
		bounds.x = 0;
		bounds.y = 0;
		bounds.width = width;
		bounds.height = height;
			// For example width 200 and height 100 give vertical guides {0, 100} and horizontal
			// {0, 200}.
			this.verticalGuides = new int[]{0,height};
			this.horizontalGuides = new int[]{0,width};
		
	}
}
