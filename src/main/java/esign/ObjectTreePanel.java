/*
 * Shows pattern parts as a JTree and keeps the tree selection in step with the view's selection.
 * createComponent builds the tree with a hidden root inside a scroll pane. addNotify then attaches
 * the shared input listener and a selection handler and gives the root node to the controller, and
 * removeNotify clears it again, so createComponent must run before addNotify. Hit testing maps a
 * tree location back to an edit part through each node's user object, and notifyListeners pushes
 * the selected parts into the tree as paths.
 */
package esign;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class ObjectTreePanel extends AbstractPatternView {
  /**
   * When true, notifyListeners does not copy the selection into the tree; the field is
   * package-visible so other classes in the package can set it.
   */
  boolean ignore = false;
  private TreePanelInputListener mouseHandler = new TreePanelInputListener(this);

  public ObjectTreePanel() {
    setController(new ContainerNode());
    addDragListener(new SelectionTransferHandler(this));
    addDropListener((new TreeTransferImporter(this)));
  }

  @Override
  public final Component createComponent(Container parent) {
    NamedTreeNode root = new NamedTreeNode();
    DefaultTreeModel treeModel = new DefaultTreeModel(root);
    JTree tree = new JTree(treeModel);
    tree.setRootVisible(false);
    tree.setDragEnabled(true);
    tree.setDropMode(DropMode.ON_OR_INSERT);
    // Mode 4 is TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION, which lets any set of rows be
    // selected.
    tree.getSelectionModel().setSelectionMode(4);
    parent.add(new JScrollPane(tree));
    setView(tree);
    return tree;
  }

  @Override
  public final EditPart findItemAt(IntPoint location, Collection excluded, ItemFilter typeFilter) {
    if (getViewComponent() == null) {
      return null;
    } else {
      JTree tree = (JTree)getViewComponent();
      TreePath path = tree.getPathForLocation(location.x, location.y);
      EditPart currentPart;
      if (path != null) {
        NamedTreeNode node = (NamedTreeNode)path.getLastPathComponent();
        currentPart = (EditPart)node.getUserObject();
      } else {
        NamedTreeNode rootNode = (NamedTreeNode)tree.getModel().getRoot();
        currentPart = (EditPart)rootNode.getUserObject();
      }

      // Walks up the parent chain from the hit part and returns the first part that passes the
      // filter and is not excluded; a null part ends the walk with null. excluded must not be
      // null.
      do {
        if (currentPart == null) {
          return null;
        }

        if ((typeFilter == null || typeFilter.accepts(currentPart)) && !excluded.contains(currentPart)) {
          return currentPart;
        }

        currentPart = currentPart.getParent();
      } while(true);
    }
  }

  @Override
  protected final void notifyListeners() {
    super.notifyListeners();
    if (!ignore && getViewComponent() != null) {
      List selectedItems = getItems();
      JTree tree = (JTree)getViewComponent();
      List partList = new ArrayList();

      for(int i = 0; i < selectedItems.size(); ++i) {
        // Every selected item must be a ModelHolder, or this cast throws ClassCastException.
        partList.add((ModelHolder)selectedItems.get(i));
      }

      TreePath[] paths = new TreePath[partList.size()];

      for(int i = 0; i < partList.size(); ++i) {
        ModelHolder part = (ModelHolder)partList.get(i);
        NamedTreeNode node = part.getTreeNode();
        // Each part's node path from the root becomes a TreePath, so the tree selects the same
        // parts the view holds.
        Object[] nodePath = node.getPath();
        paths[i] = new TreePath(nodePath);
      }

      tree.setSelectionPaths(paths);
    }
  }

  @Override
  protected final void addNotify() {
    if (getViewComponent() == null) {
      return;
    } else {
      JTree tree = (JTree)getViewComponent();
      tree.addFocusListener(mouseHandler);
      tree.addMouseListener(mouseHandler);
      tree.addMouseMotionListener(mouseHandler);
      tree.addKeyListener(mouseHandler);
      tree.addTreeSelectionListener(new TreeSelectionHandler(this, tree));
      ((ModelHolder)getController()).setModel((NamedTreeNode)tree.getModel().getRoot());
      super.addNotify();
    }
  }

  @Override
  public final void removeItem(EditPart part) {
    if (!(part instanceof ModelHolder)) {
      return;
    } else {
      ModelHolder holder = (ModelHolder)part;
      JTree tree = (JTree)getViewComponent();
      // Only scrolls the part's node into view; parts that are not ModelHolders are ignored.
      tree.scrollPathToVisible(new TreePath(holder.getTreeNode().getPath()));
    }
  }

  @Override
  protected final void removeNotify() {
    if (getViewComponent() == null) {
      return;
    } else {
      super.removeNotify();
      ((ModelHolder)getController()).setModel((NamedTreeNode)null);
    }
  }
}
