/*
 * Mirrors a tree of edit parts as nodes in a Swing JTree's DefaultTreeModel, which is reached
 * through the command builder's view component. Each part holds at most one NamedTreeNode, given
 * to it through setModel. Adding a child inserts a new node under this part's node at the child's
 * index and hands that node to the child; removing a child takes its node out of the tree and
 * clears it. Attaching a node also builds nodes for all existing children, and because each
 * child's setModel does the same, whole subtrees are rebuilt before the node is collapsed.
 * Detaching with null clears the children's nodes in turn.
 */
package esign;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public abstract class TreeNodeEntry extends AbstractEditPart implements ModelHolder {
	private NamedTreeNode treeNode;
	
	private DefaultTreeModel getTreeModel() {
		// These casts need the command builder's view component to be a JTree whose model is a
		// DefaultTreeModel.
		JTree tree = (JTree)getCommandBuilder().getViewComponent();
		DefaultTreeModel result = (DefaultTreeModel)tree.getModel();
		return result;
	}
	
	@Override
	protected final void addChildVisual(EditPart child, int index) {
		// add tree node
		DefaultTreeModel treeModel = getTreeModel();
		NamedTreeNode parentNode = this.treeNode;
		NamedTreeNode newTreeNode = new NamedTreeNode();
		// Going through the tree model fires an insertion event, so the JTree shows the new node.
		treeModel.insertNodeInto(newTreeNode, parentNode, index);
		((ModelHolder)child).setModel(newTreeNode);
	}
	
	@Override
	protected void createFigure() {}
	
	@Override
	public final DragTracker getDragTracker() {
		return null;
	}
	
	@Override
	public final NamedTreeNode getTreeNode() {
		return treeNode;
	}
	
	protected String getText() {
		// The default text is the class name, and refreshVisuals puts it on the node.
		return getClass().getName();
	}
	
	public TreeNodeEntry(Object modelElement) {
		// The argument's static type is Object, so this call binds to a setModel overload that
		// takes Object, not to the NamedTreeNode overload below.
		setModel(modelElement);
	}
	
	public TreeNodeEntry() {}
	
	@Override
	protected final void refreshVisuals() {
		String description = getText();
		
		// Without a tree node, a refresh changes nothing in the tree.
		if(treeNode != null) {
			treeNode.setName(description);
		}
		
		if(treeNode != null) {
			// nodeChanged lets the JTree redraw the renamed node.
			getTreeModel().nodeChanged(treeNode);
		}
	}
	
	@Override
	protected final void removeChildVisual(EditPart child) {
		ModelHolder childPart = (ModelHolder)child;
		DefaultTreeModel treeModel = getTreeModel();
		// The child's node is read and removed before setModel(null) runs, because after that call
		// getTreeNode returns null.
		treeModel.removeNodeFromParent(childPart.getTreeNode());
		childPart.setModel(null);
	}
	
	@Override
	protected final void reorderChild(EditPart child, int index) {
		super.reorderChild(child, index);
		child.refresh();
	}
	
	@Override
	public final void setModel(NamedTreeNode newTreeNode) {
		List children = getChildren();
		
		if(newTreeNode != null) {
			// The node's user object points back to this part.
			newTreeNode.setUserObject(this);
			
			// add all exisiting children
			DefaultTreeModel treeModel = getTreeModel();
			for(int i = 0; i < children.size(); i++) {
				ModelHolder child = (ModelHolder)children.get(i);
				
				// add tree node
				NamedTreeNode childNode = new NamedTreeNode();
				// Each node is appended at the current child count, so tree order matches the
				// order of getChildren.
				treeModel.insertNodeInto(childNode, newTreeNode, newTreeNode.getChildCount());
				// The child's setModel repeats this loop for its own children, and refresh then
				// sets the child's text.
				child.setModel(childNode);
				child.refresh();
			}
			
			// collapse node
			JTree tree = (JTree)((ObjectTreePanel)getCommandBuilder()).getViewComponent();
			tree.collapsePath(new TreePath(newTreeNode.getPath()));
		} else {
			// detach the tree nodes of all children
			for(Iterator i = getChildren().iterator(); i.hasNext(); ) {
				ModelHolder child = (ModelHolder)i.next();
				child.setModel(null);
			}
		}
		
		// The field is assigned last, so during the loop getTreeNode still returns the previous
		// node.
		this.treeNode = newTreeNode;
	}
}
