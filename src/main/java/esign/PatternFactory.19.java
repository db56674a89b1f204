package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * The class holds no instance state. createPattern3 reads only its argument and local values, so
 * calls do not affect one another.
 */
public final class PatternFactory {
    // pattern type table; slot 4 is left empty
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
            new PatternType("ladder_2", 1)
    };

    // Builds the "lieverdink" pattern from locked elements; only the first element stays visible.
    public final Pattern2 createPattern3(String flatPatternName){

        // Every size and offset below derives from this value: horizontalScale = 0.35 / 6 ≈
        // 0.0583, secondHorizontalScale = 0.7 and verticalScale ≈ 0.1167. Changing it rescales the
        // whole layout and also the numbers written into the constraint formula.
        double scale = 0.35;
        Pattern2 pattern2 = new Pattern2();

        // The caller's name becomes the key unchanged, while the preview is always "lieverdink"
        // whatever name is passed.
        pattern2.setKey(flatPatternName);
        pattern2.setPreview("lieverdink");

        pattern2.setIntersect(false);

        double horizontalScale = scale / 6;
        double secondHorizontalScale = scale * 2;
        double verticalScale = horizontalScale * 2;

        PatternSettings retainingFormula = new PatternSettings();
        // Horizontal scale is 0.7 and vertical scale about 0.0583, the same two bounds the formula
        // checks for length and width.
        retainingFormula.setHorizontalScale(secondHorizontalScale);
        retainingFormula.setVerticalScale(horizontalScale);
        // The doubles are joined into the text with Double.toString, so the formula carries their
        // full digits, e.g. "length >= 0.7 && width >=0.0583333…". The width term has no space
        // after ">=".
        retainingFormula.setPrimaryFormula("length >= " + secondHorizontalScale + " && width >=" + horizontalScale);

        PatternElement patternElement = new PatternElement();
        // The span is horizontalScale by 0.7 - 0.0583 ≈ 0.6417. The next three elements reuse this
        // long piece.
        addSpanShape(patternElement, horizontalScale, secondHorizontalScale - horizontalScale);
        // Every element in this method gets this same retainingFormula object rather than one of
        // its own.
        patternElement.setConstraints(retainingFormula);
        // This is the only element that never calls setVisible(false), so it keeps
        // PatternElement's default visibility while all 31 others are hidden.
        patternElement.setLocked(true);
        patternElement.setStartPoint(new DoublePoint(0, 0));
        // End point (0.7, 0) and control point (0, 0.7) are shared by every element up to
        // patternElement20. From patternElement21 on, both use scale (0.35) instead.
        patternElement.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement.setControlPoint(new DoublePoint(0, secondHorizontalScale));
        pattern2.addElement(patternElement);

        PatternElement patternElement1 = new PatternElement();
        addSpanShape(patternElement1, horizontalScale, secondHorizontalScale - horizontalScale);
        patternElement1.setConstraints(retainingFormula);
        patternElement1.setLocked(true);
        patternElement1.setVisible(false);
        patternElement1.setStartPoint(new DoublePoint(horizontalScale, secondHorizontalScale-horizontalScale));
        patternElement1.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement1.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement1);

        PatternElement patternElement2 = new PatternElement();
        addSpanShape(patternElement2, horizontalScale, secondHorizontalScale - horizontalScale);
        patternElement2.setConstraints(retainingFormula);
        patternElement2.setLocked(true);
        patternElement2.setVisible(false);
        // The rotation is in radians, so Math.PI / 2 is a quarter turn.
        patternElement2.setRotation(Math.PI/2);
        patternElement2.setStartPoint(new DoublePoint(0,0));
        patternElement2.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement2.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement2);

        PatternElement patternElement3 = new PatternElement();
        addSpanShape(patternElement3, horizontalScale, secondHorizontalScale - horizontalScale);
        patternElement3.setConstraints(retainingFormula);
        patternElement3.setLocked(true);
        patternElement3.setVisible(false);
        patternElement3.setRotation(Math.PI/2);
        // Starting at (-0.0583, -0.0583) makes this the only element with a negative start point.
        patternElement3.setStartPoint(new DoublePoint(-horizontalScale,-horizontalScale));
        patternElement3.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement3.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement3);


        // The variable numbering jumps from 3 to 5. The method adds 32 elements in all, in the
        // order written.
        PatternElement patternElement5 = new PatternElement();
        // Elements 5 to 8 use a short span of 2 * horizontalScale ≈ 0.1167. This equals the
        // verticalScale that elements 9 to 12 pass directly.
        addSpanShape(patternElement5, horizontalScale, horizontalScale * 2);
        patternElement5.setConstraints(retainingFormula);
        patternElement5.setLocked(true);
        patternElement5.setVisible(false);
        patternElement5.setStartPoint(new DoublePoint(horizontalScale,horizontalScale*5));
        patternElement5.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement5.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement5);

        PatternElement patternElement6 = new PatternElement();
        addSpanShape(patternElement6, horizontalScale, horizontalScale * 2);
        patternElement6.setConstraints(retainingFormula);
        patternElement6.setLocked(true);
        patternElement6.setVisible(false);
        patternElement6.setStartPoint(new DoublePoint(horizontalScale,horizontalScale*6));
        patternElement6.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement6.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement6);

        PatternElement patternElement7 = new PatternElement();
        addSpanShape(patternElement7, horizontalScale, horizontalScale * 2);
        patternElement7.setConstraints(retainingFormula);
        patternElement7.setLocked(true);
        patternElement7.setVisible(false);
        // x = 0.0583 + 0.35 + 0.1167 = 0.525, so elements 7 and 8 repeat elements 5 and 6 moved
        // right by scale + verticalScale ≈ 0.4667.
        patternElement7.setStartPoint(new DoublePoint(horizontalScale+scale+verticalScale,horizontalScale*5));
        patternElement7.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement7.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement7);

        PatternElement patternElement8 = new PatternElement();
        addSpanShape(patternElement8, horizontalScale, horizontalScale * 2);
        patternElement8.setConstraints(retainingFormula);
        patternElement8.setLocked(true);
        patternElement8.setVisible(false);
        patternElement8.setStartPoint(new DoublePoint(horizontalScale+scale+verticalScale,horizontalScale*6));
        patternElement8.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement8.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement8);

        PatternElement patternElement9 = new PatternElement();
        addSpanShape(patternElement9, horizontalScale, verticalScale);
        patternElement9.setConstraints(retainingFormula);
        patternElement9.setLocked(true);
        patternElement9.setVisible(false);
        patternElement9.setRotation(Math.PI/2);
        patternElement9.setStartPoint(new DoublePoint(horizontalScale*5, horizontalScale+verticalScale));
        patternElement9.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement9.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement9);

        PatternElement patternElement10 = new PatternElement();
        addSpanShape(patternElement10, horizontalScale, verticalScale);
        patternElement10.setConstraints(retainingFormula);
        patternElement10.setLocked(true);
        patternElement10.setVisible(false);
        patternElement10.setRotation(Math.PI/2);
        patternElement10.setStartPoint(new DoublePoint(horizontalScale*6, horizontalScale+verticalScale));
        patternElement10.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement10.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement10);

        PatternElement patternElement11 = new PatternElement();
        addSpanShape(patternElement11, horizontalScale, verticalScale);
        patternElement11.setConstraints(retainingFormula);
        patternElement11.setLocked(true);
        patternElement11.setVisible(false);
        patternElement11.setRotation(Math.PI/2);
        // y = 0.0583 + 0.1167 + 0.35 + 0.1167 ≈ 0.6417, so elements 11 and 12 repeat elements 9
        // and 10 moved up by the same 0.4667.
        patternElement11.setStartPoint(new DoublePoint(horizontalScale*5, horizontalScale+verticalScale+scale+verticalScale));
        patternElement11.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement11.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement11);

        PatternElement patternElement12 = new PatternElement();
        addSpanShape(patternElement12, horizontalScale, verticalScale);
        patternElement12.setConstraints(retainingFormula);
        patternElement12.setLocked(true);
        patternElement12.setVisible(false);
        patternElement12.setRotation(Math.PI/2);
        patternElement12.setStartPoint(new DoublePoint(horizontalScale*6, horizontalScale+verticalScale+scale+verticalScale));
        patternElement12.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement12.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement12);


        PatternElement patternElement13 = new PatternElement();
        addSpanShape(patternElement13, horizontalScale, verticalScale);
        // This element carries both a span shape and a quad shape, as do patternElement15, 18 and
        // 20; elements 14, 16, 17 and 19 carry the quad alone. The quad corners are (0,0),
        // (0,0.0583), (0.175,0.0583) and (0.1167,0), so the top edge is one horizontalScale longer
        // than the bottom.
        addQuadShape(patternElement13, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale + horizontalScale, horizontalScale), new DoublePoint(verticalScale, 0));
        patternElement13.setConstraints(retainingFormula);
        patternElement13.setLocked(true);
        patternElement13.setVisible(false);
        patternElement13.setStartPoint(new DoublePoint(verticalScale+horizontalScale, horizontalScale*5));
        patternElement13.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement13.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement13);

        PatternElement patternElement14 = new PatternElement();
        // This quad mirrors the one above: its top edge is 0.1167 and its bottom edge 0.175.
        addQuadShape(patternElement14, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale), new DoublePoint(verticalScale + horizontalScale, 0));
        patternElement14.setConstraints(retainingFormula);
        patternElement14.setLocked(true);
        patternElement14.setVisible(false);
        patternElement14.setStartPoint(new DoublePoint(verticalScale+horizontalScale, horizontalScale*6));
        patternElement14.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement14.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement14);

        PatternElement patternElement15 = new PatternElement();
        addSpanShape(patternElement15, horizontalScale, verticalScale);
        addQuadShape(patternElement15, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale + horizontalScale, horizontalScale), new DoublePoint(verticalScale, 0));
        patternElement15.setConstraints(retainingFormula);
        patternElement15.setLocked(true);
        patternElement15.setVisible(false);
        patternElement15.setRotation(Math.PI);
        // 3 * (verticalScale + horizontalScale) = 3 * 0.175 = 0.525. Elements 16, 17 and 18 use
        // the same offset.
        patternElement15.setStartPoint(new DoublePoint(3 * (verticalScale+horizontalScale), horizontalScale*7));
        patternElement15.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement15.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement15);

        PatternElement patternElement16 = new PatternElement();
        addQuadShape(patternElement16, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale), new DoublePoint(verticalScale + horizontalScale, 0));
        patternElement16.setConstraints(retainingFormula);
        patternElement16.setLocked(true);
        patternElement16.setVisible(false);
        patternElement16.setRotation(Math.PI);
        patternElement16.setStartPoint(new DoublePoint(3 * (verticalScale+horizontalScale), horizontalScale*6));
        patternElement16.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement16.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement16);

        PatternElement patternElement17 = new PatternElement();
        addQuadShape(patternElement17, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale), new DoublePoint(verticalScale + horizontalScale, 0));
        patternElement17.setConstraints(retainingFormula);
        patternElement17.setLocked(true);
        patternElement17.setVisible(false);
        patternElement17.setRotation(Math.PI/2);
        patternElement17.setStartPoint(new DoublePoint(horizontalScale*6, 3 * (verticalScale+horizontalScale)));
        patternElement17.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement17.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement17);


        PatternElement patternElement18 = new PatternElement();
        addSpanShape(patternElement18, horizontalScale, verticalScale);
        addQuadShape(patternElement18, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale + horizontalScale, horizontalScale), new DoublePoint(verticalScale, 0));
        patternElement18.setConstraints(retainingFormula);
        patternElement18.setLocked(true);
        patternElement18.setVisible(false);
        patternElement18.setRotation(Math.PI/2);
        patternElement18.setStartPoint(new DoublePoint(horizontalScale*5, 3 * (verticalScale+horizontalScale)));
        patternElement18.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement18.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement18);

        PatternElement patternElement19 = new PatternElement();
        addQuadShape(patternElement19, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale), new DoublePoint(verticalScale + horizontalScale, 0));
        patternElement19.setConstraints(retainingFormula);
        patternElement19.setLocked(true);
        patternElement19.setVisible(false);
        patternElement19.setRotation(-Math.PI/2);
        patternElement19.setStartPoint(new DoublePoint(horizontalScale*6, verticalScale+horizontalScale));
        patternElement19.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement19.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement19);

        PatternElement patternElement20 = new PatternElement();
        addSpanShape(patternElement20, horizontalScale, verticalScale);
        addQuadShape(patternElement20, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale + horizontalScale, horizontalScale), new DoublePoint(verticalScale, 0));
        patternElement20.setConstraints(retainingFormula);
        patternElement20.setLocked(true);
        patternElement20.setVisible(false);
        patternElement20.setRotation(-Math.PI/2);
        patternElement20.setStartPoint(new DoublePoint(horizontalScale*7, verticalScale+horizontalScale));
        patternElement20.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement20.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern2.addElement(patternElement20);


        PatternElement patternElement21 = new PatternElement();
        // From here on the quads narrow: verticalScale - horizontalScale ≈ 0.0583, so this one has
        // edges of 0.1167 and 0.0583.
        addQuadShape(patternElement21, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale - horizontalScale, 0));
        patternElement21.setVisible(false);
        patternElement21.setConstraints(retainingFormula);
        patternElement21.setLocked(true);
        patternElement21.setStartPoint(new DoublePoint(horizontalScale,horizontalScale*2));
        // End and control points drop from 0.7 to scale (0.35) for this element and every later
        // one.
        patternElement21.setEndPoint(new DoublePoint(scale,0));
        patternElement21.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement21);

        PatternElement patternElement22 = new PatternElement();
        addQuadShape(patternElement22, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale - horizontalScale, horizontalScale),new DoublePoint(verticalScale, 0));
        patternElement22.setConstraints(retainingFormula);
        patternElement22.setLocked(true);
        patternElement22.setVisible(false);
        patternElement22.setStartPoint(new DoublePoint(horizontalScale,horizontalScale*3));
        patternElement22.setEndPoint(new DoublePoint(scale,0));
        patternElement22.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement22);

        PatternElement patternElement23 = new PatternElement();
        addQuadShape(patternElement23, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale - horizontalScale, 0));
        patternElement23.setConstraints(retainingFormula);
        patternElement23.setLocked(true);
        // -Math.PI gives the same half turn as the Math.PI on elements 15 and 16.
        patternElement23.setRotation(-Math.PI);
        patternElement23.setVisible(false);
        // x = 2 * 0.1167 + 0.0583 ≈ 0.2917 and y = 4 * 0.0583 ≈ 0.2333.
        patternElement23.setStartPoint(new DoublePoint(verticalScale * 2 + horizontalScale,horizontalScale*4));
        patternElement23.setEndPoint(new DoublePoint(scale,0));
        patternElement23.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement23);

        PatternElement patternElement24 = new PatternElement();
        // This is the only quad whose first corner is (horizontalScale, 0) rather than the origin.
        // That puts the slanted edge on the left instead of the right.
        addQuadShape(patternElement24, new DoublePoint(horizontalScale, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale, 0));
        patternElement24.setConstraints(retainingFormula);
        patternElement24.setLocked(true);
        patternElement24.setVisible(false);
        patternElement24.setStartPoint(new DoublePoint(verticalScale+horizontalScale,horizontalScale*2));
        patternElement24.setEndPoint(new DoublePoint(scale,0));
        patternElement24.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement24);


        PatternElement patternElement25 = new PatternElement();
        addQuadShape(patternElement25, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale - horizontalScale, 0));
        patternElement25.setRotation(-Math.PI/2);
        patternElement25.setConstraints(retainingFormula);
        patternElement25.setLocked(true);
        patternElement25.setVisible(false);
        patternElement25.setStartPoint(new DoublePoint(4 * horizontalScale,horizontalScale));
        patternElement25.setEndPoint(new DoublePoint(scale,0));
        patternElement25.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement25);

        PatternElement patternElement26 = new PatternElement();
        addQuadShape(patternElement26, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale - horizontalScale, horizontalScale),new DoublePoint(verticalScale, 0));
        patternElement26.setConstraints(retainingFormula);
        patternElement26.setLocked(true);
        patternElement26.setVisible(false);
        patternElement26.setRotation(Math.PI/2);
        // y = 3 * 0.0583 + 0.1167 ≈ 0.2917. Element 28 uses the same y.
        patternElement26.setStartPoint(new DoublePoint(horizontalScale*3,3*horizontalScale+verticalScale));
        patternElement26.setEndPoint(new DoublePoint(scale,0));
        patternElement26.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement26);

        PatternElement patternElement27 = new PatternElement();
        addQuadShape(patternElement27, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale - horizontalScale, horizontalScale),new DoublePoint(verticalScale, 0));
        patternElement27.setConstraints(retainingFormula);
        patternElement27.setLocked(true);
        patternElement27.setVisible(false);
        patternElement27.setRotation(-Math.PI/2);
        patternElement27.setStartPoint(new DoublePoint(horizontalScale*3,horizontalScale));
        patternElement27.setEndPoint(new DoublePoint(scale,0));
        patternElement27.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement27);

        PatternElement patternElement28 = new PatternElement();
        addQuadShape(patternElement28, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale - horizontalScale, 0));
        patternElement28.setConstraints(retainingFormula);
        patternElement28.setLocked(true);
        patternElement28.setRotation(Math.PI / 2);
        patternElement28.setVisible(false);
        patternElement28.setStartPoint(new DoublePoint(2*horizontalScale,3*horizontalScale+verticalScale));
        patternElement28.setEndPoint(new DoublePoint(scale,0));
        patternElement28.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement28);

        PatternElement patternElement29 = new PatternElement();
        // Elements 29 to 32 are horizontalScale squares about 0.0583 a side. They start at (1,1),
        // (4,1), (4,4) and (1,4), counted in horizontalScale units.
        addSpanShape(patternElement29, horizontalScale, horizontalScale);
        patternElement29.setConstraints(retainingFormula);
        patternElement29.setVisible(false);
        patternElement29.setLocked(true);
        patternElement29.setStartPoint(new DoublePoint(horizontalScale,horizontalScale));
        patternElement29.setEndPoint(new DoublePoint(scale,0));
        patternElement29.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement29);

        PatternElement patternElement30 = new PatternElement();
        addSpanShape(patternElement30, horizontalScale, horizontalScale);
        patternElement30.setConstraints(retainingFormula);
        patternElement30.setVisible(false);
        patternElement30.setLocked(true);
        patternElement30.setStartPoint(new DoublePoint(4*horizontalScale,horizontalScale));
        patternElement30.setEndPoint(new DoublePoint(scale,0));
        patternElement30.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement30);

        PatternElement patternElement31 = new PatternElement();
        addSpanShape(patternElement31, horizontalScale, horizontalScale);
        patternElement31.setConstraints(retainingFormula);
        patternElement31.setVisible(false);
        patternElement31.setLocked(true);
        patternElement31.setStartPoint(new DoublePoint(4*horizontalScale,4*horizontalScale));
        patternElement31.setEndPoint(new DoublePoint(scale,0));
        patternElement31.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement31);

        PatternElement patternElement32 = new PatternElement();
        addSpanShape(patternElement32, horizontalScale, horizontalScale);
        patternElement32.setConstraints(retainingFormula);
        patternElement32.setVisible(false);
        patternElement32.setLocked(true);
        patternElement32.setStartPoint(new DoublePoint(horizontalScale,4*horizontalScale));
        patternElement32.setEndPoint(new DoublePoint(scale,0));
        patternElement32.setControlPoint(new DoublePoint(0,scale));
        pattern2.addElement(patternElement32);

        // Each call builds and returns a new Pattern2, and nothing is cached between calls.
        return pattern2;


    }

}
