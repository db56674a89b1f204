/*
 * Builds polygon outlines of a stroked region around a base path: an elliptical arc or full
 * ellipse (buildRegion), or a polyline of a given width that is either closed (setRoundedOutline)
 * or open (setBevelOutline). Each builder first clears the four stored polygons. It then sets
 * basePath to the path at nominal size and fills the other fields with outlines derived from the
 * width; combinedBoundary is one polygon made from both outlines, or for open polylines the strip
 * outline itself. For polylines, computeEndCap turns every edge into a four-corner strip and
 * computeIntersection trims neighbouring strips so they meet. getShape reports the bounds of the
 * stored result.
 */
package esign;

import java.util.Enumeration;
import java.util.Vector;

public abstract class RegionShape
{
  protected DoubleRectangle cachedShape = null;
  private Polygon2D outerBoundary;
  private Polygon2D innerBoundary;
  private Polygon2D combinedBoundary;
  private Polygon2D basePath;
  protected double baseHeight = -1D;

  /**
   * Prefers innerBoundary, which the builders fill with the larger outline when the width is
   * positive, and returns null until a builder has produced a boundary. With a matrix, the
   * coordinates go through matrix.transform into a fresh array, and the bounds come from a new
   * polygon built on that array.
   */
  public final DoubleRectangle getShape(Matrix matrix)
  {
    Polygon2D obj = null;
    if(innerBoundary != null)
      obj = innerBoundary;
    else
    if(outerBoundary != null)
      obj = outerBoundary;
    if(obj != null)
    {
      if(matrix != null)
      {
        double obj1[][] = obj.getCoordinates();
        double ad[][] = new double[obj1.length][obj1[0].length];
        matrix.transform(obj1, 0, ad, 0, obj1[0].length);
        obj = new Polygon2D(ad[0], ad[1], ad[0].length);
      }
      return obj.getBounds();
    } else
    {
      return null;
    }
  }

  public abstract void setThickness(double d);

  public final Polygon2D getBasePath()
  {
    return basePath;
  }

  public final Polygon2D getOuterBoundary()
  {
    return outerBoundary;
  }

  public final Polygon2D getInnerBoundary()
  {
    return innerBoundary;
  }

  public final Polygon2D getCombinedBoundary()
  {
    return combinedBoundary;
  }

  /**
   * Copies the first ring and repeats its first point to close it, then appends the second ring in
   * reverse order, starting and ending at its own first point, for i + j + 2 points. For i = 3 and
   * j = 2 the order is a0 a1 a2 a0 b0 b1 b0. If either ring is null, combinedBoundary keeps its
   * value, which every caller has just set to null.
   */
  private void joinBoundaries(double ad[][], double ad1[][])
  {
    Object obj = null;
    if(ad != null && ad1 != null)
    {
      int i = ad[0].length;
      int j = ad1[0].length;
      double ad2[][] = new double[2][i + j + 2];
      for(int k = 0; k < 2; k++)
      {
        for(int i1 = 0; i1 <= i; i1++)
          ad2[k][i1] = ad[k][i1 % i];
        for(int j1 = i + 1; j1 < (i + j) + 2; j1++)
          ad2[k][j1] = ad1[k][(((i + j) + 1) - j1) % j];
      }
      combinedBoundary = new Polygon2D(ad2[0], ad2[1], ad2[0].length);
    }
  }

