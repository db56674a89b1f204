/*
 * Maps product IDs from the configuration's comma- or space-separated list of valid IDs to
 * indexes, and writes the module flags and installed ID that belong to an index.
 * selectProductIndex and selectDefaultProduct both end in applyProductSettings, which knows only
 * indexes 0 to 4.
 */
package com.belretra.parkettstudio;

import com.belretra.license.LicenseManager;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;

import java.util.ArrayList;
import java.util.StringTokenizer;

public final class LicenseProductSelector {
    /**
     * The index used when no installed ID is known, and for the special IDs handled below.
     */
    private static int DEFAULT_PRODUCT_INDEX = 1;

    /**
     * Returns the installed ID's position in the valid list, or -1 if it is absent. The ID "0031"
     * always maps to the default index, whether or not it is listed.
     */
    public final int getSelectedProductIndex(ApplicationConfig config) {
        final ArrayList validProductIDs = parseValidProductIds(config);
        final String productID = config.getPropertyM("License.installedProductID");
        int selectedIndex = validProductIDs.indexOf(productID);

        if (productID != null && productID.equals("0031")) {
            selectedIndex = DEFAULT_PRODUCT_INDEX;
        }
        return selectedIndex;
    }

    public final boolean selectProductIndex(ApplicationConfig config, int productIndex) {
        final ArrayList validProductIDs = parseValidProductIds(config);
        final String currentProductID = config.getPropertyM("License.installedProductID");
        final int currentIndex = validProductIDs.indexOf(currentProductID);

        // Rejects indexes outside the list and the index already installed, so true means
        // applyProductSettings ran with a new index. For example, with three valid IDs, index 3
        // returns false.
        if (productIndex < 0 || productIndex >= validProductIDs.size() || productIndex == currentIndex) {
            return false;
        }
        applyProductSettings(config, validProductIDs, productIndex);
        return true;
    }

    public final void selectDefaultProduct(ApplicationConfig config) {
        int selectedIndex;
        final ArrayList validProductIDs = parseValidProductIds(config);
        // The ID comes from the license option first, then from the installed ID in the
        // configuration, then from the list entry at the default index, and otherwise from the
        // first entry. With valid IDs a, b, c and neither value set, b is chosen.
        String selectedProductID = LicenseManager.getOption("MaschineVerifier.productID");
        boolean isInteriorModuleOnly = false;

        if (selectedProductID == null || selectedProductID.length() == 0) {
            selectedProductID = config.getPropertyM("License.installedProductID");

            if (selectedProductID == null || selectedProductID.length() == 0) {
                if (DEFAULT_PRODUCT_INDEX < validProductIDs.size()) {
                    selectedProductID = (String) validProductIDs.get(DEFAULT_PRODUCT_INDEX);
                }
                else if (validProductIDs.size() > 0) {
                    selectedProductID = (String) validProductIDs.get(0);
                }
            }
        }
        selectedIndex = validProductIDs.indexOf(selectedProductID);
        // The unlisted ID "00-1" maps to the default index, or to 0 with a one-entry list. It also
        // marks interior-only mode, which later overrides the module flags.
        if (selectedIndex == -1 && selectedProductID.equals("00-1")) {
            if (DEFAULT_PRODUCT_INDEX < validProductIDs.size()) {
                selectedIndex = DEFAULT_PRODUCT_INDEX;
            }
            else if (validProductIDs.size() > 0) {
                selectedIndex = 0;
            }
            isInteriorModuleOnly = true;
        }
        // An unknown ID is only logged; applyProductSettings writes nothing for -1, so the earlier
        // flags and installed ID stay.
        if (selectedIndex == -1) {
            Log.log("Warning: " + selectedProductID + " is unsupported");
        }
        applyProductSettings(config, validProductIDs, selectedIndex);

        if (isInteriorModuleOnly) {
            config.setPropertyM("License.enable_pl", "true");
            config.setPropertyM("License.enable_ph", "true");
            config.setPropertyM("License.enable_pe", "true");
            config.setPropertyM("License.enable_rp", "true");
            config.setPropertyM("License.enable_player", "false");
        }
        // enable_in is written on every call and is true only in interior-only mode.
        config.setPropertyM("License.enable_in", Boolean.toString(isInteriorModuleOnly));
    }

    /**
     * Each index from 0 to 4 writes five module flags plus the ID at that index. Indexes 1 and 2
     * share one set, and 3 matches 0 except that it enables the player. Any other index writes
     * nothing.
     */
    private void applyProductSettings(ApplicationConfig config, ArrayList validProductIDs, int productIndex) {
        switch (productIndex) {
            case 0:
                config.setPropertyM("License.enable_pl", "false");
                config.setPropertyM("License.enable_ph", "true");
                config.setPropertyM("License.enable_pe", "false");
                config.setPropertyM("License.enable_rp", "false");
                config.setPropertyM("License.enable_player", "false");
                config.setPropertyM("License.installedProductID", (String) validProductIDs.get(productIndex));
                break;
            case 1:
                enableDefaultModules(config);
                config.setPropertyM("License.installedProductID", (String) validProductIDs.get(productIndex));
                break;
            case 2:
                enableDefaultModules(config);
                config.setPropertyM("License.installedProductID", (String) validProductIDs.get(productIndex));
                break;
            case 3:
                config.setPropertyM("License.enable_pl", "false");
                config.setPropertyM("License.enable_ph", "true");
                config.setPropertyM("License.enable_pe", "false");
                config.setPropertyM("License.enable_rp", "false");
                config.setPropertyM("License.enable_player", "true");
                config.setPropertyM("License.installedProductID", (String) validProductIDs.get(productIndex));
                break;
            case 4:
                config.setPropertyM("License.enable_pl", "true");
                config.setPropertyM("License.enable_ph", "true");
                config.setPropertyM("License.enable_pe", "true");
                config.setPropertyM("License.enable_rp", "true");
                config.setPropertyM("License.enable_player", "false");
                config.setPropertyM("License.installedProductID", (String) validProductIDs.get(productIndex));
                break;
        }
    }

    private static ArrayList parseValidProductIds(ApplicationConfig config) {
        final String validProductIDsProperty = config.getPropertyM("License.validProductIDs");
        final ArrayList validProductIDs = new ArrayList();
        // Both comma and space act as delimiters, so "A, B,C" yields A, B and C, and empty tokens
        // are dropped.
        final StringTokenizer tokenizer = new StringTokenizer(validProductIDsProperty, ", ");

        while (tokenizer.hasMoreTokens()) {
            validProductIDs.add(tokenizer.nextToken());
        }
        return validProductIDs;
    }

    private static void enableDefaultModules(ApplicationConfig config) {
        config.setPropertyM("License.enable_pl", "true");
        config.setPropertyM("License.enable_ph", "true");
        config.setPropertyM("License.enable_pe", "false");
        config.setPropertyM("License.enable_rp", "false");
        config.setPropertyM("License.enable_player", "false");
    }
}
