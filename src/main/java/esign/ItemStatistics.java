/*
 * Accumulates areas and counts for a group of pattern layers, split by whether each layer is
 * enabled. The first layer fixes the item, the filled flag and the length of a counter array
 * indexed by start cap. addSample adds each layer's area to one of two totals and increments the
 * counter at that layer's start cap.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;

public final class ItemStatistics {
	private InstallableItem item;
	private boolean flag;
	private double installedTotal = 0;
	private double otherTotal = 0;
	private int installedCount = 0;
	private int otherCount = 0;
	private int[] counts;
	private boolean selected;

	public ItemStatistics(PatternLayer layer) {
		super();
		InstallableItem item = layer.item;
		boolean flag = layer.isFilled();

		if (item != null) {
			this.item = item;
			item.getAlignment();
		}
		this.flag = flag;
		// Sized from the first layer's end cap; a later sample whose start cap is at or beyond
		// this length throws ArrayIndexOutOfBoundsException.
		counts = new int[layer.getEndCap()];

		for (int i = 0; i < layer.getEndCap(); i++) {
			counts[i] = 0;
		}

		// The constructing layer counts as the first sample.
		addSample(layer);
	}

	public final void addSample(PatternLayer newsample) {
		if (newsample.enabled) {
			double area = newsample.getArea();
			installedTotal += area;
			installedCount++;
		} else {
			double area = newsample.getArea();
			otherTotal += area;
			otherCount++;
		}
		// For example, a start cap of 2 with an end cap of 4 increments counts[2] out of four
		// slots.
		counts[newsample.getStartCap()]++;
	}

	public final int getInstalledCount() {
		return installedCount;
	}

	public final int getOtherCount() {
		return otherCount;
	}

	public final InstallableItem getItem() {
		return item;
	}

	public final int getFilledValue() {
		int result;
		if (flag) {
			result = 1;
		} else {
			result = 0;
		}
		return result;
	}

	public final double getInstalledTotal() {
		return installedTotal;
	}

	public final double getOtherTotal() {
		return otherTotal;
	}

	public final int[] getCounts() {
		// Returns a copy, so callers cannot change the counters.
		return (int[]) counts.clone();
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean select) {
		selected = select;
	}
}
