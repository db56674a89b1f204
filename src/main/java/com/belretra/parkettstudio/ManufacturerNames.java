/*
 * Provides one public constant array of lowercase manufacturer name strings in a fixed order.
 */
package com.belretra.parkettstudio;

public final class ManufacturerNames {
    public final static String[] MANUFACTURERS = {
        "albers",
        "amstrong",
        "amtico",
        "objectflor",
        "jaso",
        "interface",
        "naturokork",
        "lopark",
        "projectfloors",
        "benelux",
        "gerflor"
    };
}
