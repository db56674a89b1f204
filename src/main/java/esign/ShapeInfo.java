package esign;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Holds a shape's path together with its style and effective color.
 */
public final class ShapeInfo {
    private Rectangle2D bounds;
    private Path2D.Double path;
    protected PatternLayer style;
    private Color color;
    private int colorIndex;

    /**
     * @param path
     *            Pfad der Form
     * @param style
     *            Stil; liefert den Farbindex und die Ersatzfarbe
     * @param cols
     *            Farbpalette
     * @param col
     *            expliziter Farbindex oder -1
     */
    public ShapeInfo (Path2D.Double path, PatternLayer style, Color[] cols, int col) {
        this.path = path;
        this.style = style;
        bounds = null;

        // Ein expliziter Farbindex hat Vorrang vor dem aus dem Stil gelesenen
        colorIndex = ShapeInfo.parseColorIndex (style);
        int index = (col != -1) ? col : colorIndex;
        // An index outside the palette, including -1, falls back to style.color. Example: col -1,
        // style name "3" and a two-colour palette give style.color.
        this.color = (index >= 0) && (index < cols.length) ? cols[index] : style.color;
    } // end ShapeInfo

    /**
    * Look if the colorIndex is stored in the name of the given <code>PatternLayer</code>.
    */
    private static int parseColorIndex (PatternLayer p) {
        // The style name is read as a palette index. An empty, null or non-numeric name yields -1,
        // while a name like "-5" yields -5, which also falls back.
        int col2Index = -1;

        // Farbpalettenindex auswerten
        if ((p.name != null) && (p.name.length() > 0)) {
            try {
                col2Index = Integer.parseInt (p.name);
            } // end try
 catch (NumberFormatException nfex) {
            } // end catch
        } // end if

        return col2Index;
    } // end int parseColorIndex

    /**
     * Liefert den entspr. Pfad
     */
    public final Shape getShape() {
        return path;
    } // end Shape getShape

    /**
     * Liefert die effektive Farbe
     */
    public final Color getColor() {
        return color;
    } // end Color getColor

    /**
     * Liefert die Begrenzung des Pfades.
     */
    public final Rectangle2D getBounds() {
        // Computed once and cached; later changes to the path are not reflected.
        if (bounds == null)
            bounds = path.getBounds2D();

        return bounds;
    } // end Rectangle2D getBounds

    /**
     * Liefert den im Stil angegebenen Farbindex; -1, wenn keiner angegeben ist.
     */
    public final int getColorIndex() {
        return colorIndex;
    } // end int getColorIndex

    public final PatternLayer getStyle() {
        return style;
    } // end PatternLayer getStyle
} // end ShapeInfo