  /**
   * Arguments are centre (d, d1), radii d2 and d3, start angle d4, sweep d5 and width d6. A sweep
   * of a full turn or more in either direction is drawn as a full ellipse.
   */
  public final void buildRegion(double d, double d1, double d2, double d3, double d4, double d5, double d6)
  {
    if(d5 >= 6.2831853071795862D || d5 <= -6.2831853071795862D)
      buildFullEllipse(d, d1, d2, d3, d6); else
    {
      basePath = null;
      outerBoundary = null;
      innerBoundary = null;
      combinedBoundary = null;
      // Zero radii, a negative width or a zero sweep leave all four polygons null.
      if(d2 != 0.0D && d3 != 0.0D && !(d6 < 0.0D) && d5 != 0.0D)
      {
        double ad[][][] = new double[2][][];
        // Radii shrink and grow by half the width: radii 10 and 6 with width 2 give 9 and 5 for
        // the smaller arc and 11 and 7 for the larger. A width of twice a radius or more drops the
        // smaller arc.
        double d7 = d2 - d6 / 2D;
        double d8 = d3 - d6 / 2D;
        if(d7 > 0.0D && d8 > 0.0D)
          ad[0] = sampleEllipse(d, d1, d7, d8, d4 + d5, -d5, 250);
        if(d6 > 0.0D)
        {
          ad[1] = sampleEllipse(d, d1, d2 + d6 / 2D, d3 + d6 / 2D, d4, d5, 250);
          joinBoundaries(ad[0], ad[1]);
          if(ad[1] != null)
            innerBoundary = new Polygon2D(ad[1][0], ad[1][1], ad[1][0].length);
        }
        if(ad[0] != null)
          outerBoundary = new Polygon2D(ad[0][0], ad[0][1], ad[0][0].length);
        double ad1[][];
        if((ad1 = sampleEllipse(d, d1, d2, d3, d4, d5, 250)) != null)
          basePath = new Polygon2D(ad1[0], ad1[1], ad1[0].length);
      }
    }
  }

  /**
   * Same layout as the arc case, using buildArcPoints for closed rings; d4 is the width. The -1
   * sign makes the larger ring produce its two halves in the opposite order to the sign 1 rings.
   */
  private void buildFullEllipse(double d, double d1, double d2, double d3, double d4)
  {
    basePath = null;
    outerBoundary = null;
    innerBoundary = null;
    combinedBoundary = null;
    if(d2 != 0.0D && d3 != 0.0D && !(d4 < 0.0D))
    {
      double ad[][][] = new double[2][][];
      double d5 = d2 - d4 / 2D;
      double d6 = d3 - d4 / 2D;
      if(d5 > 0.0D && d6 > 0.0D)
        ad[0] = buildArcPoints(d, d1, d5, d6, 1.0D);
      if(d4 > 0.0D)
      {
        ad[1] = buildArcPoints(d, d1, d2 + d4 / 2D, d3 + d4 / 2D, -1D);
        joinBoundaries(ad[0], ad[1]);
        innerBoundary = new Polygon2D(ad[1][0], ad[1][1], ad[1][0].length);
      }
      if(ad[0] != null)
        outerBoundary = new Polygon2D(ad[0][0], ad[0][1], ad[0][0].length);
      double ad1[][] = buildArcPoints(d, d1, d2, d3, 1.0D);
      basePath = new Polygon2D(ad1[0], ad1[1], ad1[0].length);
    }
  }

  /**
   * Square root clamped below at 1e-8: safeSqrt(4) is 2, while zero, negative and NaN inputs all
   * give 1e-8, so the result is never zero or NaN.
   */
  public static double safeSqrt(double d)
  {
    if(d > 0.0D)
    {
      double d1 = 1.0000000000000001E-08D;
      return Math.max(Math.sqrt(d), d1);
    }
    return 1.0000000000000001E-08D;
  }

  /**
   * Samples a closed ellipse as 250 points by stepping x across it. The first 125 points go from
   * -rx to about +rx in steps of rx/62 on one side; the next 125 come back on the other side, so x
   * = ±rx each appear twice. With rx = 62 the step is 1. The sign d4 picks whether the first half
   * has y ≥ d1 or y ≤ d1. safeSqrt keeps the root defined when rounding pushes rx² - x² just below
   * zero.
   */
  private static double[][] buildArcPoints(double d, double d1, double d2, double d3, double d4)
  {
    double ad[][] = new double[2][250];
    double d5 = -d2;
    double d6 = d2 / 62D;
    double d7 = d3 / d2;
    double d8 = d2 * d2;
    for(int i = 0; i < 125; i++)
    {
      ad[0][i] = d + d5;
      ad[1][i] = d1 + (d4 * d7) * safeSqrt(d8 - d5 * d5);
      d5 += d6;
    }

    // Undo the extra step so the return pass starts at +rx, not one step beyond it.
    d5 -= d6;
    for(int j = 125; j < 250; j++)
    {
      ad[0][j] = d + d5;
      ad[1][j] = d1 - (d4 * d7) * safeSqrt(d8 - d5 * d5);
      d5 -= d6;
    }

    return ad;
  }

