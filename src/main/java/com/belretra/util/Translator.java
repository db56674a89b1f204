/*
 * Helpers for translation resource files: picking a Windows code page for a locale's language,
 * unescaping backslash sequences, grouping .properties files by base name and locale, and
 * detecting byte order marks. ExtendedProperties parses properties text itself. It keeps each raw
 * source entry as a Line in file order, the comment lines that come before each key, and the order
 * in which keys were first put. When UTF-8 is requested, UnicodeInputStream sits under the reader,
 * consumes a leading mark and reports the encoding the mark implies; hasByteOrderMark uses the
 * same probe. Keys and values go through unescape before they are stored.
 */
package com.belretra.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;

import sun.security.action.GetPropertyAction;

/**
 * Generic class to translate strings.
 */

public class Translator {

  static {
    char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
  }

  /**
   * Windows code page names returned by charsetForLocale.
   */
  private static String CP1252 = "Cp1252", CP1250 = "Cp1250", CP1251 = "Cp1251", CP1253 = "Cp1253";

  public Translator()
  {
    // Uses 8859_1 as the encoding name, the same default the properties loader applies.
    this("8859_1");
  }

  public Translator(String encoding_name)
  {
    new ArrayList();
    // Charset.forName rejects an unknown or malformed name with an unchecked exception, so
    // construction fails for such names.
    Charset.forName(encoding_name).newEncoder();
    AccessController.doPrivileged(new GetPropertyAction("line.separator"));
  }

  /**
   * Maps only the language code to a code page by checking four lists in turn, and the first match
   * wins. So en and sv, which sit in more than one list, give Cp1252. For example pl gives Cp1250,
   * ru gives Cp1251, el gives Cp1253, and ja throws IllegalArgumentException.
   */
  public static String charsetForLocale(Locale locale)
  {
    String lang = locale.getLanguage();
    if (!lang.equals("da") && !lang.equals("nl") && !lang.equals("en") && !lang.equals("fr") &&
        !lang.equals("de") && !lang.equals("it") && !lang.equals("no") && !lang.equals("pt") &&
        !lang.equals("es") && !lang.equals("sv"))
    {
      if (!lang.equals("cs") && !lang.equals("en") && !lang.equals("de") && !lang.equals("hu") &&
          !lang.equals("pl") && !lang.equals("ro") && !lang.equals("sh") && !lang.equals("sk") &&
          !lang.equals("sl") && !lang.equals("sv"))
      {
        if (!lang.equals("bg") && !lang.equals("en") && !lang.equals("mk") && !lang.equals("ru") &&
            !lang.equals("sr") && !lang.equals("uk"))
        {
          if (lang.equals("el")) return CP1253;
          throw new IllegalArgumentException("charset for locale " + locale + " is unknown");
        }
        else
          return CP1251;
      }
      else
        return CP1250;
    }
    else
      return CP1252;
  }

  /**
   * Probes the file's first bytes with a sentinel default and reports a mark when the detected
   * encoding is any other String instance. FileNotFoundException propagates before anything opens.
   * An IOException while probing arrives as IllegalStateException from getEncoding, and a close
   * failure is only printed.
   */
  public static boolean hasByteOrderMark(File f)
    throws FileNotFoundException
  {
    String internalDefaultEncoding = "DUMMY";
    FileInputStream fin = new FileInputStream(f);
    boolean hasBOM;
    try {
      UnicodeInputStream uin = new UnicodeInputStream(fin, internalDefaultEncoding);
      // the default encoding is returned as the very same instance when no BOM was found
      hasBOM = (uin.getEncoding() != internalDefaultEncoding);
    } finally {
      try { fin.close(); } catch (IOException ioe) { ioe.printStackTrace(); }
    }
    return (hasBOM);
  }

