/*
 * Inserts the template text chosen in the quote panel's price-list combo as markup at the start of
 * a RichTextPane's selection. The combo's selected key looks up the text in the panel's price-list
 * map, and HtmlText.insertMarkup writes that text into the editor's styled document.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledEditorKit;

/**
 * Klasse ApplyStyleAction, erlaubt es einen Textbaustein am Anfang der
 * Selektion einzufügen.
 */
public final class ApplyStyleAction extends StyledEditorKit.StyledTextAction {

    private QuoteCreator panel;

    /**
     * Erzeugt die Aktion zum Einfügen eines Textbausteins.
     */
    public ApplyStyleAction(QuoteCreator panel) {
	super("");
	this.panel = panel;
    }

    /**
     * Fügt einen neuen Textabschnitt in den aktiven Editor ein.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
	JEditorPane editor = getEditor(e);
	// Editors of any other type are ignored.
	if (editor == null || !(editor instanceof RichTextPane)) {
	    return;
	}
	RichTextPane richEditor = (RichTextPane) editor;
	int position = richEditor.getSelectionStart();
	String key = (String) panel.priceListCombo.getSelectedItem();
	String templateText = (String) panel.priceLists.get(key);
	if (templateText == null) {
	    return;
	}
	try {
	    DefaultStyledDocument doc = (DefaultStyledDocument) richEditor
		    .getDocument();
	    if (templateText == null || templateText.equals("")) {
		return;
	    }
	    // The text goes in before the selection and does not replace it; a bad offset only
	    // triggers the look and feel's error feedback.
	    HtmlText.insertMarkup(templateText, doc, position);
	} catch (BadLocationException ex) {
	    UIManager.getLookAndFeel().provideErrorFeedback(richEditor);
	}
    }
}
