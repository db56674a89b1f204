package esign;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * graphic path formed of B&#233;zier curve segments, stored as a single list of
 * point locations with control points and anchors mixed.
 */
public final class BezierStroke extends NamedObject
{
	private static Logger log = Logger.getLogger("com.belretra.gimp.vectors.GimpStroke");
	
	// alternating array of anchor and control points (="GimpAnchor")
	public List points = new ArrayList();
	// whether the path is closed
	public boolean closed;
	
	/**
	 * Leaves points null, so a stroke built this way needs a list assigned before any method that
	 * reads points.
	 */
	public BezierStroke()
	{
		points = null;
		closed = false;
	}
	/**
	 * create a curve stroke from an array of points
	 * 
	 * @param gcs an array of point locations
	 * @param start index of first point in array
	 * @param count number of points
	 * @param closePath finish area outline or do not finish area outline
	 */
	public BezierStroke(Pose6D[] gcs, int start,  int count, boolean closePath)
	{
		// Points come in groups of three, so count must be a positive multiple of three: 6 is
		// accepted as two groups, 4 is rejected.
		if (count < 3) {throw new IllegalArgumentException();} else if (count % 3 != 0)
			throw new IllegalArgumentException();

		DocumentRef prev = null;
		// Each point extends from the entry returned for the previous one and addPoint picks its
		// type, so six points become control, anchor, control, control, anchor, control.
		for (int i = 0; i < count; i++)
			prev = addPoint(gcs[start + i], prev, ExtendMode.EXTEND_SIMPLE);

		if (closePath)
			closePath();
	}

	/**
	 * Marks the stroke closed, so toPath draws one more segment that wraps to the start of the
	 * list.
	 */
	private void closePath()
	{
		int last = points.size() - 1;
		// if the first points coincide with the end, drop them and let the third one replace the last point
		if ( 1 != last - 1
				&& ((DocumentRef) points.get(1)).settings.coincides(((DocumentRef) points.get(0)).settings)
				&& ((DocumentRef) points.get(0)).settings.coincides(((DocumentRef) points.get(last)).settings)
				&& ((DocumentRef) points.get(last)).settings.coincides(((DocumentRef) points.get(last - 1)).settings))
		{
			// Three removals from the front: the two coinciding entries go, and the third
			// overwrites the last entry.
			points.remove(0);
			points.remove(0);
			DocumentRef first = (DocumentRef) points.remove(0);
			points.set(points.size() - 1, first);
		}
		closed = true;
	}
	

