package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.TextureFilePair;

import java.util.Comparator;
import java.util.List;

import ca.odell.glazedlists.TreeList;

/**
 * The tree of the render table: the RIB files grouped under the interior (directory) they belong
 * to, or, while the table is sorted by another column than the interior (expanded), a flat list.
 */
final class GroupingTreeFormat implements TreeList.Format {
	private boolean expanded;

	GroupingTreeFormat(ProjectPanel owner) {
	}

	boolean isExpanded() {
		return expanded;
	}

	void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public void getPath(List path, Object element) {
		TextureFilePair entry = (TextureFilePair) element;
		if (!expanded && entry.getFile() != null)
			path.add(new TextureFilePair(entry.getDirectory()));
		path.add(entry);
	}

	@Override
	public boolean allowsChildren(Object element) {
		return ((TextureFilePair) element).getFile() == null;
	}

	@Override
	public Comparator getComparator(int depth) {
		return null;
	}
}
