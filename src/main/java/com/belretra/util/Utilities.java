package com.belretra.util;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Static helpers for streams, files, paths, strings and arrays.
 */
public class Utilities {

    /** Characters that may not appear in a file name. */
    public static final char[] illegalChars = { '\\', '/', ':', '*', '?', '"', '<', '>', '|' };

    /** Reads the stream to its end; the stream is left open. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Reads a gzip stream to its end and returns the uncompressed bytes. */
    public static byte[] decompressGzip(InputStream in) throws IOException {
        return readAll(new GZIPInputStream(in));
    }

    /** Replaces every occurrence of search in text; a null text gives null. */
    public static String replace(String text, String search, String replacement) {
        if (text == null || search == null || search.length() == 0)
            return text;
        return text.replace(search, replacement);
    }

    /** Null-safe equals. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean almostEqual(double a, double b, double epsilon) {
        return Math.abs(a - b) <= epsilon;
    }

    public static boolean isSubclassOf(Class superClass, Class clazz) {
        return superClass.isAssignableFrom(clazz);
    }

    /** A new array of the same component type with the given length, holding the old elements. */
    public static Object resizeArray(Object array, int length) {
        Object result = Array.newInstance(array.getClass().getComponentType(), length);
        System.arraycopy(array, 0, result, 0, Math.min(length, Array.getLength(array)));
        return result;
    }

    public static Object[] vectorToArray(Vector vector, Class componentType) {
        return vector.toArray((Object[]) Array.newInstance(componentType, vector.size()));
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        to.setLastModified(from.lastModified());
    }

    /** Copies a file or a whole folder tree; existing files are replaced only with overwrite. */
    public static void copyRecursive(File from, File to, boolean overwrite) throws IOException {
        if (from.isDirectory()) {
            if (!to.isDirectory() && !to.mkdirs())
                throw new IOException("Can't create " + to);
            String[] names = from.list();
            for (int i = 0; i < names.length; i++)
                copyRecursive(new File(from, names[i]), new File(to, names[i]), overwrite);
        } else if (overwrite || !to.exists()) {
            copyFile(from, to);
        }
    }

    /** Opens a file or a URL with the desktop's program for it. */
    public static void launchDocument2(String document) throws IOException {
        if (!Desktop.isDesktopSupported())
            throw new IOException("No desktop to open " + document);
        Desktop desktop = Desktop.getDesktop();
        if (isUrl(document) && !document.startsWith("file:")) {
            try {
                desktop.browse(new URI(document));
            } catch (URISyntaxException e) {
                throw new IOException(e.getMessage());
            }
        } else {
            File file = document.startsWith("file:") ? new File(URI.create(document)) : new File(document);
            desktop.open(file);
        }
    }

    public static boolean isUrl(String location) {
        try {
            new URL(location);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    public static URL getCodeBase() {
        return ApplicationConfig.instance.getCodeBase();
    }

    /** A resource below the code base (the working directory). */
    public static URL getResource(String name) {
        return ApplicationConfig.instance.getResource(name);
    }

    public static InputStream getResourceAsStream(String name) throws IOException {
        return getResource(name).openStream();
    }

    public static String toAbsolutePath(String path) {
        return new File(path).getAbsolutePath();
    }

    /**
     * The path of file relative to dir, with '/' separators, or null if file doesn't lie below
     * dir ("" for dir itself).
     */
    public static String relativeSubpath(File dir, File file) {
        String d = canonical(dir);
        String f = canonical(file);
        if (f.equals(d))
            return "";
        if (!d.endsWith(File.separator))
            d += File.separator;
        if (!f.startsWith(d))
            return null;
        return f.substring(d.length()).replace(File.separatorChar, '/');
    }

    /** The path that leads from the folder base to file, with ".." where needed. */
    public static String relativePath(File base, File file) {
        String[] from = split(canonical(base));
        String[] to = split(canonical(file));
        int common = 0;
        while (common < from.length && common < to.length && from[common].equals(to[common]))
            common++;
        StringBuilder result = new StringBuilder();
        for (int i = common; i < from.length; i++)
            result.append("..").append(File.separatorChar);
        for (int i = common; i < to.length; i++)
            result.append(to[i]).append(File.separatorChar);
        if (result.length() == 0)
            return ".";
        return result.substring(0, result.length() - 1);
    }

    /** The path, shortened in the middle with "..." to at most maxLength characters. */
    public static String abbreviatePath(File file, int maxLength) {
        String path = file.getPath();
        if (path.length() <= maxLength)
            return path;
        String name = file.getName();
        int head = maxLength - name.length() - 4;
        if (head <= 0)
            return "..." + path.substring(path.length() - maxLength + 3);
        return path.substring(0, head) + "..." + File.separator + name;
    }

    /**
     * The path with its extension replaced by suffix (or suffix appended if it has none); with
     * nameOnly, just the file name without its folders.
     */
    public static String withSuffix(String path, String suffix, boolean nameOnly) {
        if (nameOnly)
            path = new File(path).getName();
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        if (dot > slash + 1)
            path = path.substring(0, dot);
        return path + suffix;
    }

    /** Replaces each character that may not appear in a file name by '_'. */
    public static String escapeFileName(String name) {
        for (int i = 0; i < illegalChars.length; i++)
            name = name.replace(illegalChars[i], '_');
        return name;
    }

    /** The value with the given decimal separator and, unless digits is negative, that many decimals. */
    public static String formatDecimal(double value, char separator, int digits) {
        String text;
        if (digits >= 0)
            text = new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
        else
            text = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
        return text.replace('.', separator);
    }

    /** Cuts text to at most count characters after the last occurrence of c. */
    public static String truncateAfterLastChar(String text, char c, int count) {
        int index = text.lastIndexOf(c);
        if (index < 0 || text.length() - index - 1 <= count)
            return text;
        return text.substring(0, index + 1 + count);
    }

    /**
     * Splits one CSV line; fields may be quoted with '"', a doubled quote standing for one. A quote
     * left open is a ParseException.
     */
    public static List parseCsvLine(String line, char separator) throws ParseException {
        List fields = new ArrayList();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == separator) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        if (quoted)
            throw new ParseException("unterminated quote: " + line, line.length());
        fields.add(field.toString());
        return fields;
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    private static String[] split(String path) {
        List parts = new ArrayList();
        for (String part : path.split(java.util.regex.Pattern.quote(File.separator)))
            if (part.length() > 0)
                parts.add(part);
        return (String[]) parts.toArray(new String[parts.size()]);
    }
}
