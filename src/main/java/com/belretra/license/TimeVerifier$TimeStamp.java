/*
 * Holds one trial stamp: a start time in milliseconds, a product id and optional extra tokens. The
 * file form is a five-byte marker followed by gzip-compressed text of the form
 * time:product[:token...]. load reads the file, skips the marker, decompresses and parses; save
 * writes the marker and the compressed toString output. A timestamp of -1 means not set.
 */
package com.belretra.license;

import com.belretra.util.Log;
import com.belretra.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class TimeVerifier$TimeStamp
    {
        /**
         * Stays -1 unless parse succeeds, which TimeVerifier reports as a deleted stamp.
         */
        long timestamp = -1L;
        String productId = null;
        /**
         * Null until a parse finds more than two fields or a caller adds a token. TimeVerifier
         * appends accepted license codes here.
         */
        ArrayList extraTokens = null;
        File file;
        /**
         * No file is set, so the caller must assign file before calling save.
         */
        TimeVerifier$TimeStamp(TimeVerifier verifier)
        {

        }
        TimeVerifier$TimeStamp(TimeVerifier verifier, File f)
        {
            file = f;
        }
        
        final boolean load()
        {
            boolean result = false;

            try
            {
                FileInputStream in = new FileInputStream(file);
                byte[] bytes = Utilities.readAll(in);

                in.close();
                // Skips the five marker bytes that save writes ahead of the gzip data.
                byte[] blser = new byte[bytes.length - 5];

                System.arraycopy(bytes, 5, blser, 0,
                        blser.length);
                GZIPInputStream gzin = new GZIPInputStream(
                        new ByteArrayInputStream(blser));

                bytes = Utilities.readAll(gzin);
                // Decodes with the platform default charset, matching getBytes in save.
                result = parse(new String(bytes));
            }
            catch (FileNotFoundException fnfe)
            {
                Log.log("TSLNF");
            }
            catch (IOException e)
            {
                Log.log("TSLIOException");
            }
            return result;
        }
        
        final boolean save()
        {
            boolean success = true;

            try
            {
                String ts = toString();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gzout = new GZIPOutputStream(baos);

                gzout.write(ts.getBytes());
                // finish writes the gzip trailer before the buffer is read.
                gzout.finish();
                gzout.close();
                FileOutputStream fout = new FileOutputStream(file);

                // The marker that load skips.
                fout.write("4xhr7".getBytes()); 
                fout.write(baos.toByteArray());
                fout.close();
            }
            catch (Exception e)
            {
                Log.log("TSSIOException");
                success = false;
            }
            return success;
        }
        
        private boolean parse(String ts)
        {
            if (ts == null || ts.length() == 0) 
                return false;
            
            // For example, "5000:PRO:ab12" gives three tokens: timestamp 5000, product PRO and one
            // extra token. StringTokenizer skips empty fields between colons.
            StringTokenizer st = new StringTokenizer(ts,":");
            int count = st.countTokens();
            // Fewer than two tokens means no product id, so the text is rejected.
            int additionalTokens = count-2;
            if (additionalTokens < 0)
            {
                return false;
            }
            String t = st.nextToken();

            try
            {
                timestamp = Long.parseLong(t);
            }
            catch (Exception e)
            {
                // Returning here leaves timestamp at its previous value, so -1 on a fresh object.
                Log.logError(e);
                return false;
            }
            productId = st.nextToken();
            if (additionalTokens > 0)
            {
                extraTokens = new ArrayList(additionalTokens);
                while(st.hasMoreTokens())
                {
                    extraTokens.add(st.nextToken());
                }
            }
            return true;
        }
        
        
        /**
         * The inverse of parse. A null productId is written as "null", and an extra token
         * containing a colon would split into several tokens on reload.
         */
        public String toString()
        {
            StringBuffer sb = new StringBuffer(40);

            sb.append(timestamp);
            sb.append(':');
            sb.append(productId);
            if (extraTokens != null)
            {
                for (int i = 0; i < extraTokens.size(); i++)
                {
                    sb.append(':');
                    sb.append(extraTokens.get(i));
                }
            }
            return sb.toString();
        }
    }
