package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Builds Pattern2 layouts from fixed geometry. Every element of a layout is tiled on the same
 * square grid with step pr.
 */
public final class PatternFactory {
	/**
	 * Slot 4 holds null, so any code that reads this array by index must allow for a null entry.
	 */
	private static PatternType[] patternTypes =  { 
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
	 * Adds 27 tiled elements to a new Pattern2 in this order: 4 span pieces, 8 corner triangles, 4
	 * trapezoids, 1 long bar and 10 short bars. All but the first are hidden.
	 */
	public final Pattern2 createFramedDiagonalPattern(final String key){
		final Pattern2 result = new Pattern2();
		result.setKey(key);
		result.setGroup("ravenholt");
		// pr feeds repeatX and every column and row step. The row steps use pr rather than zr, so
		// they match repeatY only while pr equals zr.
		final double pr = 0.655; // repeat in x direction
		final double zr = 0.655; // repeat in y direction
		final double d11 = 0.072207; // width of the frame pieces
		// t1 is a literal, not computed: 0.655 - 0.072207 = 0.582793. Changing pr or d11 means
		// updating t1 by hand.
		final double t1 = 0.582793; // repeat minus frame width
		Math.sqrt(2);
		final double origin = 0.0;
		final double t2 = 0.14;
		PatternElement pe;
		
		// This one settings instance is passed to every element, so a later change to ps affects
		// all of them.
		PatternSettings ps = new PatternSettings();
		ps.setRepeatX(pr);
		ps.setRepeatY(zr);
		// The doubles are concatenated through Double.toString, which gives "length >= 0.582793 &&
		// width >=0.14".
		ps.setCondition("length >= "+t1+" && width >="+t2);

		pe = new PatternElement();
		addSpanShape(pe, d11, t1);
		pe.setSettings(ps);
		// Only this element leaves visibility unset. Every later element calls setVisible(false).
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(d11,0)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addSpanShape(pe, d11, t1);
		pe.setSettings(ps);
		pe.setVisible(false);
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(0,t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);		

		pe = new PatternElement();
		addSpanShape(pe, d11, t1);
		pe.setVisible(false);
		pe.setSettings(ps);
		pe.setRotation(Math.PI / 2); 
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(0,-d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
	
		pe = new PatternElement();
		addSpanShape(pe, d11, t1);
		pe.setVisible(false);
		pe.setRotation(Math.PI / 2); 
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(t1,0)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		// dv = 1.414214 * 1.5 * 0.072207 ≈ 0.153174. The triangles below have base dv on the x
		// axis and apex (dv/2, dv/2), so each leg is dv/√2 = 1.5*d11 ≈ 0.108311.
		final double dv = Math.sqrt(2)*1.5*d11; // base of the corner triangles
		
		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setVisible(false);
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(d11,d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		// t1 - dv ≈ 0.582793 - 0.153174 = 0.429619.
		pe.setOffset(new DoublePoint(t1 - dv, d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI);
		pe.setOffset(new DoublePoint(d11 + dv, t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI);
		pe.setOffset(new DoublePoint(t1, t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI / 2);
		pe.setOffset(new DoublePoint(d11, dv + d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
		
		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI / 2);
		pe.setOffset(new DoublePoint(d11, t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(3*Math.PI / 2);
		pe.setOffset(new DoublePoint(t1, d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(3*Math.PI / 2);
		pe.setOffset(new DoublePoint(t1, t1 - dv)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		// mb = 5 * 0.072207 = 0.361035. The trapezoids below have their long side mb on the x axis
		// and 45° ends, so the short side is mb - 2*d11 = 0.216621.
		double mb = d11*5; // length of the diagonal pieces
		
		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(d11,d11), new DoublePoint(mb-d11,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-3*Math.PI/4);
		// mb/√2 + d11 ≈ 0.255290 + 0.072207 = 0.327497, within 0.000003 of pr/2. The other
		// trapezoids reach nearly the same value through t1 - dv - d11√2 and (t1 + d11)/2.
		pe.setOffset(new DoublePoint(mb/Math.sqrt(2)+d11, d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(d11,d11), new DoublePoint(mb-d11,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		// t1 - dv - d11√2 ≈ 0.582793 - 0.153174 - 0.102116 = 0.327503.
		pe.setOffset(new DoublePoint(d11, t1 - dv - d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
		
		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(d11,d11), new DoublePoint(mb-d11,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		// t1/2 + d11/2 equals (t1 + d11)/2 = pr/2 = 0.3275 exactly, since t1 + d11 = pr.
		pe.setOffset(new DoublePoint(t1/2+d11/2, t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(d11,d11), new DoublePoint(mb-d11,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(3*Math.PI/4);
		pe.setOffset(new DoublePoint(t1, mb/Math.sqrt(2)+d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		// This is a plain mb by d11 rectangle, unlike the bevelled trapezoids above. Its offset is
		// about (0.174323, 0.429619).
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(mb,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2), t1 - dv)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		// Each short bar is a 2*d11 by d11 rectangle, 0.144414 by 0.072207.
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		// Adding d11/√2 ≈ 0.051058 to both x and y moves one d11 along the 45° direction. The
		// short-bar offsets count such steps from the long bar's point (d11 + d11√2, t1 - dv).
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + d11/Math.sqrt(2), t1 - dv + d11/Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + 2*d11/Math.sqrt(2), t1 - dv + 2*d11/Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + d11/Math.sqrt(2), t1 - dv + d11/Math.sqrt(2)  - 3*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + 2*d11/Math.sqrt(2) , t1 - dv + 2*d11/Math.sqrt(2)  - 3*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
		
		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + d11/Math.sqrt(2), t1 - dv + 2*d11/Math.sqrt(2)  - 3.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2), t1 - dv + 3*d11/Math.sqrt(2)  - 3.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) - d11/Math.sqrt(2), t1 - dv + 4*d11/Math.sqrt(2)  - 3.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + 4*d11*Math.sqrt(2)  , t1 - dv + 3*d11/Math.sqrt(2)  - 3.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + 3.5*d11*Math.sqrt(2)  , t1 - dv + 3*d11/Math.sqrt(2)  - 3*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + 3*d11*Math.sqrt(2)  , t1 - dv + 3*d11/Math.sqrt(2)  - 2.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
	
		return result;		
	}
}
