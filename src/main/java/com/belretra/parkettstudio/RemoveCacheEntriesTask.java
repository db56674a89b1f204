/*
 * Removes entries from the manager's tasks list when run. A null file list clears the whole list,
 * and otherwise each file's entry found by findTask is removed. changedFlag[0] is set to true when
 * the list is cleared, even if it was already empty, or when any entry is removed; it is never set
 * back to false here.
 */
package com.belretra.parkettstudio;

import java.io.File;
import java.util.List;

final class RemoveCacheEntriesTask implements Runnable {
	private List files;
	private boolean[] changedFlag;
	private RenderProcessManager cache;

	RemoveCacheEntriesTask(RenderProcessManager cache, List files, boolean[] changedFlag) {
		this.cache = cache;
		this.files = files;
		this.changedFlag = changedFlag;
	}

	@Override
	public final void run() {
		if (this.files == null) {
			this.cache.tasks.clear();
			this.changedFlag[0] = true;
		} else {
			for (int i = 0; i < this.files.size(); ++i) {
				FileBackedSetting task = this.cache.findTask((File) this.files.get(i));
				if (task != null) {
					this.cache.tasks.remove(task);
					this.changedFlag[0] = true;
				}
			}
		}
	}
}
