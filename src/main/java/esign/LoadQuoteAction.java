/*
 * Menu action that loads the quote selected in a QuoteManagerDialog through the dialog's client
 * and closes the dialog on success.
 */
package esign;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public final class LoadQuoteAction
extends AbstractMenuAction
{
  private QuoteManagerDialog dialog;

  public LoadQuoteAction(QuoteManagerDialog dialog)
  {
    super("QuoteManagerDialog.loadButton");
    this.dialog = dialog;
    putValue(Action.SMALL_ICON, dialog.loadGrayIcon(
      "media/actions/open.gif"));
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    Invoice quote = dialog.getSelectedQuote();
    if (quote != null) {
      // The dialog is hidden during loading and shown again when the client is not ready or
      // loading fails, so another quote can be picked. With no selection, nothing happens.
      dialog.setVisible(false);
      boolean result = false;
      if (dialog.client.isReady()) {
        result = dialog.client.loadQuote(quote);
        if (!result)
          QuoteManagerDialog.log.warning(
            "Cannot load quote with id " +
            quote.getId());
      }
      if (result)
        dialog.close();
      else
        dialog.setVisible(true);
    }
  }
}