  /**
   * Returns i points from angle d4 to d4 + d5, spaced d5 / (i - 1) apart so that the first and
   * last points sit on the two end angles. For i = 250 and a sweep of π the step is π/249. y is cy
   * minus ry·sin, so positive angles move toward smaller y. Fewer than two points gives null.
   */
  public static double[][] sampleEllipse(double d, double d1, double d2, double d3, double d4, double d5,
      int i)
  {
    if(i < 2)
    {
      return null;
    } else
    {
      double ad[][] = new double[2][i];
      double d6 = d5 / (double)(i - 1);
      for(int j = 0; j < i; j++)
      {
        double d7 = d4 + (double)j * d6;
        ad[0][j] = d + d2 * Math.cos(d7);
        ad[1][j] = d1 - d3 * Math.sin(d7);
      }

      return ad;
    }
  }

  /**
   * Treats ad (rows x and y) as a closed polygon and builds a band of width d around it. With d ≤
   * 0 the polygon itself becomes outerBoundary, with no inner or combined boundary. Null input or
   * fewer than two points leaves everything null.
   */
  public final void setRoundedOutline(double ad[][], double d)
  {
    basePath = null;
    outerBoundary = null;
    innerBoundary = null;
    combinedBoundary = null;
    if(ad == null || ad[0].length < 2)
      return;
    int i = ad[0].length;
    double ad2[][][] = new double[2][][];
    if(d > 0.0D)
    {
      ad2[0] = new double[2][i * 2];
      ad2[1] = new double[2][i * 2];
      double ad1[][][] = new double[i][][];
      // Strip k covers the edge from point k to point (k + 1) mod n, so the last strip is the
      // closing edge back to point 0.
      ad1[0] = computeEndCap(ad[0][0], ad[1][0], ad[0][1], ad[1][1], d);
      boolean flag2;
      // Only edges whose |dx| + |dy| exceeds twice the width are mitred with a neighbour; width 2
      // makes the limit 4, which edge (0,0)→(3,2) passes with 5. flag carries the previous edge's
      // result, and flag2 keeps the first edge's result for the closing join.
      boolean flag = flag2 = exceedsDistance(ad[0][0], ad[0][1], ad[1][0], ad[1][1], d * 2D);
      boolean flag1 = false;
      for(int j = 0; j < i - 1; j++)
      {
        int k = j + 1;
        int l = (j + 2) % i;
        ad1[k] = computeEndCap(ad[0][k], ad[1][k], ad[0][l], ad[1][l], d);
        flag1 = exceedsDistance(ad[0][k], ad[0][l], ad[1][k], ad[1][l], d * 2D);
        if(flag && flag1)
        {
          double ad3[][][] = computeIntersection(ad1[j], ad1[k], -0.20000000000000001D);
          ad1[j] = ad3[0];
          ad1[k] = ad3[1];
        }
        flag = flag1;
      }

      // close the outline between the last and the first segment
      if(flag2 && flag1)
      {
        // After the loop flag1 holds the closing edge's result; this join can change strip 0 a
        // second time, after its trim against strip 1.
        double ad4[][][] = computeIntersection(ad1[i - 1], ad1[0], -0.20000000000000001D);
        ad1[i - 1] = ad4[0];
        ad1[0] = ad4[1];
      }
      int i1 = i * 2;
      // Splits the strips into two rings of 2n points, keeping edge order. Corners 1 and 2 of each
      // strip (one side of its edge) go to ad2[0], and corners 0 and 3 (the other side) go to
      // ad2[1].
      for(int j1 = 0; j1 < i1; j1 += 2)
      {
        int k1 = j1 / 2;
        ad2[0][0][j1] = ad1[k1][0][1];
        ad2[0][1][j1] = ad1[k1][1][1];
        ad2[0][0][j1 + 1] = ad1[k1][0][2];
        ad2[0][1][j1 + 1] = ad1[k1][1][2];
        ad2[1][0][j1] = ad1[k1][0][0];
        ad2[1][1][j1] = ad1[k1][1][0];
        ad2[1][0][j1 + 1] = ad1[k1][0][3];
        ad2[1][1][j1 + 1] = ad1[k1][1][3];
      }

      // the smaller outline is the outer boundary, the larger one the inner boundary
      if(polygonArea(ad2[0]) > polygonArea(ad2[1]))
      {
        double ad5[][] = ad2[1];
        ad2[1] = ad2[0];
        ad2[0] = ad5;
      }
      // Joined after the swap, so combinedBoundary starts with the smaller-area ring.
      joinBoundaries(ad2[0], ad2[1]);
      innerBoundary = new Polygon2D(ad2[1][0], ad2[1][1], ad2[1][0].length);
    } else
    {
      ad2[0] = ad;
    }
    outerBoundary = new Polygon2D(ad2[0][0], ad2[0][1], ad2[0][0].length);
    basePath = new Polygon2D(ad[0], ad[1], ad[0].length);
  }

