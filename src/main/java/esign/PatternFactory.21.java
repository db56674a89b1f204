package esign;

import com.belretra.parquet.pattern.Pattern;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Builds parquet patterns.
 */
public final class PatternFactory {

    /**
     * Slot 4 holds null, so any code reading this array by index has to handle a missing type at
     * that position.
     */
    private static PatternType[] patternTypes = {
            new PatternType("herringbone", 1),
            new PatternType("double_herringbone", 2),
            new PatternType("tripple_herringbone", 3),
            new PatternType("irregular"),
            null,
            new PatternType("regular_1_2"),
            new PatternType("regular_1_3"),
            new PatternType("regular_1_4"),
            new PatternType("boxed"),
            new PatternType("ladder_2", 1),

    };


    /**
     * Builds a new pattern on each call: one visible master board plus 19 hidden, locked pieces,
     * all sharing one settings object. The key is stored as given, with no checks.
     */
    public final Pattern buildBrickPattern(String key) {

        // Create pattern.
        Pattern pattern = new Pattern();
        pattern.setKey(key);
        // The preview name is fixed, so every pattern built here shows the same preview whatever
        // its key.
        pattern.setPreview("studio_pattern");

        // Create constraints.
        double HORIZONTAL_GRID_SIZE = 0.94;
        // Both scales are equal, so the base grid is square, 0.94 on each side.
        double VERTICAL_GRID_SIZE = 0.94;

        // Half the grid, 0.47. The boards and triangles are laid out on this half-size cell.
        double length = VERTICAL_GRID_SIZE / 2;
        // Board thickness (each quad's height along y) and the minimum width in the formula,
        // 0.083.
        double gap = 0.083;

        // Diagonal of a square with side length.
        double maxLength = length * Math.sqrt(2);

        // String concatenation writes the full double text into the formula, e.g. "length >=
        // 0.6646803743153546 && width >=0.083".
        PatternSettings constraints = new PatternSettings();
        constraints.setHorizontalScale(HORIZONTAL_GRID_SIZE);
        constraints.setVerticalScale(VERTICAL_GRID_SIZE);
        constraints.setPrimaryFormula("length >= " + maxLength + " && width >=" + gap);

        // Long boards, rotated in steps of 45 degrees; only the first one is visible.
        PatternElement masterShape = new PatternElement();
        // A trapezoid with 45-degree ends: the outer edge is 0.6647 long, the inner edge 0.6647 -
        // 2 * 0.083 = 0.4987, and the height is 0.083. Rotated by 45 degrees, the outer edge spans
        // 0.6647 * cos(45) = 0.47 on each axis, exactly one half cell.
        addQuadShape(masterShape, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        masterShape.setConstraints(constraints);
        masterShape.setLocked(true);
        masterShape.setRotation(-Math.PI / 4);
        masterShape.setStartPoint(new DoublePoint(0, 0));
        // End and control points are the full grid size on each axis, matching the scales set on
        // the constraints.
        masterShape.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        masterShape.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(masterShape);

        PatternElement element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 4);
        // Shifted one half cell diagonally, (0.47, 0.47), so this board sits next to the master in
        // the next half cell.
        element.setStartPoint(new DoublePoint(length, length));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 4);
        element.setStartPoint(new DoublePoint(0, 0));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 4);
        // Paired with +45 degrees, the offset goes the other way, (0.47, -0.47).
        element.setStartPoint(new DoublePoint(length, -length));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        // -5π/4 is the same direction as 3π/4, and 5π/4 below matches -3π/4, so these four boards
        // cover all four diagonal directions.
        element.setRotation(-5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(0, 0));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(length, length));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(0, 0));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(length, -length));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        // Small triangular pieces on a half-size grid.
        element = new PatternElement();
        // A right isosceles triangle: its hypotenuse lies on the x-axis, 2√2 * 0.083 ≈ 0.2348
        // long, and the apex sits at height √2 * 0.083 ≈ 0.1174.
        addTriangleShape(element, new DoublePoint(0, 0), new DoublePoint(gap * 2 / Math.sqrt(2), gap * 2 / Math.sqrt(2)),
                new DoublePoint(gap * 2 * Math.sqrt(2), 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        // Starts one triangle half-width along x, at about (0.1174, 0). The other triangles are
        // quarter and half turns of this one.
        element.setStartPoint(new DoublePoint(gap * Math.sqrt(2), 0));
        element.setEndPoint(new DoublePoint(length, 0));
        element.setControlPoint(new DoublePoint(0, length));
        pattern.addElement(element);

        element = new PatternElement();
        addTriangleShape(element, new DoublePoint(0, 0), new DoublePoint(gap * 2 / Math.sqrt(2), gap * 2 / Math.sqrt(2)),
                new DoublePoint(gap * 2 * Math.sqrt(2), 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 2);
        // About (0.4695, 0.1174). The x value is close to the half grid 0.47 but not equal to it.
        element.setStartPoint(new DoublePoint(gap * 4 * Math.sqrt(2), gap * Math.sqrt(2)));
        element.setEndPoint(new DoublePoint(length, 0));
        element.setControlPoint(new DoublePoint(0, length));
        pattern.addElement(element);

        element = new PatternElement();
        addTriangleShape(element, new DoublePoint(0, 0), new DoublePoint(gap * 2 / Math.sqrt(2), gap * 2 / Math.sqrt(2)),
                new DoublePoint(gap * 2 * Math.sqrt(2), 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI);
        element.setStartPoint(new DoublePoint(-gap * Math.sqrt(2), 0));
        element.setEndPoint(new DoublePoint(length, 0));
        element.setControlPoint(new DoublePoint(0, length));
        pattern.addElement(element);

        element = new PatternElement();
        addTriangleShape(element, new DoublePoint(0, 0), new DoublePoint(gap * 2 / Math.sqrt(2), gap * 2 / Math.sqrt(2)),
                new DoublePoint(gap * 2 * Math.sqrt(2), 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 2);
        element.setStartPoint(new DoublePoint(gap * 4 * Math.sqrt(2), gap * 3 * Math.sqrt(2)));
        element.setEndPoint(new DoublePoint(length, 0));
        element.setControlPoint(new DoublePoint(0, length));
        pattern.addElement(element);

        // Short quadrilateral pieces on a skewed grid.
        element = new PatternElement();
        // Short quad, 0.083 thick: one end square, the other slanted, with the long edge 3 * 0.083
        // = 0.249 on the top side.
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 3), gap),
                new DoublePoint(gap * 2, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 4);
        element.setStartPoint(new DoublePoint(gap * 2 * Math.sqrt(2), gap * Math.sqrt(2)));
        // The skewed grid steps are (0.94, 0) and (-0.47, 0.47).
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 3), gap),
                new DoublePoint(gap * 2, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(gap * 2 * Math.sqrt(2), gap * 3 * Math.sqrt(2)));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        // Same outline with the slanted end flipped, so the 0.249 edge is on the bottom side.
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 2), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 4);
        // Works out to 0.083 * 2.5√2 ≈ 0.2934 on x and 0.083 * 1.5√2 ≈ 0.1761 on y. Subtracting
        // gap/√2 moves the start back half a board thickness along the diagonal.
        element.setStartPoint(new DoublePoint((gap * 3 * Math.sqrt(2)) - (gap / Math.sqrt(2)),
                (gap * 2 * Math.sqrt(2)) - (gap / Math.sqrt(2))));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 2), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint((gap * 2 * Math.sqrt(2)) - (gap / Math.sqrt(2)),
                (gap * 3 * Math.sqrt(2)) - (gap / Math.sqrt(2))));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 2), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(3 * Math.PI / 4);
        element.setStartPoint(new DoublePoint((gap * 6 * Math.sqrt(2)) - (gap / Math.sqrt(2)),
                (gap * 2 * Math.sqrt(2)) - (gap / Math.sqrt(2))));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        // Both ends differ here: slanted from (0,0) to (gap,gap), square at 3 * gap.
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((gap * 3), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 4);
        // Starts at (0.47, 0), on the half-grid line.
        element.setStartPoint(new DoublePoint(length, 0));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 3), gap),
                new DoublePoint(gap * 2, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 4);
        element.setStartPoint(new DoublePoint(-gap * Math.sqrt(2), gap * 2 * Math.sqrt(2)));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 2), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 4);
        // About (-0.1761, 0.2934): the start of the piece above, moved by half a board thickness
        // along the diagonal.
        element.setStartPoint(
                new DoublePoint((-gap * Math.sqrt(2) - (gap / Math.sqrt(2))),
                        (gap * 2 * Math.sqrt(2) + (gap / Math.sqrt(2)))));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        return pattern;
    }

}
