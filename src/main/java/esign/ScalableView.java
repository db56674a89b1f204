package esign;

/**
 * Object that may be scaled to arbitrary size ratio before painting
 */
public interface ScalableView extends ViewComponent
{

	/**
	 * Sets scale factor for this object
	 * @param factor Scale coefficient
	 */
	void setScale(double factor);
}
