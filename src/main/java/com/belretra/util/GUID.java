package com.belretra.util;

import java.io.Serializable;
import java.util.UUID;

/**
 * A globally unique identifier, written as its 36 character text form.
 */
public final class GUID implements Serializable {

    private final UUID uuid;

    /** A new random identifier. */
    public GUID() {
        this(UUID.randomUUID());
    }

    private GUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** Reads the text form; throws IllegalArgumentException if it is not one. */
    public static GUID fromString(String s) {
        return new GUID(UUID.fromString(s.trim()));
    }

    public static GUID parse(String s) {
        return fromString(s);
    }

    public boolean equals(Object o) {
        return o instanceof GUID && uuid.equals(((GUID) o).uuid);
    }

    public int hashCode() {
        return uuid.hashCode();
    }

    public String toString() {
        return uuid.toString();
    }
}
