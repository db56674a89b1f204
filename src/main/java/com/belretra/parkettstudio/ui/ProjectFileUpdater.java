package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parkettstudio.TextureFilePair;
import com.belretra.util.Utilities;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;

/**
 * Puts the selected RIB files into the render queue of the project, and, as the view of the
 * render queue, shows the changes of their state (queued, rendering, rendered) in the table.
 */
public final class ProjectFileUpdater extends AbstractMenuAction {
	private ProjectPanel owner;

	ProjectFileUpdater(ProjectPanel owner) {
		super("RenderProjectPanel.RenderAction");
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rows = owner.table.getSelectedRows();
		EventTableModel model = (EventTableModel) owner.table.getModel();
		for (int i = 0; i < rows.length; i++) {
			TextureFilePair entry = (TextureFilePair) model.getElementAt(rows[i]);
			if (entry.getFile() != null)
				owner.renderJob.launchFile(entry.getFile());
		}
		owner.table.repaint();
	}

	/** The RIB file (in the project's directory) started or ended rendering. */
	public void fileStateChanged(File file) {
		fileChanged(file);
	}

	/** The queue entry of the RIB file (in the project's directory) changed. */
	public void fileChanged(File file) {
		String path = Utilities.relativeSubpath(owner.project.getDirectory(), file);
		if (path != null)
			EventQueue.invokeLater(() -> owner.refreshEntry(new File(path)));
	}

	/** The renderer could not be started for the RIB file. */
	public void reportError(File file, Exception e) {
		ProjectPanel.log.log(Level.SEVERE, "cannot render " + file, e);
	}
}
