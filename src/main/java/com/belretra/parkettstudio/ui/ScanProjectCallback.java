/*
 * Progress task for the cleanup scan: generate runs the job's scan with the given monitor, leaving
 * the results in the job.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.CleanupController;

final class ScanProjectCallback implements esign.PatternGenerator {
    private CleanupController job;

    ScanProjectCallback(ProjectCleanupListener owner, CleanupController job) {
        super();
        
        this.job = job;
    }

    @Override
    public final void generate(esign.ProgressMonitor monitor) {
        job.scan(monitor);
    }
}
