/*
 * Menu action that opens a fixed file through the client, but only after confirmClose agrees. The
 * caller supplies the label, and the icon is always the empty16.gif resource.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public final class OpenFileAction extends AbstractAction {
	private File file;
	
	public OpenFileAction(String name, File file) {
		super();
		putValue(AbstractAction.NAME, name);
		this.file = file;
		putValue(AbstractAction.SMALL_ICON, B3DClient.instance.getIcon("/media/actions/empty16.gif"));
	}

	public void actionPerformed(ActionEvent e) {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		if (!client.confirmClose())
			return;
		client.openFile(file);
	}
}
