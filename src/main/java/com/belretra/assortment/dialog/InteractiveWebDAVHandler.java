package com.belretra.assortment.dialog;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.MessageResources;

import esign.ErrorReporter;
import esign.MessageLog;
import esign.ProgressDialog;
import esign.ProgressMonitor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Provides required handlers (based on library classes) to allow interactive
 * WebDAV actions.
 */
public class InteractiveWebDAVHandler {
	ProgressMonitor dialog;
	ErrorReporter resultHandler;
	private MessageResources messages;
	
	/**
	 * Creates an InteractiveWebDAVHandler for the specified parent
	 * window.
	 * @param parent Parent window
	 */
	public InteractiveWebDAVHandler(Window parent) {
		resultHandler = new MessageLog();
		if (parent instanceof Frame) {
			dialog = new ProgressDialog((Frame)parent);
		} else {
			dialog = new ProgressDialog((Dialog)parent);
		}
		this.messages = new DefaultMessageResources(ApplicationConfig.instance);
	}
	
	/**
	 * Gets the progress monitor dialog.
	 */
	public final ProgressMonitor getDialog() {
		return dialog;
	}
	
	/**
	 * Gets the result handler in charge of reporting status messages sent to it.
	 */
	public final ErrorReporter getResultHandler() {
		return resultHandler;
	}
	
	public final MessageResources getMessages() {
		return messages;
	}
	
}
