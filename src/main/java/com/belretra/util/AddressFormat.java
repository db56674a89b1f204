package com.belretra.util;

import java.util.Locale;

/**
 * Formats addresses according to a country's conventions.
 */
public class AddressFormat {

    /**
     * Maps a country code to an address pattern, or to another country code whose pattern it shares.
     *
     *                   { country code,     pattern or country code }
     */
    private static String[][] formatTable = {

        { "DE", "{1}{SP}{0}{LF}{2}{LF}{3}{SP}{4}{LF}{7}" },
        { "AR", "DE" },
        { "AT", "DE" },
        { "BE", "DE" },
        { "BA", "DE" },
        { "BG", "DE" },
        { "CL", "DE" },
        { "HR", "DE" },
        { "CZ", "DE" },
        { "DK", "DE" },
        { "EE", "DE" },
        { "FI", "DE" },
        { "FR", "DE" },
        { "GE", "DE" },
        { "GR", "DE" },
        { "IL", "DE" },
        { "LT", "DE" },
        { "LU", "DE" },
        { "MK", "DE" },
        { "MD", "DE" },
        { "NL", "DE" },
        { "NO", "DE" },
        { "PL", "DE" },
        { "PT", "DE" },
        { "RO", "DE" },
        { "SK", "DE" },
        { "SI", "DE" },
        { "SE", "DE" },
        { "CH", "DE" },
        { "TR", "DE" },
        { "YU", "DE" },
        { "BR", "{1}{SP}{0}{LF}{2}{LF}{4}{SP}{5}{LF}{3}{LF}{7}" },
        { "CN", "{3}{LF}{4}{LF}{2}{LF}{0}{SP}{1}{LF}{7}" },
        { "HU", "{1}{SP}{0}{LF}{4}{LF}{2}{LF}{3}{LF}{7}" },
        { "GB", "{1}{SP}{0}{LF}{2}{LF}{4}{LF}{6}{LF}{3}{LF}{7}" },
        { "IE", "{1}{SP}{0}{LF}{2}{LF}{4}{LF}{6}{LF}{7}" },
        { "IT", "{1}{SP}{0}{LF}{2}{LF}{3}{SP}{4}{SP}{5}{LF}{7}" },
        { "MX", "IT" },
        { "ES", "IT" },
        { "JP", "{1}{SP}{0}{LF}{2}{LF}{6}{SP}{4}{LF}{3}{LF}{7}" },
        { "LV", "{1}{SP}{0}{LF}{2}{LF}{4}{SP}{3}{LF}{7}" },
        { "MY", "{1}{SP}{0}{LF}{2}{LF}{3}{SP}{4}{LF}{5}{LF}{7}" },
        { "MN", "{1}{SP}{0}{LF}{2}{LF}{4}{LF}{7}{SP}{3}" },
        { "ID", "{1}{SP}{0}{LF}{2}{LF}{4}{SP}{3}{LF}{7}" },
        { "NZ", "ID" },
        { "SG", "ID" },
        { "KR", "ID" },
        { "TW", "ID" },
        { "TH", "ID" },
        { "RU", "{1}{SP}{0}{LF}{2}{LF}{4}{LF}{3}{LF}{7}" },
        { "UA", "RU" },
        { "ZA", "RU" },
        { "US", "{1}{SP}{0}{LF}{2}{LF}{4}{SP}{5}{SP}{3}{LF}{7}" },
        { "AU", "US" },
        { "CA", "US" },
    };

    // index of the pattern in formatTable
    private int formatIndex = 0;

    // Line separator (defaults to simple space)
    private String lineSeparator = " ";

    /**
     * The pattern follows the default locale's country. Output stays on one line until
     * setLineSeparator is called.
     */
    public AddressFormat() {
        this(Locale.getDefault());
    }

    private AddressFormat(Locale locale) {
        init(locale.getCountry());
    }

    /**
     * Initializes the formatIndex using the country code of a locale.
     *
     * @param country  Country code
     */
    private void init(String country) {
        if (country == "") return;
        // The loop does not stop at the first match. A value of exactly two characters is taken as
        // another country code and resolved by recursion (MX resolves through IT), so an alias
        // chain must end at a row holding a real pattern. A code found in no row, including an
        // empty one, leaves formatIndex at 0, the DE pattern.
        for (int i = 0; i < formatTable.length; i++) {
            if (formatTable[i][0].equals(country)) // make sure Country Code is right
                if (formatTable[i][1].length() == 2) // is this a country code to use as a shortcut?
                    init(formatTable[i][1]);
                else {
                    // Always the index of a pattern row, never of an alias row.
                    formatIndex = i;
                }
        }
    }

    /**
     * Sets the line separator (defaults to " ").
     */
    public final void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    /**
     * Gets the line separator (defaults to " ").
     */
    public final String getLineSeparator() {
        return lineSeparator;
    }

