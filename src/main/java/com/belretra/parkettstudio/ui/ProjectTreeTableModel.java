/*
 * Shows an Invoice as a flat seven-column table. It builds a tree of invoice, sections and quote
 * lines and reads the rows from a hidden JTree whose root is hidden and whose rows are all
 * expanded. Each table row is a visible tree row, so a row number maps to a node through
 * getPathForRow. insertRow and removeRow change the Invoice or Section first, then the tree model,
 * then fire table events, which keeps the three in step. Cell values and editability depend on
 * whether a row holds a Section or a QuoteLine, and the span methods tell a renderer how section
 * rows merge cells.
 */
package com.belretra.parkettstudio.ui;

import esign.QuoteLine;
import esign.Section;
import esign.Invoice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class ProjectTreeTableModel extends AbstractTableModel {

    /**
     * Never displayed; it only turns expanded tree rows into row indices.
     */
    private JTree tree;
    private DefaultTreeModel treeModel;

    public ProjectTreeTableModel(Invoice invoice) {
        DefaultMutableTreeNode root = buildTree(invoice);
        // With asksAllowsChildren true, line nodes (built with allowsChildren false) count as
        // leaves, while an empty section still counts as a folder.
        this.treeModel = new DefaultTreeModel(root, true);
        this.tree = new JTree(this.treeModel);
        this.tree.setRootVisible(false);
        expandTree();
    }

    private void expandTree() {
        // getRowCount is read again on each pass, so rows revealed by expanding a section are
        // visited too; with the root hidden, this expands every section.
        for (int i = 0; i < getRowCount(); i++) {
            this.tree.expandRow(i);
        }
    }

    /**
     * Sections and lines are added in list order, so each node's tree index equals its index in
     * the Invoice or Section list, which insertRow relies on when it passes one childIndex to
     * both.
     */
    private static DefaultMutableTreeNode buildTree(Invoice invoice) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(invoice);
        List sections = invoice.getSections();
        for (int i = 0; i < sections.size(); i++) {
            Section section = (Section)sections.get(i);
            DefaultMutableTreeNode sectionNode = new DefaultMutableTreeNode(section);
            root.add(sectionNode);
            List lines = section.getLines();
            for (int j = 0; j < lines.size(); j++) {
                QuoteLine line = (QuoteLine)lines.get(j);
                DefaultMutableTreeNode lineNode = new DefaultMutableTreeNode(line);
                lineNode.setAllowsChildren(false);
                sectionNode.add(lineNode);
            }
        }
        return root;
    }

    @Override
    public final int getRowCount() {
        // Counts only visible rows; with the root hidden, row 0 is the first section.
        return this.tree.getRowCount();
    }

    @Override
    public final int getColumnCount() {
        return 7;
    }

    /**
     * Fails if the row has no path, such as -1 or a row past the end; getPathAt returns null in
     * that case instead.
     */
    public final Object getUserObjectAt(int row) {
        TreePath path = this.tree.getPathForRow(row);
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)path.getLastPathComponent();
        return node.getUserObject();
    }

    public final Object[] getPathAt(int row) {
        Object[] objectPath = null;
        TreePath path = this.tree.getPathForRow(row);
        if (path != null) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)path.getLastPathComponent();
            // The path runs from the Invoice down, for example {invoice, section, line} for a line
            // row.
            objectPath = node.getUserObjectPath();
        }
        return objectPath;
    }

    private DefaultMutableTreeNode getNodeAt(int row) {
        TreePath path = this.tree.getPathForRow(row);
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)path.getLastPathComponent();
        return node;
    }

    /**
     * Returns the table row of the new node, or -1 when nothing was inserted: a QuoteLine with row
     * -1, or an object of any other type.
     */
    public final int insertRow(int row, Object newObject) {
        DefaultMutableTreeNode currentNode = null;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.treeModel.getRoot();
        // Row -1 means no current row; a new Section then goes first under the root.
        if (row != -1) {
            currentNode = getNodeAt(row);
        }
        DefaultMutableTreeNode parent = null;
        DefaultMutableTreeNode newNode = null;
        int childIndex = -1;
        if (newObject instanceof Section) {
            if (currentNode != null) {
                // walk up to the enclosing section and insert after it
                while (childIndex == -1) {
                    // From a line row the loop climbs to its section; from a row in the second
                    // section, childIndex becomes 2, so the new section goes third.
                    if (currentNode.getUserObject() instanceof Section) {
                        parent = (DefaultMutableTreeNode)currentNode.getParent();
                        childIndex = parent.getIndex(currentNode);
                        childIndex++;
                    } else {
                        currentNode = (DefaultMutableTreeNode)currentNode.getParent();
                    }
                }
            } else {
                parent = root;
                childIndex = 0;
            }
            Section section = (Section)newObject;
            // Here parent is always the root, whose user object is the Invoice.
            Invoice invoice = (Invoice)parent.getUserObject();
            invoice.addSectionAt(childIndex, section);
            newNode = new DefaultMutableTreeNode(section);
        } else if (newObject instanceof QuoteLine) {
            if (currentNode != null) {
                // Below a line row the new line goes right after it; on a section row it becomes
                // that section's first line.
                if (currentNode.getUserObject() instanceof QuoteLine) {
                    parent = (DefaultMutableTreeNode)currentNode.getParent();
                    childIndex = parent.getIndex(currentNode);
                    childIndex++;
                } else if (currentNode.getUserObject() instanceof Section) {
                    parent = currentNode;
                    childIndex = 0;
                }
                if (parent != null) {
                    QuoteLine line = (QuoteLine)newObject;
                    Section section = (Section)parent.getUserObject();
                    section.addLineAt(childIndex, line);
                    newNode = new DefaultMutableTreeNode(line);
                    newNode.setAllowsChildren(false);
                }
            }
        }
        int pathRow = -1;
        if (newNode != null) {
            // Uses the same index already given to the Invoice or Section, so both orders stay
            // equal.
            this.treeModel.insertNodeInto(newNode, parent, childIndex);
            TreePath path = new TreePath(newNode.getPath());
            // expandPath also expands the ancestors, so the new node is viewable and getRowForPath
            // returns its row rather than -1.
            this.tree.expandPath(path);
            pathRow = this.tree.getRowForPath(path);
            fireTableRowsInserted(pathRow, pathRow);
        }
        return pathRow;
    }

    /**
     * True for section and line rows and false for -1; any other row goes to getNodeAt.
     */
    public final boolean isDataRow(int row) {
        boolean status = false;
        if (row != -1) {
            DefaultMutableTreeNode node = getNodeAt(row);
            Object userObject = node.getUserObject();
            if (userObject instanceof QuoteLine || userObject instanceof Section) {
                status = true;
            }
        }
        return status;
    }

    public final boolean removeRow(int row) {
        boolean isRemoved = false;
        DefaultMutableTreeNode node = getNodeAt(row);
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
        Object userObject = node.getUserObject();
        // A section that still has lines is kept; the method returns false and fires no event.
        if (userObject instanceof Section) {
            Section section = (Section)userObject;
            // only empty sections can be removed
            if (section.getLines().size() == 0) {
                Invoice invoice = (Invoice)parent.getUserObject();
                invoice.removeSection(section);
                isRemoved = true;
            }
        } else if (userObject instanceof QuoteLine) {
            QuoteLine line = (QuoteLine)userObject;
            Section section = (Section)parent.getUserObject();
            section.removeLine(line);
            isRemoved = true;
        }
        if (isRemoved) {
            this.treeModel.removeNodeFromParent(node);
            // The node removed is a line or an empty section, so it has no child rows and exactly
            // one row disappears.
            fireTableRowsDeleted(row, row);
        }
        return isRemoved;
    }

    /**
     * For a section row, returns all its lines, possibly an empty list. For a line row at child
     * index 1 of 4, startAt becomes 2 and the third and fourth lines are returned. Any other row
     * gives null.
     */
    public final List getSiblingsAt(int row) {
        DefaultMutableTreeNode parent = null;
        int startAt = 0;
        DefaultMutableTreeNode node = getNodeAt(row);
        Object userObject = node.getUserObject();
        if (userObject instanceof QuoteLine && node.getParent() != null) {
            DefaultMutableTreeNode lineParent = (DefaultMutableTreeNode)node.getParent();
            startAt = lineParent.getIndex(node);
            // lines following the given one; none if it is the last
            if (startAt < lineParent.getChildCount() - 1) {
                parent = lineParent;
                startAt++;
            }
        } else if (userObject instanceof Section) {
            parent = node;
        }
        List siblings = null;
        if (parent != null) {
            siblings = new ArrayList();
            for (int i = startAt; i < parent.getChildCount(); i++) {
                QuoteLine line = (QuoteLine)
                    ((DefaultMutableTreeNode)parent.getChildAt(i)).getUserObject();
                siblings.add(line);
            }
        }
        return siblings;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        TreePath path = this.tree.getPathForRow(row);
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)path.getLastPathComponent();
        Object userObject = node.getUserObject();
        Object value = userObject;
        if (userObject instanceof QuoteLine) {
            QuoteLine line = (QuoteLine)userObject;
            switch (column) {
                case 0:
                    TreeNode parent = node.getParent();
                    // Numbers are 1-based tree positions; the third line of the second section
                    // shows "2.3".
                    int sectionIndex = 1 + parent.getParent().getIndex(parent);
                    int lineIndex = 1 + parent.getIndex(node);
                    value = sectionIndex + "." + lineIndex;
                    break;
                case 1:
                    value = line.getAmount();
                    break;
                case 2:
                    value = line.getUnit();
                    break;
                case 3:
                    // The first ItemState flag is true when the sort order is 2; setValueAt writes
                    // 2 back when selected and 1 otherwise.
                    value = new ItemState(line.getSortOrder() == 2,
                        line.isOptional());
                    break;
                case 4:
                    value = line.getName();
                    break;
                case 5:
                    value = line.getUnitPrice();
                    break;
                case 6:
                    value = line.getLineTotal();
                    break;
                default:
                    break;
            }
        } else if (userObject instanceof Section) {
            Section section = (Section)userObject;
            switch (column) {
                case 0:
                    int index = 1 + node.getParent().getIndex(node);
                    value = Integer.toString(index);
                    break;
                case 1:
                    value = section.getName();
                    break;
                default:
                    // A section row shows its number in column 0, its name in column 1 and blanks
                    // elsewhere; a row holding any other object returns the object itself.
                    value = "";
                    break;
            }
        }
        return value;
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        boolean isEditable = false;
        // Column 0 (the number) and column 6 (the line total) are never editable.
        if (column > 0 && column < 6) {
            TreePath path = this.tree.getPathForRow(row);
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)path.getLastPathComponent();
            Object userObject = node.getUserObject();
            if (userObject instanceof QuoteLine) {
                // The column 3 flag can be changed only on optional lines.
                if (column == 3) {
                    QuoteLine line = (QuoteLine)userObject;
                    isEditable = line.isOptional();
                } else {
                    isEditable = true;
                }
            } else if (column == 1) {
                isEditable = true;
            }
        }
        return isEditable;
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        TreePath path = this.tree.getPathForRow(row);
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)path.getLastPathComponent();
        Object userObject = node.getUserObject();
        if (userObject instanceof QuoteLine) {
            QuoteLine line = (QuoteLine)userObject;
            switch (column) {
                case 1:
                    line.setAmount((BigDecimal)value);
                    break;
                case 2:
                    line.setUnit((String)value);
                    break;
                case 3:
                    // A null value counts as not selected and sets sort order 1.
                    if (value != null && ((ItemState)value).selected) {
                        line.setSortOrder(2);
                    } else {
                        line.setSortOrder(1);
                    }
                    break;
                case 4:
                    line.setName(value.toString());
                    break;
                case 5:
                    line.setUnitPrice((BigDecimal)value);
                    break;
                default:
                    break;
            }
        } else if (userObject instanceof Section) {
            Section section = (Section)userObject;
            if (column == 1) {
                section.setName(value.toString());
            }
        }
        // The event fires even when the row or column changed nothing.
        fireTableCellUpdated(row, column);
    }

    public final int getRowSpan(int row, int column) {
        int rowSpan = 1;
        if (row >= 0 && column > 0) {
            TreePath path = this.tree.getPathForRow(row);
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)path.getLastPathComponent();
            Object userObject = node.getUserObject();
            if (userObject instanceof Section && column == 1) {
                // A section's column 1 reports a span of 5, matching the merge of columns 1 to 5
                // into column 1; every other cell spans 1.
                rowSpan = 5;
            }
        }
        return rowSpan;
    }

    // section rows merge columns 1 to 5 into column 1
    public final int getColumnSpan(int row, int column) {
        int colSpan = column;
        if (row >= 0 && column > 0) {
            TreePath path = this.tree.getPathForRow(row);
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)path.getLastPathComponent();
            Object userObject = node.getUserObject();
            // Outside section cells 1 to 5, the column index itself is returned, for example 3 for
            // a line row's column 3.
            if (userObject instanceof Section && column < 6) {
                colSpan = 1;
            }
        }
        return colSpan;
    }
}
