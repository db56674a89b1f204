package com.belretra.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import sun.security.action.GetPropertyAction;

/**
 * Generic class to translate strings.
 */

public class Translator {

  static {
    char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
  }

  private static String CP1252 = "Cp1252", CP1250 = "Cp1250", CP1251 = "Cp1251", CP1253 = "Cp1253";

  public Translator()
  {
    this("8859_1");
  }

  public Translator(String encoding_name)
  {
    new ArrayList();
    Charset.forName(encoding_name).newEncoder();
    AccessController.doPrivileged(new GetPropertyAction("line.separator"));
  }

  /**
   * Maps a language code to a Windows code page; country and variant are ignored. The lists are
   * tried in order, so "en", "de" and "sv" resolve to Cp1252 because the first list wins. Any
   * language not listed, other than "el", throws IllegalArgumentException.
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
   * Only the first four bytes are read to check for a BOM. FileNotFoundException from opening the
   * file propagates to the caller.
   */
  public static boolean hasByteOrderMark(File f)
    throws FileNotFoundException
  {
    String internalDefaultEncoding = "DUMMY";
    FileInputStream fin = new FileInputStream(f);
    boolean hasBOM;
    try {
      Translator$UnicodeInputStream uin = new Translator$UnicodeInputStream(fin, internalDefaultEncoding);
      // the default encoding is returned as the very same instance when no BOM was found
      hasBOM = (uin.getEncoding() != internalDefaultEncoding);
    } finally {
      // A failure on close is printed rather than thrown, so the result is still returned.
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
              // Each digit shifts the total left by 4 bits: "00e9" gives 0xE9 = 233.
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
   * Returns null when the directory cannot be listed. Keys are the names before the first '_'.
   * Values list the Locales found, with a null entry for a file that has no suffix. For example,
   * "msg_de_CH.properties" adds Locale("de","CH","") under "msg". Files not ending in .properties
   * are skipped.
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
              // The variant keeps everything after the third '_', so "m_en_US_a_b" gets variant
              // "a_b".
              variant = name.substring(index2 + 1);
            } else
              country = name.substring(index + 1);
          } else
            lang = name.substring(file.length() + 1);
          locale = new Locale(lang, country, variant);
        } else
          file = name;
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
}
