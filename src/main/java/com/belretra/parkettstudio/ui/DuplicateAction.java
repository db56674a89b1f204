/*
 * Copies the first selected project entry under a new, unused .rib name in the same folder and
 * adds the copy to the project list. The base name comes from the localized template applied to
 * the entry's file name without its extension. The panel's transformFiles writes the copy, which
 * is then loaded, inserted sorted and selected.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parkettstudio.RenderProject;
import com.belretra.parkettstudio.TextureFilePair;
import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

/**
 * ProjectAction zum Duplizieren eines exisitierenden Projekteintrags
 *
 */
public final class DuplicateAction extends AbstractMenuAction {

	private ProjectPanel panel;

	/**
	 * Erzeugt eine neue ProjectAction zum Duplizieren eines exisitierenden Projekteintrags.
	 */
	public DuplicateAction(ProjectPanel panel) {
		super("RenderProjectPanel.DuplicateAction");
		this.panel = panel;
	}

	/**
	 * Aktion wird ausgeführt, wenn der Menüeintrag ausgewählt wurde.
	 */
	@Override
	public final void actionPerformed(ActionEvent ev) {
		int[] indices = panel.table.getSelectedRows();
		if (indices.length == 0) {
			return;
		}
		EventTableModel model = (EventTableModel) panel.table.getModel();
		TextureFilePair pair = (TextureFilePair) model.getElementAt(indices[0]);
		if (pair.getFile() == null) {
			return;
		}
		String name = pair.getFile().getName();
		// Drops the extension, so "floor.rib" gives "floor" before the template is applied.
		String base = name.substring(0, name.lastIndexOf('.'));
		String key = "RenderProjectPanel.DuplicateAction.template";
		base = MessageFormat.format(ApplicationConfig.getLocalizedString(key), base);
		File file = new File(pair.getFile().getParentFile(), base + ".rib");
		File source;
		// Names are relative to the project directory. If base.rib is taken, base1.rib, base2.rib
		// and so on are tried until one is free, and source is left holding that free path.
		if ((source = new File(panel.project.getDirectory(), file.getPath())).exists()) {
			for (int i = 0;; i++) {
				file = new File(pair.getFile().getParentFile(), base + (i + 1) + ".rib");
				if (!(source = new File(panel.project.getDirectory(), file.getPath())).exists()) {
					break;
				}
			}
		}

		if (panel.transformFiles(pair.getSourceFile(), source)) {
			TextureFilePair p2 = panel.project.loadEntry(file);
			RenderProject.insertSorted(panel.projectEntries, p2);
			panel.selectEntry(p2);
		}
	}
}