  /**
   * Treats ad as an open polyline of n points and n - 1 edges, with no closing edge or closing
   * join. With a positive width the strips form one closed ring of 4(n - 1) points, stored as both
   * innerBoundary and combinedBoundary. outerBoundary and basePath each hold the polyline itself,
   * and they are the only fields set when the width is ≤ 0.
   */
  public final void setBevelOutline(double ad[][], double d)
  {
    basePath = null;
    outerBoundary = null;
    innerBoundary = null;
    combinedBoundary = null;
    if(ad == null || ad[0].length < 2)
      return;
    if(d > 0.0D)
    {
      int i = ad[0].length - 1;
      double ad1[][] = new double[2][i * 4];
      double ad2[][][] = new double[i][][];
      ad2[0] = computeEndCap(ad[0][0], ad[1][0], ad[0][1], ad[1][1], d);
      boolean flag1 = exceedsDistance(ad[0][0], ad[0][1], ad[1][0], ad[1][1], d * 2D);
      boolean flag = flag1;
      for(int j = 0; j < i - 1; j++)
      {
        int l = j + 1;
        int k1 = j + 2;
        ad2[l] = computeEndCap(ad[0][l], ad[1][l], ad[0][k1], ad[1][k1], d);
        boolean flag2 = exceedsDistance(ad[0][l], ad[0][k1], ad[1][l], ad[1][k1], d * 2D);
        if(flag && flag2)
        {
          double ad4[][][] = computeIntersection(ad2[j], ad2[l], -0.20000000000000001D);
          ad2[j] = ad4[0];
          ad2[l] = ad4[1];
        }
        flag = flag2;
      }

      int k = i * 2;
      // Corners 0 and 3 are written forward from the front of the ring, and corners 2 and 1
      // backward from its end. For two strips the order is s0.0 s0.3 s1.0 s1.3 s1.2 s1.1 s0.2
      // s0.1.
      for(int j1 = 0; j1 < k; j1 += 2)
      {
        int l1 = j1 / 2;
        ad1[0][j1] = ad2[l1][0][0];
        ad1[1][j1] = ad2[l1][1][0];
        ad1[0][j1 + 1] = ad2[l1][0][3];
        ad1[1][j1 + 1] = ad2[l1][1][3];
        ad1[0][k * 2 - 1 - j1] = ad2[l1][0][1];
        ad1[1][k * 2 - 1 - j1] = ad2[l1][1][1];
        ad1[0][k * 2 - 2 - j1] = ad2[l1][0][2];
        ad1[1][k * 2 - 2 - j1] = ad2[l1][1][2];
      }

      innerBoundary = new Polygon2D(ad1[0], ad1[1], ad1[0].length);
      combinedBoundary = innerBoundary;
    }
    outerBoundary = new Polygon2D(ad[0], ad[1], ad[0].length);
    basePath = new Polygon2D(ad[0], ad[1], ad[0].length);
  }

