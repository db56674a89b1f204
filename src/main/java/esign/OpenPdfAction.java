/*
 * Menu action that opens the PDF document of the quote chosen in the owning dialog. Its label
 * comes from the resource key given to the superclass, and its icon is a gray image loaded by the
 * dialog. If the document cannot be launched, the error is logged and a localized message box is
 * shown, parented to the dialog's owner window.
 */
package esign;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JOptionPane;

public final class OpenPdfAction extends AbstractMenuAction {

    private QuoteManagerDialog owner;

    public OpenPdfAction(QuoteManagerDialog owner) {
        super("QuoteManagerDialog.pdfButton");
        this.owner = owner;
        putValue(SMALL_ICON, QuoteManagerDialog.loadGrayIcon("media/actions/pdf.gif"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Invoice quote = owner.getSelectedQuote();
        // Nothing happens when no quote is selected or the quote has no description, since the
        // description is used as the document's file name.
        if (quote != null && quote.getDescription() != null) {
            try {
                // Only IOException is caught here; any other exception from resolving or launching
                // propagates.
                Utilities.launchDocument2(AppFolders.resolvePath(35, quote.getDescription()));
            } catch (IOException ex) {
                QuoteManagerDialog.log.log(Level.SEVERE, "can't launch acrobat reader", ex);

                Window wnd = owner.getOwner();
                String msg = ApplicationConfig.getLocalizedString("ParkettstudioClient.acrobat.notfound.message");
                String tl = ApplicationConfig.getLocalizedString("MESSAGE");
                JOptionPane.showMessageDialog(wnd, msg, tl, JOptionPane.PLAIN_MESSAGE);
            }
        }
    }
}
