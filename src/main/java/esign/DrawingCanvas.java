package esign;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.JButton;

/**
 * Button subclass used as a drawing surface. The listener paints the content, cursorBuffer serves
 * as the off-screen buffer, and the cursor image and selection marker are drawn on top.
 */
public final class DrawingCanvas
    extends JButton
{

    // Render into this
    private Graphics2D graphics;

    // Cursor
    private Image cursorImage;
    private int cursorX = 0;
    private int cursorY = 0;
    private Matrix cursorTransform;  // Transform for the cursor image
    private int cursorWidth;
    private int cursorHeight;
    private Image cursorBuffer;

    // Scale, offset and clipping region
    private DoubleRectangle clipRegion;
    private Matrix transform;
    private double scale = 1.0;

    // Attributes
    private Color lineColor = null;
    private Color fillColor = Color.black;
    /**
     * With a font scale of 1, the size works out to 1200 * 1 * 0.75 / 2000 = 0.45, which truncates
     * to 0, so drawText draws nothing until the scale reaches about 2.23.
     */
    private Font font = new Font("Default", Font.PLAIN, 1200);
    private double fontScale = -1.0;

    // Background and grid
    private Image backgroundImage = null;
    private boolean backgroundStretch = false;
    private Vector2d gridOrigin;
    private Vector2d gridSpacing;
    private Color gridColor = Color.black;

    // Create buffers in this size
    private Dimension sizeOverride = null;

    // Force the listener to redraw if true
    private boolean forceRedraw = false;

    // Selection marker
    private Shape selection = null;

    private boolean antialiased = false;

    private Graphics baseGraphics;

    private ShapeElement listener;

    public DrawingCanvas()
    {
        super();
        setBorder(null);
    }

    /**
     * Called by the design element.
     */
    public final void refresh()
    {
        // Clear cursor
        cursorBuffer = null;
        // Dropping cursorBuffer makes the next paintComponent allocate a new buffer at the current
        // size, so a resize takes effect after refresh.
        if(listener != null)
            listener.paint(this, true);
        repaint();
        forceRedraw = false;
    }

    /**
     * Specifies whether to paint in antialiased mode or not.
     */
    public final void setAntialiased(boolean a)
    {
        antialiased = a;
    }

    /**
     * Sets the target graphics context.
     */
    public final void setTargetImage(Image target)
    {
        // A null target goes back to the context last passed to attachGraphics; this is null if
        // nothing has been attached yet.
        if(target == null)
            graphics = (Graphics2D) baseGraphics;
        else
        {
            graphics = (Graphics2D) target.getGraphics();
            // An explicit clip of the full image makes getClipBounds, and so updateClip and the
            // clip tests, see the image bounds.
            graphics.setClip(0, 0, target.getWidth(null), target.getHeight(null));
        }
        // Each new context starts with default hints, so antialiasing has to be set again here.
        if(antialiased && graphics != null)
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /**
     * Creates a compatible buffer.
     * If none is available, create a non-compatible buffer.
     * Returns null if the canvas has no size.
     */
    public final Image createBuffer()
    {
        BufferedImage img = null;
        // renderAt sets sizeOverride so that buffers match the requested output rather than the
        // component size.
        Dimension d = sizeOverride;
        if(d == null)
            d = getSize();
        if(d.width > 0 && d.height > 0)
        {
            GraphicsConfiguration gc = getGraphicsConfiguration();
            // The configuration is null while the component is not displayable. Both branches give
            // an opaque RGB image.
            if(gc != null)
                img = gc.createCompatibleImage(d.width, d.height, Transparency.OPAQUE);
            else
                img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        }
        return(img);
    }

    /**
     * Draws an image (unscaled).
     */
    public final void drawImageAt(Image image, double x, double y)
    {
        if (graphics == null)
            return;

        graphics.drawImage(image, (int)Math.round(x), (int)Math.round(y), null);
    }

    /**
     * Empties the background.
     */
    public final void clear()
    {
        Dimension d = sizeOverride;
        if(d == null)
            d = getSize();
        // Requires a graphics context. The background colour is filled first so that gaps around
        // an unstretched image show it.
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, d.width, d.height);
        if(backgroundImage != null)
            if(backgroundStretch)
                graphics.drawImage(backgroundImage, 0, 0, d.width, d.height, null);
            else
                graphics.drawImage(backgroundImage, 0, 0, null);
    }

    /**
     * Sets the current transformation matrix.
     */
    public final void setTransform(Matrix t)
    {
        transform = t;
    }

    /**
     * Returns the current transformation matrix.
     */
    public final Matrix getTransform()
    {
        return transform;
    }

    /**
     * Concatenates a matrix to the current transformation matrix.
     */
    public final void concatTransform(Matrix t)
    {
        // Changes the matrix object given to setTransform, because that reference is stored as is.
        // The transform must not be null.
        transform.concat(t);
    }

    /**
     * Updates the current clipping region in the current graphics context.
     */
    public final void updateClip()
    {
        Rectangle r = graphics.getClipBounds();
        // No clip means unclipped: clipRegion becomes null and intersectsClip then always answers
        // true.
        if(r == null)
        {
            clipRegion = null;
            return;
        }
        if(transform != null)
        {
            // Calculate transformed polygon
            Matrix m = transform.getInverse();
            double[][] p = new double[][]
            {
                {r.x, r.x + r.width, r.x + r.width, r.x},
                {r.y, r.y, r.y + r.height, r.y + r.height}
            };
            m.transformPoints(p, 0, p, 0, 4);
            // Get bounding rectangle of the transformed polygon
            clipRegion = (new Polygon2D(p[0], p[1], 4)).getBounds();
            return;
        }
        // Without a transform, device and element coordinates are the same.
        clipRegion = new DoubleRectangle(r.x, r.y, r.width, r.height);
    }

    /**
     * Returns true if the given bounding box intersects the current clipping region.
     */
    public final boolean intersectsClip(DoubleRectangle r)
    {
        // A missing clip region or a missing box counts as intersecting, so callers draw instead
        // of skipping.
        if(clipRegion != null && r != null)
            if(!clipRegion.intersects(r.x, r.y, r.width, r.height))
                return false;
        return true;
    }

    /**
     * Specifies the cursor image to be moved by the moveCursor(int x, int y, Matrix t) method.
     * If foldIn is set, the cursor is redrawn at its current position.
     */
    public final void setCursorImage(Image cursor, boolean foldIn)
    {
        cursorImage = cursor;
        cursorBuffer = null;
        if(cursorImage != null)
        {
            cursorWidth = cursorImage.getWidth(null);
            cursorHeight = cursorImage.getHeight(null);
        }
        if(foldIn)
        {
            // moveCursor expects the centre, so half the size is added back to the stored
            // top-left. This passes a null matrix, which drops any cursor transform.
            moveCursor(cursorX + cursorWidth / 2, cursorY + cursorHeight / 2, null);
            Graphics g = getGraphics();
            if(g != null)
                if(cursorBuffer != null)
                    g.drawImage(cursorBuffer, 0, 0, null);
        }
    }

	/**
     * Moves the cursor image to position (x, y).
     * @param x x position of the cursor center
     * @param y y position of the cursor center
     */
    public final void moveCursor(int x, int y, Matrix t)
    {
        if(cursorImage == null)
            return;

        Graphics g, vg = null;
        // With an existing buffer, the listener repaints only the old cursor rectangle, which
        // erases the old cursor.
        if(cursorBuffer != null)
        {
            // Remove cursor from old location
            g = cursorBuffer.getGraphics();
            // The clamped values are also used in the update rectangle below.
            if(cursorX < 0) cursorX = 0;
            if(cursorY < 0) cursorY = 0;
            g.setClip(cursorX, cursorY, cursorWidth, cursorHeight);
            attachGraphics(g);
        }
        else
        {
            cursorWidth = cursorImage.getWidth(null);
            cursorHeight = cursorImage.getHeight(null);
            // Create cursor buffer
            cursorBuffer = createBuffer();
            if(cursorBuffer == null)
                return;
            g = cursorBuffer.getGraphics();
            attachGraphics(g);
        }
        // Draw cursor at new location
        int nx = x - cursorWidth / 2;
        int ny = y - cursorHeight / 2;
        // Calculate update rectangle
        int ux, uy, uw, uh;
        // The update rectangle is the union of the old and new cursor rectangles. For example, old
        // x 10, new x 4, width 8 gives ux 4 and uw 10 - 4 + 8 = 14.
        if(nx < cursorX)
        {
            ux = nx;
            uw = cursorX - nx + cursorWidth;
        }
        else
        {
            ux = cursorX;
            uw = nx - cursorX + cursorWidth;
        }
        if(ny < cursorY)
        {
            uy = ny;
            uh = cursorY - ny + cursorHeight;
        }
        else
        {
            uy = cursorY;
            uh = ny - cursorY + cursorHeight;
        }
        // Make cursor visible at new location
        cursorX = nx;
        cursorY = ny;
        // t is stored as is, so anything preConcat changes on it is also seen by the caller's
        // matrix.
        cursorTransform = t;
        // Draw cursor image into buffer
        g.setClip(cursorX, cursorY, cursorWidth, cursorHeight);
        if(cursorTransform != null)
        {
            cursorTransform.preConcat(Matrix.createTranslation(nx, ny));
            // The position is already in the matrix, so the image is placed at 0, 0.
            drawImageWithTransform(g, cursorImage, 0, 0, cursorWidth, cursorHeight, cursorTransform);
        }
        else
            g.drawImage(cursorImage, nx, ny, null);
        // Transfer cursor buffer to view
        Graphics g1 = getGraphics();
        if(g1 != null)
        {
            // Only the union rectangle is copied to the screen.
            g1.setClip(ux, uy, uw, uh);
            // Update only if visible
            if(isShowing() &&
                ux >= 0 - cursorWidth && uy >= 0 - cursorHeight &&
                ux + uw <= getWidth() + cursorWidth && uy + uh <= getHeight() + cursorHeight)
                g1.drawImage(cursorBuffer, 0, 0, null);
            g1.dispose();
        }
    }

    /**
     * Sets the selection shape.
     */
    public final void setSelection(Shape s)
    {
        selection = s;
    }

    //****************************** Attributes *****************************

    /**
     * Sets the global line width.
     */
    public final void setScale(double s)
    {
        scale = s;
    }

    /**
     * Returns the global line width.
     */
    public final double getScale()
    {
        return scale;
    }

    /**
     * Sets global line color. Any draw method will set the color to this value.
     * @param c New line color.
     */
    public final void setLineColor(Color c)
    {
        lineColor = c;
    }

    /**
     * Gets global line color.
     * @return Current line color.
     */
    public final Color getLineColor()
    {
        return(lineColor);
    }

    /**
     * Sets global area fill color. Any draw method will set the color to this value.
     * @param c New fill color.
     */
    public final void setFillColor(Color c)
    {
        fillColor = c;
    }

    /**
     * Returns the current fill color.
     */
    public final Color getFillColor()
    {
        return(fillColor);
    }

    /**
     * Sets the font used by the high level text routine drawText().
     * @param f New text font
     */
    @Override
    public final void setFont(Font f)
    {
        font = f;
    }

    /**
     * Returns the current text font object. A clone is not returned!
     */
    @Override
    public final Font getFont()
    {
        return(font);
    }

    /**
     * Sets the current font scale. This should be set if the edit area is scaled but the font should stay in a
     * certain absolute size (e.g. set to 1 if this should be set to 1:1 on paper independent of the zoom
     * factor). A negative font scale means: derive the scale from the current transformation matrix.
     */
    public final void setFontScale(double f)
    {
        fontScale = f;
    }

    /**
     * Gets the current text scaling factor.
     */
    public final double getFontScale()
    {
        return(fontScale);
    }

    /**
     * Assigns a callback object for the render loop.
     * The callback is responsible for painting the actual canvas content.
     */
    public final void setListener(ShapeElement e)
    {
        listener = e;
    }

    /**
     * Renders the area into the given graphics area of the given size.
     */
    public final void renderAt(Graphics g, int width, int height, boolean hideGrid, boolean hideCursor)
    {
        // Override the base graphics
        forceRedraw = true;
        // sizeOverride makes createBuffer, clear and drawGrid use the given size. forceRedraw
        // makes the listener repaint everything. Grid and cursor are hidden only for this call and
        // restored afterwards.
        sizeOverride = new Dimension(width, height);
        Vector2d gridBackup = gridOrigin;
        if(hideGrid)
            gridOrigin = null;
        Image cursorBackup = cursorImage;
        if(hideCursor)
            cursorImage = null;
        renderContent(g);
        gridOrigin = gridBackup;
        cursorImage = cursorBackup;
        sizeOverride = null;
        // Left true so the next attach repaints fully over whatever this render changed.
        forceRedraw = true;
    }

    /**
     * Every attach triggers a listener paint into g. forceRedraw is consumed by exactly one paint.
     */
    private synchronized void attachGraphics(Graphics g)
    {
        baseGraphics = g;
        graphics = (Graphics2D) baseGraphics;
        if(antialiased)
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if(listener != null)
            listener.paint(this, forceRedraw);
        forceRedraw = false;
    }

    private void renderContent(Graphics g)
    {
        // Attach graphics
        attachGraphics(g);
        // Paint cursor
        if(cursorImage != null)
        {
            // A transformed cursor carries its position in its matrix, which moveCursor set.
            if(cursorTransform != null)
                // Paint cursor image
                drawImageWithTransform(g, cursorImage, 0, 0, cursorWidth, cursorHeight, cursorTransform);
            else
                // Paint cursor image
                g.drawImage(cursorImage, cursorX, cursorY, null);
        }
        // Selection marker
        if(selection != null)
        {
            Graphics2D g2 = (Graphics2D) g;
            // XOR keeps the dashed marker visible on light and dark content. g is left in XOR mode
            // afterwards.
            g2.setXORMode(Color.white);
            g2.setColor(Color.black);
            g2.setStroke(dashStroke);
            g2.draw(selection);
        }
    }

    /**
     * Paints the canvas immediately
     */
    @Override
    public final void paintComponent(Graphics g)
    {
        // The buffer is created once and keeps its size until refresh or setCursorImage clears it.
        // It is null when the canvas has no size, and then painting goes straight to g.
        if(cursorBuffer == null)
            cursorBuffer = createBuffer();
        // Paint onto virtual graphics
        if(cursorBuffer != null)
        {
            Graphics vg = cursorBuffer.getGraphics();
            renderContent(vg);
            // Transfer virtual graphics to visual graphics
            g.drawImage(cursorBuffer, 0, 0, null);
        }
        else
            // Paint directly onto visual graphics
            renderContent(g);
    }

    /**
     * Sets the background image or null.
     */
    public final void setBackgroundImage(Image image, boolean stretch)
    {
        backgroundImage = image;
        backgroundStretch = stretch;
    }

    /**
     * Sets the grid parameters: the grid will be drawn into the canvas before paint().
     * Can be called with null to switch the grid off. Both grid parameters are in element coordinates.
     */
    public final void setGrid(Vector2d gridO, Vector2d gridS)
    {
        // drawGrid tests only gridOrigin, so a null spacing must also clear the origin. The
        // listener must be set before this is called.
        gridOrigin = gridS == null ? null : gridO;
        gridSpacing = gridS;
        // Reinitialize positions & sizes of all figure elements
        listener.getOwnerDocument().setFormatted(true);
        // Force refresh
        repaint();
    }

    /**
     * Sets grid color.
     */
    public final void setGridColor(Color color)
    {
        gridColor = color;
    }

    /**
     * Draws the grid on top of the current background.
     */
    public final void drawGrid()
    {
        // Quick check if we have a grid
        if(gridOrigin == null)
            return;
        // Calculate scaled grid
        double[][] origin = new double[2][1];
        origin[0][0] = gridOrigin.x;
        origin[1][0] = gridOrigin.y;
        // drawGrid requires a non-null transform.
        transform.transformPoints(origin, 0, origin, 0, 1);
        double[][] spacing = new double[2][1];
        spacing[0][0] = gridSpacing.x;
        spacing[1][0] = gridSpacing.y;
        transform.transformPoints(spacing, 0, spacing, 0, 1);
        // Transforming spacing as a point adds the translation, and subtracting it leaves only the
        // scaled vector. With scale 2 and offset 100, spacing 10 becomes 120 - 100 = 20.
        spacing[0][0] = Math.abs(spacing[0][0] - transform.getTranslateX());
        spacing[1][0] = Math.abs(spacing[1][0] - transform.getTranslateY());
        // Get the canvas size
        Dimension d = sizeOverride;
        if(d == null)
            d = getSize();
        // If the grid fits, paint it
        if(spacing[0][0] >= 1 && spacing[1][0] >= 1)
        {
            // Java % keeps the sign of the dividend, so negative results are shifted up by one
            // spacing. For example, -25 % 20 = -5, which becomes 15.
            double x = origin[0][0] % spacing[0][0];
            double y = origin[1][0] % spacing[1][0];
            double u, v;
            // Grid lines first
            graphics.setColor(gridColor);
            if(x < 0)
                x += spacing[0][0];
            u = x; while(u < d.width)
            {
                graphics.drawLine((int)u, 0, (int)u, d.height);
                u += spacing[0][0];
            }
            if(y < 0)
                y += spacing[1][0];
            v = y; while(v < d.height)
            {
                graphics.drawLine(0, (int)v, d.width, (int)v);
                v += spacing[1][0];
            }
            // Blue lines on the axes, if they lie inside the canvas
            graphics.setColor(Color.blue);
            if(origin[0][0] >= 0 && origin[0][0] < d.width)
                graphics.drawLine((int)origin[0][0], 0, (int)origin[0][0], d.height);
            if(origin[1][0] >= 0 && origin[1][0] < d.height)
                graphics.drawLine(0, (int)origin[1][0], d.width, (int)origin[1][0]);
        }
    }

    //****************************** High level graphics routines ********************************

    /**
     * Draws a line segment. Coordinates are transformed by the current transformation matrix.
     * NOTE: this routine does NOT use objects from the element hierarchy, this is only
     * for 'overlay' elements for which setFormatted() does not adjust their contents.
     * @param x1 x coordinate of the start point
     * @param y1 y coordinate of the start point
     * @param x2 x coordinate of the end point
     * @param y2 y coordinate of the end point
     */
    public final void drawLine(double x1, double y1, double x2, double y2)
    {
        double lw = scale;
        // Without a line colour the width is 0, which selects the pixel path and skips the border
        // there.
        if(lineColor == null)
            lw = 0;
        LineData line = new LineData(x1, y1, x2, y2);
        line.setThickness(lw);
        drawElementScaled(line, lw);
    }

    /**
     * Draws a rectangle. Coordinates are transformed by the current transformation matrix.
     * NOTE: this routine does NOT use objects from the element hierarchy, this is only
     * for 'overlay' elements for which setFormatted() does not adjust their contents.
     */
    public final void drawRectangle(double x, double y, double width, double height)
    {
        double lw = scale;
        if(lineColor == null)
            lw = 0;
        DoubleRectangle rect = new DoubleRectangle(x, y, width, height);
        rect.setThickness(lw);
        drawElementScaled(rect, lw);
    }

    /**
     * Draws an ellipse.
     */
    public final void drawEllipse(double centerX, double centerY, double radiusX, double radiusY)
    {
        double lw = scale;
        if(lineColor == null)
            lw = 0;
        ArcShape curve = new ArcShape(centerX, centerY, radiusX, radiusY);
        curve.setThickness(lw);
        drawElementScaled(curve, lw);
    }

    //****************************** Hires graphics routines ********************************

    /**
     * Returns the graphics context for custom drawing and/or watching attributes.
     * Always call setColor() before drawing.
     */
    public final Graphics2D getGraphics2D()
    {
        return(graphics);
    }

    /**
     * Paints the base path of the given RegionShape element with current border/fill attributes.
     */
    public final void drawElement(RegionShape e)
    {
        drawElementScaled(e, scale);
    }

    /**
     * Paints the given element with the given line width respecting current border/fill attributes.
     */
    private void drawElementScaled(RegionShape e, double scale)
    {
        // Resolution dependent threshold for printing pretty lines
        if(transform != null)
            scale *= RegionShape.safeSqrt(Math.abs(transform.getDeterminant()));
        // Below 1.5 pixels the integer polygon is drawn directly. Above it, fill and border are
        // filled outline polygons, so the border width comes from the geometry, not from a stroke.
        if(scale < 1.5)
        {
            if(e == null || e.getBasePath() == null)
                return;
            double[][] path = e.getBasePath().getCoordinates();
            int np = path[0].length;
            // toPixels returns a shared array that may be longer than np, so np is always passed
            // explicitly.
            int[][] p;
            if(transform == null)
                // Convert path to int
                p = toPixels(path);
            else
            {
                // Transform path
                double path2[][] = new double[2][np];
                transform.transformPoints(path, 0, path2, 0, np);
                // Convert path to int
                p = toPixels(path2);
            }
            Polygon poly = new Polygon(p[0], p[1], np);
            // Check if we have to paint at all
            Rectangle cr, r = poly.getBounds();
            cr = graphics.getClipBounds();
            if(cr == null || cr.intersects(r))
            {
                // Paint inside now
                if(fillColor != null)
                {
                    graphics.setColor(fillColor);
                    graphics.fillPolygon(p[0], p[1], np);
                }
                // Paint border only if the object is not too small
                if(lineColor != null && scale > 0)
                {
                    graphics.setColor(lineColor);
                    // Open shapes are drawn as polylines
                    if(e instanceof Interpolator || e instanceof LineData)
                        graphics.drawPolyline(p[0], p[1], np);
                    else
                        graphics.drawPolygon(p[0], p[1], np);
                }
            }
        }
        else
        {
            // High resolution antialiased curve rendering
            if(fillColor != null && e.getOuterBoundary() != null)
            {
                graphics.setColor(fillColor);
                fillPolygon(e.getOuterBoundary().getCoordinates());
            }
            if(lineColor != null && e.getCombinedBoundary() != null)
            {
                graphics.setColor(lineColor);
                fillPolygon(e.getCombinedBoundary().getCoordinates());
            }
        }
    }

    private void fillPolygon(double[][] path)
    {
        if(path == null)
            return;
        int np = path[0].length;
        int[][] p;
        Polygon poly;
        if(transform == null)
            // Convert path to int
            p = toPixels(path);
        else
        {
            // Transform path
            double path2[][] = new double[2][np];
            transform.transformPoints(path, 0, path2, 0, np);
            // Convert path to int
            p = toPixels(path2);
        }
        poly = new Polygon(p[0], p[1], np);
        // Paint only if the object is visible
        Rectangle r, pr;
        pr = graphics.getClipBounds();
        // If the polygon is visible, draw it
        if(pr == null || pr.intersects(r = poly.getBounds()))
            graphics.fillPolygon(poly);
    }

    /**
     * Working buffer shared by all toPixels callers. Its contents are valid only until the next
     * call.
     */
    private int[][] p = new int[2][10];

    /**
     * Buffered conversion.
     */
    private int[][] toPixels(double[][] path)
    {
        int nd = path.length;
        int np = path[0].length;
        // Enlarge working buffer if necessary
        if(np > p[0].length)
            p = new int[nd][np];
        for(int d = 0; d < nd; d ++)
        {
            for(int i = 0; i < np; i ++)
                // Convert double to int pixel
                p[d][i] = (int)Math.round(path[d][i]);
        }
        return(p);
    }

    /**
     * One-pixel dash, 4 on, 4 off.
     */
    private BasicStroke dashStroke = new BasicStroke(
        1.0f,
        BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_MITER,
        10.0f,
        new float[]{4.0f, 4.0f},
        0.0f
    );

    //****************** Image *******************

    /**
     * Draws an image with a matrix transform for shearing etc.
     */
    private synchronized void drawImageWithTransform(Graphics g, Image image,
        double x, double y, double width, double height, Matrix matrix)
    {
        // Temporarily redirects drawing into g through matrix, then restores the previous context
        // and transform.
        Graphics2D g0 = graphics;
        Matrix t0 = transform;
        graphics = (Graphics2D) g;
        transform = matrix;
        drawImageScaled(image, 0, 0, width, height);
        graphics = g0;
        transform = t0;
    }

    public final void drawImageScaled(Image image, double x, double y, double width, double height)
    {
        // Targets smaller than half a unit in either direction are not drawn.
        if (width < 0.5 || height < 0.5)
            return;
        int imageWidth = image.getWidth(null);
        int imageHeight = image.getHeight(null);
        if(imageWidth < 1 || imageHeight < 1)
            return;
        int[] imgPixels = grabPixels(image);
        if(imgPixels == null)
            return;
        // Check if we have a transformation matrix
        boolean tp = transform != null;
        if(tp == false)
            // If there is no transformation set, use a move matrix
            transform = Matrix.createTranslation(x, y);
        else
            // If we have already a transformation, add our position
            transform.translate(x, y);
        // Scale the transformation
        transform.scale(width / imageWidth, height / imageHeight);
        // Get the four edges of the image, use a quick floating point transformation method.
        int cx = 0, cy = 0;
        double[][] points = new double[][]
        {
            {0, 0, imageWidth + cx, imageWidth + cx},
            {0, imageHeight + cy, imageHeight + cy, 0}
        };
        transform.transformPoints(points, 0, points, 0, points[0].length);
        // Get the extends of the resulting area
        double minx, miny, maxx, maxy;
        minx = points[0][0];
        miny = points[1][0];
        maxx = points[0][0];
        maxy = points[1][0];
        // Bounding box of the four transformed corners.
        for(int i = 1; i < 4; i ++)
        {
            if(points[0][i] < minx)
                minx = points[0][i];
            else if(points[0][i] > maxx)
                maxx = points[0][i];
            if(points[1][i] < miny)
                miny = points[1][i];
            else if(points[1][i] > maxy)
                maxy = points[1][i];
        }
        int[] rect = new int[4];
        rect[0] = (int)Math.round(minx);
        rect[1] = (int)Math.round(miny);
        rect[2] = (int)Math.round(maxx) - rect[0];
        // rect holds x, y, width and height in device pixels.
        rect[3] = (int)Math.round(maxy) - rect[1];

        // Now resample the image through the inverse of the matrix
        int[] imgPixels2 = imgPixels == null ? null
            : createScaledPixels(imgPixels, imageWidth, imageHeight, this.transform, rect);
        // Render the new image
        Image image2 = createImage(new MemoryImageSource(rect[2], rect[3], imgPixels2, 0, rect[2]));
        // Paint new image
        graphics.drawImage(image2, rect[0], rect[1], null);
        // Restore transformation
        if(tp == false)
            transform = null;
        else
        {
            transform.scale(imageWidth / width, imageHeight / height);
            transform.translate(-x, -y);
        }
    }

    /**
     * Fills the target rectangle with the source pixels mapped back through the inverse of the matrix.
     * Target pixels without a source pixel stay 0.
     */
    private int[] createScaledPixels(int[] pixels, int width, int height, Matrix matrix, int[] rect)
    {
        int[] scaled = new int[rect[2] * rect[3]];
        double[][] m = new double[2][3];
        // m holds the inverse affine mapping from device position to source pixel.
        matrix.getInverseCoefficients(m);
        for(int ty = 0; ty < rect[3]; ty ++)
        {
            // The terms that depend on the row are computed once per row.
            double rowX = m[0][1] * (ty + rect[1]);
            double rowY = m[1][1] * (ty + rect[1]);
            int offset = ty * rect[2];
            for(int tx = 0; tx < rect[2]; tx ++)
            {
                int sx = (int)Math.round(m[0][0] * (tx + rect[0]) + rowX + m[0][2]);
                int sy = (int)Math.round(m[1][0] * (tx + rect[0]) + rowY + m[1][2]);
                // Target pixels with no source pixel stay 0, which is fully transparent in the
                // default ARGB model.
                if(sx >= 0 && sx < width && sy >= 0 && sy < height)
                    scaled[offset + tx] = pixels[sy * width + sx];
            }
        }
        return(scaled);
    }

    //****************************** Text ********************************

    /**
     * Draws text, positions x and y are coordinates where the lower left start point of the
     * first glyph has to be.
     */
    public final void drawText(String text, double x, double y)
    {
        double[] p = new double[2];
        p[0] = x;
        p[1] = y;
        Font canvasFont = font;
        if(transform != null)
        {
            // Only the anchor point is transformed. Glyphs are neither rotated nor sheared.
            transform.transform(p, 0, p, 0, 1);
            double scale;
            if(fontScale >= 0.0)
                scale = fontScale;
            else
                scale = RegionShape.safeSqrt(Math.abs(transform.getDeterminant()));
            // Draw text only if it is still readable
            int size;
            // With size 1200 and scale 4: 1200 * 4 * 0.000375 = 1.8, truncated to 1. A result of 0
            // skips the text.
            if((size = (int)(font.getSize() * scale * (0.75f / 2000.0f))) == 0)
                return;
            else
                canvasFont = new Font(font.getName(), font.getStyle(), size);
        }
        graphics.setFont(canvasFont);
        // Draw text in the fill color
        if(fillColor != null)
        {
            graphics.setColor(fillColor);
            graphics.drawString(text, (int)p[0], (int)p[1]);
        }
    }

    //****************************** Private ********************************

    /**
     * Creates an integer array containing all pixels of the given image.
     * @param i The image to extract the pixels from
     * @return An integer array of size width * height containing the pixels, or null if the image has no size.
     */
    private int[] grabPixels(Image i)
    {
        int width =  i.getWidth(this);
        int height = i.getHeight(this);
        if(width == 0 || height == 0)
            return(null);
        int[] pixels = new int[width * height];
        PixelGrabber pg = new PixelGrabber(i, 0, 0, width, height, pixels, 0, width);
        try
        {
            pg.grabPixels();
        }
        catch(InterruptedException e)
        {
            // On interruption, the possibly partly filled array is still returned.
            System.out.println("PixelErzeugung fehlerhaft");
        }
        return(pixels);
    }

}
