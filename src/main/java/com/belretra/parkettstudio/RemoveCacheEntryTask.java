/*
 * Removes from the owner's owner's tasks list the entry that findTask returns for the owner's
 * file, and does nothing when no entry is found.
 */
package com.belretra.parkettstudio;

final class RemoveCacheEntryTask implements Runnable {
	private FileLaunchTask owner;
	
	RemoveCacheEntryTask(FileLaunchTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		FileBackedSetting task = owner.owner.findTask(owner.file);
		if (task != null) {
			owner.owner.tasks.remove(task);
		}
	}
}
