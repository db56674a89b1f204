/*
 * Walks a styled document's elements and writes their text as HTML, escaping characters through
 * HtmlText's entity table and wrapping runs in b, i and u tags. Open tags are kept on a stack.
 * Each content element closes the tags that no longer apply and opens new ones, and a branch
 * element or the end of the walk closes all tags still open.
 */
package com.belretra.parkettstudio.ui;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AbstractWriter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/*
  AbstractWriter for generating HTML output from StyledDocuments. Only
  bold, italic and underline attributes are written as tags.
 */
public final class HtmlWriter extends AbstractWriter {

  /**
   * Names of currently open tags, innermost on top, so they can be closed in nesting order.
   */
  private Stack tagStack = new Stack();
  /**
   * True only while text() runs, so write(char[], int, int) escapes document text but passes tag
   * markup through unchanged.
   */
  private boolean inText;

  public HtmlWriter(Writer w, StyledDocument doc)	{
    super(w, doc);
  }

  @Override
  public final void write() throws IOException, BadLocationException {
	  ElementIterator elIter = getElementIterator();
    elIter.current();
    Element elem;
    boolean inParagraph = false;
    while ((elem = elIter.next()) != null) {
      if (! inRange(elem))
        continue;

      // A branch element marks a paragraph boundary, so open formatting tags are closed before the
      // next paragraph's content.
      if (elem instanceof AbstractDocument.BranchElement) {
        if (inParagraph) {
          writeEndParagraph();
          inParagraph = false;
        }
      }
      else if (elem.getName() == AbstractDocument.ContentElementName) {
	      // write text attributes
	      writeAttributes(elem.getAttributes());
        text(elem);
        inParagraph = true;
      }
      else
       inParagraph = true;
    }
    if (inParagraph)
      writeEndParagraph();
  }

  private void writeEndParagraph() throws IOException {
    while (!tagStack.isEmpty()) {
      String tag = (String) tagStack.pop();
      write("</" + tag + ">");
    }
  }

  @Override
  protected final void text(Element elem) throws IOException, BadLocationException {
    inText = true;
    super.text(elem);
    inText = false;
  }

  @Override
  protected final void write(char[] cbuf, int off, int len) throws IOException {
    if (inText) {
	    // replace special characters for generating safe HTML
	    StringBuffer buf = new StringBuffer(len);
	    buf.append(cbuf, off, len);
	    boolean modified = false;
	    for (int i = 1, j = 0; i < HtmlText.entities.length; i += 2, j += 2) {
		    modified |= HtmlText.replaceAll(buf, HtmlText.entities[i], HtmlText.entities[j]);
	    }
	    if (modified) {
	    	// allocate new buffer and send it through the default writer
	    	// ignoring old char[] array
	    	cbuf = new char[buf.length()];
	    	buf.getChars(0, buf.length(), cbuf, 0);
	    	off = 0;
	    	len = buf.length();
	    }
    }
    super.write(  cbuf, off, len);
  }

  private void openTag(String tag) throws IOException {
    // A tag that is already open is not written again, so a run that stays bold adds no new b tag.
    int tagNo = tagStack.lastIndexOf(tag);
    if (tagNo == -1) {
      tagStack.push(tag);
      write("<" + tag + ">");
    }
  }

  private void closeTag(String tag) throws IOException {
    // Closing a tag also closes every tag opened after it: with stack [b, i, u], closing i writes
    // </u></i> and leaves [b].
    int tagNo = tagStack.lastIndexOf(tag);
    if (tagNo != -1) {
      for (int i = tagStack.size() - 1; i >= tagNo; i--) {
        String tagName = (String) tagStack.pop();
        write("</" + tagName + ">");
      }
    }
  }

  protected void writeAttributes(AttributeSet a) throws IOException {
    boolean boldSet = StyleConstants.isBold(a);
    boolean italicSet = StyleConstants.isItalic(a);
    boolean underlineSet = StyleConstants.isUnderline(a);

    // check attributes closing tags
    if (!boldSet) closeTag("b");
    if (!italicSet) closeTag("i");
    if (!underlineSet) closeTag("u");

    // check attributes opening tags
    if (boldSet) openTag("b");
    if (italicSet) openTag("i");
    if (underlineSet) openTag("u");
  }
}
