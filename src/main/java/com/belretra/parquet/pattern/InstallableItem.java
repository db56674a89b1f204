package com.belretra.parquet.pattern;

import java.io.File;

/**
 * An item (bar, plank, tile) that can be laid in a pattern slot. Sizes are in metres: the length
 * is the nominal length, the minimum and maximum length the shortest and longest length a
 * flexible item comes in.
 */
public interface InstallableItem {

    String getKey();

    Object getPayload();

    double getLength();

    double getMinLength();

    double getMaxLength();

    double getWidth();

    String getLabel();

    /**
     * The texture files of the item, resolved against the given folder.
     */
    String[] splitFile(File file);

    double getOffsetX();

    double getOffsetY();

    int getAlignment();

    int getKind();
}