  /**
   * Returns the rectangle of width d4 centred on segment (d, d1)→(d2, d3). Corners 0 and 1 sit at
   * the start and 2 and 3 at the end; 0 and 3 lie on one side, 1 and 2 on the other. Segment
   * (0,0)→(10,0) with width 2 gives (0,1), (0,-1), (10,-1), (10,1). A zero-length segment uses
   * length 0.1, so the corners collapse onto the points.
   */
  private static double[][] computeEndCap(double d, double d1, double d2, double d3, double d4)
  {
    boolean debug = false;
    double d5 = d2 - d;
    double d6 = d3 - d1;
    double d7 = d5 * d5 + d6 * d6;
    double d8;
    if(d7 > 0.0D)
      d8 = Math.sqrt(d7);
    else
    {
      if(debug)
        System.out.println("Radikant <=0: " + d7);
      d8 = 0.10000000000000001D;
    }
    double d9 = d4 / 2D;
    double d10 = d9 * d5 / d8;
    double d11 = d9 * d6 / d8;
    return new double[][] {
      { d - d11, d + d11, d2 + d11, d2 - d11 },
      { d1 + d10, d1 - d10, d3 - d10, d3 + d10 }
    };
  }

  /**
   * Mitres while the turn between strips is under about 143 degrees (cosine above -0.8); the
   * outline builders use about 101 degrees (-0.2).
   */
  public static double[][][] computeJoin(double ad[][], double ad1[][])
  {
    return computeIntersection(ad, ad1, -0.80000000000000004D);
  }

