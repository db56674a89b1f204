package com.belretra.xml;

/**
 * A dotted version number such as "1.2". Versions compare part by part as numbers, a missing part
 * counting as 0; a version matches a profile version of the same major number that is not newer.
 */
public class Version implements Comparable {

    private String version;
    private int[] parts;

    public Version(String version) {
        this.version = version;
        String[] tokens = version == null ? new String[0] : version.trim().split("\\.");
        parts = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            String digits = tokens[i].replaceAll("[^0-9].*$", "");
            parts[i] = digits.length() == 0 ? 0 : Integer.parseInt(digits);
        }
    }

    public final String getVersion() {
        return version;
    }

    private int part(int i) {
        return i < parts.length ? parts[i] : 0;
    }

    public final int compareTo(Object o) {
        Version other = (Version) o;
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            if (part(i) != other.part(i))
                return part(i) < other.part(i) ? -1 : 1;
        }
        return 0;
    }

    /** True if profileVersion has this version's major number and is not newer than it. */
    public final boolean matches(Version profileVersion) {
        return part(0) == profileVersion.part(0) && profileVersion.compareTo(this) <= 0;
    }

    public boolean equals(Object o) {
        return o instanceof Version && compareTo(o) == 0;
    }

    public int hashCode() {
        int h = 0;
        for (int i = parts.length - 1; i >= 0; i--)
            if (h != 0 || parts[i] != 0)
                h = h * 31 + parts[i];
        return h;
    }

    public String toString() {
        return version;
    }
}
