package com.belretra.assortment;

import com.belretra.util.ApplicationConfig;
import com.belretra.xml.Element;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the assortment editor: localized texts and numbers written with the locale's
 * separators.
 */
public final class Utilities {

    /**
     * The number symbols of the default locale, which the editor sets from "-defaultlocale" before
     * it starts.
     */
    public static final DecimalFormatSymbols symbols = new DecimalFormatSymbols();

    private Utilities() {
    }

    /**
     * Returns the localized text of the key; a missing key throws.
     */
    public static String getString(String key) {
        return ApplicationConfig.getLocalizedString(key);
    }

    public static String getPercentSymbol() {
        return String.valueOf(symbols.getPercent());
    }

    /**
     * Parses a number written with the locale's separators, e.g. "1.234,5" in German.
     * 
     * @throws NumberFormatException if the text is no number
     */
    public static BigDecimal parseDecimal(String text) {
        StringBuilder number = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            if (c == symbols.getDecimalSeparator()) {
                number.append('.');
            } else if (c != symbols.getGroupingSeparator()) {
                number.append(c);
            }
        }
        return new BigDecimal(number.toString());
    }

    /**
     * Writes the number with the locale's decimal separator and without grouping.
     * 
     * @param stripZeros drop trailing zeros of the fraction, e.g. 2.50 gives "2.5"
     */
    public static String formatDecimal(BigDecimal value, boolean stripZeros) {
        if (stripZeros && value.signum() != 0) {
            value = value.stripTrailingZeros();
            if (value.scale() < 0) {
                value = value.setScale(0);
            }
        }
        return value.toPlainString().replace('.', symbols.getDecimalSeparator());
    }

    /**
     * Writes a stored number, which may end with the percent symbol, in the locale's format, e.g.
     * "7.5%" gives "7,5%" in German. A text that is no number is returned as it is.
     */
    public static String formatWithPercent(String value, boolean stripZeros) {
        String percent = getPercentSymbol();
        boolean isPercent = value.endsWith(percent);
        String number = isPercent ? value.substring(0, value.length() - percent.length()) : value;
        try {
            number = formatDecimal(new BigDecimal(number.trim()), stripZeros);
        } catch (NumberFormatException e) {
            return value;
        }
        return isPercent ? number + percent : number;
    }

    /**
     * Returns the "package" attribute of the element, or the given default if it is missing or
     * empty.
     */
    public static String getPackageAttribute(Element element, String defaultPackage) {
        String pkg = element.getAttribute("package");
        if (pkg == null || pkg.length() == 0) {
            pkg = defaultPackage;
        }
        return pkg;
    }

    /**
     * Replaces the token "{locale}" in a path by the locale, e.g. "media/splash_{locale}.png"
     * with "de_DE" gives "media/splash_de_DE.png".
     */
    public static String replaceLocaleToken(String path, String locale) {
        if (path == null) {
            return null;
        }
        return path.replace("{locale}", locale);
    }

    /**
     * Lists the further parts of a file, named like it with a suffix after a dash, e.g.
     * "floors_de-2.eda" beside "floors_de.eda", sorted by name.
     */
    public static List findSiblingFiles(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = (dot == -1 ? name : name.substring(0, dot)) + "-";
        String extension = (dot == -1 ? "" : name.substring(dot)).toLowerCase();
        List result = new ArrayList();
        File folder = file.getAbsoluteFile().getParentFile();
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                String sibling = files[i].getName();
                if (sibling.startsWith(base) && sibling.toLowerCase().endsWith(extension)
                        && files[i].isFile()) {
                    result.add(files[i]);
                }
            }
        }
        return result;
    }
}
