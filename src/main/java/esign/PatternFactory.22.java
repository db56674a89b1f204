package esign;

import com.belretra.parquet.pattern.Pattern;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Pattern factory class
 */
public final class PatternFactory {
	
	/**
	 * Entries are positional, and index 4 holds null, so anything that indexes this array must
	 * allow for a null entry.
	 */
	private static PatternType[] patternTypes = new PatternType[] { new PatternType("herringbone",1), new PatternType("double_herringbone",2), 
		new PatternType("tripple_herringbone",3), new PatternType("irregular"), 
		null, new PatternType("regular_1_2"), new PatternType("regular_1_3"), new PatternType("regular_1_4"), new PatternType("boxed"), new PatternType("ladder_2",1) };	
	
	/**
	 * Builds a new herringbone Pattern on each call. The key is stored unchanged.
	 */
	public final Pattern buildHerringboneTile(String key) {
    	// Herringbone
    	double length = 0.625;    
    	double width = 0.072;
		// The diagonal is the gap left between two boards' inner ends, measured along the 45
		// degree line: (0.625 - 2 * 0.072) / 2 * sqrt(2) = 0.2405 * 1.41421, about 0.3401.
		double diagonal = ( length - 2 * width ) / 2 * Math.sqrt(2);
    	
    	// Build pattern
    	Pattern pattern = new Pattern();
    	pattern.setKey(key);
    	pattern.setPreview("lieverdink");
    	pattern.setIntersect(false);
    	
    	// Set pattern scale 
    	PatternSettings settings = new PatternSettings();
    	settings.setHorizontalScale(length);
    	settings.setVerticalScale(width);
    	// The doubles are concatenated with Double.toString, giving "length >= 0.625 && width
    	// >=0.072". There is no space after the second ">=".
    	settings.setPrimaryFormula("length >= " + length + " && width >=" + width);
    	
    	PatternElement element = new PatternElement();
    	// The inner corners are offset by width on both axes, so this is a strip width high with
    	// both ends cut at 45 degrees. The long edge is length (0.625) and the short edge is
    	// length - 2 * width (0.481).
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( length - width, width ), new DoublePoint( length, 0 ) );
		// This is the only element here not marked invisible.
		element.setConstraints( settings );
		element.setLocked( true );    	
		element.setStartPoint( new DoublePoint(0, 0) );
		// Every element in this pattern uses the same end point (length, 0) and control point (0,
		// length) as this one.
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element );   
		
		element = new PatternElement();
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( length - width, width ), new DoublePoint( length, 0 ) );
		element.setConstraints( settings );
		// This and the next two elements are copies of the first board, differing only in rotation
		// (PI / 2, PI, 3 * PI / 2) and visibility.
		element.setRotation( Math.PI / 2 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(0, 0) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		element = new PatternElement();
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( length - width, width ), new DoublePoint( length, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(0, 0) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		element = new PatternElement();
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( length - width, width ), new DoublePoint( length, 0 ) );
		element.setConstraints( settings );
		element.setRotation( 3 * Math.PI / 2 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(0, 0) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( diagonal - width, width ), new DoublePoint( diagonal, 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 4 );
		element.setLocked( true );     
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width, width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( diagonal - width, width ), new DoublePoint( diagonal, 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 4 );
		element.setLocked( true );  
		element.setVisible( false ); 
		// width + diagonal / sqrt(2) works out to length / 2, because diagonal / sqrt(2) is
		// (length - 2 * width) / 2. Here that is 0.072 + 0.2405 = 0.3125 on both axes.
		element.setStartPoint( new DoublePoint(width + diagonal / Math.sqrt(2), width + diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( diagonal - width, width ), new DoublePoint( diagonal, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI / 4 );
		element.setLocked( true );
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width + diagonal / Math.sqrt(2), width + diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( diagonal - width, width ), new DoublePoint( diagonal, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI / 4 );
		element.setLocked( true );
		element.setVisible( false ); 
		// width + 2 * diagonal / sqrt(2) equals length - width, here 0.553, so this piece starts
		// one board width short of the tile's far edge.
		element.setStartPoint( new DoublePoint(width, width + 2 * diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	// This quad leans the opposite way from the join pieces above: (width, 0) and (0, width)
    	// swap the slant of the left end. It is still width high and diagonal long.
    	addQuadShape( element, new DoublePoint( width, 0 ), new DoublePoint( 0, width ), new DoublePoint( diagonal, width ), new DoublePoint( diagonal - width, 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 4 );
		element.setLocked( true );    
		element.setVisible( false ); 
		// The offsets are width / sqrt(2), about 0.0509, giving a start of about (0.1229, 0.0211).
		element.setStartPoint( new DoublePoint(width + width / Math.sqrt(2), width - width / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( width, 0 ), new DoublePoint( 0, width ), new DoublePoint( diagonal, width ), new DoublePoint( diagonal - width, 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 4 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width + width / Math.sqrt(2) + diagonal / Math.sqrt(2), width - width / Math.sqrt(2) + diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( width, 0 ), new DoublePoint( 0, width ), new DoublePoint( diagonal, width ), new DoublePoint( diagonal - width, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI / 4 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width - width / Math.sqrt(2) + diagonal / Math.sqrt(2), width - width / Math.sqrt(2) + diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( width, 0 ), new DoublePoint( 0, width ), new DoublePoint( diagonal, width ), new DoublePoint( diagonal - width, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI / 4 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width - width / Math.sqrt(2), width - width / Math.sqrt(2) + 2 * diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		double tri = width * Math.sqrt(2) + width / 2;
		element = new PatternElement();	    	
    	addPentagonShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width ), new DoublePoint( width * Math.sqrt(2), width ), new DoublePoint( tri, width / 2 ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );		
		element.setLocked( true );    
		element.setVisible( false ); 
		// The pentagons sit at the midpoint of each side, shifted by half a board: length / 2 -
		// width / 2 = 0.2765.
		element.setStartPoint( new DoublePoint(width, length / 2 - width / 2) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addPentagonShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width ), new DoublePoint( width * Math.sqrt(2), width ), new DoublePoint( tri, width / 2 ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 2 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(length / 2 + width / 2, width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addPentagonShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width ), new DoublePoint( width * Math.sqrt(2), width ), new DoublePoint( tri, width / 2 ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI );
		element.setLocked( true );    
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-width, length / 2 + width / 2) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addPentagonShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width ), new DoublePoint( width * Math.sqrt(2), width ), new DoublePoint( tri, width / 2 ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -3 * Math.PI / 2 );
		element.setLocked( true );    
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-length / 2 - width / 2, -width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	// This is a right isosceles triangle with legs width * sqrt(2), about 0.1018. Its four
    	// copies below differ only in rotation and start point.
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), width * Math.sqrt(2) ) );
		element.setConstraints( settings );
		element.setLocked( true );    
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width, width + width * Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), width * Math.sqrt(2) ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 2 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-width - width * Math.sqrt(2), width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), width * Math.sqrt(2) ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-width, -width - width * Math.sqrt(2))  );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), width * Math.sqrt(2) ) );
		element.setConstraints( settings );
		element.setRotation( -3 * Math.PI / 2 );
		element.setLocked( true );   
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width + width * Math.sqrt(2), -width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	// This triangle has its right angle at the origin, unlike the one above, where the right
    	// angle is at (0, width * sqrt(2)).
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setLocked( true );    
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width, -width - width * 2 * Math.sqrt(2) ));
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 2 );
		element.setLocked( true );   
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width + width * 2 * Math.sqrt(2), width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-width, width + width * 2 * Math.sqrt(2))  );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -3 * Math.PI / 2 );
		element.setLocked( true );   
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width * 2 + width * 2 * Math.sqrt(2), -width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
    	
		return pattern;
	}
    
    /**
     * Builds a new diagonal strip Pattern on each call. Like the herringbone, it sets the same
     * preview string, but it turns intersect on.
     */
    public final Pattern buildDiagonalStrip(String key) {
    	Pattern pattern = new Pattern();
    	pattern.setKey(key);
    	pattern.setPreview("lieverdink");
    	
    	double horizontal = 0.70;
    	double vertical = 0.37;
    	double height = 0.055106;
    	
    	// Build pattern
    	pattern.setIntersect(true);
    	
    	// Set pattern scale 
    	PatternSettings settings = new PatternSettings();
    	// The horizontal scale is set from vertical (0.37), while the formula below tests length
    	// against horizontal (0.7).
    	settings.setHorizontalScale(vertical);
    	settings.setVerticalScale(height);
    	// Double.toString(0.70) is "0.7", so the formula reads "length >= 0.7 && width
    	// >=0.055106".
    	settings.setPrimaryFormula("length >= " + horizontal + " && width >=" + height);
    	    	
    	PatternElement element = new PatternElement();
    	// All spans share the same height. The long diagonal pieces here use vertical (0.37) as
    	// their second argument.
    	addSpanShape( element, height, vertical );
		element.setConstraints( settings );
		element.setLocked( true );    	
		element.setRotation( Math.PI / 4 );
		element.setVisible( false );
		element.setStartPoint( new DoublePoint(0, 0) );
		// The diagonal pieces use end and control points height * 3 * sqrt(2), about 0.2338. The
		// straight pieces below use horizontal (0.7) instead.
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, vertical );
		element.setConstraints( settings );
		element.setLocked( true );   
		// 5.497787143782138 is 7 * PI / 4, which points the same way as -PI / 4.
		element.setRotation( 5.497787143782138 );
		element.setVisible( false );
		// The start is sqrt(2) * height, about 0.0779, back along both axes.
		element.setStartPoint( new DoublePoint(-Math.sqrt(2) * height, -Math.sqrt(2) * height) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	// The short diagonal pieces use 2 * height, about 0.1102, as their second argument.
    	addSpanShape( element, height, height * 2 );
		element.setConstraints( settings );
		element.setLocked( true );   
		element.setRotation( -Math.PI / 4 );
		element.setVisible( false );
		element.setStartPoint( new DoublePoint(0, Math.sqrt(2) * height) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, height * 2 );
		element.setConstraints( settings );
		element.setLocked( true );   
		element.setRotation( -Math.PI / 4 );
		element.setVisible( false );
		// height / sqrt(2) is about 0.0390, so this start is about (-0.0390, 0.1169).
		element.setStartPoint( new DoublePoint(-height / Math.sqrt(2), Math.sqrt(2) * height + height / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, height * 2 );
		element.setConstraints( settings );
		element.setLocked( true );   
		element.setRotation( Math.PI / 4 );
		element.setVisible( false );
		element.setStartPoint( new DoublePoint(height / Math.sqrt(2), height / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, height * 2 );
		element.setConstraints( settings );
		element.setLocked( true );   
		element.setRotation( Math.PI / 4 );
		element.setVisible( false );
		// (height * 2) / sqrt(2) is about 0.0779 on both axes, which is one step past the previous
		// piece's start of about 0.0390.
		element.setStartPoint( new DoublePoint((height * 2) / Math.sqrt(2), (height * 2) / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	// horizontal - height is 0.644894. Starting at x = height, the start x plus this value
    	// reaches horizontal exactly (0.055106 + 0.644894 = 0.7).
    	addSpanShape( element, height, horizontal - height );
		element.setConstraints( settings );
		element.setVisible( false );
		element.setLocked( true );
		element.setStartPoint( new DoublePoint(height, 0) );
		element.setEndPoint( new DoublePoint(horizontal, 0) );
		element.setControlPoint( new DoublePoint(0, horizontal) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, horizontal - height );
		element.setConstraints( settings );
		element.setLocked( true );
		element.setVisible( false );
		// The start y is horizontal - height, matching the span value used by this element.
		element.setStartPoint( new DoublePoint(0, horizontal - height) );
		element.setEndPoint( new DoublePoint(horizontal, 0) );
		element.setControlPoint( new DoublePoint(0, horizontal) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, horizontal - height );
		element.setConstraints( settings );
		element.setLocked( true );
		element.setRotation( Math.PI / 2 );
		element.setVisible( false ); 
		// These last two pieces are rotated by PI / 2. Their start points are offset by -height or
		// horizontal - height.
		element.setStartPoint( new DoublePoint(0, -height) ); 
		element.setEndPoint( new DoublePoint(horizontal, 0) );
		element.setControlPoint( new DoublePoint(0, horizontal) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, horizontal - height );
		element.setConstraints( settings );
		element.setVisible( false );
		element.setLocked( true );
		element.setRotation( Math.PI / 2 );
		element.setStartPoint( new DoublePoint(horizontal - height, 0) );
		element.setEndPoint( new DoublePoint(horizontal, 0) );
		element.setControlPoint( new DoublePoint(0, horizontal) );
		pattern.addElement( element );
							
    	return pattern;
    }
}