  /**
   * Trims strip ad (earlier edge) and ad1 (next edge) so they meet. Directions come from side 0–3
   * of each strip, or from side 1–2 when side 0–3 has zero length: ad's is reversed and ad1's
   * forward. d14 is their cross product, d16 the dot product of the two forward directions, and
   * d15 = |a|·|b|.
   */
  private static double[][][] computeIntersection(double ad[][], double ad1[][], double d)
  {
    double d1 = 0.089999999999999997D;
    double ad2[][] = ad;
    double ad4[][] = ad1;
    double d2 = ad2[0][0] - ad2[0][3];
    double d3 = ad2[1][0] - ad2[1][3];
    double d4 = ad4[0][3] - ad4[0][0];
    double d5 = ad4[1][3] - ad4[1][0];
    double d6 = ad2[0][1] - ad2[0][2];
    double d7 = ad2[1][1] - ad2[1][2];
    double d8 = ad4[0][2] - ad4[0][1];
    double d9 = ad4[1][2] - ad4[1][1];
    boolean flag = d2 == 0.0D && d3 == 0.0D;
    double d10 = flag ? d6 : d2;
    double d11 = flag ? d7 : d3;
    flag = d4 == 0.0D && d5 == 0.0D;
    double d12 = flag ? d8 : d4;
    double d13 = flag ? d9 : d5;
    double d14 = d10 * d13 - d12 * d11;
    double d15 = safeSqrt((d10 * d10 + d11 * d11) * (d12 * d12 + d13 * d13));
    // nearly parallel segments
    if(Math.abs(d14) < d1 * d15)
    {
      double ad6[][][] = new double[2][][];
      ad6[0] = offsetSegment(ad, true, 0);
      ad6[1] = offsetSegment(ad1, false, 0);
      return ad6;
    }
    double d16 = -(d10 * d12 + d11 * d13);
    double ad5[][][] = new double[2][2][4];
    ad5[0][0][0] = ad2[0][0];
    ad5[0][1][0] = ad2[1][0];
    ad5[0][0][1] = ad2[0][1];
    ad5[0][1][1] = ad2[1][1];
    double d17 = ad4[0][1] - ad2[0][2];
    double d18 = ad4[1][1] - ad2[1][2];
    double d19 = ad4[0][0] - ad2[0][3];
    double d20 = ad4[1][0] - ad2[1][3];
    // Moderate bend: each side line of ad1 is intersected with the matching side line of ad, and
    // both strips take these two points as their shared corners.
    if(d16 > d * d15)
    {
      double ad7[][] = new double[2][];
      ad7[0] = clipOffsetLineSimple(ad4[0][0], ad4[1][0], d10, d11, d12, d13, d19, d20);
      ad7[1] = clipOffsetLineSimple(ad4[0][1], ad4[1][1], d10, d11, d12, d13, d17, d18);
      ad5[0][0][2] = ad7[1][0];
      ad5[0][1][2] = ad7[1][1];
      ad5[0][0][3] = ad7[0][0];
      ad5[0][1][3] = ad7[0][1];
      ad5[1][0][0] = ad7[0][0];
      ad5[1][1][0] = ad7[0][1];
      ad5[1][0][1] = ad7[1][0];
      ad5[1][1][1] = ad7[1][1];
    } else
    {
      // Sharp bend: ad1's start lines are crossed with the opposite sides of ad, so its corner-0
      // line meets ad's corner-2 line and its corner-1 line meets ad's corner-3 line.
      double ad8[][] = new double[3][];
      ad8[0] = clipOffsetLineSimple(ad4[0][0], ad4[1][0], d10, d11, d12, d13, ad4[0][0] - ad2[0][2],
          ad4[1][0] - ad2[1][2]);
      ad8[1] = clipOffsetLineSimple(ad4[0][1], ad4[1][1], d10, d11, d12, d13, ad4[0][1] - ad2[0][3],
          ad4[1][1] - ad2[1][3]);
      ad5[0][0][2] = ad8[0][0];
      ad5[0][1][2] = ad8[0][1];
      ad5[0][0][3] = ad8[1][0];
      ad5[0][1][3] = ad8[1][1];
      double d21 = ad4[0][0] - ad4[0][1];
      double d22 = ad4[1][0] - ad4[1][1];
      double d23 = safeSqrt((d21 * d21 + d22 * d22) * (d12 * d12 + d13 * d13));
      // True when ad1's start cap is perpendicular to its direction within a cosine of 1e-4. This
      // lets clipOffsetLine accept a clip up to the full side rather than 0.3 of it.
      boolean flag1 = d23 != 0.0D ? Math.abs((d21 * d12 + d22 * d13) / d23) < 9.9999999999999995E-05D :
          true;
      // The cross-product sign picks which side of ad1 is clipped along its own length; if that
      // clip is rejected, the crossed point from above is kept.
      if(d14 > 0.0D)
      {
        ad8[2] = clipOffsetLine(ad4[0][1], ad4[1][1], d10, d11, d8, d9, d17, d18, true, flag1, false);
        ad5[1][0][0] = ad8[0][0];
        ad5[1][1][0] = ad8[0][1];
        if(ad8[2] != null)
        {
          ad5[1][0][1] = ad8[2][0];
          ad5[1][1][1] = ad8[2][1];
        } else
        {
          ad5[1][0][1] = ad8[1][0];
          ad5[1][1][1] = ad8[1][1];
        }
      } else
      {
        ad8[2] = clipOffsetLine(ad4[0][0], ad4[1][0], d10, d11, d4, d5, d19, d20, true, flag1, false);
        if(ad8[2] == null)
        {
          ad5[1][0][0] = ad8[0][0];
          ad5[1][1][0] = ad8[0][1];
        } else
        {
          ad5[1][0][0] = ad8[2][0];
          ad5[1][1][0] = ad8[2][1];
        }
        ad5[1][0][1] = ad8[1][0];
        ad5[1][1][1] = ad8[1][1];
      }
    }
    ad5[1][0][2] = ad4[0][2];
    ad5[1][1][2] = ad4[1][2];
    ad5[1][0][3] = ad4[0][3];
    ad5[1][1][3] = ad4[1][3];
    // If trimming folds either strip so that its long sides point opposite ways, both strips
    // revert to squared-off forms.
    if(isForwardFacing(ad5[0]) && isForwardFacing(ad5[1]))
    {
      return ad5;
    } else
    {
      ad5[0] = offsetSegment(ad, true, 0);
      ad5[1] = offsetSegment(ad1, false, 0);
      return ad5;
    }
  }

