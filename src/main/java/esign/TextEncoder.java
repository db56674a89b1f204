/*
 * Percent-encodes a string. Characters in a fixed safe set pass through unchanged, and each run of
 * other characters is encoded to bytes in the requested charset and written as %XX escapes. The
 * safe set is built once in the constructor and shared by every call to encode.
 */
package esign;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public final class TextEncoder {
   private BitSet safeChars;
   String fileEncoding = null;

   public TextEncoder(RendermanWriter renderer) {
      // Covers a-z, A-Z, 0-9 and the single codes below. No char above 255 is set, so such chars
      // are always escaped.
      this.safeChars = new BitSet(256);

      int c;
      for(c = 97; c <= 122; ++c) {
         this.safeChars.set(c);
      }

      for(c = 65; c <= 90; ++c) {
         this.safeChars.set(c);
      }

      for(c = 48; c <= 57; ++c) {
         this.safeChars.set(c);
      }

      this.safeChars.set(32);
      this.safeChars.set(45);
      this.safeChars.set(95);
      this.safeChars.set(46);
      this.safeChars.set(43);
      this.safeChars.set(35);
      this.safeChars.set(126);
      this.safeChars.set(33);
      this.safeChars.set(167);
      this.safeChars.set(36);
      this.safeChars.set(38);
      this.safeChars.set(40);
      this.safeChars.set(41);
      this.safeChars.set(61);
      this.fileEncoding = System.getProperty("file.encoding");
   }

   /**
    * Returns the same String instance when no character needed escaping. A null charsetName throws
    * NullPointerException, and an illegal or unknown name becomes UnsupportedEncodingException.
    */
   public final String encode(String text, String charsetName) throws UnsupportedEncodingException {
      StringBuffer buffer = new StringBuffer(text.length());
      CharArrayWriter writer = new CharArrayWriter();
      boolean changed = false;
      Charset charset;
      if(charsetName == null) {
         throw new NullPointerException("charsetName");
      } else {
         try {
            charset = Charset.forName(charsetName);
         } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(charsetName);
         } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(charsetName);
         }

         int index = 0;

         while(index < text.length()) {
            char ch = text.charAt(index);
            if(this.safeChars.get(ch)) {
               buffer.append((char)ch);
            } else {
               // collect the run of unsafe chars, keeping surrogate pairs together
               do {
                  writer.write(ch);
                  // A high surrogate followed by a low one is copied as a pair, so the charset
                  // sees a whole code point; an unpaired surrogate is copied alone.
                  if(ch >= '\ud800' && ch <= '\udbff' && index + 1 < text.length()) {
                     char low;
                     if((low = text.charAt(index + 1)) >= '\udc00' && low <= '\udfff') {
                        writer.write(low);
                        ++index;
                     }
                  }

                  ++index;
               } while(index < text.length() && !this.safeChars.get(ch = text.charAt(index)));

               writer.flush();
               String chunk = new String(writer.toCharArray());
               // Encoding the whole run at once keeps multi-byte sequences intact; unmappable
               // characters get the charset's replacement bytes.
               byte[] bytes = chunk.getBytes(charset);

               // write each byte as %XX with upper-case hex digits
               for(int j = 0; j < bytes.length; ++j) {
                  buffer.append('%');
                  char digit;
                  // Bytes are signed, so the shift sign-extends and the mask keeps just the
                  // nibble. For example, 0xC3 is -61, -61 >> 4 is -4, and -4 & 15 is 12, which
                  // forDigit gives as 'c' and the subtraction turns into 'C'.
                  if(Character.isLetter(digit = Character.forDigit(bytes[j] >> 4 & 15, 16))) {
                     digit = (char)(digit - 32);
                  }

                  buffer.append(digit);
                  if(Character.isLetter(digit = Character.forDigit(bytes[j] & 15, 16))) {
                     digit = (char)(digit - 32);
                  }

                  buffer.append(digit);
               }

               writer.reset();
               changed = true;
               // index already points past the run, so the ++index below is skipped.
               continue;
            }

            ++index;
         }

         if(changed) {
            return buffer.toString();
         } else {
            return text;
         }
      }
   }
}
