package com.belretra.parkettstudio.ui;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The default excuter used to dispatch the rendering tasks.
 * It creates a new thread / task instance.
 *
 */
public final class BackgroundExecutor implements Executor
{
	private ThreadFactory threadFactory = Executors.defaultThreadFactory();
	Runnable task;

    protected BackgroundExecutor( final Gallery gallery )
    {
    }

    /**
     * Scheduales the specieid command for execution
     * @param command the task
     */
    public final void execute( final Runnable command )
    {
        synchronized( this )
        {
            task = command;
            // Each thread runs its own command and notifies the monitor object on completion.
            threadFactory.newThread( new Runnable()
            {
                public void run()
                {
                    command.run();

                    synchronized( BackgroundExecutor.this )
                    {
                        if ( task == command )
                        {
                            task = null;
                        }
                        BackgroundExecutor.this.notifyAll();
                    }
                }
            } ).start();
        }
    }


    /**
     * Waits for the current task to finish
     */
    public final synchronized void awaitTask(boolean forceRendering)
    {
        if ( task != null )
        {
            if(task instanceof GalleryTask)
            {
                GalleryTask gt = (GalleryTask)task;
                gt.item.setCanceled(true);
            }
            try
            {
                wait();
            }
            catch ( InterruptedException e )
            {
                Thread.currentThread().interrupt();
            }
        }
    }
}
