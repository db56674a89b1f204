package com.belretra.parkettstudio.ui;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.tree.TreeModel;

/**
 * Diese Klasse ermöglicht das Traversieren eines Modells, nach der Hierarchie
 * der Elemente darin. Das Durchsuchen geschieht dabei in die Tiefe.
 */
public final class TreeNodeEnumeration
    implements Enumeration {

  /** Modell, das nach Enumeratorelementen gescannt wird. */
  private TreeModel treeModel;

  /** Stack der Enumeratoren.  */
  private Stack stack;

  /**
   * Erstellt eine Enumeration der Knoten, beginnend bei root.
   *
   * @param treeModel Modell, das durchlaufen wird.
   * @param root      Startknoten in dieser Hierarchie.
   */
  public TreeNodeEnumeration(TreeModel treeModel, Object root) {
    // Depth-first pre-order: each node is returned before its children. The stack holds
    // enumerations of siblings still to visit, and the root starts alone.
    this.treeModel = treeModel;
    Vector v = new Vector(1);
    v.add(root);
    stack = new Stack();
    stack.push(v.elements());
  }

  public final boolean hasMoreElements() {
    if (stack.empty() || !((Enumeration) stack.peek()).hasMoreElements()) {
      return false;
    } else {
      return true;
    }
  }

  public final Object nextElement() {
    Enumeration enumer = (Enumeration) stack.peek();
    Object parent = enumer.nextElement();
    final int childCount = treeModel.getChildCount(parent);
    Vector v = new Vector(childCount);
    for (int i = 0; i < childCount; i++) {
      v.add(treeModel.getChild(parent, i));
    }
    Enumeration children = v.elements();

    // The exhausted sibling enumeration is popped before the children are pushed. This makes the
    // children visited next and keeps empty enumerations off the stack, which hasMoreElements
    // relies on.
    if (!enumer.hasMoreElements()) {
      stack.pop();
    }
    if (children.hasMoreElements()) {
      stack.push(children);
    }
    return parent;
  }
}
