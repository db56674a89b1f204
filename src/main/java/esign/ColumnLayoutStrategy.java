/*
 * Pattern transform that copies the input slots and repeats the second item beside the first. It
 * counts how many widths of the second item fit along the length of the first item, then places
 * the first two pattern elements and appends copies of element 1 in two columns. Each added
 * element gets a matching item appended, so element and item indexes stay aligned. The input must
 * hold at least two elements and two items.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternElement;

import java.util.ArrayList;

public final class ColumnLayoutStrategy extends PatternType {
	@Override
	public final ItemSlots transform(ItemSlots s) {
		ItemSlots newPattern = new ItemSlots();
		s.copyTo(newPattern, true);
		ArrayList shapes = newPattern.getLayout().getElements();
		PatternElement allShapes[] = new PatternElement[shapes.size()];
		ArrayList itemList = new ArrayList();
		allShapes[0] = (PatternElement) shapes.get(0);
		allShapes[1] = (PatternElement) shapes.get(1);
		itemList.add(newPattern.rawItemAt(0));
		itemList.add(newPattern.rawItemAt(1));
		// The ratio is rounded down, but rounded up when it is within 0.01 of the next whole
		// count, with a minimum of one; e.g. length 5.99 and width 2 give 2.995, so 3, while 5.97
		// gives 2.985, so 2.
		double ratio = newPattern.itemAt(0).getLength() / newPattern.itemAt(1).getWidth();
		int numRepeats = (int) ratio;
		if (ratio - numRepeats > 0.99D) {
			numRepeats++;
		}
		if (numRepeats == 0) {
			numRepeats = 1;
		}
		double width = numRepeats * newPattern.itemAt(1).getWidth();
		double diff = newPattern.itemAt(0).getLength() - width;
		// Overflow is set only when the repeats fall short of the first item by more than 0.001;
		// e.g. length 10 and width 3 give 3 repeats, a span of 9 and a diff of 1, so true.
		newPattern.getLayout().setOverflow(diff > 0.001D);
		InstallableItem item = newPattern.itemAt(0);
		InstallableItem item1 = newPattern.itemAt(1);
		allShapes[0].setStartPoint(new DoublePoint(0.0D, width));
		allShapes[0].setEndPoint(new DoublePoint(item.getWidth() + item1.getLength(), 0.0D));
		allShapes[0].setControlPoint(new DoublePoint(0.5D * (item.getWidth() + item1.getLength()), width));
		allShapes[0].setRotation(1.5707963267948966D);
		DoublePoint point = new DoublePoint(item.getWidth(), 0.0D);
		allShapes[1].setStartPoint(point);
		allShapes[1].setEndPoint(new DoublePoint(new DoublePoint(item.getWidth() + item1.getLength(), 0.0D)));
		allShapes[1].setControlPoint(new DoublePoint(0.0D, width * 2D));
		// Each copy gets its own start point, moved on by the second item's width, so the copies
		// stack along y from (first item width, 0).
		for (int i = 0; i < numRepeats; i++) {
			PatternElement shape = new PatternElement();
			allShapes[1].copyTo(shape);
			shape.setStartPoint(new DoublePoint(point));
			shapes.add(shape);
			itemList.add(item1);
			point.y += item1.getWidth();
		}
		point.y = width;
		point.x = item.getWidth() + 0.5D * (item.getWidth() + item1.getLength());
		// The second column has one copy fewer, so the pattern ends with 2 * numRepeats + 1
		// elements.
		for (int j = 0; j < numRepeats - 1; j++) {
			PatternElement shape = new PatternElement();
			allShapes[1].copyTo(shape);
			shape.setStartPoint(new DoublePoint(point));
			shapes.add(shape);
			itemList.add(item1);
			point.y += item1.getWidth();
		}
		newPattern.setLayout(newPattern.getLayout());
		// itemList holds item 0, item 1, then item 1 once per added element, in the same order as
		// the elements.
		for (int i=0;i<itemList.size();i++){
			newPattern.setItemAt(i,(InstallableItem) itemList.get(i));
		}
		return newPattern;
	}
}
