package esign;

/**
 * Scrolls a view while the pointer rests in an edge area during a drag: detect says whether a
 * point lies in that area, step scrolls once for it and says whether the view moved.
 */
public interface AutoexposeHelper
{
	boolean detect(IntPoint where);
	
	boolean step(IntPoint where);
}
