/*
 * Builds localized error messages and shows them in modal error dialogs over the client's main
 * frame. Each helper looks up a message pattern by resource key and fills it with MessageFormat.
 * Most helpers show a plain JOptionPane message. showLoadingMessagesError instead passes a
 * MessageLog to showTableDialog, which lists its messages in a resizable, scrolling table. The two
 * HTTP helpers take the host and the last path segment from the URL string, then pick a pattern by
 * status code or by exception type.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.xml.DocumentVersionException;

import esign.MessageLog;
import esign.MessageTablePanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.StatusLine;

public final class ErrorDialogs {

	public static void showLoadingError(File file, Exception exception) {
		// A null exception gives an empty string in place of the error text, so the pattern still
		// formats.
		String errorString = exception != null ? exception.getLocalizedMessage() : "";
		// Pattern argument {0} is the bare file name without its directory, and {1} is the error
		// text.
		String message = MessageFormat.format(B3DClient.getString("ParkettstudioClient.error.loading"),
				file.getName(), errorString);
		JOptionPane.showMessageDialog(B3DClient.instance.getMainFrame(), message, B3DClient.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	public static void showLoadingMessagesError(File file, MessageLog messageLog) {
		String message = MessageFormat.format(B3DClient.getString("ParkettstudioClient.error.loading.messages"),
				file.getName());
		showTableDialog(B3DClient.instance.getMainFrame(), message, messageLog, null, B3DClient.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	public static void showSavingError(File file, Exception exception) {
		String errorString = exception != null ? exception.getLocalizedMessage() : "";
		String message = MessageFormat.format(B3DClient.getString("ParkettstudioClient.error.saving"),
				file.getName(), errorString);
		JOptionPane.showMessageDialog(B3DClient.instance.getMainFrame(), message, B3DClient.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Chooses the pattern from the exception's flags. isTooOld is tested first, so it wins if both
	 * flags are set. When neither flag is set, the unsupported-type pattern is used; here it also
	 * receives the version as argument {1}.
	 */
	public static void showVersionError(File file, DocumentVersionException exception) {
		final String format;
		if (exception.isTooOld()) {
			format = B3DClient.getString("ParkettstudioClient.error.formatTooOld");
		} else if (exception.isTooNew()) {
			format = B3DClient.getString("ParkettstudioClient.error.formatTooNew");
		} else {
			format = B3DClient.getString("ParkettstudioClient.error.unsupported_xml_type");
		}
		String message = MessageFormat.format(format,
				file.getName(), exception.version);
		JOptionPane.showMessageDialog(B3DClient.instance.getMainFrame(), message, B3DClient.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	public static void showUnsupportedXmlError(File file) {
		String message = MessageFormat.format(B3DClient.getString("ParkettstudioClient.error.unsupported_xml_type"),
				file.getName());
		JOptionPane.showMessageDialog(B3DClient.instance.getMainFrame(), message, B3DClient.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The key is held in a local variable, but otherwise this works like showUnsupportedXmlError:
	 * only the file name is passed as {0}.
	 */
	public static void showNoOptiAufmassError(File file) {
		String key = "ParkettstudioClient.error.no_OptiAufmass_xml_type";
		String message = MessageFormat.format(B3DClient.getString(key),
				file.getName());
		JOptionPane.showMessageDialog(B3DClient.instance.getMainFrame(), message, B3DClient.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	public static void showHttpStatusError(String url, StatusLine status) {
		URL theUrl = null;
		String fileName = "";
		try {
			theUrl = new URL(url);
			fileName = theUrl.getPath();
			int pos = fileName.lastIndexOf('/');
			if (pos != -1) {
				fileName = fileName.substring(pos + 1);
			}
		} catch (MalformedURLException e) {
			// either empty URL string or some protocol unknown to the system
			fileName = "";
		}
		final String format;
		// A null status is mapped to -1, which falls through to the generic pattern. Only 404 has
		// its own pattern.
		switch (status != null ? status.getStatusCode() : -1) {
		case 404:
			format = B3DClient.getString("HTTP.status.404");
			break;
		default:
			format = B3DClient.getString("HTTP.status.other");
		}
		// The arguments are {0} host, {1} file name, {2} status code and {3} reason phrase. The
		// code is passed as a string, so MessageFormat inserts the digits without any number
		// formatting.
		final String message = MessageFormat.format(format,
				theUrl != null ? theUrl.getHost() : "",
				fileName,
				status != null ? Integer.toString(status.getStatusCode()) : "-1",
				status != null ? status.getReasonPhrase() : "");
		JOptionPane.showMessageDialog(B3DClient.instance.getMainFrame(), message, B3DClient.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	public static void showHttpIoError(String url, IOException exception) {
		URL theUrl = null;
		String fileName = "";
		try {
			theUrl = new URL(url);
			fileName = theUrl.getPath();
			int pos = fileName.lastIndexOf('/');
			if (pos != -1) {
				fileName = fileName.substring(pos + 1);
			}
		} catch (MalformedURLException e) {
			// empty URL? this should not happen
			fileName = "";
		}
		// The order of the tests matters. ConnectException is itself a SocketException, so connect
		// failures are matched first and never reach the socket branch.
		String format = null;
		if (exception instanceof UnknownHostException
				|| exception instanceof ConnectException
				|| exception instanceof ConnectTimeoutException) {
			format = B3DClient.getString("HTTP.connect_exceptions");
		} else {
			// A SocketException gets the socket pattern only when its message mentions a closed
			// socket or a connection reset; any other SocketException falls to the general I/O
			// pattern.
			if (exception instanceof SocketException && exception.getMessage() != null
					&& (exception.getMessage().contains("Socket closed") || exception.getMessage().contains("Connection reset"))) {
				format = B3DClient.getString("HTTP.socket_exception");
			} else if (exception instanceof HttpException) {
				format = B3DClient.getString("HTTP.general_http_exception");
			} else {
				format = B3DClient.getString("HTTP.general_io_exception");
			}
		}
		// Argument {2} is the exception's localized message, after {0} host and {1} file name.
		String message = MessageFormat.format(format, theUrl != null ? theUrl.getHost() : "", fileName, exception.getLocalizedMessage());
		JOptionPane.showMessageDialog(B3DClient.instance.getMainFrame(), message, B3DClient.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Lays out an optional label in grid row 0 and the message table in row 1. The table row has
	 * weight 1 on both axes, so it takes all extra space when the dialog is resized.
	 */
	public static void showTableDialog(
			Component parent, String prefixMessage, MessageLog messageLog, String okButtonKey, String title, int messageType) {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets.top = 4;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		// A null or empty prefix adds no label, and the table then sits alone in the panel.
		if (prefixMessage != null && prefixMessage.length() > 0) {
			panel.add(new JLabel(prefixMessage), c);
		}
		// Copies the log's messages into a new Vector, which is what MessageTablePanel is
		// constructed from.
		Vector messages = new Vector(messageLog.getMessages());
		MessageTablePanel tablePanel = new MessageTablePanel(messages);
		tablePanel.autoSizeColumns();
		JTable table = tablePanel.getTable();
		JScrollPane scrollPane = new JScrollPane(table);
		// Sizes the viewport to the table's preferred size plus 20 by 10 pixels. This makes the
		// dialog open large enough to show the whole table without scrolling.
		Dimension tablePreferred = table.getPreferredSize();
		tablePreferred.width += 20;
		tablePreferred.height += 10;
		table.setPreferredScrollableViewportSize(tablePreferred);
		// Gives the viewport the table's background, so space below the last row matches the
		// table.
		scrollPane.getViewport().setBackground(table.getBackground());
		c.gridy++;
		c.weightx = 1;
		c.weighty = 1;
		panel.add(scrollPane, c);
		c.gridy++;
		c.weightx = 0;
		c.weighty = 0;
		// DEFAULT_OPTION with no custom options gives a single OK button.
		JOptionPane pane = new JOptionPane(panel, messageType,
				JOptionPane.DEFAULT_OPTION, null, null, null);
		pane.setInitialValue(null);
		// Takes the component orientation from the parent, or from the shared root frame when the
		// parent is null.
		pane.setComponentOrientation(((parent == null) ? JOptionPane.getRootFrame() : parent).getComponentOrientation());
		JDialog dialog = pane.createDialog(parent, title);
		dialog.setResizable(true);
		pane.selectInitialValue();
		// The dialog from createDialog is modal, so this call blocks until the user closes it.
		// After that, dispose releases its resources.
		dialog.setVisible(true);
		dialog.dispose();
	}

}
