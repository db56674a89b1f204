package com.belretra.util;

import java.util.EventListener;

/**
 * Told about the progress of a running task.
 */
public interface ProgressListener extends EventListener {
    void onProgress(ProgressEvent event);
}
