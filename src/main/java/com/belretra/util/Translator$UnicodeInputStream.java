package com.belretra.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Skips a leading byte order mark; the pushback buffer of 4 holds the probed bytes.
 */
public class Translator$UnicodeInputStream extends InputStream
{
    private PushbackInputStream internalIn;
    private boolean isInited = false;
    private String defaultEnc;
    private String encoding;
    private boolean detectBom = true;
    
    public Translator$UnicodeInputStream(InputStream in, String defaultEnc)
    {
        internalIn = new PushbackInputStream(in, 4);
        this.defaultEnc = defaultEnc;
    }


    /**
     * Detection runs on the first call only. After any read or close, it never runs and encoding
     * stays null.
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
        return internalIn.read();
    }


    private void init()
    {
        if (isInited) return;
        
        try
        {
            byte bom[] = new byte[4];
            int n, evalid = 0;
            // n may be below 4, or -1 at end of input, and then nothing is pushed back.
            n = internalIn.read(bom, 0, bom.length);


            if ( (bom[0] == (byte)0xEF) && (bom[1] == (byte)0xBB) && (bom[2] == (byte)0xBF))
            {
                encoding = "UTF-8";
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
            // I/O failure surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException("Init method failed." + e.getMessage());
        }
    }
}
