/*
 * Presents a catalog's category tree as a Swing tree model rooted at one category. Child counts
 * and children are worked out from the current catalog state on every call. Subcategories get the
 * lower indexes and linked items follow them. insertNode and removeNode change the catalog and
 * then notify listeners. nodeChanged and nodeStructureChanged build their event paths with
 * getPath, which searches depth-first from the root.
 */
package com.belretra.assortment.dialog;

import com.belretra.parkettstudio.InteriorManager;

import esign.CatalogManager;
import esign.CategoryTree;
import esign.Identifier;
import esign.Item;
import esign.NamedMarker;
import esign.PriceItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model of a catalog below one of its categories. The children of a category are its
 * subcategories first, then the items linked to it.
 */
public class CatalogItemTreeModel implements TreeModel {

  private CatalogManager catalog;
  private Identifier rootKey;
  private EventListenerList listeners = new EventListenerList();

  public CatalogItemTreeModel(CatalogManager catalog, Identifier rootKey) {
    this.catalog = catalog;
    this.rootKey = rootKey;
  }

  private CategoryTree getTree() {
    return catalog.getCatalogState();
  }

  /**
   * The category of the root key, or the catalog's root if there is no such category.
   */
  public Object getRoot() {
    NamedMarker root = getTree().getCategory(rootKey);
    return root != null ? root : getTree().getRoot();
  }

  private int getCategoryCount(Object parent) {
    // Only categories have subcategories, and a negative count from the tree is treated as zero.
    return parent instanceof NamedMarker ? Math.max(0, getTree().getCategoryCount(((Item) parent).getDefinition())) : 0;
  }

  public int getChildCount(Object parent) {
    if (!(parent instanceof NamedMarker)) {
      return 0;
    }
    return getCategoryCount(parent) + Math.max(0, getTree().getChildCount(((Item) parent).getDefinition()));
  }

  public Object getChild(Object parent, int index) {
    Identifier key = ((Item) parent).getDefinition();
    int categories = getCategoryCount(parent);
    // Example: with 2 subcategories and 3 linked items, index 1 gives the second subcategory and
    // index 3 gives the item whose key is at position 1 of the child keys.
    if (index < categories) {
      return getTree().getCategory(getTree().getCategoryKeys(key, index, index)[0]);
    }
    Identifier[] keys = getTree().getChildKeys(key, index - categories, index - categories);
    // The item is looked up in the data store, so a linked key with no stored item yields null.
    return catalog.getDataStore().findItem(keys[0]);
  }

  public int getIndexOfChild(Object parent, Object child) {
    if (parent == null || child == null) {
      return -1;
    }
    Identifier key = ((Item) child).getDefinition();
    for (int i = 0; i < getChildCount(parent); i++) {
      Object node = getChild(parent, i);
      // A child matches by identity or by an equal definition key, so another instance of the same
      // item is found as well.
      if (node == child || (node != null && key.equals(((Item) node).getDefinition()))) {
        return i;
      }
    }
    return -1;
  }

  public boolean isLeaf(Object node) {
    return !(node instanceof NamedMarker);
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  public void addTreeModelListener(TreeModelListener listener) {
    listeners.add(TreeModelListener.class, listener);
  }

  public void removeTreeModelListener(TreeModelListener listener) {
    listeners.remove(TreeModelListener.class, listener);
  }

  /**
   * Adds a category or an item below the category.
   */
  public final void insertNode(NamedMarker parent, Item child) {
    if (child instanceof NamedMarker) {
      getTree().attachCategory(parent.getDefinition(), (NamedMarker) child);
    } else {
      // An item already in the data store is only linked, so it can sit under several categories
      // without being stored twice.
      if (catalog.getDataStore().findItem(child.getDefinition()) == null) {
        catalog.getDataStore().addItem((PriceItem) child);
      }
      getTree().link(parent.getDefinition(), child.getDefinition());
    }
    nodeStructureChanged(parent);
  }

  /**
   * Removes a category from the tree or an item from the catalog.
   */
  public final void removeNode(Item node, InteriorManager manager) {
    if (node instanceof NamedMarker) {
      getTree().detachCategory(node.getDefinition());
    } else {
      manager.removeItem(node.getDefinition());
    }
    // The whole tree is reloaded because the removed node can no longer be found by getPath.
    reload();
  }

  /**
   * The path from the root to the node, or null if the node is not below the root.
   */
  public final Object[] getPath(Object node) {
    List path = new ArrayList();
    path.add(getRoot());
    // path starts with the root, and findPath appends each child it visits and drops it again when
    // it backtracks, so on success the list runs from the root to the node.
    return findPath(getRoot(), node, path) ? path.toArray() : null;
  }

  private boolean findPath(Object parent, Object node, List path) {
    if (parent == node) {
      return true;
    }
    // The search may visit every node below the root before it finds the node, so its cost grows
    // with the size of the subtree.
    for (int i = 0; i < getChildCount(parent); i++) {
      Object child = getChild(parent, i);
      path.add(child);
      if (findPath(child, node, path)) {
        return true;
      }
      path.remove(path.size() - 1);
    }
    return false;
  }

  public final void nodeChanged(Object node) {
    Object[] path = getPath(node);
    if (path != null) {
      fire(new TreeModelEvent(this, path), false);
    }
  }

  public final void nodeStructureChanged(Object node) {
    Object[] path = getPath(node);
    // A node not found below the root falls back to an event for the root, so listeners still
    // refresh.
    fire(new TreeModelEvent(this, path != null ? path : new Object[] { getRoot() }), true);
  }

  public final void reload() {
    fire(new TreeModelEvent(this, new Object[] { getRoot() }), true);
  }

  private void fire(TreeModelEvent event, boolean structure) {
    Object[] list = listeners.getListenerList();
    // EventListenerList stores class and listener pairs, so stepping back by two from the last
    // element visits only the listeners, newest first.
    for (int i = list.length - 1; i >= 0; i -= 2) {
      if (structure) {
        ((TreeModelListener) list[i]).treeStructureChanged(event);
      } else {
        ((TreeModelListener) list[i]).treeNodesChanged(event);
      }
    }
  }
}
