package com.belretra.parkettstudio.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;

/**
 * A text pane whose text is read and set as rich text: HTML markup with bold, italic and underline
 * (as HtmlText writes and reads it).
 */
public class RichTextPane extends JTextPane {
    private static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.RichTextPane");

    public RichTextPane() {
        super(new DefaultStyledDocument());
    }

    /** The text with its styles as markup. */
    public final String getRichText() {
        try {
            return HtmlText.toHtml((DefaultStyledDocument) getDocument()).toString();
        } catch (Exception e) {
            log.log(Level.SEVERE, "cannot write the text as markup", e);
            return getText();
        }
    }

    /** Replaces the text with the markup's text and styles; null clears it. */
    public final void setRichText(String markup) {
        DefaultStyledDocument document = new DefaultStyledDocument();
        try {
            if (markup != null)
                HtmlText.insertMarkup(markup, document, 0);
        } catch (Exception e) {
            log.log(Level.SEVERE, "cannot read the markup " + markup, e);
        }
        setDocument(document);
    }
}
