/*
 * Copies a JTree's selection to its owning panel: the last node of each selected path yields its
 * user object, and these objects form a Selection. With nothing selected, an empty Selection is
 * passed.
 */
package esign;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

final class TreeSelectionHandler
    implements TreeSelectionListener
{

    private JTree tree;
    private ObjectTreePanel owner;

    TreeSelectionHandler(ObjectTreePanel objectTreePanel, JTree tree)
    {
        owner = objectTreePanel;
        this.tree = tree;
    }

    @Override
    public final void valueChanged(TreeSelectionEvent treeSelectionEvent)
    {
        Selection selection = null;
        // JTree returns null rather than an empty array when no path is selected.
        TreePath[] treepath = tree.getSelectionPaths();
        if(treepath != null)
        {
            Object[] obj = new Object[treepath.length];
            for(int i = 0; i < treepath.length; i++)
            {
                // Every selected node must be a NamedTreeNode, or the cast throws.
                NamedTreeNode namedtreenode = (NamedTreeNode)treepath[i].getLastPathComponent();
                obj[i] = namedtreenode.getUserObject();
            }

            selection = new Selection(obj);
        } else
        {
            selection = new Selection();
        }
        // The owner's ignore flag is true only while the owner's selection is updated from the
        // tree.
        owner.ignore = true;
        owner.setSelection(selection);
        owner.ignore = false;
    }
}
