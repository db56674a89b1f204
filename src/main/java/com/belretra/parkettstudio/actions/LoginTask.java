/*
 * Runnable that opens the login dialog on the thread running it and stores the status in slot 0 of
 * the caller's array. The caller reads that slot after invokeAndWait returns.
 */
package com.belretra.parkettstudio.actions;

import org.jdesktop.swingx.JXLoginPanel.Status;

final class LoginTask implements Runnable {
	private LoginDialogService loginDialogService;
	private Status[] status;
	private String title;
	private String message;

	LoginTask(LoginDialogService loginDialogService, Status[] status, String title, String message) {
		this.loginDialogService = loginDialogService;
		this.status = status;
		this.title = title;
		this.message = message;
	}

	public void run() {
		status[0] = loginDialogService.showLoginDialog(title, message);
	}
}
