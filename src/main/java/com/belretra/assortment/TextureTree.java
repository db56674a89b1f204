/*
 * Keeps textures in a tree whose levels follow the column list: each inner level holds one
 * normalized property value per node, and the nodes under the last level are leaves holding the
 * Texture objects, with a flat list of the same textures kept beside it. normalizeValue turns raw
 * cell values into the form used as node values. removeTexture takes a leaf out of both the tree
 * and the list. rankTexture walks the whole tree, scores every leaf against a sample texture and
 * reorders the list by that score.
 */
package com.belretra.assortment;

import com.belretra.assortment.model.KeyValueModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class TextureTree {

    /**
     * Its user object is the root name given to the constructor; the children hold the first
     * column's values.
     */
    TextureTreeNode root;
    /**
     * Column names in tree-level order; "Laenge" and "Breite" among them are scored numerically in
     * computeScore.
     */
    ArrayList columns;
    ArrayList textures;

    /**
     * Read-only view over textures, so callers see the order left by rankTexture but cannot change
     * the list.
     */
    private List texturesView;

    public TextureTree() {
        this("",null);
    }

    public TextureTree(String rootName, List columns) {
        this.root = new TextureTreeNode(this,rootName);
        this.columns = new ArrayList();
        if (columns != null) {
            this.columns.addAll(columns);
        }
        this.textures = new ArrayList();
        this.texturesView = Collections.unmodifiableList(this.textures);
    }

    public final ArrayList getColumns() {
        return columns;
    }

    /**
     * Replaces a KeyValueModel by its id, or by its value when the id is null. For "Laenge" and
     * "Breite" it also turns a String or BigDecimal into an Integer, so "120" and 120 lead to the
     * same node. A null value is returned unchanged.
     */
    public static Object normalizeValue(String columnName, Object value) {
        if (value != null) {
            if (value instanceof KeyValueModel) {
                KeyValueModel keyValue = (KeyValueModel)value;
                if (keyValue.getId() != null) {
                    value = keyValue.getId();
                } else {
                    value = keyValue.getValue();
                }
            }
            if (columnName != null
                    && (columnName.equals("Laenge") || columnName.equals("Breite"))) {
                if (value instanceof String) {
                    value = new Integer((String)value);
                } else if (value instanceof BigDecimal) {
                    value = new Integer(((BigDecimal)value).intValue());
                }
            }
        }
        return value;
    }

    public final boolean removeTexture(Texture texture) {
        int index = this.textures.indexOf(texture);
        if (index < 0) {
            return false;
        }
        // walk down the tree along the texture's property values
        HashMap properties = texture.getProperties();
        // Takes one property value per column, in the map's iteration order, and stops at the
        // first level with no matching child.
        int last = this.columns.size();
        TextureTreeNode node = root;
        Iterator it = properties.values().iterator();
        for (int i = 0; i < last; i++) {
            Object value = it.next();
            node = node.findChild(value);
            if (node == null) {
                break;
            }
        }
        TextureTreeNode leaf = null;
        if (node != null) {
            leaf = node.findChild(texture);
        }
        // The path lookup failed, so every leaf is checked by identity with the texture.
        if (leaf == null) {
            // search over all leaves
            Enumeration nodes = root.depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                TextureTreeNode curr = (TextureTreeNode)nodes.nextElement();
                if (curr.isLeaf() && curr.getUserObject() == texture) {
                    leaf = curr;
                    break;
                }
            }
        }
        if (leaf != null) { // remove the leaf node
            TextureTreeNode child = leaf;
            // Removes the leaf, then climbs and removes each parent left with no children. It
            // stops at the root, which is kept even when empty.
            while (child != null) {
                TextureTreeNode parent = (TextureTreeNode)child.getParent();
                child.removeFromParent();
                if (parent == null || parent.getChildCount() > 0 || parent == root) {
                    break;
                }
                child = parent;
            }
            // remove from textures list
            textures.remove(index);
        }
        return leaf != null;
    }

    public final List getTextures() {
        return texturesView;
    }

    private void computeScore(TextureTreeNode node, Texture texture, int columnIndex,
            int score, int baseScore) {
        Object textureValue = null;
        // When columnIndex has passed the last column, the children of node are texture leaves
        // rather than value nodes.
        boolean scored = columnIndex < columns.size();
        int textureIntValue = 0;
        boolean numeric = false;
        if (scored) {
            String column = (String)columns.get(columnIndex);
            textureValue = texture.getProperty(column);
            if (column.equals("Laenge") || column.equals("Breite")) {
                numeric = true;
                if (textureValue == null) {
                    textureIntValue = 0;
                 } else if (textureValue instanceof BigDecimal) {
                    textureIntValue = ((BigDecimal)textureValue).intValue();
                } else {
                    textureIntValue = ((Integer)textureValue).intValue();
                }
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            TextureTreeNode child = (TextureTreeNode)node.getChildAt(i);
            Object userObject = child.getUserObject();
            int childScore = score;
            int childBaseScore = baseScore;
            if (scored) {
                if (numeric) {
                    int intValue = userObject == null ? 0 : ((Integer)userObject).intValue();
                    // A child value of 0 or an exact match triples the base score. Otherwise ±10%
                    // of the child value also triples it and ±25% doubles it. For a texture length
                    // of 100, a child of 105 (range 10.5) gives ×3 and a child of 130 (ranges 13
                    // and 32.5) gives ×2.
                    if (intValue == textureIntValue || intValue == 0) {
                        childBaseScore *= 3;
                    } else { // check fuzzy range
                        double range = intValue * 0.10;
                        if ((intValue + range) > textureIntValue
                                && (intValue - range) < textureIntValue) {
                            childBaseScore *= 3;
                        } else {
                            range = intValue * 0.25;
                            if ((intValue + range) > textureIntValue
                                    && (intValue - range) < textureIntValue) {
                                childBaseScore *= 2;
                            } else {
                                childBaseScore *= 1;
                            }
                        }
                    }
                } else if (userObject != null && !userObject.equals(textureValue)) {
                    childScore -= 10;
                }
                computeScore(child,texture,columnIndex + 1,childScore,childBaseScore);
            } else { // leaf node
                ((Texture)userObject).setVersion(score + baseScore);
            }
        }
    }

    public final void rankTexture(Texture texture) {
        // Every non-numeric column starts with 10 points; the multiplier starts at 1.
        computeScore(root,texture,0,columns.size() * 10,1);
        Collections.sort(textures, scoreComparator);
    }

    private ScoreComparator scoreComparator = new ScoreComparator();

    /**
     * score comparator
     */
    private class ScoreComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Texture t1 = (Texture)o1;
            Texture t2 = (Texture)o2;
            int score1 = t1.getVersion();
            int score2 = t2.getVersion();
            // Subtracting score1 from score2 puts the higher score first.
            return score2 - score1;
        }
    }

    public static class TextureTreeNode extends DefaultMutableTreeNode {

        public TextureTreeNode(TextureTree tree, Object userObject) {
            super(userObject);
        }

        public final TextureTreeNode findChild(Object userObject) {
            TextureTreeNode result = null;
            Enumeration children = children();
            while (children.hasMoreElements()) {
                TextureTreeNode child = (TextureTreeNode)children.nextElement();
                Object childUserObject = child.getUserObject();
                // Besides equals, a null argument matches a child whose user object is null.
                if ((userObject != null && userObject.equals(childUserObject))
                        || userObject == childUserObject) {
                    result = child;
                    break;
                }
            }
            return result;
        }

    }

}
