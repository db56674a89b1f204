/*
 * Keeps the pattern preview of a selection panel in step. While the preview checkbox is on, each
 * table change validates and marks the rows against a freshly created empty pattern. Toggling the
 * checkbox shows or hides the preview panel.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parquet.pattern.ItemSlots;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class PatternSelectionListener implements ItemListener, TableModelListener {
	private PatternSelectionPanel owner;

	PatternSelectionListener(PatternSelectionPanel owner) {
		this.owner = owner;
	}

	public final void tableChanged(TableModelEvent evt) {
		// Nothing is validated while the preview is switched off.
		if (owner.previewCheckBox.isSelected()) {
			ItemSlots layout = owner.createEmptyPattern();
			owner.validateAndMarkRows(layout);
		}
	}

	/**
	 * Verkleinert oder vergrössert den Tabellenbereich, wenn die Vorschau ein- oder
	 * ausgeschaltet wird.
	 * 
	 * @param evt
	 *            Auslöser
	 */
	public final void itemStateChanged(ItemEvent evt) {
		if (owner.previewCheckBox.isSelected()) {
			owner.previewPanel.setVisible(true);
			// When a divider sits outside its allowed range, the split panes reset to their
			// preferred sizes so the preview panel that reappears gets space. Validation then runs
			// at once rather than waiting for the next table change.
			if (owner.rightSplitPane.getDividerLocation() < owner.rightSplitPane.getMinimumDividerLocation())
				owner.rightSplitPane.resetToPreferredSizes();
			if (owner.leftSplitPane.getDividerLocation() > owner.leftSplitPane.getMaximumDividerLocation())
				owner.leftSplitPane.resetToPreferredSizes();
			ItemSlots layout = owner.createEmptyPattern();
			owner.validateAndMarkRows(layout);
		} else {
			owner.previewPanel.setVisible(false);
		}
	}

}