  // Replaces all escaped characters with their Unicode equivilents.
  public static String unescape(String theString)
  {
    int len = theString.length();
    StringBuffer aBuffer = new StringBuffer(len);

    for (int i = 0; i < len;) {
      char aChar = theString.charAt(i++);
      if (aChar == '\\') {
        aChar = theString.charAt(i++);
        if (aChar == 'u') {
          // Read the xxxx
          int value=0;
          for (int j = 0; j < 4 ; j++) {
            aChar = theString.charAt(i++);
            switch (aChar) {
              case '0':
              case '1':
              case '2':
              case '3':
              case '4':
              case '5':
              case '6':
              case '7':
              case '8':
              case '9': value = (value << 4) + aChar - '0';
                        break;
              case 'a':
              case 'b':
              case 'c':
              case 'd':
              case 'e':
              case 'f': value = (value << 4) + 10 + aChar - 'a';
                        break;
              case 'A':
              case 'B':
              case 'C':
              case 'D':
              case 'E':
              case 'F': value = (value << 4) + 10 + aChar - 'A';
                        break;
              default : throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
            }
          }
          aBuffer.append((char)value);
        } else {
          // Only t, r, n and f map to control characters; any other escaped character, such as a
          // colon, equals sign or space, is kept literally without its backslash.
          if (aChar == 't') aChar = '\t';
          else if (aChar == 'r') aChar = '\r';
          else if (aChar == 'n') aChar = '\n';
          else if (aChar == 'f') aChar = '\f';
          aBuffer.append(aChar);
        }
      } else {
        aBuffer.append(aChar);
      }
    }
    return (aBuffer.toString());
  }

  /**
   * For each .properties file, strips the extension and splits the rest at underscores into base
   * name, language, country and variant, then adds the resulting Locale to a list kept per base
   * name. For example messages_de_CH.properties adds Locale(de, CH) under messages, and
   * messages.properties adds null. Returns null when listFiles does, such as when dir is not a
   * directory.
   */
  public static HashMap groupFilesByLocale(File dir, boolean customerDirs)
  {
    String ext = ".properties";
    File files[];
    if ((files = dir.listFiles()) == null) return null;

    HashMap resources = new HashMap();
    for (int i = 0; i < files.length; i++) {
      String name = files[i].getName();
      if (name.endsWith(ext)) {
        name = name.substring(0, name.length() - ext.length());
        int index;
        String file;
        Locale locale = null;
        if ((index = name.indexOf('_')) != -1) {
          file = name.substring(0, index);
          String lang = null;
          String country = "";
          String variant = "";
          if ((index = name.indexOf('_', index + 1)) != -1) {
            lang = name.substring(file.length() + 1, index);
            int index2;
            if ((index2 = name.indexOf('_', index + 1)) != -1) {
              country = name.substring(index + 1, index2);
              // The variant takes everything after the third underscore, including any further
              // underscores.
              variant = name.substring(index2 + 1);
            } else
              country = name.substring(index + 1);
          } else
            lang = name.substring(file.length() + 1);
          locale = new Locale(lang, country, variant);
        } else
          file = name;
        // Files with the same base name share one list, filled in listFiles order.
        ArrayList locales = (ArrayList) resources.get(file);
        if (locales == null) {
          locales = new ArrayList();
          resources.put(file, locales);
        }
        locales.add(locale);
      }
    }
    return resources;
  }

  /**
   * An extension of java.util.Properties which has problems embeding UTF-8 data,
   * but can read properties written to an OutputStream using a different encoding.
   */

  public static class ExtendedProperties extends Properties {

    /**
     * Each distinct key passed to put, in the order it was first seen.
     */
    private ArrayList keyArray;
    /**
     * Unescaped key mapped to the comment and empty lines that came before its definition.
     */
    protected HashMap keyComments;
    protected boolean dirty;
    /**
     * Comment and empty lines read since the last key line; they are handed to keyComments when
     * the next key arrives.
     */
    protected ArrayList pendingComments;
    /**
     * Line objects in file order: comments, empty lines and one entry per raw key, where a later
     * definition replaces the earlier one in place.
     */
    protected LinkedList lines;

    public ExtendedProperties()
    {
      keyArray = new ArrayList();
      keyComments = new HashMap();
      lines = new LinkedList();
      dirty = false;
      pendingComments = new ArrayList();
    }

    public synchronized void load(InputStream inStream)
    {
      // Overrides Properties.load so every stream goes through this parser, with 8859_1 as the
      // encoding.
      load(inStream, "8859_1");
    }