    /**
     * Fills the address fields into the country's pattern. The value for {5} is also used for {6}.
     *
     * @return A formatted address
     */
    public final String formatAddress(String prefix, String name1, String name2, String street,
                              String number, String zip, String city) {
        // create a formatting buffer
        StringBuffer format = new StringBuffer(formatTable[formatIndex][1]);
        replacePlaceholder(format, "{0}", prefix);
        replacePlaceholder(format, "{1}", name1);
        replacePlaceholder(format, "{2}", name2);
        replacePlaceholder(format, "{3}", street);
        replacePlaceholder(format, "{4}", number);
        replacePlaceholder(format, "{5}", zip);
        // zip also fills {6}. The GB, IE and JP patterns use {6} and not {5}, so zip still appears
        // exactly once there.
        replacePlaceholder(format, "{6}", zip);
        replacePlaceholder(format, "{7}", city);
        // Collapse the format.
        collapseTokens(format);
        // convert to a String
        return format.toString();
    }

    /**
     * Fills the address fields into the country's pattern, one value per placeholder {0} to {7}.
     *
     * @return A formatted address
     */
    public final String formatAddressWithRegion(String prefix, String name1, String name2, String street,
                              String number, String zip, String region, String city) {
        StringBuffer format = new StringBuffer(formatTable[formatIndex][1]);
        replacePlaceholder(format, "{0}", prefix);
        replacePlaceholder(format, "{1}", name1);
        replacePlaceholder(format, "{2}", name2);
        replacePlaceholder(format, "{3}", street);
        replacePlaceholder(format, "{4}", number);
        replacePlaceholder(format, "{5}", zip);
        // region appears only in patterns that contain {6}. Other countries drop it.
        replacePlaceholder(format, "{6}", region);
        replacePlaceholder(format, "{7}", city);
        // Collapse the format.
        collapseTokens(format);
        // convert to a String
        return format.toString();
    }

    /**
     * Replace all occurances of token {@code t} within StringBuffer {@code b}.
     */
    private static void replacePlaceholder(StringBuffer b, String t, String s) {
        // A null field counts as empty, which leaves its neighbouring tokens touching so
        // collapseTokens can merge them.
        if (s == null) s = "";
        // repeatedly search token and replace
        int p;
        while ((p = b.indexOf(t)) != -1)
            b.replace(p, p + t.length(), s);
    }

    /**
     * Removes redundant {SP}/{LF} tokens and replaces the remaining ones with a space or the line separator.
     */
    private void collapseTokens(StringBuffer b) {
        // Remove successive occurances of tokens
        int i = 0;
        // Within a run of adjacent {SP}/{LF} tokens, only the last one survives. For example,
        // name1 "Ann" with an empty prefix gives "Ann{SP}{LF}...", and the {SP} is dropped. The
        // bound stops one short of the end because matchesTokenAt checks the range itself.
        while (i < (b.length() - 1)) {
            if (matchesTokenAt(b, i, "{SP}") && (matchesTokenAt(b, i + "{SP}".length(), "{SP}") || matchesTokenAt(b, i + "{SP}".length(), "{LF}")))
                b.delete(i, i + "{SP}".length());
            else if (matchesTokenAt(b, i, "{LF}") && (matchesTokenAt(b, i + "{LF}".length(), "{SP}") || matchesTokenAt(b, i + "{LF}".length(), "{LF}")))
                b.delete(i, i + "{LF}".length());
            else
                i++;
        }
        // Remove a single token at the end of the format.
        if (b.length() > 0)
            if (matchesTokenAt(b, b.length() - "{SP}".length(), "{SP}"))
                b.delete(b.length() - "{SP}".length(), b.length());
            else if (matchesTokenAt(b, b.length() - "{LF}".length(), "{LF}"))
                b.delete(b.length() - "{LF}".length(), b.length());
        // Remove a single token at the beginning of the format.
        if (b.length() > 0)
            if (matchesTokenAt(b, 0, "{SP}"))
                b.delete(0, "{SP}".length());
            else if (matchesTokenAt(b, 0, "{LF}"))
                b.delete(0, "{LF}".length());
        // Replace the tokens with a space and a line separator respectively.
        int p;
        // Tokens become text only after collapsing, so an empty field never leaves a doubled
        // separator or a leading or trailing one.
        while ((p = b.indexOf("{SP}")) != -1)
            b.replace(p, p + "{SP}".length(), " ");
        String lf = lineSeparator;
        while ((p = b.indexOf("{LF}")) != -1)
            b.replace(p, p + "{LF}".length(), lf);
    }

    /**
     * Has token.
     *
     * @param b StringBuffer to check
     * @param o The char offset
     * @param c The token value
     * @return true, if there's the token {@code c} at position {@code o} in the StringBuffer {@code b}
     */
    private static boolean matchesTokenAt(StringBuffer b, int o, String c) {
        int cl = c.length();
        int bi = o, ci = 0;
        // Returns false when the token would run outside the buffer, so callers may probe offsets
        // such as length minus 4 on short buffers.
        if (o < 0 || o > (long)b.length() - cl || 0 > (long)c.length() - cl) return false; // trying to access outside
        while (cl-- > 0) if (b.charAt(bi++) != c.charAt(ci++)) return false;
        return true;
    }

}