  /**
   * Solves p + t·(d4, d5) = q + s·(d2, d3), where p = (d, d1) and (d6, d7) = p - q, and returns
   * the point at t; parallel directions zero the denominator and return p. With flag set, s above
   * 1 or t above 0.8 gives null, and t is capped at 1.0 if flag1 is set, else at 0.3; for example
   * t = 0.5 becomes 0.3.
   */
  private static double[] clipOffsetLine(double d, double d1, double d2, double d3, double d4, double d5,
      double d6, double d7, boolean flag, boolean flag1, boolean flag2)
  {
    double d10 = d4 * d3 - d2 * d5;
    double d8 = d10 != 0.0D ? (d2 * d7 - d6 * d3) / d10 : 0.0D;
    double d9 = d10 != 0.0D ? (d4 * d7 - d6 * d5) / d10 : 0.0D;
    if(flag)
    {
      if(d9 > 1.0D || d8 > 0.80000000000000004D)
        return null;
      double d11 = flag1 ? 1.0D : 0.29999999999999999D;
      d8 = Math.min(d11, d8);
    }
    return pointAlong(d, d1, d4, d5, d8);
  }

  private static double[] clipOffsetLineSimple(double d, double d1, double d2, double d3, double d4, double d5,
      double d6, double d7)
  {
    return clipOffsetLine(d, d1, d2, d3, d4, d5, d6, d7, false, false, false);
  }

  private static double[] pointAlong(double d, double d1, double d2, double d3, double d4)
  {
    return new double[] {
      d + d2 * d4, d1 + d3 * d4
    };
  }

  /**
   * Manhattan distance |d1 - d| + |d3 - d2| strictly above d4. Callers pass both x values first
   * and then both y values.
   */
  private static boolean exceedsDistance(double d, double d1, double d2, double d3, double d4)
  {
    double d5 = Math.abs(d1 - d) + Math.abs(d3 - d2);
    if(d5 > d4)
      return true;
    else
      return false;
  }

  /**
   * Shoelace formula over the closed ring, with the last point wrapping to the first, taken as an
   * absolute value so winding order does not matter. j1 serves both as the next-point offset and
   * as the y row index. A unit square sums to 2, giving area 1.
   */
  private static double polygonArea(double ad[][])
  {
    int i = ad[0].length;
    double d = 0.0D;
    int j1 = 1;
    int k1 = 2;
    for(int j = 0; j < i; j++)
    {
      int k = (j + j1) % i;
      d += ad[0][j] * ad[j1][k] - ad[j1][j] * ad[0][k];
    }

    d = Math.abs(d) / (double)k1;
    return d;
  }

  /**
   * Snaps (d, d1) to point arrays in vector within radius d2. A vertex strictly inside the radius
   * wins, and edges are then not searched even if an edge point is nearer. Only when no vertex
   * qualifies are perpendicular feet on edges, closing edges included, tried. Returns a new pair
   * or null; with d2 = 0 the result is always null.
   */
  public static double[] findNearestPoint(Vector vector, double d, double d1, double d2)
  {
    double d3 = d2 * d2;
    double ad[] = null;
    for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
    {
      double ad3[][] = (double[][])enumeration.nextElement();
      for(int i = 0; i < ad3[0].length; i++)
      {
        double d4 = (ad3[0][i] - d) * (ad3[0][i] - d) + (ad3[1][i] - d1) * (ad3[1][i] - d1);
        if(d4 < d3)
        {
          d3 = d4;
          if(ad == null)
            ad = new double[2];
          ad[0] = ad3[0][i];
          ad[1] = ad3[1][i];
        }
      }
    }

    // no vertex in range: look for the nearest point on an edge
    if(ad == null)
    {
      for(Enumeration enumeration1 = vector.elements(); enumeration1.hasMoreElements();)
      {
        double ad2[][] = (double[][])enumeration1.nextElement();
        for(int j = 0; j < ad2[0].length; j++)
        {
          int k = (j + 1) % ad2[0].length;
          double d5 = ad2[0][k] - ad2[0][j];
          double d6 = ad2[1][k] - ad2[1][j];
          double d9 = d5 * d5 + d6 * d6;
          if(d9 <= 0.0D)
            continue;
          double d7 = d - ad2[0][j];
          double d8 = d1 - ad2[1][j];
          // t projects the point onto the edge, and feet outside it (t < 0 or t > 1) are skipped.
          // d11 is the squared perpendicular distance, cross² / |e|².
          double d10 = (d5 * d7 + d6 * d8) / d9;
          if(d10 < 0.0D || d10 > 1.0D)
            continue;
          double d11 = d5 * d8 - d7 * d6;
          d11 = (d11 * d11) / d9;
          if(d11 < d3)
          {
            d3 = d11;
            ad = pointAlong(ad2[0][j], ad2[1][j], d5, d6, d10);
          }
        }

      }

    }
    return ad;
  }

