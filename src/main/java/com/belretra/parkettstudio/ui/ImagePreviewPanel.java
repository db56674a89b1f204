/*
 * Shows a BufferedImage at its natural size and, once a Gallery is set, turns the scene's shaped
 * items into outlines that can be hit-tested, so hovering shows a tooltip for the item under the
 * mouse. setGallery builds the shapes list once. It first maps each leaf item, and each of its
 * clones that has a shape, to the leaf's position. It then walks the scene tree depth-first from
 * the root nodes and adds one GalleryShape per mapped item, in visiting order. shapeAt and
 * getToolTipText read that list, and the click listener added in the constructor is given this
 * panel.
 */
package com.belretra.parkettstudio.ui;

import esign.PolylineShape;
import esign.DrawingShape;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

final class ImagePreviewPanel extends JPanel {

    /**
     * Null until setImage is called; while null the panel paints only its background and uses the
     * default preferred size.
     */
    BufferedImage image;
    Gallery gallery;
    /**
     * GalleryShape entries in depth-first visiting order, so an item reached later sits later in
     * the list; null while no gallery is set.
     */
    List shapes;

    public ImagePreviewPanel() {
        super();
        addMouseListener(new PreviewShapeClickListener(this));
    }

    @Override
    public final Dimension getPreferredSize() {
        // Sizing to the image lets an enclosing scroll pane cover all of it; setImage calls
        // revalidate so the new size is picked up.
        if (this.image != null) {
            return new Dimension(this.image.getWidth(), this.image.getHeight());
        }
        return super.getPreferredSize();
    }

    @Override
    public final void paintComponent(Graphics g) {
        if (this.isOpaque()) {
            g.setColor(this.getBackground());
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
        }
        if (this.image != null) {
            g.drawImage(this.image, 0, 0, this.image.getWidth(),
                this.image.getHeight(), null);
        }
    }

    public final void setImage(BufferedImage image) {
        this.image = image;
        revalidate();
        repaint();
    }

    public final void setGallery(Gallery gallery) {
        this.gallery = gallery;
        if (gallery == null) {
            setToolTipText(null);
            this.shapes = null;
        } else {
            // An empty but non-null tooltip registers the panel with the tooltip manager, so
            // getToolTipText(MouseEvent) is asked on each hover; null unregisters it.
            setToolTipText("");
            List textures = gallery.scene.getLeafNodes();
            // maps every item with a shape (and its clones) to the index of its texture
            Map shapeMap = new HashMap();
            for (int i = 0; i < textures.size(); i++) {
                esign.SceneItem item = (esign.SceneItem)textures.get(i);
                if (item.getShape() != null) {
                    // The value is the leaf's index i, so clones share their original's index. For
                    // example, a leaf at position 3 and its two clones all map to 3, and
                    // getToolTipText then shows element 3 of the item list.
                    shapeMap.put(item, i);
                }
                if (item.getClones() != null) {
                    List clones = item.getClones();
                    for (int j = 0; j < clones.size(); j++) {
                        esign.SceneItem clone = (esign.SceneItem)clones.get(j);
                        if (clone.getShape() != null) {
                            shapeMap.put(clone, i);
                        }
                    }
                }
            }
            this.shapes = new ArrayList(shapeMap.size());
            List items = gallery.scene.getRootNodes();
            for (int i = 0; i < items.size(); i++) {
                esign.SceneItem item = (esign.SceneItem)items.get(i);
                // Only root nodes with no next item start a walk; roots that link to a following
                // item are skipped here.
                if (item.getNext() == null) {
                    addShapes(item, shapeMap);
                }
            }
        }
    }

    private void addShapes(esign.SceneItem parent, Map shapeMap) {
        GalleryShape shape;
        // Items missing from the map add no shape, but their members are still visited.
        Integer index = (Integer)shapeMap.get(parent);
        if (index != null) {
            PolylineShape edPath =
                ((DrawingShape)parent.getShape()).getPath();
            shape = new GalleryShape();
            // Copies the outline into a Float path so that contains() can test mouse points
            // against it.
            shape.path = new Path2D.Float(edPath);
            shape.index = index;
            this.shapes.add(shape);
        }
        if (parent.getMembers() != null) {
            for (Iterator it = parent.getMembers().iterator(); it.hasNext();) {
                addShapes((esign.SceneItem)it.next(), shapeMap);
            }
        }
    }

    @Override
    public final String getToolTipText(MouseEvent e) {
        if (this.gallery == null) {
            return null;
        }
        String toolTipText = null;
        GalleryShape shape = shapeAt(e.getPoint());
        if (shape != null) {
            // The tooltip is the string form of the list model's element at the shape's index; a
            // point outside every shape returns null, so no tooltip shows.
            toolTipText = String.valueOf(this.gallery.sceneItemList.getModel().getElementAt(shape.index));
        }
        return toolTipText;
    }

    public final GalleryShape shapeAt(Point2D p) {
        if (this.shapes == null) {
            return null;
        }
        // topmost shape first
        for (int i = this.shapes.size()-1; i >= 0; i--) {
            GalleryShape shape = (GalleryShape)this.shapes.get(i);
            if (shape.path.contains(p)) {
                return shape;
            }
        }
        return null;
    }
}
