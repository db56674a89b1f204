package esign;

/**
 * Lays out the children of a figure: keeps a layout constraint per child, reports the minimum
 * (getTile) and preferred (getPreview) size of the figure it lays out, and places the children
 * (onAttach).
 */
public interface TileProvider {

	Object getData(ViewComponent child);

	IntDimension getTile(ViewComponent container, int wHint, int hHint);

	IntDimension getPreview(ViewComponent container, int wHint, int hHint);

	void invalidate();

	void onAttach(ViewComponent container);

	void onDetach(ViewComponent child);

	void setData(ViewComponent child, Object constraint);
}
