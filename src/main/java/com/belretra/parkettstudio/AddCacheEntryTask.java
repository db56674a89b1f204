/*
 * Wraps the given file in a new FileBackedSetting and, when run, appends it to the manager's tasks
 * list.
 */
package com.belretra.parkettstudio;

import java.io.File;

final class AddCacheEntryTask implements Runnable {
	private File file;
	private RenderProcessManager cache;

	AddCacheEntryTask(RenderProcessManager cache, File file) {
		this.cache = cache;
		this.file = file;
	}

	@Override
	public final void run() {
		FileBackedSetting task = new FileBackedSetting(this.file);
		this.cache.tasks.add(task);
	}
}
