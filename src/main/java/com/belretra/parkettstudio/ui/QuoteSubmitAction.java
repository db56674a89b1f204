package com.belretra.parkettstudio.ui;

import esign.Invoice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * <code>ActionListener</code>, der im {@link QuoteCreator} das
 * Angebot erzeugt.
 * 
 * @see QuoteCreator
 */
public class QuoteSubmitAction implements ActionListener {
    
    /**
     * Dialog, in dem diese Action ausgeführt wird.
     * 
     * @see QuoteCreator
     */
    private QuoteCreator owner;
    
    protected QuoteSubmitAction(QuoteCreator dialog) {
        this.owner = dialog;
    }

    /* ActionListener
     */
    public void actionPerformed(ActionEvent evt) {
        // Kundendaten gesetzt?
        boolean complete = true;
        // Customer and sales rep are both required; one message is shown even when both are
        // missing.
        if (owner.customer == null || owner.salesRep == null) {
        	JOptionPane.showMessageDialog(owner.client.getMainFrame(), 
        	 QuoteCreator.getString("QuoteCreator.BaseQuoteAction.error"),
        	 QuoteCreator.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
            complete = false;
        }
        if (!complete) {
            return;
        }
        // Rechnung validieren
        Invoice invoice = owner.readQuote();
        // Returning false aborts silently here, so an overriding isValid has to show its own error
        // message.
        if (!isValid(invoice)) {
        	return;
        }
        
        owner.formatter.setQuote(invoice);
        owner.formatter.setTaxes(owner.lineItems);
        // The scale is set only for 2D output; otherwise the formatter keeps whatever scale it had
        // before.
        if (owner.toggle2DButton.isSelected()) {
        	ScaleOption scaleOption = (ScaleOption) owner.scaleCombo.getSelectedItem();
        	int scale = scaleOption.scale;
        	// -1: Maßstab des Dialogs verwenden
        	if (scale == -1) {
        		scale = owner.scaleFactor;
        	}
        	owner.formatter.setScale(scale);
		}
        
        // The formatter is already configured at this point, and cancelling here leaves it
        // configured.
        if (!isConfirmed(invoice)) {
        	return;
        }
        // erzeugt das Angebot
        owner.client.printQuote(owner.formatter, owner.toggle2DButton.isSelected(), 
        		owner.toggle3DButton.isSelected(),
        		owner.togglePhotoButton.isSelected());
    }
    
    /**
     * Führt Überprüfungen auf der {@link Invoice} aus, bevor diese
     * weiterverarbeitet wird.
     * 
     * @param   invoice Vom Benutzer eingegebene Rechnungdaten VOR
     *                  der Verarbeitung.
     * 
     * @return  <code>true</code>, wenn die Rechnung gültig ist und
     *          weiterverarbeitet werden kann; andernfalls muß eine
     *          Fehlermeldung angezeigt werden und <code>false</code>
     *          geliefert werden.
     */
    protected boolean isValid(Invoice invoice) {
    	// Accepts every invoice; subclasses override this to check and report errors.
    	return true;
    }
    
    /**
     * Bietet dem Benutzer die Möglichkeit, die Verarbeitung der
     * {@link Invoice} abzubrechen.
     * 
     * @param   invoice Vom Benutzer eingegebene Rechnungdaten VOR
     *                  der Verarbeitung.
     * 
     * @return  <code>true</code>, wenn die Rechnung verarbeitet werden
     *          soll; <code>false</code> wird geliefert, wenn der 
     *          Vorgang abgebrochen wurde.
     */
    protected boolean isConfirmed(Invoice invoice) {
    	// Never asks; subclasses override this to offer a cancel.
    	return true;
    }
}
