package com.belretra.parkettstudio;

import com.belretra.generic_client.AbstractB3DClient;

import java.awt.EventQueue;
import java.util.List;

/**
 * A callback that is notified with the arguments of another start of the
 * application. The arguments received are converted to a file list and passed
 * on to the client.
 */
/*default*/
final class MutexCallback implements AbstractB3DClient.ApplicationMutexCallback {
    final ParkettstudioClient client;

    /*default*/
    MutexCallback(ParkettstudioClient client) {
        this.client = client;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belretra.generic_client.AbstractB3DClient.ApplicationMutexCallback#onArgsReceived(java.util.List)
     */
    @Override
    public final void onArgsReceived(List args) {
        // bring frame to front in any case
        if (this.client.getMainFrame() != null) {
            // The frame is raised even when the received arguments yield no files.
            this.client.getMainFrame().toFront();
        }
        // convert arguments
        String[] arr = new String[args.size()];
        // The array is sized to the list, so toArray fills it in place. A non-String element
        // causes an ArrayStoreException.
        arr = (String[]) args.toArray(arr);
        // load files if we have arguments
        final List l;
        // A null list from toFileList means there is nothing to load. Otherwise loading runs later
        // on the event dispatch thread, not on the calling thread.
        if ((l = ParkettstudioClient.toFileList(arr)) != null) {
            // hand over to the event dispatch thread
            EventQueue.invokeLater(new DeferredListLoader(this, l));
        }
    }
}
