package esign;

/**
 * An Element2 that holds Updatable handles and a Bounds style.
 */
public interface ShapeContainer extends Element2 {
	public void addHandle(Updatable handle);
	public void setStyle(IntRectangle style);
	public IntRectangle getStyle();
	public void removeHandle(Updatable handle);
	public void clearHandles();
}
