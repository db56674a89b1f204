/*
 * When the entry that findTask returns for the owner's file still has a null value, gives it the
 * owner's owner's name and sets the shared flags[0] to true; an existing value is kept unchanged.
 */
package com.belretra.parkettstudio;

final class SetCacheEntryNameTask implements Runnable {
	private boolean[] flags;
	private FileLaunchTask owner;

	SetCacheEntryNameTask(FileLaunchTask owner, boolean[] flags) {
		this.owner = owner;
		this.flags = flags;
	}

	@Override
	public final void run() {
		FileBackedSetting task = this.owner.owner.findTask(this.owner.file);
		if (task != null && task.getValue() == null) {
			task.setValue(this.owner.owner.name);
			this.flags[0] = true;
		}
	}
}
