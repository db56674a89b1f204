package esign;

/**
 * An ViewComponent that holds Updatable handles and a Bounds style.
 */
public interface ShapeContainer extends ViewComponent {
	public void addHandle(Updatable handle);
	public void setStyle(IntRectangle style);
	public IntRectangle getStyle();
	public void removeHandle(Updatable handle);
	public void clearHandles();
}
