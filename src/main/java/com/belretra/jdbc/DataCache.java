/*
 * Looks up data source settings by id, matching the id against the selection text of each
 * SettingsBase that the registry yields for dataSourceClass.
 */
package com.belretra.jdbc;

import esign.ClassRegistry;
import esign.ServiceLocator;
import esign.SettingsBase;

import java.util.Iterator;

/**
 * Chache object used by classes that need to access Data Source Settings.
 */
public class DataCache {   
    private static final Class dataSourceClass = SettingsBase.class;

    static {
        ServiceLocator.forClass(DataCache.class);
    }

    public static DataCache getInstance() {
        return null;
    }

    public final SettingsBase findDataSource(String id) {
        SettingsBase result = null;
        Iterator it = ((ClassRegistry) null).iteratorFor(dataSourceClass);
        while (it.hasNext()) {
            SettingsBase dataSource = (SettingsBase) it.next();

            // The first entry whose selection string equals id wins, and null is returned when
            // none matches; a null id throws because equals is called on it.
            if (id.equals(dataSource.getSelection().toString())) {
                result = dataSource;
                break;
            }
        }

        return result;
    }

}