    public synchronized void load(InputStream inStream, String encoding_name)
    {
      BufferedReader in;
      String line, line_cont, line_sep, key, element;
      Line aLine;

      try {
        line_sep = (String) AccessController.doPrivileged(new GetPropertyAction("line.separator"));

        // Only a UTF-8 request is probed. A UTF-16 or UTF-32 mark switches the decoder to that
        // encoding, and no mark leaves UTF-8. getEncoding runs here before any read, which the
        // probe requires.
        if (encoding_name != null && encoding_name.equalsIgnoreCase("UTF-8")) {
          UnicodeInputStream uin = new UnicodeInputStream(inStream, encoding_name);
          encoding_name = uin.getEncoding();
          inStream = uin;
        }

        in = new BufferedReader(new InputStreamReader(inStream, encoding_name));

        while ((line = in.readLine()) != null) {
          // aLine keeps the raw text; its key is set only for key lines.
          aLine = new Line(line);
          if (line.length() > 0) {
            // Find start of key
            int len = line.length();
            int keyStart;
            // Whitespace-only lines reach the continue below and are kept neither in lines nor in
            // pendingComments, unlike empty lines.
            for (keyStart = 0; keyStart < len; keyStart++) {
              if (" \t\r\n\f".indexOf(line.charAt(keyStart)) == -1) {
                break;
              }
            }
            // Blank lines are ignored
            if (keyStart == len) continue;

            // Continue lines that end in slashes if they are not comments
            char firstChar = line.charAt(keyStart);
            if ((firstChar != '#') && (firstChar != '!')) {
              // Each pass drops the trailing backslash, strips leading whitespace from the next
              // physical line and appends it, while aLine.text collects the untouched lines joined
              // by the system line separator. For example a=one ending in a backslash, followed by
              // '   two', becomes a=onetwo. At end of input the continuation is empty, and
              // removing one backslash from an odd run makes it even, so the loop ends.
              while (isLineContinued (line)) {
                line_cont = in.readLine();
                if (line_cont == null) {
                  line_cont = "";
                }
                aLine.text += line_sep + line_cont;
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
              // A backslash skips the character after it, so an escaped separator such as a
              // backslash-space stays part of the key; the key ends at the first unescaped =, : or
              // whitespace.
              for (separatorIndex = keyStart; separatorIndex < len; separatorIndex++) {
                char currentChar = line.charAt(separatorIndex);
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
                // At most one = or : is skipped. In key : value the index passes the space, the
                // colon and the next space. In key==v the value is =v.
                if ("=:".indexOf(line.charAt(valueIndex)) != -1) valueIndex++;
              }

              // Skip over inner consecutive whitespace after separator
              for (; valueIndex < len; valueIndex++) {
                if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1) break;
              }

              key = line.substring(keyStart, separatorIndex);
              // With no separator, everything from keyStart is the key and the value is empty.
              element = (separatorIndex < len) ? line.substring(valueIndex, len) : "";

              aLine.key = key;
              // Line.equals matches on the raw key, so a repeated key replaces the earlier Line at
              // its position instead of adding a second one.
              int index = lines.indexOf(aLine);
              if (index != -1)
                lines.set(index, aLine);
              else
                lines.add(aLine);

              // keyComments is indexed by this unescaped form, not the raw key held in aLine.
              key = Translator.unescape(key);

              put(key, Translator.unescape(element));
              if (pendingComments.size() > 0) {
                // add any pending comments to the comment list for the current key.
                keyComments.put(key, pendingComments);
                // A fresh list is needed because the previous one now belongs to keyComments.
                pendingComments = new ArrayList();
              }

            } else
              pendingComments.add(line);
          } else
            pendingComments.add(line);

          // Key lines were already placed in lines above; comment and empty lines are appended
          // here.
          if (aLine.key == null) lines.add(aLine);
        }
      } catch (IOException e) {
        // IOException, including UnsupportedEncodingException from an unknown encoding name,
        // escapes unchecked, so this load declares no checked exception.
        throw sneakyThrow(e);
      }
    }

    /**
     * Checks if a line is continued, i.e. ends with a line
     * continuation character.
     * @param line the line string
     */
    protected static boolean isLineContinued(String line) {
      // Counts the run of trailing backslashes, and an odd run means the last one is not itself
      // escaped. Three trailing backslashes continue the line, two do not, and an empty line never
      // does.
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
     * Records the key's first-seen order and prints a warning to standard output on a repeat; the
     * new value still replaces the old one through Properties.put.
     */
    public synchronized Object put(Object key, Object value) {
      if (!keyArray.contains(key)) keyArray.add(key);
      else System.out.println("Warning: duplicate key '" + key + "'");
      return super.put(key, value);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      // The cast is unchecked and erased, so the original checked exception is thrown as it is;
      // the RuntimeException return type only lets callers write throw sneakyThrow(e).
      throw (T) t;
    }
  }

