/*
 * A callback interface that receives the view component that was invalidated.
 */
package esign;

public interface InvalidateListener {
	void onInvalidated(ViewComponent element);
}
