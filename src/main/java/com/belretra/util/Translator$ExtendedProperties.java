package com.belretra.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;

import sun.security.action.GetPropertyAction;

/**
 * An extension of java.util.Properties which has problems embeding UTF-8 data,
 * but can read properties written to an OutputStream using a different encoding.
 */

public class Translator$ExtendedProperties extends Properties {

  private ArrayList keyArray;
  protected HashMap keyComments;
  protected boolean dirty;
  protected ArrayList pendingComments;
  protected LinkedList lines;

  /**
   * keyArray records keys in first-insert order. lines keeps the raw text of each source line, and
   * keyComments maps a key to the comment lines above it.
   */
  public Translator$ExtendedProperties()
  {
    keyArray = new ArrayList();
    keyComments = new HashMap();
    lines = new LinkedList();
    dirty = false;
    pendingComments = new ArrayList();
  }

  public synchronized void load(InputStream inStream)
  {
    // Defaults to ISO-8859-1, as Properties does.
    load(inStream, "8859_1");
  }

  public synchronized void load(InputStream inStream, String encoding_name)
  {
    BufferedReader in;
    String line, line_cont, line_sep, key, element;
    Translator$Line aLine;

    try {
      line_sep = (String) AccessController.doPrivileged(new GetPropertyAction("line.separator"));

      // BOM detection runs only for UTF-8. The wrapper consumes the BOM, and encoding_name becomes
      // the detected charset, for example UTF-16BE.
      if (encoding_name != null && encoding_name.equalsIgnoreCase("UTF-8")) {
        Translator$UnicodeInputStream uin = new Translator$UnicodeInputStream(inStream, encoding_name);
        encoding_name = uin.getEncoding();
        inStream = uin;
      }

      in = new BufferedReader(new InputStreamReader(inStream, encoding_name));

      // An IOException is rethrown unchanged through sneakyThrow, although load declares no
      // checked exception.
      while ((line = in.readLine()) != null) {
        aLine = new Translator$Line(line);
        if (line.length() > 0) {
          // Find start of key
          int len = line.length();
          int keyStart;
          for (keyStart = 0; keyStart < len; keyStart++) {
            if (" \t\r\n\f".indexOf(line.charAt(keyStart)) == -1) {
              break;
            }
          }
          // Blank lines are ignored
          if (keyStart == len) continue;

          // Continue lines that end in slashes if they are not comments
          char firstChar = line.charAt(keyStart);
          // Comment lines are never joined, even when they end in a backslash.
          if ((firstChar != '#') && (firstChar != '!')) {
            while (isLineContinued (line)) {
              line_cont = in.readLine();
              // End of input after a continuation counts as an empty continuation line.
              if (line_cont == null) {
                line_cont = "";
              }
              // The raw text keeps the original line break so that lines preserves the layout.
              aLine.text += line_sep + line_cont;
              // Drops the trailing backslash; len is refreshed after each join.
              String str = line.substring(0, len - 1);
              // Advance beyond whitespace on new line
              int startIndex;
              for (startIndex = 0; startIndex < line_cont.length();startIndex++) {
                if (" \t\r\n\f".indexOf(line_cont.charAt(startIndex)) == -1)
                  break;
              }
              line_cont = line_cont.substring(startIndex,line_cont.length());
              line = new String (str + line_cont);
              len = line.length();
            }

            // Find separation between key and value
            int separatorIndex;
            for (separatorIndex = keyStart; separatorIndex < len; separatorIndex++) {
              char currentChar = line.charAt(separatorIndex);
              // A backslash skips the next character, so "a\=b" stays inside the key.
              if (currentChar == '\\') separatorIndex++;
              else if ("=: \t\r\n\f".indexOf(currentChar) != -1) break;
            }

            // Skip over whitespace after key if any
            int valueIndex;
            for (valueIndex = separatorIndex; valueIndex < len; valueIndex++) {
              if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1) break;
            }

            // Skip over one trailing ':', '=' or whitespace
            if (valueIndex < len) {
              if ("=:".indexOf(line.charAt(valueIndex)) != -1) valueIndex++;
            }

            // Skip over inner consecutive whitespace after separator
            for (; valueIndex < len; valueIndex++) {
              if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1) break;
            }

            key = line.substring(keyStart, separatorIndex);
            // A key with no separator gets an empty value.
            element = (separatorIndex < len) ? line.substring(valueIndex, len) : "";

            aLine.key = key;
            // Line.equals matches on key, so a repeated key replaces the earlier entry in place.
            int index = lines.indexOf(aLine);
            if (index != -1)
              lines.set(index, aLine);
            else
              lines.add(aLine);

            // Unescaping happens after aLine.key is set, so lines keeps the escaped form.
            key = Translator.unescape(key);

            put(key, Translator.unescape(element));
            if (pendingComments.size() > 0) {
              // add any pending comments to the comment list for the current key.
              keyComments.put(key, pendingComments);
              pendingComments = new ArrayList();
            }

          } else
            pendingComments.add(line);
        } else
          pendingComments.add(line);
        
        // Empty and comment lines have no key and are always appended.
        if (aLine.key == null) lines.add(aLine);
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Checks if a line is continued, i.e. ends with a line
   * continuation character.
   * @param line the line string
   */
  protected static boolean isLineContinued(String line) {
    int numSlashes = 0;

    for (int i = line.length() - 1; (i >= 0) && (line.charAt(i--) == '\\');) {
      numSlashes++;
    }

    if ((numSlashes % 2) == 1) {
      return true;
    }
    return false;
  }

  /**
   * A duplicate key prints a warning but still overwrites the value; keyArray keeps the first
   * position.
   */
  public synchronized Object put(Object key, Object value) {
    if (!keyArray.contains(key)) keyArray.add(key);
    else System.out.println("Warning: duplicate key '" + key + "'");
    return super.put(key, value);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
