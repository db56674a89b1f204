package com.belretra.eroom;

import java.util.Vector;

/**
 * Worker thread that runs queued operations for an EroomViewer, e.g. by
 * using the <code>invoke</code> method.
 */
public class UpdateThread extends Thread {
    
    private EroomViewer room;
    private Vector pendingTasks = new Vector();
    private volatile boolean active = false;
     
    public UpdateThread(EroomViewer room) {
        super("UpdateThread");
        this.room = room;
        setPriority(Thread.NORM_PRIORITY);
        // The thread is started from the constructor, so it may already be waiting for tasks when
        // the constructor returns.
        start();
    }
    
	/**
	 * Returns <code>true</code> when the thread is currently active.
	 */
	public boolean isActive() { return active; }
	
    /**
     * Queues an operation to be run on this thread. An operation that is
     * already pending is moved to the end of the queue. The operation is
     * executed asynchronously after the invoke returns.
     */
    public void invoke(Runnable op) {
            synchronized(pendingTasks) {
                // Removing first keeps each operation queued at most once, at its latest position.
                pendingTasks.removeElement(op);
                pendingTasks.addElement(op);
                pendingTasks.notifyAll(); // wake thread	       
            }
    }
    
    /**
     * The thread callback for operation mode.
     */
    public void run() {
        // room is only assigned in the constructor, so the loop ends only if the thread was
        // created with a null room.
        while (room != null) {
            try {
                Object r = null;
                synchronized(pendingTasks) {
                    while (pendingTasks.isEmpty()) 
                        pendingTasks.wait();
                    
                    // If the operation throws, the reset below is skipped and the exception
                    // handler clears active instead.
                    active = true;
                    r = pendingTasks.elementAt(0);
                    pendingTasks.removeElementAt(0);
                }
                
                // Runs outside the lock, so invoke can queue more operations while this one
                // executes.
                if (r instanceof Runnable)
                    ((Runnable)r).run();
                active = false;
            }
            catch (Exception e) {
                active = false;
                e.printStackTrace();
            }
        }
    }
}
