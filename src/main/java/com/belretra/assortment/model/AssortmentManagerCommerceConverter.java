/*
 * Makes converter lookup hand out a ServiceItemsConverter for the class name "ServiceTable". Every
 * non-null converter returned by getConverter first loads its colors from the running
 * application's config.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.AssortmentManager;
import com.belretra.assortment.DefaultAssortmentApp;

public class AssortmentManagerCommerceConverter extends AssortmentCommerceConverter {
    @Override
    protected final CommerceConverter createConverter(String clsName) {
        if (clsName.equals("ServiceTable")) {
            return new ServiceItemsConverter();
        }

        return super.createConverter(clsName);
    }

    @Override
    public final CommerceConverter getConverter(String clsName) {
        final CommerceConverter converter = super.getConverter(clsName);
        if (converter != null) {
            // Runs on every lookup, so colors are reloaded each time a converter is fetched; it
            // relies on the application instance being an AssortmentManager.
            converter.loadColors(((AssortmentManager)DefaultAssortmentApp.instance).getConfig());
        }
        return converter;
    }
}
