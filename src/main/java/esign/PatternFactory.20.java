package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Builds fixed parquet panel layouts as Pattern2 objects. All positions are multiples of one plank
 * WIDTH, so each layout stays aligned as long as its constants keep their ratios.
 */
public final class PatternFactory {
	/**
	 * Entry 4 is null, so code that reads this array by position must expect a null there.
	 * Removing that entry would shift the position of every later type.
	 */
	private static PatternType[] patternTypes = new PatternType[]{
		new PatternType("herringbone",1),
        new PatternType("double_herringbone",2),
        new PatternType("tripple_herringbone",3),
        new PatternType("irregular"),
        null,
        new PatternType("regular_1_2"),
        new PatternType("regular_1_3"),
        new PatternType("regular_1_4"),
        new PatternType("boxed"),
        new PatternType("ladder_2",1)
    };
		
	
	/**
	 * Builds the larger panel: an 8 x 8 grid of plank widths filled with rectangles, squares,
	 * triangles and quads, all locked and sharing one settings object.
	 */
	public final Pattern2 buildPanelPattern(String id){
		Pattern2 p = new Pattern2();
		p.setKey(id);
		p.setPreview("brookvale");
		// The tile side is eight plank widths: 8 * 0.05325 = 0.426. Keep this at 8 * WIDTH, or the
		// pieces will no longer fill the tile.
		final double VSCALE=.426;
		final double HSCALE=.426;
		// plank width and length of one tile
		final double WIDTH=.05325;
		// A plank is seven widths long: 7 * 0.05325 = 0.37275.
		final double LENGTH=.37275;
		// The same settings instance is handed to every element below.
		PatternSettings topSideSettings = new PatternSettings();		
		topSideSettings.setHorizontalScale(VSCALE);
		topSideSettings.setVerticalScale(HSCALE);
		// With these constants the formula reads "length >= 0.37275 && width >=0.1065", which
		// requires room for one plank length and two plank widths.
		topSideSettings.setPrimaryFormula("length >= "+LENGTH+" && width >="+(2*WIDTH));
		// rect1 is the only element in this method that is not hidden.
		PatternElement rect1 = new PatternElement();
		addSpanShape(rect1, WIDTH, LENGTH);
		rect1.setConstraints(topSideSettings);
		rect1.setLocked(true);
		rect1.setStartPoint(new DoublePoint(WIDTH,0));
		// Every element uses this end point and the control point (0, VSCALE), one tile side along
		// each axis. Any change to the tile size must reach all of them.
		rect1.setEndPoint(new DoublePoint(VSCALE,0));
		rect1.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect1);		
		PatternElement rect2 = new PatternElement();
		addSpanShape(rect2, WIDTH, LENGTH);
		rect2.setConstraints(topSideSettings);
		rect2.setVisible(false);
		rect2.setLocked(true);
		rect2.setStartPoint(new DoublePoint(0,LENGTH));		
		rect2.setEndPoint(new DoublePoint(VSCALE,0));
		rect2.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect2);
		PatternElement rect3 = new PatternElement();
		addSpanShape(rect3, WIDTH, LENGTH);
		rect3.setVisible(false);
		rect3.setConstraints(topSideSettings);
		rect3.setRotation(Math.PI/2);		
		rect3.setLocked(true);
		rect3.setStartPoint(new DoublePoint(0,-WIDTH));
		rect3.setEndPoint(new DoublePoint(VSCALE,0));
		rect3.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect3);
		PatternElement rect4 = new PatternElement();
		addSpanShape(rect4, WIDTH, LENGTH);
		rect4.setVisible(false);
		rect4.setRotation(Math.PI/2);
		rect4.setConstraints(topSideSettings);
		rect4.setLocked(true);
		rect4.setStartPoint(new DoublePoint(LENGTH,0));
		rect4.setEndPoint(new DoublePoint(VSCALE,0));
		rect4.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect4);
		PatternElement square1 = new PatternElement();
		addSpanShape(square1,2*WIDTH,2*WIDTH);
		square1.setVisible(false);
		square1.setConstraints(topSideSettings);		
		square1.setLocked(true);
		square1.setStartPoint(new DoublePoint(WIDTH,WIDTH));
		square1.setEndPoint(new DoublePoint(VSCALE,0));
		square1.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(square1);
		PatternElement square2 = new PatternElement();
		addSpanShape(square2,2*WIDTH,2*WIDTH);
		square2.setVisible(false);
		square2.setConstraints(topSideSettings);		
		square2.setLocked(true);
		// LENGTH - 2*WIDTH is 5*WIDTH. This places square2 at the right edge of the seven-width
		// plank, level with square1.
		square2.setStartPoint(new DoublePoint(LENGTH-2*WIDTH,WIDTH));
		square2.setEndPoint(new DoublePoint(VSCALE,0));
		square2.setControlPoint(new DoublePoint(0,VSCALE));			
		p.addElement(square2);
		PatternElement square3 = new PatternElement();
		addSpanShape(square3,2*WIDTH,2*WIDTH);
		square3.setVisible(false);
		square3.setConstraints(topSideSettings);
		square3.setLocked(true);
		square3.setStartPoint(new DoublePoint(WIDTH,5*WIDTH));
		square3.setEndPoint(new DoublePoint(VSCALE,0));		
		square3.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(square3);
		PatternElement square4 = new PatternElement();
		addSpanShape(square4,2*WIDTH,2*WIDTH);
		square4.setVisible(false);
		square4.setConstraints(topSideSettings);
		square4.setLocked(true);
		square4.setStartPoint(new DoublePoint(LENGTH-2*WIDTH,5*WIDTH));
		square4.setEndPoint(new DoublePoint(VSCALE,0));
		square4.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(square4);		
		PatternElement triangle2 = new PatternElement();
		// This is a right isosceles triangle with a base of 2*WIDTH along y = 0 and its apex WIDTH
		// above the base midpoint.
		addTriangleShape(triangle2,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		triangle2.setVisible(false);
		triangle2.setConstraints(topSideSettings);
		triangle2.setLocked(true);
		triangle2.setStartPoint(new DoublePoint(3*WIDTH,WIDTH));
		triangle2.setEndPoint(new DoublePoint(VSCALE,0));
		triangle2.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(triangle2);
		PatternElement triangle3 = new PatternElement();
		addTriangleShape(triangle3,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		triangle3.setVisible(false);
		triangle3.setConstraints(topSideSettings);
		triangle3.setLocked(true);
		// Angles are multiples of Math.PI, so they are in radians. -PI/2 turns a quarter turn the
		// opposite way from PI/2, and -PI is a half turn.
		triangle3.setRotation(-Math.PI/2);
		triangle3.setStartPoint(new DoublePoint(7*WIDTH,3*WIDTH));
		triangle3.setEndPoint(new DoublePoint(VSCALE,0));
		triangle3.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(triangle3);
		PatternElement triangle4 = new PatternElement();
		addTriangleShape(triangle4,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		triangle4.setVisible(false);
		triangle4.setConstraints(topSideSettings);
		triangle4.setLocked(true);
		triangle4.setRotation(-Math.PI);
		triangle4.setStartPoint(new DoublePoint(5*WIDTH,7*WIDTH));
		triangle4.setEndPoint(new DoublePoint(VSCALE,0));
		triangle4.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(triangle4);
		PatternElement triangle5 = new PatternElement();
		addTriangleShape(triangle5,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		triangle5.setVisible(false);
		triangle5.setConstraints(topSideSettings);
		triangle5.setLocked(true);
		triangle5.setRotation(Math.PI/2);
		triangle5.setStartPoint(new DoublePoint(WIDTH,5*WIDTH));
		triangle5.setEndPoint(new DoublePoint(VSCALE,0));
		triangle5.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(triangle5);
		PatternElement quad1 = new PatternElement();
		// This is a parallelogram: bottom edge 0 to 2*WIDTH, top edge WIDTH to 3*WIDTH, leaning
		// right.
		addQuadShape(quad1,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(3*WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		quad1.setVisible(false);
		quad1.setConstraints(topSideSettings);
		quad1.setLocked(true);
		quad1.setStartPoint(new DoublePoint(WIDTH,3*WIDTH));
		quad1.setEndPoint(new DoublePoint(VSCALE,0));
		quad1.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(quad1);
		PatternElement quad2 = new PatternElement();
		addQuadShape(quad2,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(3*WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		quad2.setVisible(false);
		quad2.setConstraints(topSideSettings);
		quad2.setLocked(true);		
		quad2.setStartPoint(new DoublePoint(4*WIDTH,4*WIDTH));
		quad2.setEndPoint(new DoublePoint(VSCALE,0));
		quad2.setControlPoint(new DoublePoint(0,VSCALE));			
		p.addElement(quad2);
		PatternElement quad3 = new PatternElement();
		addQuadShape(quad3,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(3*WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		quad3.setVisible(false);
		quad3.setConstraints(topSideSettings);
		quad3.setLocked(true);
		quad3.setRotation(Math.PI/2);		
		quad3.setStartPoint(new DoublePoint(4*WIDTH,4*WIDTH));
		quad3.setEndPoint(new DoublePoint(VSCALE,0));
		quad3.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad3);		
		PatternElement quad5 = new PatternElement();
		addQuadShape(quad5,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(3*WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		quad5.setVisible(false);
		quad5.setConstraints(topSideSettings);
		quad5.setLocked(true);
		quad5.setRotation(Math.PI/2);		
		quad5.setStartPoint(new DoublePoint(3*WIDTH,7*WIDTH));
		quad5.setEndPoint(new DoublePoint(VSCALE,0));
		quad5.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad5);		
		PatternElement quad6 = new PatternElement();
		// This is the mirror of the quad above: bottom edge WIDTH to 3*WIDTH, top edge 0 to
		// 2*WIDTH, leaning left.
		addQuadShape(quad6,new DoublePoint(WIDTH,0), new DoublePoint(0,WIDTH),new DoublePoint(2*WIDTH,WIDTH),new DoublePoint(3*WIDTH,0));
		quad6.setVisible(false);
		quad6.setConstraints(topSideSettings);
		quad6.setLocked(true);
		quad6.setStartPoint(new DoublePoint(4*WIDTH,3*WIDTH));		
		quad6.setEndPoint(new DoublePoint(VSCALE,0));
		quad6.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad6);
		PatternElement quad7 = new PatternElement();
		addQuadShape(quad7,new DoublePoint(WIDTH,0), new DoublePoint(0,WIDTH),new DoublePoint(2*WIDTH,WIDTH),new DoublePoint(3*WIDTH,0));
		quad7.setVisible(false);
		quad7.setConstraints(topSideSettings);
		quad7.setLocked(true);
		quad7.setStartPoint(new DoublePoint(WIDTH,4*WIDTH));		
		quad7.setEndPoint(new DoublePoint(VSCALE,0));
		quad7.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad7);
		PatternElement quad8 = new PatternElement();
		addQuadShape(quad8,new DoublePoint(WIDTH,0), new DoublePoint(0,WIDTH),new DoublePoint(2*WIDTH,WIDTH),new DoublePoint(3*WIDTH,0));
		quad8.setVisible(false);
		quad8.setConstraints(topSideSettings);
		quad8.setLocked(true);
		quad8.setRotation(Math.PI/2);		
		quad8.setStartPoint(new DoublePoint(3*WIDTH,4*WIDTH));		
		quad8.setEndPoint(new DoublePoint(VSCALE,0));
		quad8.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad8);	
		PatternElement quad9 = new PatternElement();
		addQuadShape(quad9,new DoublePoint(WIDTH,0), new DoublePoint(0,WIDTH),new DoublePoint(2*WIDTH,WIDTH),new DoublePoint(3*WIDTH,0));
		quad9.setVisible(false);
		quad9.setConstraints(topSideSettings);
		quad9.setLocked(true);
		quad9.setRotation(Math.PI/2);		
		quad9.setStartPoint(new DoublePoint(4*WIDTH,7*WIDTH));		
		quad9.setEndPoint(new DoublePoint(VSCALE,0));
		quad9.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad9);				
		return p;
	}
	

	/**
	 * Builds the smaller panel on a 6 x 6 grid of plank widths. It uses the same rectangle layout
	 * as the larger panel but only squares as fill, and again only rect1 is left visible.
	 */
	public final Pattern2 buildSmallPanelPattern(String id){
		Pattern2 p = new Pattern2();
		p.setKey(id);
		p.setPreview("brookvale");
		// The tile side is six plank widths: 6 * 0.067 = 0.402.
		final double VSCALE=.402;
		final double HSCALE=.402;
		// plank width and length of one tile
		final double WIDTH=.067;
		// A plank is five widths long: 5 * 0.067 = 0.335.
		final double LENGTH=.335;
		PatternSettings topSideSettings = new PatternSettings();		
		topSideSettings.setHorizontalScale(VSCALE);
		topSideSettings.setVerticalScale(HSCALE);
		// With these constants the formula reads "length >= 0.335 && width >=0.134".
		topSideSettings.setPrimaryFormula("length >= "+LENGTH+" && width >="+(2*WIDTH));
		PatternElement rect1 = new PatternElement();
		addSpanShape(rect1, WIDTH, LENGTH);
		rect1.setConstraints(topSideSettings);
		rect1.setLocked(true);
		rect1.setStartPoint(new DoublePoint(WIDTH,0));
		rect1.setEndPoint(new DoublePoint(VSCALE,0));
		rect1.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect1);		
		PatternElement rect2 = new PatternElement();
		addSpanShape(rect2, WIDTH, LENGTH);
		rect2.setConstraints(topSideSettings);
		rect2.setVisible(false);
		rect2.setLocked(true);
		rect2.setStartPoint(new DoublePoint(0,LENGTH));
		rect2.setEndPoint(new DoublePoint(VSCALE,0));
		rect2.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect2);
		PatternElement rect3 = new PatternElement();
		addSpanShape(rect3, WIDTH, LENGTH);
		rect3.setVisible(false);
		rect3.setConstraints(topSideSettings);
		rect3.setRotation(Math.PI/2);		
		rect3.setLocked(true);
		rect3.setStartPoint(new DoublePoint(0,-WIDTH));	
		rect3.setEndPoint(new DoublePoint(VSCALE,0));
		rect3.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(rect3);
		PatternElement rect4 = new PatternElement();
		addSpanShape(rect4, WIDTH, LENGTH);
		rect4.setVisible(false);
		rect4.setRotation(Math.PI/2);
		rect4.setConstraints(topSideSettings);
		rect4.setLocked(true);
		rect4.setStartPoint(new DoublePoint(LENGTH,0));
		rect4.setEndPoint(new DoublePoint(VSCALE,0));
		rect4.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(rect4);
		PatternElement square1 = new PatternElement();
		addSpanShape(square1,2*WIDTH,2*WIDTH);
		square1.setVisible(false);
		square1.setConstraints(topSideSettings);		
		square1.setLocked(true);
		square1.setStartPoint(new DoublePoint(WIDTH,WIDTH));
		square1.setEndPoint(new DoublePoint(VSCALE,0));
		square1.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(square1);
		PatternElement square2 = new PatternElement();
		addSpanShape(square2,2*WIDTH,2*WIDTH);
		square2.setVisible(false);
		square2.setConstraints(topSideSettings);		
		square2.setLocked(true);
		square2.setStartPoint(new DoublePoint(3*WIDTH,3*WIDTH));
		square2.setEndPoint(new DoublePoint(VSCALE,0));
		square2.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(square2);
		PatternElement square3 = new PatternElement();
		addSpanShape(square3,2*WIDTH,2*WIDTH);
		square3.setVisible(false);
		square3.setConstraints(topSideSettings);
		// square3 starts at the same point as square2 and differs only by this quarter-turn
		// rotation.
		square3.setRotation(Math.PI/2);		
		square3.setLocked(true);
		square3.setStartPoint(new DoublePoint(3*WIDTH,3*WIDTH));
		square3.setEndPoint(new DoublePoint(VSCALE,0));
		square3.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(square3);
		PatternElement square4 = new PatternElement();
		addSpanShape(square4,2*WIDTH,2*WIDTH);
		square4.setVisible(false);
		square4.setConstraints(topSideSettings);
		square4.setRotation(Math.PI/2);		
		square4.setLocked(true);
		square4.setStartPoint(new DoublePoint(WIDTH,5*WIDTH));
		square4.setEndPoint(new DoublePoint(VSCALE,0));
		square4.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(square4);	
		
		return p;
	}
}
