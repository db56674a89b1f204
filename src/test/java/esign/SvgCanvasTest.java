/*
 * Parses small SVG documents into an SvgDocument, hands each to a Viewer over a DrawingCanvas and
 * paints the canvas into a 200 by 200 RGB image, then samples single pixels to check each shape's
 * fill and that paint stays inside the outlines. Points just outside a shape are expected to show
 * the canvas background, not the white the image is first filled with. The last test goes through
 * Viewer.getImage instead, to check how a drawing wider than the image is scaled down.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.belretra.xml.Parser;

class SvgCanvasTest {
    /** The canvas clears to its background colour before painting. */
    private static final int BACKGROUND = new DrawingCanvas().getBackground().getRGB() & 0xffffff;

    private static final String SVG = "<svg>"
            + "<rect x='10' y='10' width='40' height='30' style='fill:#ff0000'/>"
            + "<circle cx='120' cy='60' r='20' style='fill:#0000ff'/>"
            + "<path d='M 150 10 L 190 10 L 190 50 Z' style='fill:#00ff00'/>"
            + "<polygon points='10,100 60,100 60,140' style='fill:#ff00ff'/>"
            + "<text x='100' y='150' style='font-size:30;fill:#000000'>Hello</text>"
            + "</svg>";

    private static BufferedImage paint(String svg) throws Exception {
        SvgDocument document = (SvgDocument) Parser.parse(
                new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), new SvgDocument());
        DrawingCanvas canvas = new DrawingCanvas();
        Viewer viewer = new Viewer(canvas);
        viewer.setDocument(document, false);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 200, 200);
        // Renders at the image's own 200 by 200 size; the pixel positions checked below are the
        // SVG's own coordinates.
        canvas.renderAt(g, 200, 200, true, true);
        g.dispose();
        return image;
    }

    private static int rgb(BufferedImage image, int x, int y) {
        // Dropping the alpha byte lets results compare against plain 0xRRGGBB constants.
        return image.getRGB(x, y) & 0xffffff;
    }

    @Test
    void paintsRectCirclePathPolygonAndText() throws Exception {
        BufferedImage image = paint(SVG);
        assertEquals(0xff0000, rgb(image, 30, 25), "rect");
        // x 55 lies 5 pixels past the rect's right edge at 10 + 40 = 50.
        assertEquals(BACKGROUND, rgb(image, 55, 25), "beside the rect");
        assertEquals(0x0000ff, rgb(image, 120, 60), "circle centre");
        // (137, 43) is 17 from the centre on each axis, about 24 away, so it is beyond the radius
        // 20 though inside the circle's bounding square.
        assertEquals(BACKGROUND, rgb(image, 137, 43), "outside the circle's corner");
        assertEquals(0x00ff00, rgb(image, 185, 15), "path triangle");
        // The triangle (150,10) (190,10) (190,50) has its diagonal on y = x - 140; at x 155 that
        // is y 15, so (155, 45) lies below the diagonal, outside the fill.
        assertEquals(BACKGROUND, rgb(image, 155, 45), "beside the path's diagonal");
        // (55, 105) lies between the top edge at y 100 and the diagonal from (10,100) to (60,140),
        // which reaches y 136 at x 55.
        assertEquals(0xff00ff, rgb(image, 55, 105), "polygon");
        // Glyph shapes depend on the installed fonts, so the test only looks for any pure black
        // pixel in a box to the right of x 100 and above the baseline at y 150, stopping at the
        // first hit.
        boolean text = false;
        for (int x = 100; x < 200 && !text; x++)
            for (int y = 120; y < 155 && !text; y++)
                text = rgb(image, x, y) == 0;
        assertTrue(text, "the text leaves black pixels");
    }

    /** A stroke width with a unit, as CSS writes it, still lets the rest of the style apply. */
    @Test
    void strokeWidthInPixelsKeepsTheFill() throws Exception {
        BufferedImage image = paint("<svg><rect x='10' y='10' width='40' height='30'"
                + " style='stroke:#0000ff;stroke-width:2px;fill:#ff0000'/></svg>");
        // Only the interior is sampled, so the 2-pixel blue stroke at the edges does not matter;
        // the red fill must survive the style parse past "2px".
        assertEquals(0xff0000, rgb(image, 30, 25), "rect");
    }

    @Test
    void smoothCurveAfterAClosedCubicStartsOnTheCurrentPoint() throws Exception {
        // after Z the smooth curve's first control point is the current point (100,100), so the
        // curve to (100,10) is a straight line and encloses nothing left of x=100
        BufferedImage image = paint("<svg><path d='M 100 100 C 100 100 190 100 190 190 Z S 100 10 100 10 Z'"
                + " style='fill:#00ff00'/></svg>");
        // (150, 130) lies between the closing line y = x and the cubic, which passes near (145,
        // 111) at its midpoint.
        assertEquals(0x00ff00, rgb(image, 150, 130), "closed cubic");
        // Had the first control point been the reflection of (190,100), that is (10,100), the
        // curve would bulge left through about (66, 55) and cover (85, 60).
        assertEquals(BACKGROUND, rgb(image, 85, 60), "left of the smooth curve");
    }

    @Test
    void imageOfADrawingThatFitsBelowTheMaximumScaleShowsBothEnds() throws Exception {
        SvgDocument document = (SvgDocument) Parser.parse(new ByteArrayInputStream(
                "<svg><rect x='0' y='0' width='400' height='100' style='fill:#ff0000'/></svg>"
                        .getBytes(StandardCharsets.UTF_8)), new SvgDocument());
        DrawingCanvas canvas = new DrawingCanvas();
        canvas.setSize(200, 200);
        Viewer viewer = new Viewer(canvas);
        viewer.setDocument(document, true);
        // one pixel per unit: the drawing fits at about 0.5, below the maximum of 1
        BufferedImage image = (BufferedImage) viewer.getImage(200, 200, 1 / 39.37007874015748, 1.0, true, true);
        // At about 0.5 the 400 by 100 rect covers some 200 by 50 pixels, so columns 12 and 188
        // near both edges must be red; at scale 1 at most 200 of its 400 units would fit across.
        assertEquals(0xff0000, rgb(image, 12, 100), "left end");
        assertEquals(0xff0000, rgb(image, 188, 100), "right end");
    }
}
