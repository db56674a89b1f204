/*
 * Moves every selected catalog node one place up within its parent and records the order in the
 * catalog's CategoryTree. Categories use moveCategory with their child index, and items use
 * moveChild with their position in the parent's item list. Paths are sorted by visible row and
 * handled from the top. Afterwards the first path's parent is refreshed in the model, categories
 * re-expand the tree, and the selection and scroll position return to the original paths.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.CategoryTree;
import esign.Item;
import esign.NamedMarker;
import esign.PriceItem;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.tree.TreePath;

class MoveItemUpAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  MoveItemUpAction(InteriorManagerDialog dialog) {
    super("MoveItemUpAction");
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e) {
    TreePath path = dialog.catalogTree.getSelectionPath();
    if (path != null && path.getLastPathComponent() != null) {
      TreePath[] paths =
        dialog.catalogTree.getSelectionPaths();
      TreePath[] sorted = (TreePath[]) paths.clone();
      // Sorts a clone by row on screen, leaving paths as it was for restoring the selection.
      Arrays.sort(sorted, new Comparator() {
        public int compare(Object p1, Object p2) {
          TreePath path1 = (TreePath) p1;
          TreePath path2 = (TreePath) p2;
          int row1 = dialog.catalogTree.getRowForPath(path1);
          int row2 = dialog.catalogTree.getRowForPath(path2);
          return row1-row2;
        }});
      // Works from the top down, so an upper selected node moves first and the one below then
      // takes its freed place; y and z in [x, y, z] end as [y, z, x].
      for (int i = 0; i < sorted.length; i++) {
        Item item =
          (Item) sorted[i].getLastPathComponent();
        Item parent =
          (Item) sorted[i].getParentPath()
              .getLastPathComponent();
        int index =
              dialog.treeModel.getIndexOfChild(parent, item);
        int nextIndex = index-1;
        // The first child of a parent stays where it is.
        if (nextIndex >= 0) {
          // move the child one position up
          CategoryTree tree =
            (CategoryTree) dialog.manager.getCatalog().getCatalogState();
          if (item instanceof PriceItem) {
            // determine the index of the last category before the items
            int firstIndex = dialog.findItemIndex(parent);
            // move the item list
            int listIndex = nextIndex-(firstIndex+1);
            // A negative list index would lead into the categories, so the first item stays first.
            if (listIndex >= 0) {
              tree.moveChild(parent.getDefinition(), item.getDefinition(), listIndex);
            }
          } else {
            // A category is moved using its child index directly.
            tree.moveCategory(item.getDefinition(), nextIndex);
          }
        }
      }
      Item item =
        (Item) path.getLastPathComponent();
      Item parent =
        (Item) path.getParentPath().
            getLastPathComponent();

      // valueChanged only enables moving when all selected nodes share this parent, so refreshing
      // that one parent covers them all.
      dialog.treeModel.nodeStructureChanged(parent);
      if (item instanceof NamedMarker) {
        // The structure change collapses the parent's subtree in the view, so moving categories
        // re-expands the whole tree.
        dialog.catalogTree.expandTree();
      }
      // The original paths still name the same nodes, so the selection follows them to their new
      // rows.
      dialog.catalogTree.setSelectionPaths(paths);
      dialog.catalogTree.scrollPathToVisible(path);
    }
  }

}
