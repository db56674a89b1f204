/*
 * Vector of point records kept in order by insertSorted, which scans linearly for the first
 * element that compares greater than the new one.
 */
package esign;

import java.util.Vector;

final class SortedSegmentList extends Vector {
	SortedSegmentList(EdgeIntersector owner) {
	}

	// inserts p before the first element that sorts after it
	public final void insertSorted(PointRecord p) {
		// If no element sorts after p, index stays at size and p is appended, so p lands after any
		// equal elements.
		int index = size();
		for (int i = 0; i < size(); i++) {
			PointRecord q = (PointRecord) elementAt(i);
			int diff;
			boolean bigger;
			// The order is x, then height for width-1 records, then y, margin, width and id;
			// height and margin count as 0 unless width is 1. For example, with equal x, q of
			// width 1 and height 5 and p of width 2 give diff 5 > 0, so p goes before q.
			if (q.x != p.x) {
				diff = q.x - p.x;
			} else {
				int qHeight = 0;
				int qMargin = 0;
				if (q.width == 1) {
					qHeight = q.height;
					qMargin = q.margin;
				}
				int pHeight = 0;
				int pMargin = 0;
				if (p.width == 1) {
					pHeight = p.height;
					pMargin = p.margin;
				}
				if (qHeight != pHeight) {
					diff = qHeight - pHeight;
				} else if (q.y != p.y) {
					diff = q.y - p.y;
				} else if (qMargin != pMargin) {
					diff = qMargin - pMargin;
				} else if (q.width != p.width) {
					diff = q.width - p.width;
				} else {
					diff = q.id - p.id;
				}
			}

			bigger = diff > 0;
			if (bigger) {
				index = i;
				break;
			}
		}

		insertElementAt(p, index);
	}
}
