/*
 * Menu action that deletes the quote selected in the quote manager dialog after the user confirms.
 * On success the dialog's quote list is refreshed; on failure the quote id is logged as severe and
 * the list is left as it is.
 */
package esign;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public final class DeleteQuoteAction extends AbstractMenuAction {

    private QuoteManagerDialog manager;

    public DeleteQuoteAction(QuoteManagerDialog manager) {
        super("QuoteManagerDialog.DeleteQuoteAction");
        this.manager = manager;
        this.putValue(Action.SMALL_ICON, this.manager.loadIcon("media/actions/delete_edit.gif"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // delete quote
        Invoice quote = this.manager.getSelectedQuote();
        // With no selection the action does nothing and shows no dialog.
        if (quote != null) {
            int option =
                    JOptionPane.showConfirmDialog(this.manager, ApplicationConfig
                            .getLocalizedString("QuoteManagerDialog.DeleteQuoteAction.confirm"),
                            ApplicationConfig.getLocalizedString("MESSAGE"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only an explicit Yes goes on; No or closing the dialog returns without deleting.
            if (option != JOptionPane.YES_OPTION)
                return;
            if (this.manager.quoteManager.delete(quote)) {
                this.manager.refreshQuotes();
            } else {
                QuoteManagerDialog.log.severe("Cannot delete quote with id " + quote.getId());
            }
        }
    }
}