	/**
	 * Returns the entry created next to the given end entry, or null when nothing is added. On an
	 * empty list the given entry must be null.
	 */
	private DocumentRef addPoint(Pose6D point, DocumentRef entry, ExtendMode mode)
	{
		DocumentRef res = null;
		// Returns the entry that should be edited next, or null if editing should stop.
		// If the entry argument is an entry at an end of the list, a new entry is created next to it.
		// The new entry in turn may be either anchor or control handle, depending upon what it follows. 
		
		if ( points.size() == 0)
			if ( entry != null)
			{
				return null;
			} else
			{
				// The first entry of a stroke is always a control handle.
				DocumentRef peek = new DocumentRef( AnchorType.GIMP_ANCHOR_CONTROL, point);
				points.add( peek);
				switch( mode )
				{
					case EXTEND_SIMPLE: break;
					case EXTEND_EDITABLE: 
						// create control 2 and 3
						peek = addPoint(point, peek, ExtendMode.EXTEND_SIMPLE);
						addPoint(point, peek, ExtendMode.EXTEND_SIMPLE);
						break;
					default: return null;
				}
				return peek;
			}
		
		// entry argument must be a list entry 
		if ( entry == null)
			return null;

		// ------------------------------------------------
		// find where entry should reside in the list
		// ------------------------------------------------

		// direction of extension: 1 append, -1 prepend, 0 none
		int dir = 0; 

		// is entry the newest entry?
		int index = points.size()-1;
		// Entries are matched by identity, not by equals.
		if ( points.get( index) == entry )
			dir = 1;
		else
		{
			// is entry the oldest entry?
			index = 0;
			if ( points.get( 0) == entry )
				dir = -1;
			else
			{
				// is entry anywhere in the list?
				index = points.indexOf( entry);
				// A control inside the list is moved to its neighbouring anchor before the end
				// check.
				if ( index != -1)
					if ( entry.document == AnchorType.GIMP_ANCHOR_CONTROL)
					{
						if ( index-1 >= 0 && ((DocumentRef) points.get(index-1)).document == AnchorType.GIMP_ANCHOR_ANCHOR)
							index--;
						else if ( index+1  < points.size() && ((DocumentRef) points.get(index+1)).document == AnchorType.GIMP_ANCHOR_ANCHOR)
							index++;
						else 
						{
								dir = index = 0;
								index--;
						}
					}

				if ( index != -1)
					if ( index+1 < points.size() && index+2 == points.size())
					{
						dir = 1;
						index++;
					} else if ( index-1 >= 0 && index-2 < 0)
					{
						dir = -1;
						index--;
					}
				} 
			}
		if ( dir == 0 )
			return null;
		
		// Counts the controls found walking away from the insertion end, stopping at the first
		// anchor.
		int controlCount = 0; // # successive control handles from given insertion.

		// ..after anchor..
		if ( dir == 1)
		{
			for( ; index >= 0; index--)
			{
				DocumentRef peek = (DocumentRef) points.get( index);
				
				if ( peek.document == AnchorType.GIMP_ANCHOR_CONTROL)
					controlCount++;
				else
					break;
			}
		// ..before anchor..
		} else
		{
			for( ; index < points.size(); index++)
			{
				DocumentRef peek = (DocumentRef) points.get( index);
				
				if ( peek.document == AnchorType.GIMP_ANCHOR_CONTROL)
					controlCount++;
				else
					break;
			}
		}
		
		// ------------------------------------------------
		// add DocumentRef(s) next to given entry.
		// ------------------------------------------------

		switch( mode)
		{
			case EXTEND_SIMPLE:
				AnchorType type;
				// Zero trailing controls give a control and two give an anchor, which keeps each
				// anchor between two controls.
				switch( controlCount)
				{
					case 0: type = AnchorType.GIMP_ANCHOR_CONTROL; break;
					case 1: 
						// The walk ran off the list, so the only entry is a leading control and an
						// anchor must follow it.
						if ( index < 0  || index >= points.size())
							type = AnchorType.GIMP_ANCHOR_ANCHOR; 
						else type = AnchorType.GIMP_ANCHOR_CONTROL; 
						break;
					case 2: type = AnchorType.GIMP_ANCHOR_ANCHOR; break;

					default:
						log.warning("inconsistent bezier curve: "+controlCount+" successive control handles");
						// treat it like one anchor handle
						type = AnchorType.GIMP_ANCHOR_ANCHOR;
				}
				DocumentRef peek = new DocumentRef( type, point);
				res = peek;
				
				// append after given entry
				if ( dir == 1)
					points.add( peek);
				
				// insert before given entry
				if ( dir == -1)
					points.add( 0, peek);
				
				break;
			
			case EXTEND_EDITABLE:
			{
				// add controls
				switch( controlCount)
				{
					// start a new segment at the position of the given entry
					case 0: 
						// Case 0 falls through into case 1, so with no trailing controls two
						// controls are added before the new points.
						entry = addPoint( entry.settings, entry, ExtendMode.EXTEND_SIMPLE);
					case 1:
						entry = addPoint( point, entry, ExtendMode.EXTEND_SIMPLE);
						break;
					case 2: 
						// following anchor is assumed
						break;
					default:
						log.warning("inconsistent bezier curve: "+controlCount+" successive control handles");
						return res;
				}
		
				
				res = addPoint( point, entry, ExtendMode.EXTEND_SIMPLE);
				// anchor
				addPoint( point, res, ExtendMode.EXTEND_SIMPLE);
				break;
			}
		}
		return res;
	}
	
	/**
	 * Compares x and y only.
	 */
	private static boolean samePosition( DocumentRef p1, DocumentRef p2)
	{
		if ( p1.settings.x != p2.settings.x || p1.settings.y != p2.settings.y)
			return false;
		return true;
	}
	
   /**
    * convert this shape to polygon outline
	* @return polygon outline representation
	*/
	public final BezierPath toPath()
	{
		BezierPath path = null;
		// path follows control, control, target
		int count = points.size() / 3;
		if ( closed == false)
			count -= 1;
		
		// cursor stays on the anchor just preceding a segment
		DocumentRef cursor = null;
		int i;
		// Drawing starts at the first anchor. Without one the method returns null.
		for( i=0; i < points.size(); i++)
		{
			DocumentRef peek;
			if ( (peek = (DocumentRef) points.get( i)).document == AnchorType.GIMP_ANCHOR_ANCHOR)
			{
					cursor = peek;
					path = new BezierPath( peek.settings.x, peek.settings.y);
					break;
			}
		}

		if ( cursor == null)
			return null;
		
		while ( count > 0)
		{
			i++;
			DocumentRef p1 = (DocumentRef) points.get(i);
			i++;
			// Indices wrap to 0, so the closing segment of a closed stroke reuses the leading
			// control and the first anchor.
			if ( i == points.size())
				i = 0;
			DocumentRef p2 = (DocumentRef) points.get(i);
			i++;
			if ( i == points.size())
				i = 0;
			DocumentRef p3 = (DocumentRef) points.get(i);
			
			// control points lying on their anchors make a straight line
			if ( samePosition( cursor, p1) && samePosition( p2, p3))
				path.lineTo( p3.settings.x, p3.settings.y);
			else
				path.curveTo(p1.settings.x, p1.settings.y, 
							   p2.settings.x, p2.settings.y, 
							   p3.settings.x, p3.settings.y);
			cursor = p3;
			count--;
		}
		if ( closed== true)
			path.close();
		return path;
	}
}
