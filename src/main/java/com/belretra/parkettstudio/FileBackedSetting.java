package com.belretra.parkettstudio;

import java.io.File;

/**
 * A setting that belongs to a file.
 */
public final class FileBackedSetting {
    /**
     * The file this setting belongs to.
     */
    protected File file;

    /**
     * The value of this setting.
     */
    protected String value;

    /**
     * Creates a new setting for the given file.
     *
     * @param file the file of this setting
     */
    protected FileBackedSetting(File file) {
        // A new setting has no value; getValue returns null until setValue is called.
        this.file = file;
        this.value = null;
    }

    /**
     * Sets the new value of this setting.
     *
     * @param value the new value
     */
    protected final void setValue(String value) {
        // null is accepted and returns the setting to its unset state. Being protected in a final
        // class, only same-package code can call this.
        this.value = value;
    }

    /**
     * Returns the value of this setting.
     *
     * @return the value or <code>null</code>
     */
    public final String getValue() {
        return this.value;
    }
}
