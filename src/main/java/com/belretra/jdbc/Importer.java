package com.belretra.jdbc;

import com.belretra.util.GUID;

import esign.SettingsBase;

import java.util.ArrayList;

/**
 * An importer can import data based on a sql query.
 */

public class Importer implements IImporter {
    protected String m_name;
    protected boolean enabled = true;
    protected IQuery query;
    protected SettingsBase dataSource;
    protected boolean rowCreator = true;
    protected GUID guid;
    private boolean external = false;
    
    /**
     * Keeps insertion order. The converter writes mappings in this order and reads them back the
     * same way.
     */
    private ArrayList mappings = new ArrayList();

    public Importer() {
        // Every new importer gets its own GUID. The converter replaces it with the stored one when
        // a guid attribute is present.
        guid = new GUID();
    }

    @Override
    public final GUID getGuid() { return guid; }

    @Override
    public final boolean isExternal() { return external; }

    @Override
    public final void setExternal(boolean external) { this.external = external; }

    /**
     * @return The list of {@link ColumnMapping}s
     */
    public final ArrayList getMappings() { return this.mappings; }

    /**
     * Adds a {@link ColumnMapping} to the end of the list.
     *
     * @param mapping
     */
    public final void addMapping(ColumnMapping mapping) {
        mappings.add(mapping);
    }

}
