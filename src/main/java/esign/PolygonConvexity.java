package esign;

/**	Convexity values that can be found in polygon analysis.
 */
enum PolygonConvexity
{
	/** The polygon is not convex. */
	NotConvex,
	/** The polygon is not convex. */
	NotConvexDegenerate,
	/** The polygon is convex. */
	ConvexDegenerate,
	/** The polygon is convex. */
	ConvexCCW,
	/** The polygon is convex. */
	ConvexCW
}
