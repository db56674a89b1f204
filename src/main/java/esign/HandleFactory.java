package esign;

import java.awt.Cursor;
import java.util.List;

/**
 * Factory for creating handles to manipulate elements.
 *
 */
public final class HandleFactory {

	/**
	 * Add four handles for manipulation via the given handle.
	 * 
	 * @param element the parent element
	 * @param parts list of parts to which the new handles are
	 * added
	 * @param handle the handle to use
	 * @param transform the cursor to apply to the new handles
	 */
	public static void addHandles(ElementContainer element, List parts,
			DragTracker handle, Cursor transform) {
		// Adds the same four positions in the same order as addDefaultHandles. All four share the
		// one cache and cursor passed in.
		parts.add(createHandle(element, 20, handle,
				transform));
		parts.add(createHandle(element, 12, handle,
				transform));
		parts.add(createHandle(element, 9, handle,
				transform));
		parts.add(createHandle(element, 17, handle,
				transform));
	}

	/**
	 * Add a handle for manipulation via the default handle.
	 * 
	 * @param element the parent element
	 * @param parts list of parts to which the new handle is added
	 * @param position the position of the handle
	 */
	public static void addHandle(ElementContainer element, List parts,
			int position) {
		parts.add(createDefaultHandle(element, position));
	}

	/**
	 * Add a border figure and four handles for manipulation via the default handle.
	 * 
	 * @param element the parent element
	 * @param parts list of parts to which the new handles are
	 * added
	 */
	public static void addDefaultHandles(ElementContainer element, List parts) {
		// The border figure is added before the handles, so it comes first in parts.
		parts.add(new BorderedFigure(element));
		parts.add(createDefaultHandle(element, 20));
		parts.add(createDefaultHandle(element, 12));
		parts.add(createDefaultHandle(element, 9));
		parts.add(createDefaultHandle(element, 17));
	}

	/**
	 * Creates one new handle using the default handle.
	 * 
	 * @param element the element to which the handles are added
	 * @param position the position of the handle
	 * @return the new handle component
	 */
	private static BaseTreeComponent createDefaultHandle(ElementContainer element,
			int position) {
		// Each default handle gets its own new PatternItemRow and the default drag cursor.
		CursorTool handle = new CursorTool(element, position);
		handle.setCursor(DragCursors.DEFAULT_CURSOR);
		handle.setCache(new HandleListener(element));
		return handle;
	}

	/**
	 * Creates a new handle.
	 * 
	 * @param element the element to which the handle is added
	 * @param position the position of the handle
	 * @param handle the handle to use
	 * @param transform the cursor to apply to the handle
	 * @return the new handle component
	 */
	private static BaseTreeComponent createHandle(ElementContainer element,
			int position, DragTracker handle, Cursor transform) {
		CursorTool handlePart = new CursorTool(element, position);
		handlePart.setCursor(transform);
		handlePart.setCache(handle);
		return handlePart;
	}
}
