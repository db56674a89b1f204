package com.belretra.parkettstudio;

import java.util.TimerTask;

/**
 * A timer task that synchronizes a SharedFile.
 */
final class SyncTimerTask extends TimerTask
{
	/** the SharedFile affected by this TimerTask. **/
	private SharedFile syncTarget;
	
	SyncTimerTask(SharedFile syncTarget)
	{
		super();
		
		this.syncTarget = syncTarget;
	}
	
	@Override
	public final void run()
	{
		syncTarget.sync();
	}
}
