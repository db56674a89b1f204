package esign;

/**
 * This class is used to constrain an element's
 * horizontal or vertical position.
 * <p>Alignments: 1 left, 2 horizontal center, 4 right,
 * 8 top, 16 vertical center, 32 bottom.
 *
 */
public final class AlignmentConstraint extends SceneNode {

	/** The type of alignment. */
	private int alignment;

	/** The rectangle to use as the coordinate and size reference. */
	private IntRectangle anchor;

	/**
	 * Constructor.
	 */
	public AlignmentConstraint() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param name the name passed to the super class
	 */
	public AlignmentConstraint(Object name) {
		super(name);
	}

	/**
	 * Transforms extends of the target box.
	 * 
	 * @param targetBox the target box
	 * @param anchorBox the anchor box to which the target rectangle
	 * is aligned to
	 */
	private void alignTo(BoxRect targetBox, BoxRect anchorBox) {
		// Only the single values 1, 2, 4, 8, 16 and 32 are handled. A combined value such as 9
		// matches no case and leaves the target unchanged.
		switch (alignment) {
		case 1:
			targetBox.setX(anchorBox.boxLeft);
			break;

		case 2:
			// Centers with doubles. For example, anchor left 10 and width 100 with target width 20
			// gives 10 + 50 - 10 = 50.
			targetBox.setX(anchorBox.boxLeft + (anchorBox.boxWidth / 2.0)
					- (targetBox.boxWidth / 2.0));
			break;
		case 4:
			targetBox.setX(anchorBox.boxLeft + anchorBox.boxWidth
					- targetBox.boxWidth);
			break;
		case 8:
			targetBox.setY(anchorBox.boxTop);
			break;
		case 16:
			targetBox.setY(anchorBox.boxTop + (anchorBox.boxHeight / 2.0)
					- (targetBox.boxHeight / 2.0));
			break;
		case 32:
			targetBox.setY(anchorBox.boxTop + anchorBox.boxHeight
					- targetBox.boxHeight);
			break;
		}
	}

	/**
	 * Returns the type of alignment.
	 * 
	 * @return the alignment
	 */
	public final int getAlignment() {
		return alignment;
	}

	/**
	 * Returns the anchor rectangle.
	 * 
	 * @return the anchor
	 */
	public final IntRectangle getAnchor() {
		return anchor;
	}

	/**
	 * Returns a copy of the target rectangle aligned to the anchor.
	 * 
	 * @param targetRect the rectangle to align
	 * @return the aligned copy
	 */
	@Override
	public final IntRectangle transform(IntRectangle targetRect) {
		// Works on a copy, so the caller's rectangle is not moved. Only x or only y changes,
		// depending on the alignment.
		IntRectangle res = targetRect.copy();
		IntRectangle anchorRect = anchor;

		// Box rectangles are aligned with double arithmetic. Non-box anchors are first converted
		// so both sides use the same math.
		if (res instanceof BoxRect) {
// calculate the boxes
			if (anchorRect instanceof BoxRect) {
				alignTo((BoxRect) res, (BoxRect) anchorRect);
			} else {
// convert the anchor to a box rectangle
				BoxRect anchorBox = new BoxRect(anchorRect);

// transform target
				alignTo((BoxRect) res, anchorBox);
			}
		} else {
// standard rectangle transformation

			switch (alignment) {
			case 1:
				res.x = anchorRect.x;
				break;

			case 2:
				// Integer division truncates. Anchor x 0 and width 101 with target width 21 gives
				// 0 + 50 - 10 = 40.
				res.x = anchorRect.x + (anchorRect.width / 2)
						- (res.width / 2);
				break;
			case 4:
				res.x = anchorRect.x + anchorRect.width - res.width;
				break;
			case 8:
				res.y = anchorRect.y;
				break;
			case 16:
				res.y = anchorRect.y + (anchorRect.height / 2)
						- (res.height / 2);
				break;
			case 32:
				res.y = anchorRect.y + anchorRect.height - res.height;
				break;
			}
		}
		return res;
	}

	/**
	 * @param i the type of alignment
	 */
	public final void setAlignment(int i) {
		alignment = i;
	}

	/**
	 * @param shape the anchor rectangle
	 */
	public final void setAnchor(IntRectangle shape) {
		anchor = shape;
	}
}
