package esign;

/**
 * L-shaped room: six walls in outline order. Element 0 is the full side and element 1 the full
 * base; the side equals elements 2 + 4 and the base equals elements 3 + 5, and a change of one
 * of the three walls of either pair is balanced by the wall changed least recently (lowest extra).
 */
public final class PairedLengthConstraint extends RoomLayout {

	public PairedLengthConstraint() {
		evenEdges.addElement(new StepSettings(0));
		oddEdges.addElement(new StepSettings(1));
		evenEdges.addElement(new StepSettings(2.0, 2));
		oddEdges.addElement(new StepSettings(2.0, 3));
		evenEdges.addElement(new StepSettings(2.0, 4));
		oddEdges.addElement(new StepSettings(2.0, 5));
		elementCount = 6;
	}

	@Override
	protected final boolean isEditable() {
		return true;
	}

	@Override
	protected final void computeWallPolygon() {
		wallPoints = new double[2][6];
		wallPoints[0][0] = wallPoints[0][1] = -getElement(1).spacing / 2.0;
		wallPoints[0][2] = wallPoints[0][3] = wallPoints[0][0] + getElement(1).spacing;
		wallPoints[0][4] = wallPoints[0][5] = wallPoints[0][0] + getElement(5).spacing;
		wallPoints[1][0] = wallPoints[1][5] = -getElement(0).spacing / 2.0;
		wallPoints[1][1] = wallPoints[1][2] = wallPoints[1][0] + getElement(0).spacing;
		wallPoints[1][3] = wallPoints[1][4] = wallPoints[1][1] - getElement(2).spacing;
	}

	@Override
	public final void onElementChanged(int index) {
		// even elements are 0 = 2 + 4, odd elements 1 = 3 + 5
		int base = index % 2;
		StepSettings total = getElement(base);
		StepSettings a = getElement(base + 2);
		StepSettings b = getElement(base + 4);
		if (index == base) {
			// the total changed: the part changed least recently takes the difference
			StepSettings keep = a.extra >= b.extra ? a : b;
			StepSettings adjust = keep == a ? b : a;
			double rest = total.spacing - keep.spacing;
			if (rest > 0.0) {
				adjust.spacing = rest;
				notifyListeners(new LayoutEvent(adjust));
			} else {
				splitSegment(a, b, total.spacing, 3);
				notifyListeners(new LayoutEvent(a));
				notifyListeners(new LayoutEvent(b));
			}
			return;
		}
		StepSettings changed = getElement(index);
		StepSettings other = changed == a ? b : a;
		double rest = total.spacing - changed.spacing;
		if (other.extra <= total.extra && rest > 0.0) {
			other.spacing = rest;
			notifyListeners(new LayoutEvent(other));
		} else {
			total.spacing = changed.spacing + other.spacing;
			notifyListeners(new LayoutEvent(total));
		}
	}
}
