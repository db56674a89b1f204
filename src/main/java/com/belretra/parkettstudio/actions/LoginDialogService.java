/*
 * Supplies HTTP credentials to Commons HttpClient by asking the user in a SwingX login dialog. The
 * dialog's panel calls authenticate, which only stores the typed name and password. getCredentials
 * then turns that stored pair into UsernamePasswordCredentials. showLoginDialog builds Swing
 * components, so a call from any thread other than the event dispatch thread re-enters it there
 * through LoginTask and waits for it. setOwner must be given a Dialog or Frame before a dialog is
 * shown.
 */
package com.belretra.parkettstudio.actions;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.logging.Level;

import javax.swing.UIManager;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.auth.CredentialsNotAvailableException;
import org.apache.commons.httpclient.auth.CredentialsProvider;
import org.apache.commons.httpclient.auth.NTLMScheme;
import org.apache.commons.httpclient.auth.RFC2617Scheme;
import org.jdesktop.swingx.JXLoginPanel;
import org.jdesktop.swingx.JXLoginPanel.Status;
import org.jdesktop.swingx.auth.LoginService;

public final class LoginDialogService extends LoginService implements CredentialsProvider {
	private String name;
	private char[] password;

    private Window owner;

	public void setOwner(Window owner) {
		this.owner = owner;
	}

	/**
	 * Always returns true, so the panel treats any input as a successful login. getCredentials
	 * reads back the fields stored here.
	 */
	@Override
	public boolean authenticate(String name, char[] password, String server) {
		this.name = name;
		this.password = password;
		return true;
	}

	public Status showLoginDialog(final String title, final String message) {
		// If invokeAndWait fails, the exception is only logged and status[0] stays null, which
		// getCredentials treats as no credentials.
		if (!EventQueue.isDispatchThread()) {
			final Status[] status = new Status[1];
			try {
				EventQueue.invokeAndWait(new LoginTask(this, status, title, message));
			} catch (Exception ex) {UpdateAction.log.log(Level.SEVERE, "", ex);}
			return status[0];
		}

		// The localized captions are put into UIManager before the panel below is built.
		UIManager.put("org.jdesktop.swingx.JXLoginPanel.loginString", UpdateAction.getString("OK"));
		UIManager.put("org.jdesktop.swingx.JXLoginPanel.cancelString", UpdateAction.getString("CANCEL"));
		UIManager.put("org.jdesktop.swingx.JXLoginPanel.nameString", UpdateAction.getString("Update.login.username"));
		UIManager.put("org.jdesktop.swingx.JXLoginPanel.passwordString", UpdateAction.getString("Update.login.password"));
		UIManager.put("org.jdesktop.swingx.JXLoginPanel.rememberPasswordString", UpdateAction.getString("Update.login.storePassword"));

		JXLoginPanel panel = new JXLoginPanel(this);
		panel.setBannerText("");
        // A dialog is created only for a Dialog or Frame owner. The title and message are applied
        // only when they are not null.
        JXLoginPanel.JXLoginDialog dialog = null;
        if (owner instanceof Dialog)
            dialog = new JXLoginPanel.JXLoginDialog((Dialog)owner, panel);
        else if (owner instanceof Frame)
            dialog = new JXLoginPanel.JXLoginDialog((Frame)owner, panel);

        if (title != null)
			dialog.setTitle(title);

		if (message != null)
			panel.setMessage(message);

		dialog.setVisible(true);
        return dialog.getStatus();
	}

    /**
     * A null scheme gives null. NTLM, and any scheme that is not an RFC2617 one, are refused with
     * CredentialsNotAvailableException. An RFC2617 scheme prompts with the host in the title and
     * the realm as the message, and credentials are returned only for a SUCCEEDED status; any
     * other status gives null.
     */
    @Override
    public Credentials getCredentials(AuthScheme authscheme, String host, int port, boolean proxy)
		throws CredentialsNotAvailableException {
        if (authscheme == null)
			return null;

        try {
            if (authscheme instanceof NTLMScheme) {
    			UpdateAction.log.severe("NTLMScheme not currently supported!");
                throw new CredentialsNotAvailableException("Unsupported authentication scheme: " + authscheme.getSchemeName());
            } else if (authscheme instanceof RFC2617Scheme) {
    			String title = MessageFormat.format(UpdateAction.getString("Update.login.title"), host);
    			Status status = showLoginDialog(title, authscheme.getRealm());
    			// authenticate set name and password while the dialog was open.
    			if (status == Status.SUCCEEDED)
    				return new UsernamePasswordCredentials(name, new String(password));
    			else
    				return null;
            } else {
    			UpdateAction.log.severe("Unsupported authentication scheme: " + authscheme.getSchemeName());
                throw new CredentialsNotAvailableException("Unsupported authentication scheme: " + authscheme.getSchemeName());
            }
        } catch (IOException ex) {
            // CredentialsNotAvailableException is itself an IOException and gets wrapped here as well
            throw new CredentialsNotAvailableException(ex.getMessage(), ex);
        }
    }
}
