package org.jdesktop.jdic.desktop;

/** Stand-in for JDIC's desktop failure (see {@link Desktop}). */
public final class DesktopException extends Exception {
    public DesktopException(String message) {
        super(message);
    }
}