  /**
   * One entry of a properties file. text is the raw source, with continuation lines joined by the
   * line separator. key is the raw escaped key, or null for comments and empty lines.
   */
  public static class Line {

    String text, key;

    public Line(String str) { text = str; }


    /**
     * Equal when this Line has a non-null key equal to the other Line's key; otherwise only
     * identity counts.
     */
    public boolean equals(Object o)
    {
      if (key != null && o instanceof Line) {
        Line obj = (Line)o;
        if (key.equals(obj.key))
          return true;
      }
      return super.equals(o);
    }

    public String toString() { return text.toString(); }
  }

  /**
   * Wraps a stream so that a leading byte order mark is consumed and the encoding it indicates is
   * reported. Otherwise it falls back to defaultEnc, returned as the very same String instance.
   */
  public static class UnicodeInputStream extends InputStream
  {
      private PushbackInputStream internalIn;
      private boolean isInited = false;
      private String defaultEnc;
      private String encoding;
      private boolean detectBom = true;

      public UnicodeInputStream(InputStream in, String defaultEnc)
      {
          // A pushback capacity of four lets init return every probed byte when no mark is found.
          internalIn = new PushbackInputStream(in, 4);
          this.defaultEnc = defaultEnc;
      }


      /**
       * Probes on the first call. It must come before any read: read and close set isInited, after
       * which init is skipped and encoding stays null.
       */
      public final String getEncoding()
      {
          if (!isInited) init();
          return (this.encoding);
      }

      public void close() throws IOException
      {
          isInited = true;
          internalIn.close();
      }

      public int read() throws IOException
      {
          isInited = true;
          // Only the single-byte read is overridden, so bulk reads made through InputStream's
          // defaults also pass through here and the pushback buffer.
          return internalIn.read();
      }


      private void init()
      {
          if (isInited) return;

          try
          {
              byte bom[] = new byte[4];
              int n, evalid = 0;
              // Up to four bytes are read and n is -1 on an empty stream. Slots not filled stay
              // zero, which match no mark and fall through to the default.
              n = internalIn.read(bom, 0, bom.length);


              if ( (bom[0] == (byte)0xEF) && (bom[1] == (byte)0xBB) && (bom[2] == (byte)0xBF))
              {
                  encoding = "UTF-8";
                  // evalid counts the bytes read beyond the mark. For a UTF-8 mark followed by
                  // 'a', n is 4 and evalid is 1, so only the 'a' is pushed back. An empty stream
                  // gives a negative count and nothing is unread.
                  evalid = n - 3;
              }
              else if ((bom[0] == (byte)0xFE) && (bom[1] == (byte)0xFF) )
              {
                  encoding = "UTF-16BE";
                  evalid = n - 2;
              }
              else if ((bom[0] == (byte)0xFF) && (bom[1] == (byte)0xFE) && !((n == 4) && (bom[2] == (byte)0x00) && (bom[3] == (byte)0x00)))
              {
                  encoding = "UTF-16LE";
                  evalid = n - 2;
              }
              else if((bom[0] == (byte)0x00) && (bom[1] == (byte)0x00) && (bom[2] == (byte)0xFE) && (bom[3] == (byte)0xFF) )
              {
                  encoding = "UTF-32BE";
                  evalid = n - 4;
              }
              else if ((bom[0] == (byte)0xFF) && (bom[1] == (byte)0xFE) && (bom[2] == (byte)0x00) && (bom[3] == (byte)0x00) )
              {
                  encoding = "UTF-32LE";
                  evalid = n - 4;
              }
              else {
                  encoding = defaultEnc;
                  evalid = n;
              }

              if (detectBom == false) evalid = n;
              // push back every byte that is not part of the BOM
              if (evalid > 0) internalIn.unread(bom, (n - evalid), evalid);

              isInited = true;
          } catch(IOException e) {
              // The IOException becomes unchecked, with its message appended directly to the text.
              throw new IllegalStateException("Init method failed." + e.getMessage());
          }
      }
  }
}
