package com.belretra.jdbc;

import com.belretra.util.GUID;

/**
 * Interface definition for objects that can import data based on a query.
 */
public interface IImporter {
    /**
     * Importer sets a new GUID in its constructor.
     */
    public GUID getGuid();

    public boolean isExternal();

    public void setExternal(boolean external);
}
