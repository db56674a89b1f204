package com.belretra.parkettstudio.ui;

import java.io.IOException;
import java.io.StringWriter;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Diese Klasse enthält einige statische Methoden zum Darstellen, Erzeugen oder
 * Editieren von HTML-Text.<br>
 */
public final class HtmlText {

  /** Paare aus Entity und dem dafür eingesetzten Zeichen. */
  protected static String entities[] = {
      "&lt;", "<", "&gt;", ">"};

  /**
   * Fügt den HTML-Text als Markups in das Dokument ein.
   *
   * @param text   Text mit HTML-Kommandos.
   * @param document Dokument, in das der Text eingefügt wird.
   * @param offset Position im Dokument, an der eingefügt wird.
   * @throws BadLocationException Wenn der Text nicht gültig in das Dokument
   *   eingefügt werden konnte.
   */
  public static void insertMarkup(final String text,
                                  DefaultStyledDocument document,
                                  int offset) throws BadLocationException {
    // Only b, i and u tags change the style. Any other tag is dropped without output, and text
    // outside tags is inserted with the current style.
    if (text == null) {
      return;
    }
    int textlen = text.length();
    SimpleAttributeSet attrs = new SimpleAttributeSet();
    StyleConstants.setBold(attrs, false);
    int pos = 0;
    int last = textlen - 1;
    while (pos <= last) {
      int start = text.indexOf("<", pos);
      if (start == pos) {
        // If a "<" has no closing ">", the rest of the text becomes one tag and is dropped.
        int end = text.indexOf(">", pos);
        if (end < 1) {
          end = text.length() - 1;
        }
        final String tag = text.substring(pos, end + 1);
        pos = end + 1;
        if (tag.equalsIgnoreCase("<b>")) {
          StyleConstants.setBold(attrs, true);
        } else if (tag.equalsIgnoreCase("</b>")) {
          StyleConstants.setBold(attrs, false);
        } else if (tag.equalsIgnoreCase("<i>")) {
          StyleConstants.setItalic(attrs, true);
        } else if (tag.equalsIgnoreCase("</i>")) {
          StyleConstants.setItalic(attrs, false);
        } else if (tag.equalsIgnoreCase("<u>")) {
          StyleConstants.setUnderline(attrs, true);
        } else if (tag.equalsIgnoreCase("</u>")) {
          StyleConstants.setUnderline(attrs, false);
        }
      } else {
        if (start < 0) {
          start = text.length();
        }
        String text2 = text.substring(pos, start);
        // Only &lt; and &gt; are decoded. Other entities are inserted as literal text.
        if (text2.indexOf('&') != -1) {
          StringBuffer buf = new StringBuffer(text2);
          boolean replaced = false;
          // entities holds from/to pairs, with i at the entity and j at its character. A trailing
          // odd entry would be ignored.
          for (int i = 0, j = 1; j < entities.length; i += 2, j += 2) {
            replaced |= replaceAll(buf, entities[i], entities[j]);
          }
          if (replaced) {
            text2 = buf.toString();
          }
        }
        pos = start;
        document.insertString(offset, text2, attrs);
        offset += text2.length();
      }
    }
  }

  /**
   * Ersetzen alle Vorkommen des Text <code>from</code> durch <code>to</code>.
   *
   * @param buf     Puffer, der alle Vorkommen des Text <code>from</code>
   *   durch <code>to</code> ersetzt.
   * @param from Zu ersetzender Text.
   * @param to   Eingesetzter Text.
   * @return <code>true</code>, wenn mindestens ein Vorkommen ersetzt wurde.
   */
  public static boolean replaceAll(StringBuffer buf,
                                   String from, String to) {
    int idx = buf.indexOf(from);
    if (idx < 0) {
      return false;
    }
    while (idx >= 0) {
      buf.replace(idx, idx + from.length(), to);
      // The search resumes after the inserted text, so a "to" that contains "from" is not replaced
      // again.
      idx = buf.indexOf(from, idx + to.length());
    }
    return true;
  }

  /**
   * Returns the StringWriter's own buffer, so it holds exactly what HtmlWriter wrote.
   */
  public static StringBuffer toHtml(DefaultStyledDocument document)
      throws IOException, BadLocationException {
    StringWriter stringWriter = new StringWriter();
    HtmlWriter htmlWriter = new HtmlWriter(stringWriter, document);
    htmlWriter.write();
    return stringWriter.getBuffer();
  }
}
