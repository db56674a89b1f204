/*
 * Sends a mail request to a servlet whose URL comes from the ServletMailSender.url setting, using
 * a length-prefixed binary body. It returns the servlet's reply text, null when the reply status
 * is 0, or the localized error text if any step throws. Every int is four bytes big-endian, and
 * every string is its UTF-8 bytes preceded by their count.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class ServletMailSender
{

    public static String send(String s, String s1, String s2, String as[], String as1[], byte abyte0[][])
    {
        String s4 = null;
        URLConnection urlconnection = null;
        OutputStream outputstream = null;
        InputStream inputstream = null;
        try
        {
            String s3;
            if((s3 = ApplicationConfig.getProperty("ServletMailSender.url")) == null)
                throw new IllegalArgumentException("invalid mail sender url: " + s3);
            (urlconnection = (new URL(s3)).openConnection()).setDoInput(true);
            urlconnection.setDoOutput(true);
            urlconnection.setUseCaches(false);
            urlconnection.setDefaultUseCaches(false);
            outputstream = urlconnection.getOutputStream();
            byte abyte1[], abyte3[], abyte5[];
            // Body layout: an int 1, the three strings, a count, then for each entry j the strings
            // as[j] and as1[j] and the raw bytes abyte0[j]; as1 and abyte0 need at least as many
            // entries as as.
            writeInt(1, outputstream);
            writeInt((abyte1 = s.getBytes("UTF8")).length, outputstream);
            outputstream.write(abyte1);
            writeInt((abyte3 = s1.getBytes("UTF8")).length, outputstream);
            outputstream.write(abyte3);
            writeInt((abyte5 = s2.getBytes("UTF8")).length, outputstream);
            outputstream.write(abyte5);
            writeInt(as.length, outputstream);
            for(int j = 0; j < as.length; j++)
            {
                byte abyte2[], abyte4[];
                writeInt((abyte2 = as[j].getBytes("UTF8")).length, outputstream);
                outputstream.write(abyte2);
                writeInt((abyte4 = as1[j].getBytes("UTF8")).length, outputstream);
                outputstream.write(abyte4);
                writeInt(abyte0[j].length, outputstream);
                outputstream.write(abyte0[j]);
            }

            // Closing the output ends the request body before the reply is read.
            outputstream.close();
            // A non-zero status int is followed by a length-prefixed reply string; status 0 leaves
            // the result null.
            if(getInt(inputstream = urlconnection.getInputStream()) != 0)
                s4 = new String(readBytes(inputstream), "UTF8");
            inputstream.close();
        }
        catch(Exception exception)
        {
            s4 = ApplicationConfig.getLocalizedString("ServletMailSender.errorText");
            if(urlconnection instanceof HttpURLConnection)
                ((HttpURLConnection)urlconnection).disconnect();
        }
        finally
        {
            closeQuietly(outputstream);
            closeQuietly(inputstream);
        }
        return s4;
    }

    private static void closeQuietly(Closeable closeable)
    {
        if(closeable == null)
            return;
        try
        {
            closeable.close();
        }
        catch(IOException ioexception)
        {
        }
    }

    private static void writeInt(int i, OutputStream outputstream)
            throws IOException
    {
        // OutputStream.write keeps only the low eight bits, so 300 (0x12C) goes out as 00 00 01
        // 2C.
        outputstream.write(i >>> 24);
        outputstream.write(i >>> 16);
        outputstream.write(i >>> 8);
        outputstream.write(i);
    }

    private static int getInt(InputStream inputstream)
            throws IOException
    {
        // Reads four bytes, high byte first; at end of stream each read gives -1, and the masks
        // turn four of them into 0xFFFFFFFF, which is -1.
        return (inputstream.read() << 24 & 0xff000000) | (inputstream.read() << 16 & 0xff0000) | (inputstream.read() << 8 & 0xff00) | inputstream.read() & 0xff;
    }

    private static byte[] readBytes(InputStream inputstream)
            throws IOException
    {
        byte byte0[] = null;
        int i = 0; // Bytes of the last read
        int j = 0; // Total read bytes
        int k = getInt(inputstream); // Number of bytes to read
        // -1 is the only negative length accepted and it yields null; any length above ten million
        // bytes is refused.
        if(k > 10000000 || k < -1)
            throw new IOException("Invalid size: " + k + " bytes.");
        if(k >= 0)
        {
            byte0 = new byte[k];
            // read may return fewer bytes than asked, so the loop continues until the count is
            // reached or the stream ends.
            while(j < k && (i = inputstream.read(byte0, j, k - j)) != -1)
                j += i;
            if(j < k)
                throw new IOException("Could not read full number of bytes. expected " + k + " bytes but could only read " + j + " bytes!");
        }
        return byte0;
    }
}
