package com.belretra.generic_client;

import java.util.List;

/***
 * Called when another instance of the application has been started, 
 * and has passed us its command line args.
 */
public interface AbstractB3DClient$ApplicationMutexCallback {
    /*** 
     * Called by {@link AbstractB3DClient$ApplicationMutex#run()} to pass command line 
     * arguments passed from another application instance.
     */
    public abstract void onArgsReceived(List args);
}