  /**
   * Side 0→3 and side 1→2 must have a positive dot product, so a strip whose corners were trimmed
   * past each other fails.
   */
  private static boolean isForwardFacing(double ad[][])
  {
    double d = ad[0][3] - ad[0][0];
    double d1 = ad[1][3] - ad[1][0];
    double d2 = ad[0][2] - ad[0][1];
    double d3 = ad[1][2] - ad[1][1];
    if(d * d2 + d1 * d3 > 0.0D)
      return true;
    else
      return false;
  }

  /**
   * Rebuilds a strip with square ends. With flag set (earlier strip), corners 0, 1 and 3 stay and
   * corner 2 becomes the foot of corner 3 on side 1→2. Otherwise (later strip), corners 0, 2 and 3
   * stay and corner 1 becomes the foot of corner 0. A computeEndCap rectangle comes back
   * unchanged, and a zero-length side gives an all-zero strip.
   */
  private static double[][] offsetSegment(double ad[][], boolean flag, int i)
  {
    double d = ad[0][3] - ad[0][0];
    double d1 = ad[0][2] - ad[0][1];
    double d2 = ad[1][3] - ad[1][0];
    double d3 = ad[1][2] - ad[1][1];
    double ad1[][] = new double[2][4];
    double d4 = d1 * d1 + d3 * d3;
    double d5 = d * d + d2 * d2;
    if(d4 == 0.0D || d5 == 0.0D)
      return ad1;
    if(flag)
    {
      ad1[0][0] = ad[0][0];
      ad1[1][0] = ad[1][0];
      ad1[0][1] = ad[0][1];
      ad1[1][1] = ad[1][1];
      double d6 = ad[0][3];
      double d7 = ad[1][3];
      double d10 = ((d6 - ad[0][1]) * d1 + (d7 - ad[1][1]) * d3) / d4;
      ad1[0][2] = ad[0][1] + d10 * d1;
      ad1[1][2] = ad[1][1] + d10 * d3;
      double d11 = ((d6 - ad[0][0]) * d + (d7 - ad[1][0]) * d2) / d5;
      ad1[0][3] = ad[0][0] + d11 * d;
      ad1[1][3] = ad[1][0] + d11 * d2;
    } else
    {
      double d8 = ad[0][0];
      double d9 = ad[1][0];
      double d12 = ((d8 - ad[0][0]) * d + (d9 - ad[1][0]) * d2) / d5;
      ad1[0][0] = ad[0][0] + d12 * d;
      ad1[1][0] = ad[1][0] + d12 * d2;
      d12 = ((d8 - ad[0][1]) * d1 + (d9 - ad[1][1]) * d3) / d4;
      ad1[0][1] = ad[0][1] + d12 * d1;
      ad1[1][1] = ad[1][1] + d12 * d3;
      ad1[0][2] = ad[0][2];
      ad1[1][2] = ad[1][2];
      ad1[0][3] = ad[0][3];
      ad1[1][3] = ad[1][3];
    }
    return ad1;
  }
}
