/*
 * Parses an NSIS script into properties. A line becomes an entry only when an !insertmacro is
 * followed by one of three language-string markers, and the text after the marker is split into
 * key and value as in a properties file. Lines read are recorded as Translator.Line objects in the
 * inherited lines list, keeping the script's layout next to the values. Empty and ';' comment
 * lines collect in pendingComments and are attached to the next key through keyComments.
 */
package com.belretra.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.util.ArrayList;

import sun.security.action.GetPropertyAction;

public class NSISProperties extends Translator.ExtendedProperties
{
   private static String insertMacroPrefix = "!insertmacro";
   private static String stringMarker = "ESIGN_LANG_STRING";
   private static String unstringMarker = "ESIGN_LANG_UNSTRING";
   private static String inUnStringMarker = "ESIGN_LANG_IN_UN_STRING";

   @Override
   public final synchronized void load(InputStream inStream, String encoding)
   {

      String line;
      Translator.Line currentItem = null;
      try
      {
         // Read in a privileged block; joins continued physical lines in the stored line text.
         String lineSeparator = (String) AccessController.doPrivileged(new GetPropertyAction("line.separator"));
         BufferedReader in = new BufferedReader(new InputStreamReader(inStream, encoding));

         while ((line = in.readLine()) != null)
         {
            currentItem = new Translator.Line(line);
            if (line.length() > 0)
            {
               // Find start of key
               int len = line.length();
               int keyStart = 0;
               int macroMatch = line.indexOf(insertMacroPrefix);
               if (macroMatch == -1)
                  keyStart = -1;
               else
               {
                  keyStart = macroMatch + insertMacroPrefix.length();
                  // The markers are tried in this order, and each counts only if its first
                  // occurrence lies after the macro name; otherwise keyStart ends as -1 and the
                  // line carries no key.
                  int mMat = line.indexOf(stringMarker);
                  if (mMat == -1 || mMat <= keyStart)
                  {
                     mMat = line.indexOf(unstringMarker);
                     if (mMat == -1 || mMat <= keyStart)
                     {
                        mMat = line.indexOf(inUnStringMarker);
                        if (mMat == -1 || mMat <= keyStart)
                           keyStart = -1;
                        else
                           keyStart = mMat + inUnStringMarker.length();
                     }
                     else
                        keyStart = mMat + unstringMarker.length();
                  }
                  else
                     keyStart = mMat + stringMarker.length();
               }
               boolean hasKey = (keyStart != -1);
               if (!hasKey)
                  keyStart = 0;

               for (; keyStart < len; keyStart++)
               {
                  char c = line.charAt(keyStart);
                  if (" \t\r\n\f".indexOf(c) == -1)
                  {
                     break;
                  }
               }
               // A line holding only whitespace is skipped without being recorded in lines or
               // pendingComments.
               if (keyStart == len)
               {
                  continue;
               }
               char firstChar = line.charAt(keyStart);
               // if it is a comment then add it to the pending comment list
               if (firstChar == ';')
               {
                  // The ';' becomes '#', properties-style, before the text is queued as a comment
                  // for the next key.
                  String tmpLine = "#" + line.substring(keyStart + 1);
                  pendingComments.add(tmpLine);
                  if (currentItem.key == null)
                  {
                     lines.add(currentItem);
                  }
                  continue;
               }
               if (!hasKey)
               {
                  // no key found
                  lines.add(currentItem);
                  continue;
               }
               // Each continuation drops the line's last character and appends the next physical
               // line without its leading whitespace, while the stored text gets that line raw.
               // End of input counts as an empty line.
               while (isLineContinued(line))
               {
                  String nextLine = in.readLine();
                  if (nextLine == null)
                  {
                     nextLine = "";
                  }
                  currentItem.text += lineSeparator + nextLine;
                  String loppedLine = line.substring(0, len - 1);
                  // Advance beyond whitespace on new line
                  int startIndex = 0;
                  for (startIndex = 0; startIndex < nextLine.length(); startIndex++)
                     if (" \t\r\n\f".indexOf(nextLine.charAt(startIndex)) == -1)
                     {
                        break;
                     }
                  nextLine = nextLine.substring(startIndex, nextLine.length());
                  line = new String(loppedLine + nextLine);
                  len = line.length();
               }

               // A backslash skips the character after it, so an escaped separator stays in the
               // key; the key ends at '=', ':' or whitespace.
               int separatorIndex = keyStart;
               for (; separatorIndex < len; separatorIndex++)
               {
                  char currentChar = line.charAt(separatorIndex);
                  if (currentChar == '\\')
                     separatorIndex++;
                  else if ("=: \t\r\n\f".indexOf(currentChar) != -1)
                     break;
               }

               // Skips whitespace, at most one '=' or ':', then whitespace again. For !insertmacro
               // ESIGN_LANG_STRING MY_KEY "Hello" the key is MY_KEY and the value "Hello", which
               // loses its quotes below to give Hello.
               int valueIndex = separatorIndex;
               for (; valueIndex < len; valueIndex++)
               {
                  if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1)
                  {
                     break;
                  }
               }
               if (valueIndex < len)
               {
                  if ("=:".indexOf(line.charAt(valueIndex)) != -1)
                  {
                     valueIndex++;
                  }
               }
               for (; valueIndex < len; valueIndex++)
               {
                  if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1)
                  {
                     break;
                  }
               }
               String key = line.substring(keyStart, separatorIndex);
               String value = (separatorIndex < len) ? line.substring(valueIndex, len) : "";

               currentItem.key = key;
               // An equal entry already in lines is replaced in place rather than added twice.
               int index = lines.indexOf(currentItem);
               if (index != -1)
               {
                  lines.set(index, currentItem);
               }
               else
               {
                  lines.add(currentItem);
               }

               key = Translator.unescape(key);
               value = Translator.unescape(value);

               // A lone '"' passes both tests; the length check keeps substring from failing on
               // it.
               if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
               {
                  value = value.substring(1, value.length() - 1);
               }

               put(key, value);
               if (pendingComments.size() > 0)
               {
                  // The list itself goes to the key, so a new one must start for the next key's
                  // comments.
                  keyComments.put(key, pendingComments);
                  pendingComments = new ArrayList();
               }
            }
            else
            {
               pendingComments.add(line);
            }
            // Only empty lines reach this point without a key; key lines were recorded above.
            if (currentItem.key == null)
            {
               lines.add(currentItem);
            }
         }
      }
      catch (IOException e)
      {
         // sneakyThrow is inferred to throw RuntimeException here, so an IOException, including
         // one for an unsupported encoding name, leaves load without being declared.
         throw sneakyThrow(e);
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The cast to T is erased at run time, so the original exception object is thrown unchanged.
      throw (T) thrown;
   }

}
