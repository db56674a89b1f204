/*
 * Handles drag-and-drop of edit parts inside the pattern's JTree view, and accepts only drops that
 * use the MOVE action and carry the edit-part flavor. The dragged parts are read again from the
 * transfer on every call to getObject. prepare and createCommand both decide between a same-parent
 * move and a reparenting by calling isSameParentDrop. getDropPoint places the drop indicator by
 * row, and getExcludedItems keeps the editor's items and all of their descendants from being
 * chosen as targets.
 */
package esign;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class TreeTransferImporter extends TransferImporter {
	public TreeTransferImporter(PatternView editContext) {
		super(editContext);
		setForced(true);
	}

	/**
	 * Returns the list of parts in the ObjectArrayHolder, or null when no edit-part flavor is
	 * offered. Transfer failures are rethrown unchecked.
	 */
	private Object getObject() {

		Transferable transferable = getTransferSupport().getTransferable();
		DataFlavor[] flavors = transferable.getTransferDataFlavors();
		
		try {
			for (int i = 0; i < flavors.length; i++) {
				DataFlavor flavor = flavors[i];

				if (EditPartTransferable.editPartFlavor.equals(flavor)) {
					ObjectArrayHolder h =
						(ObjectArrayHolder) transferable.getTransferData(
							flavor);
					return Arrays.asList(h.getItems());
				}
			}
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
		return null;
	}

	@Override
	protected final boolean supportsFlavor(DataFlavor flavor) {

		if (EditPartTransferable.editPartFlavor.equals(flavor))
			return true;
		return false;
	}

	@Override
	protected final IntPoint getDropPoint() {
		JTree tree = (JTree) getEditor().getViewComponent();
		IntPoint retVal = super.getDropPoint();
		TreePath path = null;
		JTree.DropLocation dl =
			(JTree.DropLocation) getTransferSupport().getDropLocation();

		// A child index of -1 means the drop is onto the node itself. Otherwise y is the top of
		// the child at that index, or the bottom of the last child when the index is past the end.
		// For example, with 3 children, index 3 maps to child 2 with y = r.y + r.height. A drop
		// onto a node, or onto a node with no children, uses the middle of its row.
		int ndx = dl.getChildIndex();
		if (ndx != -1
			&& ((DefaultMutableTreeNode) dl.getPath().getLastPathComponent()).getChildCount() > 0) {

			DefaultMutableTreeNode parent =
				(DefaultMutableTreeNode) dl.getPath().getLastPathComponent();

			// dropping past the last child: mark the position below it
			boolean drop2After = false;
			if (ndx >= parent.getChildCount()) {
				ndx = parent.getChildCount() - 1;
				drop2After = true;
			}

			DefaultMutableTreeNode nodeToFlash =
				(DefaultMutableTreeNode) parent.getChildAt(ndx);
			path = new TreePath(nodeToFlash.getPath());
			Rectangle r = tree.getPathBounds(path);
			retVal.y = r.y;

			if (drop2After)
				retVal.y += r.height;
		} else {
			path = dl.getPath();
			Rectangle r = tree.getPathBounds(path);
			retVal.y = r.y + r.height / 2;
		}
		return retVal;
	}

	@Override
	protected final EditRequest createContext() {
		// The request starts as a "move" that carries the dragged parts; prepare later sets its
		// point and may change its type.
		SceneNode node = new SceneNode("move");
		node.setObjects((List) getObject());
		return node;
	}

	@Override
	public final boolean importData(TransferHandler.TransferSupport support) {
		// Only drops are accepted; a non-drop transfer such as a paste returns false.
		if (!support.isDrop())
			return false;

		return super.importData(support);
	}

	@Override
	protected final EditCommand createCommand() {

		// The context's type is set to "move" for a same-parent drop and to "orphan" otherwise,
		// and each dragged part adds its own child command. When the parent changes, the context
		// is switched to "add children" and the target adds its command; if there is no target, a
		// no-op is added instead.
		CompoundCommand command = new CompoundCommand();
		Iterator it = ((List)getObject()).iterator();

		EditRequest childContext = getContext();
		
		String type = "move";
		
		if(isSameParentDrop()) 
			type = "move";
		else
			type = "orphan";
			
		childContext.setType(type);
		
		while(it.hasNext()) {
			command.add(((EditPart)it.next()).createChildPart(childContext));
		}
		
		if(!isSameParentDrop()) {
			childContext.setType("add children");
			if(getTarget()==null)
				command.add(NoOpCommand.NOOP);
			else
				command.add(getTarget().createChildPart(getContext()));
		}
		
		return command;
	}

	@Override
	protected final Collection getExcludedItems() {
		// collectDescendants walks the tree depth-first, so items at every depth below the
		// editor's items are excluded.
		List items = getEditor().getItems();
		ArrayList retVal = new ArrayList(items);
		retVal.addAll(collectDescendants(items));
		return retVal;
	}
	
	private List collectDescendants(List items) {
		List retVal = new ArrayList();
		
		for(int i = 0; i < items.size(); i++) {
			List children = ((EditPart)items.get(i)).getChildren();
			retVal.addAll(children);
			retVal.addAll(collectDescendants(children));
		}
		return retVal;
	}

	@Override
	public final boolean canImport(TransferHandler.TransferSupport support) {
		if (support.isDrop()) {
			// A drop with any action other than MOVE is refused before the superclass check runs.
			if(support.getDropAction() != TransferHandler.MOVE)
				return false;
		}

		return super.canImport(support);
	}
	
	/**
	 * Returns true only when every dragged part shares the first part's parent and that parent is
	 * the current drop target.
	 */
	private boolean isSameParentDrop(){
		
		List items = (List)getObject();
		EditPart parent =
				items != null && !items.isEmpty()
						&& items.get(0) instanceof EditPart ? (EditPart) items
						.get(0) : null;
		List<EditPart> targets = (List)getObject();
		for(int i = 0; i < targets.size(); i++) {
			if(targets.get(i).getParent() != parent.getParent())
				return false;
		}
		if(parent.getParent() != getTarget())
			return false;
		return true;
	}
	
	@Override
	protected final void prepare() {
		SceneNode node = (SceneNode)getContext();
		node.setItem(getDropPoint());
		String type = "move";
		if(isSameParentDrop()) 
			type = "move";
		else 
			type = "add children";
		node.setType(type);
	}
}
