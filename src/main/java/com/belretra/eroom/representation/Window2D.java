/*
 * Draws a window as a filled polygon on a wall's top outline in a 2D SVG-style view, and lets the
 * user slide it along that wall. update builds the group node and polygon the first time it runs,
 * then refreshes the points on each call. setEditing adds a start marker and a red outline handle,
 * and registers for scale changes. applyScale keeps the marker and the stroke widths at a fixed
 * size as the scale changes. Dragging the handle moves the window along its wall, and releasing
 * the mouse records the move as one undoable action.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.Window;
import com.belretra.eroom.undoable.MoveWallComponentAction;
import com.belretra.util.Log;

import esign.DrawingCanvas;
import esign.GraphicElement;
import esign.GroupNode;
import esign.Matrix;
import esign.PolygonElement;
import esign.DoubleRectangle;
import esign.RectElement;
import esign.ShapeElement;
import esign.SvgRootElement;
import esign.Vector2d;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * 2D <code>Window</code> representation.
 */
public class Window2D extends Representation2D {
    private Window window;

    /**
     * Small square at the wall's first point. It exists only between setEditing(true) and
     * setEditing(false), and applyScale reads it.
     */
    private RectElement startMarker;
    /**
     * Front-shape position captured on mouse press. It is compared on release to decide whether an
     * undoable move is recorded.
     */
    private Vector2d dragStart;

    public Window2D(Window window) {
        super(window);
        this.window = window;
    }

    /**
     * Child 0 of the group is always the filled polygon, which later code reads back by index. A
     * non-empty handles list means editing is on, and then setEditing has already created
     * startMarker and the handle that applyScale touches.
     */
    public void update() {
        PolygonElement c;
        if (node == null) {
            node = new GroupNode(null, viewer.getDocument());
            node.setUserData(this);
            attachNode();

            c = new PolygonElement(null, viewer.getDocument());
            c.setStrokeWidth(0);

            c.setFillColor(new Color(20, 140, 200));
            node.addChild(c, -1);
        }
        c = (PolygonElement) ((GroupNode) node).getChild(0);
        c.setPoints(window.getTopPoints(null));

        // The handle copies the polygon's transform and points so the red outline sits exactly
        // over the window.
        if (handles.size() > 0) {
            applyScale(viewer.getScale());

            PolygonElement handleElement=(PolygonElement)handle;
            handleElement.setTransform(c.combinedTransform());
            handleElement.setPoints(c.getPoints());
        }

        viewer.getDocument().setFormatted(true);
        DrawingCanvas canvas = viewer.getGraphicsManager();
        canvas.repaint();
    }

    @Override
    protected final void setEditing(boolean b) {
        SvgRootElement rootNodeAsSvgRoot;
        RectElement marker;
        PolygonElement c;

        // The marker and handle are built before update runs at the end, because update calls
        // applyScale on both once handles is non-empty.
        if (b) {
            marker = new RectElement(null, viewer.getDocument());
            Vector2d start = window.getWall().getPoint(0);

            marker.setX(start.x);
            marker.setY(start.y);
            // Placeholder size only. applyScale resizes and centres the marker right after this,
            // through update.
            marker.setWidth(0.002);
            marker.setHeight(0.002);
            marker.setStrokeColor(Color.black);
            marker.setFillColor(Color.white);
            startMarker = marker;
            
            if (isGeometryControllsEnabled()) {
                rootNodeAsSvgRoot=(SvgRootElement) rootNode;
                rootNodeAsSvgRoot.addChild(startMarker,-1);
            }
            c = new PolygonElement(null, viewer.getDocument());
            handle = c;

            c.setTransform(((PolygonElement) node.getChild(0)).
                    combinedTransform());
            c.setPoints(((PolygonElement) node.getChild(0)).getPoints());
            c.setStrokeColor(Color.red);
            c.setFillColor( new Color( 40, 160, 220 ) );

            if (isGeometryControllsEnabled()) {
                rootNodeAsSvgRoot=(SvgRootElement) rootNode;
                rootNodeAsSvgRoot.addChild(handle,-1);
            }
            handles.addElement(handle);

            // With geometry controls off, the handle is drawn nowhere and activeHandle stays null,
            // so processDrag ignores drags.
            if (isGeometryControllsEnabled()) {
                this.activeHandle = this.handle;
            } else {
                this.activeHandle = null;
            }
            rootNode.setUserData(this);
            viewer.addScaleListener(this);
        } else {
            viewer.removeScaleListener(this);
            rootNode.removeChild(startMarker);
            rootNode.removeChild(handle);
            rootNode.setUserData(null);
            handles.removeAllElements();
        }
        update();
    }

    @Override
    protected final void applyScale(double scale) {
        double coeff;
        coeff = 0.002/scale;
        double halfLength;
        halfLength = coeff / 2;
        Vector2d start;
        start = window.getWall().getPoint(0);

        startMarker.setX(start.x - halfLength);
        startMarker.setY(start.y - halfLength);
        startMarker.setWidth(coeff);
        startMarker.setHeight(coeff);
        startMarker.setStrokeWidth(0.0002 / scale);
        ((GraphicElement) handle).setStrokeWidth(0.002 / scale);
    }

    /**
     * Records the position on press. On release, if x or y differs from that position, it creates
     * a MoveWallComponentAction with the new and old positions and runs it as a first run. Any
     * exception is only logged.
     */
    public void processActivePart(ShapeElement activePart,
            boolean pressed,
            double x,
            double y) {
        super.processActivePart(activePart, pressed, x, y);
        DoubleRectangle shape = window.getFrontShape();
        if (pressed) {
            dragStart = new Vector2d(shape.x, shape.y);
        } else {
            if (dragStart != null) {
                if ((shape.x != dragStart.x) || (shape.y != dragStart.y)) {
                    MoveWallComponentAction action = new MoveWallComponentAction(window,
                            shape.x, shape.y, dragStart.x, dragStart.y);
                    try {
                        action.execute(true);
                    } catch (Exception e) {
                        Log.logDebug(e);
                    }
                    dragStart = null;
                }
            }
        }
    }

    public void processDrag(MouseEvent e, double x, double y) {
        if (activeHandle == handle) {
            PolygonElement pe = (PolygonElement) (((GroupNode) node).getChild(0));
            Matrix transform = pe.combinedTransform().inverse();
            // The first row holds the current and last pointer x values and the second row the y
            // values. Both points are mapped into the polygon's local space.
            double[][] sourcePoints = {{x, lastDragX}, {y, lastDragY}};
            transform.transformPoints(sourcePoints, 0, sourcePoints, 0, 2);

            // Only the local x difference is used, so the window slides along the wall and never
            // leaves it. For example, local x values of 0.80 now and 0.75 before move it by 0.05.
            double dx = sourcePoints[0][0] - sourcePoints[0][1];
            window.move(dx, 0);

            lastDragX = x;
            lastDragY = y;
        }
    }

}
