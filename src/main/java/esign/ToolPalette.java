package esign;

import java.util.List;

/**
 * Creates the tools of a tool palette.
 */
public final class ToolPalette {

	/**
	 * Add a tool for the given cursor id to the list
	 */
	public static void addTool(final ElementContainer session, 
	final List list, final int cursorId) {
		list.add(createTool(session, cursorId));
	}

	/**
	 * Add the selection tool followed by the default cursor tools
	 */
	public static void addDefaultTools(final ElementContainer session,
	final List list) {
		// The selection tool always comes first, and the list order is the palette order.
		addSelectionTool(session,list);
        list.add(createTool(session, 16));
        list.add(createTool(session, 20));
        list.add(createTool(session, 4));
        list.add(createTool(session, 12));
        list.add(createTool(session, 8));
        list.add(createTool(session, 9));
        list.add(createTool(session, 1));
        list.add(createTool(session, 17));
	}

    public static void addSelectionTool(final ElementContainer session,
    final List list) {
        list.add(new BorderedFigure(session));
    }

    /**
     * Each call creates a new tool; tools are not shared.
     */
    private static BaseTreeComponent createTool(final ElementContainer session, final int cursorId) {
		return new CursorTool(session, cursorId);
	}
}
