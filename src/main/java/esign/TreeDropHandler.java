/*
 * Tree-editing tool for a JTree view that turns edit requests into commands and gives drag
 * feedback while a drop is pending. getHandle maps move children, add children and create child
 * requests to command builders that subclasses supply; findTarget decides from the pointer's place
 * in the node's row whether the parent part takes the drop. onHover selects this part's node,
 * saving the prior selection once, and draws an insertion line; onDrag erases the line and
 * restores the selection, so the two calls pair up. The saved selection is static and shared by
 * every instance.
 */
package esign;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public abstract class TreeDropHandler extends Tool {

	/**
	 * Area last painted by paintInsertionLine, repainted to erase it before the next line is
	 * drawn; null when no line is shown.
	 */
	private Rectangle dropIndicator;

	/**
	 * Selection saved on the first hover; non-null until onDrag restores and clears it.
	 */
	private static TreePath[] savedSelection;

	/**
	 * Konstruiert das Kommando zur Verschiebung von Kindern.
	 * 
	 * @param source die Anfrage.
	 * @return das Kommando.
	 */
	protected abstract EditCommand createMoveChildrenCommand(SceneNode source);

	/**
	 * Konstruiert das Kommando zum Hinzufügen von Kindern.
	 * 
	 * @param source die Anfrage.
	 * @return das Kommando.
	 */
	protected abstract EditCommand createAddChildrenCommand(SceneNode source);

	/**
	 * Konstruiert das Kommando zum Erzeugen eines Kindes.
	 * 
	 * @param factory die Anfrage.
	 * @return das Kommando.
	 */
	protected abstract EditCommand createChildCommand(CreateChildAction factory);

	@Override
	public final EditCommand getHandle(final EditRequest request) {
		// Request types are compared as strings and the request is cast to the subtype each type
		// implies; any other type gives null.
		if (request.getType().equals("move children")) {
			return createMoveChildrenCommand((SceneNode) request);
		} else if (request.getType().equals("add children")) {
			return createAddChildrenCommand((SceneNode) request);
		} else if (request.getType().equals("create child")) {
			return createChildCommand((CreateChildAction) request);
		}
		return null;
	}

	/**
	 * Liefert das Ziel für Anfragen.
	 * 
	 * @param request enthält den Typ der Drag-Anfrage.
	 * @return EditPart dieses Editors oder <code>null</code>.
	 */
	@Override
	public final EditPart findTarget(final EditRequest request) {
		if (request.getType().equals("add children") || request.getType().equals("move") || request.getType().equals("create child")) {
			final ItemProvider dropDescription = (ItemProvider) request;
			final Point point = new Point(dropDescription.getItem().x, dropDescription.getItem().y);

			final ModelHolder editPart = (ModelHolder) getParent();
			final NamedTreeNode node = editPart.getTreeNode();
			// The root's part always takes the drop.
			if (node.isRoot()) {
				return getParent();
			}
			final JTree tree = getTree();
			final TreePath path = new TreePath(node.getPath());
			final Rectangle bounds = tree.getPathBounds(path);

			// The row is cut into fifths: the band starting one fifth down runs to the bottom for
			// an expanded node and stops one fifth short when collapsed. Example: a collapsed
			// 20-pixel row at y 100 gives a band from 104 to 116.
			final int oneFifth = bounds.height / 5;
			final Rectangle subbounds = new Rectangle(bounds.x, bounds.y + oneFifth, bounds.width, bounds.height - (tree.isExpanded(path) ? 0 : (oneFifth << 1)));
			// Returns the parent when the point is outside the row or inside the band; a point in
			// the row's edge strip gives null.
			if (!bounds.contains(point) || subbounds.contains(point)) {
				return getParent();
			}
		}
		return null;
	}

	private JTree getTree() {
		// The JTree is reached through the parent part's command builder view component.
		return (JTree) ((ModelHolder) getParent()).getCommandBuilder().getViewComponent();
	}

	private static boolean isInUpperHalf(final Rectangle bounds, final IntPoint dropIndex) {
		// The upper half uses integer height / 2, so in a 21-pixel row the top 10 pixels count as
		// upper.
		final Rectangle upper = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height / 2);
		return upper.contains(new Point(dropIndex.x, dropIndex.y));
	}

	/**
	 * Zeichnet eine Markierung an der übergebenen Stelle.
	 * 
	 * @param tree der Baum.
	 * @param path der Pfad zum Knoten, an den gedockt werden soll.
	 */
	private void paintInsertionLine(final JTree tree, final TreePath path, final boolean upper) {
		// Draws straight onto the tree's Graphics, outside the normal paint cycle.
		final Graphics g2D = tree.getGraphics();

		if (dropIndicator != null) {
			// paintImmediately redraws the old indicator area from the tree itself, which erases
			// the previous line.
			tree.paintImmediately(dropIndicator.x, dropIndicator.y, dropIndicator.width, dropIndicator.height);
			dropIndicator = null;
		}

		if (path != null) {
			final Rectangle parentBounds = tree.getPathBounds(path);
			if (null != parentBounds) {
				Point startPoint;
				Point endPoint;
				if (upper) {
					startPoint = parentBounds.getLocation();
					endPoint = new Point(startPoint.x + parentBounds.width, startPoint.y);
				} else {
					startPoint = new Point(parentBounds.x, parentBounds.y + parentBounds.height);
					endPoint = new Point(startPoint.x + parentBounds.width, startPoint.y);
				}

				g2D.setColor(Color.black);

				// A two-pixel-thick horizontal line inset two pixels at each end, then short
				// vertical ticks at both ends.
				g2D.drawLine(startPoint.x + 2, startPoint.y, endPoint.x - 2, endPoint.y);
				g2D.drawLine(startPoint.x + 2, startPoint.y + 1, endPoint.x - 2, endPoint.y + 1);

				g2D.drawLine(startPoint.x, startPoint.y - 2, startPoint.x, startPoint.y + 3);
				g2D.drawLine(startPoint.x + 1, startPoint.y - 1, startPoint.x + 1, startPoint.y + 2);

				g2D.drawLine(endPoint.x, endPoint.y - 2, endPoint.x, endPoint.y + 3);
				g2D.drawLine(endPoint.x - 1, endPoint.y - 1, endPoint.x - 1, endPoint.y + 2);

				// Records a box from two pixels above to three below the line and one pixel wider
				// than the row, covering the ticks, so the next call can repaint it away.
				dropIndicator = new Rectangle(startPoint.x, startPoint.y - 2, parentBounds.width + 1, 6);
			}
		}
		// Component.getGraphics returns null when the tree is not displayable, hence the check
		// before dispose.
		if (g2D != null) {
			g2D.dispose();
		}
	}

	@Override
	public final void onHover(final EditRequest request) {
		if (request.getType().equals("move") || request.getType().equals("add children") || request.getType().equals("create child")) {
			final ItemProvider dropDescription = (ItemProvider) request;
			final TreeDropHandler tool = this;
			final ModelHolder editPart = (ModelHolder) tool.getParent();
			final NamedTreeNode currentNode = editPart.getTreeNode();

			final JTree tree = tool.getTree();

			// bisherige Auswahl merken und den aktuellen Knoten auswählen
			if (savedSelection == null) {
				// Only the first hover saves the selection, so later hovers do not overwrite it
				// with the node selected here.
				savedSelection = tree.getSelectionPaths();
				tree.setSelectionPath(new TreePath(currentNode.getPath()));
			}

			final IntPoint dropPoint = dropDescription.getItem();
			final TreePath path = tree.getPathForLocation(dropPoint.x, dropPoint.y);
			if (path == null) {
				// Over empty tree space, only the root draws a line, below its last child, marking
				// an append at the end.
				if (currentNode.isRoot()) {
					if (currentNode.getChildCount() > 0) {
						final NamedTreeNode vectorNode = (NamedTreeNode) currentNode.getChildAt(currentNode.getChildCount() - 1);
						tool.paintInsertionLine(tool.getTree(), new TreePath(vectorNode.getPath()), false);
					}
				}
				return;
			} else if (path.getLastPathComponent() == currentNode) {
				// Hovering over this part's own node erases the line and draws no new one.
				tool.paintInsertionLine(tree, null, true);
				return;
			}
			// Otherwise the line goes above or below the hovered row, depending on which half
			// holds the pointer.
			tool.paintInsertionLine(tree, path, isInUpperHalf(tree.getPathBounds(path), dropPoint));
		}
	}

	@Override
	public final void onDrag(final EditRequest request) {
		if (request.getType().equals("move") || request.getType().equals("add children") || request.getType().equals("create child")) {
			final TreeDropHandler tool = this;
			// A null path only erases the current indicator.
			tool.paintInsertionLine(tool.getTree(), null, true);
			// gemerkte Auswahl wiederherstellen
			if (savedSelection != null) {
				// The finally block clears the saved selection even if restoring it throws, so the
				// next hover saves afresh.
				try {
					tool.getTree().setSelectionPaths(savedSelection);
				} finally {
					savedSelection = null;
				}
			}
		}
	}

	/**
	 * Returns the insertion index among the parent's model children, or -1 when no row is under
	 * the point or its node's user object is not a child.
	 */
	protected final int findDropIndex(final IntPoint dropPoint) {
        int index = -1;
        final JTree tree = getTree();
        final TreePath path = tree.getPathForLocation(dropPoint.x, dropPoint.y);
        if (path != null) {
        	// Position neu korrigieren: gegen das Modell abgleichen
        	final NamedTreeNode relativeNode = (NamedTreeNode) path.getLastPathComponent();
        	index = getParent().getChildren().indexOf(relativeNode.getUserObject());
        	// A point in the lower half inserts after the hovered child, so index 2 becomes 3.
        	if (index >= 0 && !isInUpperHalf(tree.getPathBounds(path), dropPoint)) {
        		index++;
        	}
        }
        return index;
    }
}
