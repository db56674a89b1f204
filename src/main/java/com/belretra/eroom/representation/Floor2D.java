/*
 * Draws a floor in the 2D view as a light-gray filled polygon inside a group node. While editing,
 * it adds a red outline handle whose stroke width follows the viewer scale. update builds the
 * group and the fill polygon once, then copies floor.getFloorPolygon() into them on every call.
 * setEditing adds or removes the handle and the scale listener, then calls update so the handle is
 * synced at once. Dragging does nothing.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.Floor;
import com.belretra.xml.Node;

import esign.PolygonElement;
import esign.GroupNode;
import esign.GraphicElement;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * 2D - representation of Floor
 */
public class Floor2D extends Representation2D implements WallRepresentation {
    private Floor floor;

    public Floor2D(Floor floor)
    {
        super(floor);
        this.floor = floor;
    }

    @Override
    public void update()
    {
        if (node == null) {
            node = new GroupNode(null, viewer.getDocument());
            node.setUserData(this);
            attachNode();

            PolygonElement poly = new PolygonElement(null, viewer.getDocument());
            poly.setStrokeWidth(0);
            poly.setFillColor(new Color(235, 235, 235));
            node.insertChild(poly, -1);
        }

        ((PolygonElement) node.getChild(0)).setPoints(floor.getFloorPolygon());

        // handles holds an element only between setEditing(true) and setEditing(false), so the
        // outline exists whenever this branch runs.
        if (handles.size() > 0) {
            applyScale(viewer.getScale());
            ((PolygonElement) handle).setPoints(floor.getFloorPolygon());
        }
        viewer.getDocument().setFormatted(true);
        viewer.getGraphicsManager().repaint();
    }

    @Override
    protected final void setEditing(boolean editing)
    {
        if (editing) {
            Node node = rootNode;

            PolygonElement handle = new PolygonElement(null, viewer.getDocument());
            handle.setPoints(floor.getFloorPolygon());
            handle.setStrokeColor(Color.red);
            handle.setFillColor(null);
            this.handle = handle;

            // The outline joins the drawing only with geometry controls on, but it is added to
            // handles either way, so update keeps its points current.
            if (isGeometryControllsEnabled()) {
                node.insertChild(this.handle, -1);
            }

            handles.addElement(this.handle);

            if (isGeometryControllsEnabled()) {
                activeHandle = this.handle;
            }
            else {
                activeHandle = null;
            }

            rootNode.setUserData(this);
            viewer.addScaleListener(this);
        }
        else {
            viewer.removeScaleListener(this);
            // This reverses setEditing(true): the handle leaves the tree and the list, and the
            // scale listener is removed.
            rootNode.removeChild((Node) handle);
            rootNode.setUserData(null);
            handles.removeAllElements();
        }

        update();
    }

    @Override
    protected final void applyScale(double scale)
    {
        // 2/1000 divided by the view scale keeps the outline at a constant screen width; at scale
        // 0.5 the stroke is 0.004 document units.
        double l = 2 / 1000d / scale;
        ((GraphicElement) handle).setStrokeWidth(l);
    }

    @Override
    public void processDrag(MouseEvent e, double mouseX, double mouseY)
    {
    }
}
