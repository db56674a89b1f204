/*
 * A view component that also reports its viewport as an IntRectangle.
 */
package esign;

public interface Viewported extends ViewComponent
{
	IntRectangle getViewport();
}
