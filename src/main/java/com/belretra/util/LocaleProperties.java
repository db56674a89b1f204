/*
 * Builds one property set for a locale. It loads a base resource and then, in turn, the language,
 * language_country and language_country_variant resources over it, so a key in a more specific
 * file replaces the earlier value. Every load also resolves values written as $name$ to the value
 * of the property name. A missing base resource leaves the set empty and only prints a message,
 * while the optional files fail silently.
 */
package com.belretra.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

public class LocaleProperties extends Properties
{
    Locale locale;

    public LocaleProperties(String basename, Locale locale)
    {
        super();
        InputStream is = null;
        InputStream lis = null;

        try
        {
            is = Utilities.getResourceAsStream(basename + ".properties");
            // The base file is required: throwing here skips all locale files and lands in the
            // catch below, which still records the locale.
            if (is == null)
            {
                throw new IOException("resource " + basename + ".properties not found");
            }
            load(is);
            is.close();

            // Any failure in an optional file is swallowed, including a null stream for an absent
            // resource, so the values loaded so far stay in place.
            try
            {
                lis = Utilities.getResourceAsStream(basename + "_" + locale.getLanguage() + ".properties");
                load(lis);
                lis.close();
                lis = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                lis = Utilities.getResourceAsStream(
                        basename + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties");
                load(lis);
                lis.close();
                lis = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                lis = Utilities.getResourceAsStream(basename + "_" + locale.getLanguage() + "_" + locale.getCountry()
                        + "_" + locale.getVariant() + ".properties");
                load(lis);
                lis.close();
                lis = null;
            }
            catch (Exception e)
            {
            }
            // Runs after all files, so an ENCODING key from the most specific file wins; each
            // value's Latin-1 bytes are decoded again with that charset.
            String enc = getProperty("ENCODING");
            if (enc != null)
            {
                for (Enumeration kenum = keys(); kenum.hasMoreElements();)
                {
                    Object kenelm = kenum.nextElement();
                    String vstring = (String) get(kenelm);
                    put(kenelm, new String(vstring.getBytes("ISO-8859-1"), enc));
                }
            }
        }
        catch (IOException e)
        {
            System.out.println(
                    "LocaleProperties " + basename + " konnten nicht geladen werden\n" + e.toString());
        }
        this.locale = locale;
    }

    public final Locale getLocale()
    {
        return locale;
    }

    /**
     * After the standard parse, walks every key loaded so far, from this file and earlier ones,
     * and replaces a value of the form $name$ with the current value of name. For example,
     * "$title$" with title=Main becomes "Main". Unknown names leave the text unchanged.
     */
    @Override
    public synchronized void load(InputStream is) throws IOException
    {
        super.load(is);
        Hashtable<String, String> temp = new Hashtable<String, String>();
        Enumeration enumx = keys();
        while (enumx.hasMoreElements())
        {
            String key = (String) enumx.nextElement();
            String value = (String) get(key);
            if (value != null)
            {
                if (value.startsWith("$") && value.endsWith("$"))
                {
                    String refProp = (String) get(
                            value.substring("$".length(), value.length() - "$".length()));
                    if (refProp != null)
                    {
                        Log.info("key '" + key + "': replacing '" + value + "' with '" + refProp + "'");
                        put(key, refProp);
                    }
                }
            }
        }
    }
}
