/*
 * Shows a directory on disk as a Swing tree that loads on demand. Each node wraps a File, and its
 * children are listed the first time they are needed, through the XmlFileFilter handed down from
 * the parent. Node names drop a .xml or .xml.gz suffix so that findByPath, findChild,
 * reorderChildren and syncOrder can match them case-insensitively. refresh rescans loaded
 * directories, removes nodes whose files have gone and appends new ones. It reports both changes
 * to a DefaultTreeModel and then recurses. Nodes are equal when their Files are equal, and refresh
 * uses that to compare the old listing with the new one.
 */
package esign;

import com.belretra.util.IMarker;

import java.io.File;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class FileTreeNode
        implements TreeNode {

    public FileTreeNode(File file1, XmlFileFilter expandfilter) {
        this(null, file1, expandfilter);
    }

    private FileTreeNode(FileTreeNode mydefaultmutabletreenode, File file1, XmlFileFilter expandfilter) {
        marker = null;
        parent = mydefaultmutabletreenode;
        file = file1;
        filter = expandfilter;
        children = null;
        // Only an existing directory can have children, so a null file or a plain file makes a
        // leaf.
        allowsChildren = file1 != null && file1.isDirectory();
    }

    public TreeNode getParent() {
        return parent;
    }

    public final File getFile() {
        return file;
    }

    public final String getName() {
        // The name is cached until refresh clears it, so a changed filter or file name is picked
        // up on the next call.
        if (name == null) {
            String s = file.getName().toLowerCase();

            // The suffix test uses the lowercased name, but the cut is taken from the original
            // name so its case is kept; "Report.XML" becomes "Report", and a ".xml.gz" name loses
            // seven characters.
            if (s.endsWith(".xml"))
                name = file.getName().substring(0, s.length() - ".xml".length());
            else if (s.endsWith(".xml.gz"))
                name = file.getName().substring(0, s.length() - ".xml.gz".length());
            else
                name = file.getName();
        }

        return name;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String s) {
        displayName = s;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String s) {
        label = s;
    }

    public final IMarker getMarker() {
        return marker;
    }

    public final void setMarker(IMarker imarker) {
        marker = imarker;
    }

    public final Object getUserData() {
        return userData;
    }

    public final void setUserData(Object obj) {
        userData = obj;
    }

    /**
     * Each of these TreeNode queries lists the directory on its first call through loadChildren.
     */
    public int getChildCount() {
        return loadChildren().size();
    }

    public TreeNode getChildAt(int i) {
        return (TreeNode)loadChildren().elementAt(i);
    }

    public Enumeration children() {
        return loadChildren().elements();
    }

    public int getIndex(TreeNode treenode) {
        return loadChildren().indexOf(treenode);
    }

    public boolean getAllowsChildren() {
        return allowsChildren;
    }

    public boolean isLeaf() {
        return !allowsChildren;
    }

    /**
     * Takes one name per level and returns null as soon as a segment has no match; an empty list
     * returns this node.
     */
    public final FileTreeNode findByPath(List list) {
        FileTreeNode myfilenode = this;

        for (int i = 0; i < list.size() && myfilenode != null; i++)
            myfilenode = myfilenode.findChild((String)list.get(i));

        return myfilenode;
    }

    /**
     * Matches on the suffix-stripped name, ignoring case, so "report" finds Report.xml; the first
     * match in listing order wins.
     */
    public final FileTreeNode findChild(String s) {
        Vector vector = loadChildren();

        for (int i = 0; i < vector.size(); i++) {
            FileTreeNode myfilenode = (FileTreeNode)vector.get(i);

            if (myfilenode.getName().equalsIgnoreCase(s))
                return myfilenode;
        }

        return null;
    }

    private int indexOfChild(String s) {
        Vector vector = loadChildren();

        for (int i = 0; i < vector.size(); i++) {
            FileTreeNode myfilenode = (FileTreeNode)vector.get(i);

            if (myfilenode.getName().equalsIgnoreCase(s))
                return i;
        }

        return -1;
    }

    /**
     * Moves the named children to the front in the order given and skips names with no match;
     * unnamed children keep their order behind them. For example, children [a,b,c] with ["c","a"]:
     * c moves from 2 to 0 to give [c,a,b], then a is already at 1 and stays.
     */
    public final void reorderChildren(String as[]) {
        Vector vector = loadChildren();
        int j = 0;

        for (int i = 0; i < as.length; i++) {
            int k = indexOfChild(as[i]);

            if (k != -1) {
                if (k != j)
                    vector.add(j, vector.remove(k));

                j++;
            }
        }
    }

    /**
     * Uses the same front-moving scheme as reorderChildren, but the order comes from the
     * user-object strings of a DefaultMutableTreeNode's children. Null or empty names are skipped.
     * Each matched directory is then synced with its counterpart node, recursively.
     */
    public final void syncOrder(DefaultMutableTreeNode defaultmutabletreenode) {
        int i = 0;

        for (int k = 0; k < defaultmutabletreenode.getChildCount(); k++) {
            DefaultMutableTreeNode defaultmutabletreenode1 = (DefaultMutableTreeNode)defaultmutabletreenode.getChildAt(k);
            String s = (String)defaultmutabletreenode1.getUserObject();

            if (s != null && s.length() != 0) {
                int j = indexOfChild(s);

                if (j != -1) {
                    FileTreeNode myfilenode;

                    if (j != i) {
                        // The children field can be used directly because indexOfChild has already
                        // loaded it.
                        myfilenode = (FileTreeNode)children.remove(j);
                        children.add(i, myfilenode);
                    } else {
                        myfilenode = (FileTreeNode)children.get(j);
                    }

                    i++;

                    if (!myfilenode.isLeaf())
                        myfilenode.syncOrder(defaultmutabletreenode1);
                }
            }
        }

    }

    /**
     * The filter and cached name are reset even on unloaded nodes, which then list their files
     * with the new filter when first expanded.
     */
    public final void refresh(XmlFileFilter expandfilter, DefaultTreeModel defaulttreemodel) {
        filter = expandfilter;
        name = null;

        // A node that was never expanded has nothing to reconcile.
        if (children == null || !allowsChildren)
            return;

        synchronized (this) {
            Vector vector = listFiles(this);
            Vector vector1 = new Vector();

            // The indices of children missing from the new listing are collected in ascending
            // order; contains works because equals compares Files.
            for (int i = 0; i < children.size(); i++)
                if (!vector.contains(children.elementAt(i)))
                    vector1.addElement(new Integer(i));

            if (vector1.size() > 0) {
                int ai[] = new int[vector1.size()];
                Object aobj[] = new Object[vector1.size()];

                for (int j = 0; j < aobj.length; j++) {
                    ai[j] = ((Integer)vector1.elementAt(j)).intValue();
                    // Each earlier removal shifts later elements left by one, hence ai[j] - j.
                    // Removing indices 1 and 3 from [a,b,c,d] takes b at 1, then d at 3 - 1 = 2.
                    // ai keeps the original indices that nodesWereRemoved expects.
                    aobj[j] = children.elementAt(ai[j] - j);
                    children.removeElementAt(ai[j] - j);
                }

                if (defaulttreemodel != null)
                    defaulttreemodel.nodesWereRemoved(this, ai, aobj);
            }

            Vector vector2 = new Vector();

            // New files are appended at the end, so vector2 holds their final positions in
            // ascending order for nodesWereInserted.
            for (int k = 0; k < vector.size(); k++) {
                Object obj = vector.elementAt(k);

                if (!children.contains(obj)) {
                    int l = children.size();
                    vector2.addElement(new Integer(l));
                    children.insertElementAt(obj, l);
                }
            }

            if (vector2.size() > 0) {
                int ai1[] = new int[vector2.size()];

                for (int i1 = 0; i1 < ai1.length; i1++)
                    ai1[i1] = ((Integer)vector2.elementAt(i1)).intValue();

                if (defaulttreemodel != null)
                    defaulttreemodel.nodesWereInserted(this, ai1);
            }
        }

        // The recursion runs outside the lock, into every child; children that were never loaded
        // only reset their filter and name.
        for (Enumeration enumeration = children(); enumeration.hasMoreElements(); ((FileTreeNode)enumeration.nextElement()).refresh(expandfilter, defaulttreemodel));
    }

    /**
     * The null check is repeated inside the lock so that only the first caller builds the list.
     */
    private Vector loadChildren() {
        if (children == null) {
            synchronized (this) {
                if (children == null)
                    if (allowsChildren)
                        children = listFiles(this);
                    else
                        children = new Vector();
            }
        }

        return children;
    }

    /**
     * File.list returns null for a path it cannot list, which gives an empty vector. Each child
     * inherits this node's filter, and a null filter accepts every file.
     */
    private static Vector listFiles(FileTreeNode myfilenode) {
        Vector vector = new Vector();
        String as[] = myfilenode.file.list();

        for (int i = 0; as != null && i < as.length; i++) {
            File file1 = new File(myfilenode.file, as[i]);

            if (myfilenode.filter == null || myfilenode.filter.accept(file1))
                vector.addElement(new FileTreeNode(myfilenode, file1, myfilenode.filter));
        }

        return vector;
    }

    public boolean equals(Object obj) {
        return obj instanceof FileTreeNode && (file == null && ((FileTreeNode)obj).file == null || file != null && ((FileTreeNode)obj).file != null && file.equals(((FileTreeNode)obj).file));
    }

    public String toString() {
        return file.getName();
    }

    private FileTreeNode parent;
    private File file;
    private String name;
    private Object userData;
    private String displayName;
    private String label;
    private IMarker marker;
    private XmlFileFilter filter;
    private boolean allowsChildren;
    private Vector children;
}
