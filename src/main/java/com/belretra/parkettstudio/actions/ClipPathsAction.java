package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.CurvedShape;
import esign.CompoundCommand;
import esign.DrawingShape;
import esign.EditorPanel;
import esign.ItemResolver;
import esign.SceneGraphNode;
import esign.CompositeNode;
import esign.ProfileShape;
import esign.PolylineShape;
import esign.EmptyItem;
import esign.SetValueCommand;
import esign.ShapeUtils;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Clips the paths so that none of them overlaps another.
 * This is done by creating an area for each path and subtracting
 * the areas of all the following paths from it.
 * 
 */
public class ClipPathsAction extends PathAction {

	/**
	 * Creates a new ClipPathsAction object.
	 */
	public ClipPathsAction() {
		super("ClipPathsAction");
	}

	/** @see PathAction#performAction() */
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		EditorPanel editorPanel = client.getDockingLayout().getEditor();
		ItemResolver r = editorPanel.getViewer();

		// collect all paths
		ArrayList paths = new ArrayList();
		collectPaths((EmptyItem) r.getSelectedItem().getModel(), paths);

		CompoundCommand command = new CompoundCommand();

		// create an area per path (except connections and profiles)
		Area oneBigArea = new Area();
		// Paths are walked from last to first, and each one loses the union of all paths after it.
		// Later paths keep their full shape, and earlier ones give up any overlap.
		for (int i = paths.size() - 1; i >= 0; --i) {
			DrawingShape shape = (DrawingShape) paths.get(i);
			// Connections and profiles are neither clipped nor added to the union.
			if (!(shape instanceof CurvedShape)
					&& !(shape instanceof ProfileShape)) {
				Area currentArea = new Area(shape.getPath());
				// The unclipped copy goes into the union, so the union grows by the original
				// shapes rather than the clipped remains.
				Area oldArea = new Area(currentArea);
				currentArea.subtract(oneBigArea);
				oneBigArea.add(oldArea);

				PolylineShape clippedPath = new PolylineShape(currentArea);
				if (!(ShapeUtils.shapesEqual(shape
						.getPath(), clippedPath)))
					command.add(new SetValueCommand(shape, clippedPath));
			}
		}

		// Only changed paths add a command, so with no overlaps the command stack stays untouched.
		if (!command.isEmpty()) {
			r.getInputRouter().getCommandStack().execute(command);
		}
	}

	/**
	 * Collects all path elements under the specified parent and adds them
	 * to the specified list.
	 * Also drills down recursively to all nested parents.
	 * 
	 * @param parent  the parent to start the search at
	 * @param result  a list to add the paths to (must not be null)
	 */
	private void collectPaths(CompositeNode parent, List result) {
		List children = parent.getChildren();
		for (Iterator it = children.iterator(); it.hasNext();) {
			SceneGraphNode p = (SceneGraphNode) it.next();
			if (p instanceof DrawingShape)
				result.add((DrawingShape) p);
			if (p instanceof CompositeNode)
				collectPaths((CompositeNode) p, result);
		}
	}
}
