/*
 * Runs one HTTP download as a PatternGenerator step and reports the outcome through a one-slot int
 * array shared with the caller. Progress goes to the estimator, not to the monitor passed to
 * generate. Any login prompt comes from the service that UpdateAction supplies for the dialog. On
 * a failure an error dialog is shown and result[0] is left untouched, so only a finished or
 * cancelled download writes it.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.parkettstudio.ui.ErrorDialogs;

import esign.HttpClientManager;
import esign.PatternGenerator;
import esign.ProgressDialog;
import esign.ProgressMonitor;
import esign.ProgressTimeEstimator;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.StatusLine;

final class DownloadTask implements PatternGenerator {
	private ProgressTimeEstimator estimator;
	private String resourceName;
	private File target;
	private boolean resume;
	private String title;
	private ProgressDialog dialog;
	private int[] result;
	private UpdateAction updateAction;

	DownloadTask(UpdateAction updateAction, ProgressTimeEstimator estimator, String resourceName, File target,
			boolean resume, String title, ProgressDialog dialog, int[] result) {
		this.updateAction = updateAction;
		this.estimator = estimator;
		this.resourceName = resourceName;
		this.target = target;
		this.resume = resume;
		this.title = title;
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public void generate(ProgressMonitor ignored) {
		ProgressMonitor taskPm = estimator;
		try {
			// A one-slot holder that the download call can fill with the server's status line; it
			// is read below when the download did not finish.
			StatusLine[] status = new StatusLine[1];
			boolean done = HttpClientManager.getInstance().download(resourceName, target, resume, title, taskPm, updateAction.getLoginService(dialog), status);
			if ((!done && !taskPm.isCanceled())) {
				ErrorDialogs.showHttpStatusError(resourceName, status[0]);
				return;
			}
			// Reached only when the download finished or was cancelled. A finished download gives
			// STATUS_DONE, and a cancelled, unfinished one gives STATUS_FAILED.
			if (done || !taskPm.isCanceled()) {
				result[0] = UpdateAction.STATUS_DONE;
			} else {
				result[0] = UpdateAction.STATUS_FAILED;
			}
		} catch (HttpException ex) {
			// HttpException extends IOException, so it has to be caught first. Both paths log and
			// show the same I/O error dialog.
			UpdateAction.log.log(Level.SEVERE, "Error while downloading '" + resourceName + "' to '" + target + "'", ex);
			ErrorDialogs.showHttpIoError(resourceName, ex);
		} catch (IOException ex) {
			UpdateAction.log.log(Level.SEVERE, "Error while downloading '" + resourceName + "' to '" + target + "'", ex);
			ErrorDialogs.showHttpIoError(resourceName, ex);
		}
	}
}
