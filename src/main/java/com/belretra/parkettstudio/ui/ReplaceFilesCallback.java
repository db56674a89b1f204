/*
 * Progress task for the cleanup's replace pass: generate passes the monitor and the job's rib
 * files to the static CleanupController.replaceFiles.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.CleanupController;

final class ReplaceFilesCallback implements esign.PatternGenerator {
    private CleanupController job;

    ReplaceFilesCallback(ProjectCleanupListener owner, CleanupController job) {
        super();
        
        this.job = job;
    }

    @Override
    public final void generate(esign.ProgressMonitor monitor) {
        CleanupController.replaceFiles(
            monitor, job.getRibFiles());
    }
}
