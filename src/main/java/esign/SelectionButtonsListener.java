/*
 * List selection listener that enables the dialog's open, delete and PDF actions while at least
 * one table row is selected, and disables all three when no row is selected.
 */
package esign;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SelectionButtonsListener implements ListSelectionListener {
	private QuoteManagerDialog dialog;

	protected SelectionButtonsListener(QuoteManagerDialog managerdialog) {
		dialog = managerdialog;
	}

	@Override
	public final void valueChanged(ListSelectionEvent listselectionevent) {
		boolean flag = dialog.quoteTable.getSelectedRowCount() > 0;
		dialog.openAction.setEnabled(flag);
		dialog.deleteAction.setEnabled(flag);
		dialog.pdfAction.setEnabled(flag);
	}
}
