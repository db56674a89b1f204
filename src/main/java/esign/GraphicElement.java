/*
 * Base for drawable document elements that carry an optional local transform, a cached absolute
 * bounding box, hit-test shapes (a RegionShape geometry or an AWT outline) and stroke, fill, font
 * and visibility settings read from "transform" and "style" attributes. combinedTransform walks
 * graphic ancestors, and getBounds, hitTest, pickOutline and hitTestRect all map between absolute
 * and local coordinates through it. Setters report changes through notifyChildren: "transform"
 * clears the cached bounds, and "style" sets styleDirty so that render rebuilds strokeOutline.
 * paint and render save the canvas state, apply this element's transform and style, call the
 * subclass's draw, and then restore what they saved.
 */
package esign;

import com.belretra.util.Log;
import com.belretra.xml.Document;
import com.belretra.xml.Node;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class GraphicElement extends ShapeElement {
    /**
     * Local transform; null means no own transform, so combinedTransform starts from new Matrix()
     * and ancestors with a null transform are skipped.
     */
    private Matrix transform;    // element's own transform
    /**
     * Lazily filled by getBounds and cleared by invalidateBounds, which a "transform" notification
     * triggers.
     */
    private DoubleRectangle bounds;      // bounding box in absolute coords

    /**
     * When non-null, geometry takes precedence over outline in getBounds, hitTest and hitTestRect.
     */
    protected RegionShape geometry;
    protected Shape outline;
    /**
     * Band covered by stroking outline at the current stroke width; rebuilt by render when
     * styleDirty is set, and null when the thickness is 0.
     */
    private Shape strokeOutline;

    /**
     * Starts true so the first render builds strokeOutline.
     */
    private boolean styleDirty = true;  // fill/pen style changed

    /**
     * Index into visibilityNames: 0 "inherit", 1 "visible", 2 "hidden" (skips draw), 3 "collapse".
     */
    private int visibility = 0;
    private static String visibilityNames[] = { "inherit", "visible", "hidden", "collapse" };

    private Color strokeColor;
    /**
     * Separate from strokeColor so that an explicit null colour still overrides the canvas, while
     * an unset one inherits.
     */
    private boolean strokeNotSet = true;
    private Color fillColor;
    private boolean fillNotSet = true;
    /**
     * -1 means the canvas scale inherited from the enclosing element is kept; setStrokeWidth(-1)
     * goes back to that.
     */
    private double strokeWidth = -1;  // not set

    private double fontSize;
    private Font font;

    /**
     * Shared by all instances and reused on each call to avoid allocating an AWT transform and
     * coefficient array each time.
     */
    private static java.awt.geom.AffineTransform scratchTransform = new java.awt.geom.AffineTransform();
    private static double matrixBuffer[] = new double[6];

    public GraphicElement() { }

    public GraphicElement(String id, Document doc) {
        super(id, doc);
    }

    // own transform combined with the transforms of all graphic ancestors
    public final Matrix combinedTransform() {
        Matrix transform;
        if (this.transform == null)
            transform = new Matrix();
        else
            transform = new Matrix(this.transform);
        for (Node parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof GraphicElement) {
                GraphicElement parentAlpha = (GraphicElement) parent;
                if (parentAlpha.transform != null)
                    transform.preConcatenate(parentAlpha.transform);
            }
        }
        return transform;
    }

    // returns bounding box in absolute coords
    @Override
    public DoubleRectangle getBounds() {
        if (bounds == null) {
            if (geometry != null) {
                Matrix matrix = combinedTransform();
                geometry.setThickness(0); // just the outer/inner boundary for bounding
                bounds = geometry.getShape(matrix);
            } else if (outline != null) {
                Matrix matrix = combinedTransform();
                // The six coefficients are copied in the order Matrix.getMatrix writes them and
                // handed unchanged to AffineTransform.setTransform.
                matrix.getMatrix(matrixBuffer);
                scratchTransform.setTransform(matrixBuffer[0], matrixBuffer[1], matrixBuffer[2],
                                              matrixBuffer[3], matrixBuffer[4], matrixBuffer[5]);
                java.awt.geom.Rectangle2D shape2D =
                    scratchTransform.createTransformedShape(outline).getBounds2D();
                bounds = new DoubleRectangle(shape2D.getX(), shape2D.getY(), shape2D.getWidth(), shape2D.getHeight());
            } else {
                // else use default bounding implementation
                bounds = computeBounds();
            }
        }
        return bounds;
    }

    @Override
    public final void invalidateBounds() {
        bounds = null;
        super.invalidateBounds();
    }

    @Override
    public ShapeElement hitTest(double x, double y) {
        ShapeElement result = null;
        if (geometry != null) {
            Matrix xform = combinedTransform();
            xform = xform.inverse(); // point location in local coordinates
            // Row 0 holds x values and row 1 holds y values, one column per point, the layout
            // transformPoints expects.
            double[][] point = new double[][] {{x},{y}};
            xform.transformPoints(point, 0, point, 0, 1);
            x = point[0][0];
            y = point[1][0];
            boolean intersects = false;
            if (fillColor != null) {
                // just check fill region for inclusion
                if (geometry.getInnerBoundary() != null)
                    intersects = geometry.getInnerBoundary().contains(x, y);
                else if (geometry.getOuterBoundary() != null)
                    intersects = geometry.getOuterBoundary().contains(x, y);
            } else {
                // no fill, check the combined boundary region
                if (geometry.getCombinedBoundary() != null)
                    intersects = geometry.getCombinedBoundary().contains(x, y);
            }
            if (intersects)
                result = this;
        } else {
            // else use default bounding box implementation (e.g., for groups)
            DoubleRectangle bounds = getBounds();
            if (bounds != null && bounds.contains(x, y))
                result = hitTestChildren(x, y);
        }
        return result;
    }

    // like hitTest(x,y) but tests the outline shape and its stroked outline
    public final ShapeElement pickOutline(double x, double y) {
        ShapeElement result = null;
        if (outline != null) {
            Matrix xform = combinedTransform();
            xform = xform.inverse(); // point location in local coordinates
            double[][] point = new double[][] {{x},{y}};
            xform.transformPoints(point, 0, point, 0, 1);
            x = point[0][0];
            y = point[1][0];
            boolean intersects = false;
            if (fillColor != null) {
                // check stroke region and then region with no pen
                if (strokeOutline != null)
                    intersects = strokeOutline.contains(x, y);
                if (!intersects)
                    intersects = outline.contains(x, y);
            } else {
                if (strokeOutline != null)
                    intersects = strokeOutline.contains(x, y);
            }
            if (intersects)
                result = this;
        } else {
            DoubleRectangle bounds = getBounds();
            if (bounds != null && bounds.contains(x, y))
                result = hitTestChildren(x, y);
        }
        return result;
    }

    @Override
    public final ShapeElement hitTestRect(double x1, double y1, double w, double h) {
        ShapeElement result = null;
        if (geometry != null) {
            Polygon2D poly = null;
            Matrix xform = combinedTransform();
            xform = xform.inverse(); // rectangle in local coordinates
            // Corners go clockwise from (x1,y1): top-left, top-right, bottom-right, bottom-left.
            double[][] point = new double[][] {{x1, x1 + w, x1 + w, x1}, {y1, y1, y1 + h, y1 + h}};
            xform.transformPoints(point, 0, point, 0, 4);
            poly = new Polygon2D(point[0], point[1], 4);
            DoubleRectangle r = poly.getBounds();
            Polygon2D intersectPoly = null;
            if (fillColor != null) {
                // just check the fill region
                if (geometry.getInnerBoundary() != null)
                    intersectPoly = geometry.getInnerBoundary();
                else if (geometry.getOuterBoundary() != null)
                    intersectPoly = geometry.getOuterBoundary();
            } else {
                // no fill, check edge region
                if (geometry.getCombinedBoundary() != null)
                    intersectPoly = geometry.getCombinedBoundary();
            }
            if (intersectPoly != null) {
                double[][] polyPts = intersectPoly.getCoordinates();
                // The boundary polygon is rebuilt as a closed float GeneralPath so the AWT
                // Shape.intersects test can be used on it.
                GeneralPath path = new GeneralPath();
                for (int i = 0; i < polyPts[0].length; i++) {
                    double px = polyPts[0][i];
                    double py = polyPts[1][i];
                    if (i == 0)
                        path.moveTo((float)px, (float)py);
                    else
                        path.lineTo((float)px, (float)py);
                }
                path.closePath();
                if (path.intersects(r.x, r.y, r.width, r.height))
                    result = this;
            }
        } else if (outline != null) {
            Matrix xform = combinedTransform();
            xform = xform.inverse(); // rectangle in local coordinates
            double[][] point = new double[][] {{x1, x1 + w, x1 + w, x1}, {y1, y1, y1 + h, y1 + h}};
            xform.transformPoints(point, 0, point, 0, 4);
            Polygon2D poly = new Polygon2D(point[0], point[1], 4);
            DoubleRectangle r = poly.getBounds();
            boolean intersects = false;
            if (fillColor != null) {
                if (strokeOutline != null)
                    intersects = strokeOutline.intersects(r.x, r.y, r.width, r.height);
                if (!intersects)
                    intersects = outline.intersects(r.x, r.y, r.width, r.height);
            } else {
                if (strokeOutline != null)
                    intersects = strokeOutline.intersects(r.x, r.y, r.width, r.height);
            }
            if (intersects)
                result = this;
        } else {
            DoubleRectangle bounds = getBounds();
            if (bounds != null && bounds.intersects(x1, y1, w, h))
                result = hitTestRectChildren(x1, y1, w, h);
        }
        return result;
    }

    @Override
    public void notifyChildren(ShapeElement source, String reason) {
        if (reason.equals("transform"))
            invalidateBounds();
        else if (reason.equals("style"))
            styleDirty = true;
        super.notifyChildren(source, reason);
    }

    public final void markStyleDirty() {
        styleDirty = true;
    }

    public final double getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(double width) {
        // An unchanged width sends no notification, while the colour setters below always notify.
        if (strokeWidth == width)
            return;
        strokeWidth = width;
        notifyChildren(this, "style");
    }

    public final Color getStrokeColor() {
        return strokeColor;
    }

    public final void setStrokeColor(Color pen) {
        strokeColor = pen;
        // Once this is set, paint and render push strokeColor to the canvas even if it is null,
        // which turns the stroke band off in render.
        strokeNotSet = false;
        notifyChildren(this, "style");
    }

    public final void setFillColor(Color fill) {
        fillColor = fill;
        fillNotSet = false;
        notifyChildren(this, "style");
    }

    public final Matrix getTransform() {
        return transform;
    }

    public final void setTransform(Matrix transform) {
        this.transform = transform;
        // Besides setting the transform, this marks the owner document formatted, and the
        // notification clears cached bounds; passing null removes the local transform.
        ownerDocument.setFormatted(true);
        notifyChildren(this, "transform");
    }

    @Override
    public void paint(DrawingCanvas canvas, boolean editMode) {
        // save the current drawing style
        double scale = canvas.getScale();
        Color lineColor = canvas.getLineColor();
        Color fillColor = canvas.getFillColor();
        Font font = canvas.getFont();
        Matrix stackedTransform = null;
        // A nested element keeps a copy of the inherited transform for restoring and appends its
        // own; the outermost transformed element starts the canvas transform from its own.
        if (canvas.getTransform() != null) {
            stackedTransform = canvas.getTransform();
            stackedTransform = new Matrix(stackedTransform);
            if (transform != null)
                canvas.concatTransform(transform);
        } else if (transform != null) {
            // starting absolute transform
            canvas.setTransform(new Matrix(transform));
        }
        // change local drawing style to elements
        if (strokeWidth != -1) // -1 means not set so use the enclosing style
            canvas.setScale(strokeWidth);
        if (!strokeNotSet)
            canvas.setLineColor(strokeColor);
        if (!fillNotSet)
            canvas.setFillColor(this.fillColor);
        if (this.font != null)
            canvas.setFont(this.font);
        if (editMode) {
            // set the geometry thickness to the current stroke width
            double thickness = canvas.getScale();
            Color stroke = canvas.getLineColor();
            // No line colour means nothing is stroked, so the geometry is reduced to its fill
            // region.
            if (stroke == null)
                thickness = 0;          // no stroke so just fill
            if (geometry != null)
                geometry.setThickness(thickness);
        }
        // Only "hidden" (2) suppresses drawing; "collapse" still draws.
        if (visibility != 2)
            draw(canvas, editMode);
        // restore old drawing style
        canvas.setScale(scale);
        canvas.setLineColor(lineColor);
        canvas.setFillColor(fillColor);
        canvas.setFont(font);
        canvas.setTransform(stackedTransform);
    }

    protected abstract void draw(DrawingCanvas canvas, boolean editMode);

    /**
     * Like paint, but it also loads the canvas transform into the Graphics2D and rebuilds
     * strokeOutline when needed. The clip test uses absolute bounds before any transform is
     * applied, so elements entirely outside the clip skip all state changes.
     */
    public final void render(DrawingCanvas canvas, boolean editMode) {
        java.awt.Graphics2D g2 = canvas.getGraphics2D();
        if (!canvas.intersectsClip(getBounds()))
            return;
        // save the current drawing style
        double scale = canvas.getScale();
        Color lineColor = canvas.getLineColor();
        Color fillColor = canvas.getFillColor();
        Font font = canvas.getFont();
        Matrix stackedTransform = null;
        if (canvas.getTransform() != null) {

            stackedTransform = canvas.getTransform();
            stackedTransform = new Matrix(stackedTransform);

            if (transform != null)
                canvas.concatTransform(transform);

        } else if (transform != null) {
            // starting absolute transform
            canvas.setTransform(new Matrix(transform));
        }
        // set the graphics transform
        java.awt.geom.AffineTransform oldTransform = g2.getTransform();
        Matrix xform = canvas.getTransform();
        // With no canvas transform, the Graphics2D keeps whatever transform it already had.
        if (xform != null) {
            xform.getMatrix(matrixBuffer);
            scratchTransform.setTransform(matrixBuffer[0], matrixBuffer[1], matrixBuffer[2], matrixBuffer[3], matrixBuffer[4], matrixBuffer[5]);

            g2.setTransform(scratchTransform);
        }
        // change local drawing style to elements
        if (strokeWidth != -1) // -1 means not set so use the enclosing style
            canvas.setScale(strokeWidth);
        if (!strokeNotSet)
            canvas.setLineColor(strokeColor);
        if (!fillNotSet)
            canvas.setFillColor(this.fillColor);
        if (this.font != null)
            canvas.setFont(this.font);
        // The stroke band uses the effective canvas scale, inherited or own; with a scale of 2 it
        // is a BasicStroke 2 units wide around outline. styleDirty is cleared even when outline is
        // null.
        if (styleDirty) {
            // recompute the stroked outline
            double thickness = canvas.getScale();
            Color stroke = canvas.getLineColor();
            if (stroke == null)
                thickness = 0;          // no stroke so just fill
            if (outline != null) {
                // A thickness of 0 clears the band, so the pick and rectangle tests fall back to
                // the fill outline alone.
                if (thickness != 0) {
                    java.awt.Stroke strokeOp =
                        new java.awt.BasicStroke((float) thickness);
                    strokeOutline = strokeOp.createStrokedShape(outline);
                } else
                    strokeOutline = null;
            }
            styleDirty = false;
        }
        if (visibility != 2)
            draw(canvas, editMode);
        // restore old drawing style
        canvas.setScale(scale);
        canvas.setLineColor(lineColor);
        canvas.setFillColor(fillColor);
        canvas.setFont(font);
        canvas.setTransform(stackedTransform);
        g2.setTransform(oldTransform);
    }

    // do general parsing for attributes
    @Override
    public boolean parseAttributes(Hashtable attrs) {
        String transform = (String) attrs.get("transform");
        if (transform != null) {
            String str = transform;
            Vector list = null;
            if (str != null) {
                str = str.trim();
                list = new Vector();
                StringTokenizer tk = new StringTokenizer(str, "()", false);
                while (tk.hasMoreTokens()) {
                    String xformName = tk.nextToken().trim();
                    if (tk.hasMoreTokens()) {
                        String values = tk.nextToken().trim();
                        if (xformName.equals("matrix")) {
                            StringTokenizer vals = new StringTokenizer(values, ", ", false);
                            int count = vals.countTokens();
                            // matrix needs exactly six values; any other count is logged and the
                            // entry skipped.
                            if (count == 6) {
                                double a = Double.valueOf(vals.nextToken()).doubleValue();
                                double b = Double.valueOf(vals.nextToken()).doubleValue();
                                double c = Double.valueOf(vals.nextToken()).doubleValue();
                                double d = Double.valueOf(vals.nextToken()).doubleValue();
                                double e = Double.valueOf(vals.nextToken()).doubleValue();
                                double f = Double.valueOf(vals.nextToken()).doubleValue();
                                Matrix xform = new Matrix(a, b, c, d, e, f);
                                list.addElement(xform);
                            } else {
                                Log.error("wrong number of args for matrix transform: matrix(" + values + ")");
                            }
                        } else if (xformName.equals("translate")) {
                            StringTokenizer vals = new StringTokenizer(values, ", ", false);
                            int count = vals.countTokens();
                            // One value moves along x only; more than two values are logged and
                            // the first two used.
                            double tx = 0,  ty = 0;
                            if (count == 1)
                                tx = Double.valueOf(vals.nextToken()).doubleValue();
                            else if (count == 2) {
                                tx = Double.valueOf(vals.nextToken()).doubleValue();
                                ty = Double.valueOf(vals.nextToken()).doubleValue();
                            } else {
                                Log.error("wrong number of args for translate transform: translate(" + values + ")");
                                if (count > 2) {
                                    tx = Double.valueOf(vals.nextToken()).doubleValue();
                                    ty = Double.valueOf(vals.nextToken()).doubleValue();
                                }
                            }
                            list.addElement(Matrix.translation(tx, ty));
                        } else if (xformName.equals("scale")) {
                            StringTokenizer vals = new StringTokenizer(values, ", ", false);
                            int count = vals.countTokens();
                            double sx = 0;
                            double sy = 0;
                            // A single value scales both axes equally; more than two values are
                            // logged and the first two used.
                            if (count == 1)
                                sx = sy = Double.valueOf(vals.nextToken()).doubleValue();
                            else if (count == 2) {
                                sx = Double.valueOf(vals.nextToken()).doubleValue();
                                sy = Double.valueOf(vals.nextToken()).doubleValue();
                            } else {
                                Log.error("wrong number of args for scale transform: scale(" + values + ")");
                                if (count > 2) {
                                    sx = Double.valueOf(vals.nextToken()).doubleValue();
                                    sy = Double.valueOf(vals.nextToken()).doubleValue();
                                }
                            }
                            list.addElement(Matrix.scaling(sx, sy));
                        } else if (xformName.equals("rotate")) {
                            StringTokenizer vals = new StringTokenizer(values, ", ", false);
                            int count = vals.countTokens();
                            double angle = 0;
                            double cx = 0;
                            double cy = 0;
                            // Accepts an angle alone or an angle with a centre; two values keep
                            // only the angle, more than three keep the first three, and both cases
                            // are logged.
                            if (count == 1)
                                angle = Double.valueOf(vals.nextToken()).doubleValue();
                            else if (count == 3) {
                                angle = Double.valueOf(vals.nextToken()).doubleValue();
                                cx = Double.valueOf(vals.nextToken()).doubleValue();
                                cy = Double.valueOf(vals.nextToken()).doubleValue();
                            } else {
                                Log.error("wrong number of args for rotate transform: rotate(" + values + ")");
                                if (count == 2) {
                                    angle = Double.valueOf(vals.nextToken()).doubleValue();
                                } else if (count > 3) {
                                    angle = Double.valueOf(vals.nextToken()).doubleValue();
                                    cx = Double.valueOf(vals.nextToken()).doubleValue();
                                    cy = Double.valueOf(vals.nextToken()).doubleValue();
                                }
                            }
                            // degrees to radians
                            list.addElement(Matrix.rotation((angle * Math.PI) / 180, cx, cy));
                        } else if (xformName.equals("skewX")) {
                            // The value is passed to Matrix.skewing unchanged, without the
                            // degree-to-radian step used for rotate.
                            double angle = Double.valueOf(values).doubleValue();
                            list.addElement(Matrix.skewing(angle, 0));
                        } else if (xformName.equals("skewY")) {
                            double angle = Double.valueOf(values).doubleValue();
                            list.addElement(Matrix.skewing(0, angle));
                        } else {
                            Log.error("Invavid transform: " + xformName + "(" + values + ")");
                        }
                    } else
                        break;
                }
            }
            // When every entry was skipped, any previously held transform is left as it was; the
            // field is assigned directly, so no notification is sent here.
            int count = list.size();
            if (count > 0) {
                this.transform = new Matrix();
                for (int i = 0; i < count; i++)
                    this.transform.concatenate((Matrix) list.elementAt(i));
            }
        }
        String style = (String) attrs.get("style");
        if (style != null) {
            // CSS can redefine the fill, stroke-width, and stroke
            Hashtable table = CssStyles.parseStyle(style);
            parseStyle(table);
        }
        return super.parseAttributes(attrs);
    }

    /**
     * Each property is applied only when present, and the stroke and fill setters send their own
     * style notifications.
     */
    private void parseStyle(Hashtable table) {
        // parse style attributes
        String style = (String) table.get("stroke");
        if (style != null) {
            Color color = CssStyles.decodeColor(style);
            setStrokeColor(color);
        }
        style = (String) table.get("stroke-width");
        if (style != null) {
            // A "px" suffix is dropped. Any other value that is not a number is logged and ignored.
            String num = style.trim();
            if (num.endsWith("px"))
                num = num.substring(0, num.length() - 2).trim();
            try {
                double w = Double.valueOf(num).doubleValue();
                setStrokeWidth(w);
            } catch (NumberFormatException e) {
                Log.error("Invalid stroke-width: " + style);
            }
        }
        style = (String) table.get("fill");
        if (style != null) {
            Color color = CssStyles.decodeColor(style);
            setFillColor(color);
        }
        style = (String) table.get("font-size");
        if (style != null) {
            // A non-numeric font-size throws NumberFormatException to the caller.
            double size = Double.valueOf(style).doubleValue();
            // fontSize starts at 0, so a font-size of 0 never creates a font; the size is
            // truncated for the Font, e.g. 12.7 gives 12.
            if (fontSize != size) { // only when the size changed
                fontSize = size;

                font = new java.awt.Font("Default", java.awt.Font.PLAIN, (int)size);

                notifyChildren(this, "style");
            }
        }
        style = (String) table.get("visibility");
        if (style != null) {
            // An unknown name leaves visibility unchanged; a match sets the index and notifies.
            for (int i = 0; i < visibilityNames.length; i++) {
                if (visibilityNames[i].equals(style)) {
                    visibility = i;
                    notifyChildren(this, "style");
                }
            }
        }
    }

}
