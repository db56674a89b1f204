/*
 * When fired, finds the nearest EmptyItem above the editor's first selected SceneGraphNode and
 * rebuilds a NodeTree from it. It then shows the type names of that tree's leaf nodes in a list
 * inside a message dialog. No dialog appears when the selection is not a SceneGraphNode or no such
 * ancestor exists.
 */
package esign;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

final class SelectionListAction
  implements ActionListener
{
  private Container parent;
  private MenuOrderEditor owner;
  
  SelectionListAction(MenuOrderEditor opener, Container finder)
  {
    owner = opener;
    parent = finder;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    Object current = owner.getFirstModel();
    // A selection that is not a SceneGraphNode, including none, does nothing.
    if (!(current instanceof SceneGraphNode)) {
      return;
    }
    SceneGraphNode root = (SceneGraphNode)current;
    EmptyItem node;
    // walk up to the nearest enclosing EmptyItem
    while (true)
    {
      // The search starts at the parent, so the selected node itself is never taken even when it
      // is an EmptyItem; a null parent ends the search.
      SceneGraphNode result = root.getParent();
      if (result instanceof EmptyItem)
      {
        node = (EmptyItem)result;
        break;
      }
      root = result;
      if (result == null)
      {
        node = null;
        break;
      }
    }
    if (node == null) {
      return;
    }
    NodeTree scene = new NodeTree();
    scene.rebuildFrom(node);
    
    DefaultListModel listModel = new DefaultListModel();
    listModel.ensureCapacity(scene.getLeafNodes().size());
    
    for (SceneItem nodeItem : (List<SceneItem>)scene.getLeafNodes())
    {
      listModel.addElement(SelectionTextProvider.getTypeName(nodeItem.getSource()));
    }
    
    JList list = new JList(listModel);
    JOptionPane.showMessageDialog(parent, list);
  }
}
