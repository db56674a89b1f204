package com.belretra.parquet.pattern;

import java.io.File;

/**
 * Basic item that may be extended.
 */
public class BasicItem implements com.belretra.parquet.pattern.InstallableItem {
    private String key;
    private Object payload;
    private double nominal;
    private double minimum = -1d;
    private double maximum = -1d;
    private double width;
    private String unit;
    private String[] alternates;
    private double spacingBefore = -1d;
    private double spacingAfter = -1d;
    private int alignment;
    private int verticalAlign;

    /**
     * Default ctor.
     */
    public BasicItem() {
        super();
    }

    /**
     * Copy ctor.
     * 
     * @param source
     */
    public BasicItem(InstallableItem source) {
        super();

        this.key = source.getKey();
        this.payload = source.getPayload();
        this.nominal = source.getLength();
        this.minimum = source.getMinLength();
        this.maximum = source.getMaxLength();
        this.width = source.getWidth();
        this.unit = source.getLabel();

        // The alternates array is taken as returned, not copied.
        this.alternates = source.splitFile(null);

        this.alignment = source.getAlignment();
        this.verticalAlign = source.getKind();
    }

    public BasicItem(String key) {
        super();

        this.key = key;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    @Override
    public final Object getPayload() {
        return this.payload;
    }

    /**
     * 
     * @return The nominal length.
     */
    @Override
    public final double getLength() {
        return this.nominal;
    }

    public final void setNominal(double nominal) {
        this.nominal = nominal;
    }

    /**
     * 
     * @return The minimum length, or the nominal length if unspecified.
     */
    @Override
    public final double getMinLength() {
        if (this.minimum == -1d) {
            return this.nominal;
        } else {
            return this.minimum;
        }
    }

    public final void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    /**
     * 
     * @return The maximum length, or the nominal length if unspecified.
     */
    @Override
    public final double getMaxLength() {
        if (this.maximum == -1d) {
            return this.nominal;
        } else {
            return this.maximum;
        }
    }

    public final void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    /**
     * 
     * @return A nominal width, or 0.
     */
    @Override
    public final double getWidth() {
        return this.width;
    }

    public final void setWidth(double width) {
        this.width = width;
    }

    /**
     * 
     * @return The base unit of length.
     */
    @Override
    public final String getLabel() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 
     * Alternate string representations.
     * 
     * @param file Unused.
     * @return Array of strings.
     */
    @Override
    public final String[] splitFile(File file) {
        return this.alternates;
    }

    public final void setAlternates(String[] alternates) {
        this.alternates = alternates;
    }

    /**
     * 
     * @return Spacing before, or -1 if not set.
     */
    @Override
    public final double getOffsetX() {
        return this.spacingBefore;
    }

    /**
     * 
     * @return Spacing after, or -1 if not set.
     */
    @Override
    public final double getOffsetY() {
        return this.spacingAfter;
    }

    /**
     * 
     * @return The horizontal alignment.
     */
    @Override
    public final int getAlignment() {
        return this.alignment;
    }

    /**
     * Sets the horizontal alignment.
     * 
     * @param alignment
     */
    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * 
     * @return The vertical alignment.
     */
    @Override
    public final int getKind() {
        return this.verticalAlign;
    }

    /**
     * Sets the vertical alignment.
     * 
     * @param verticalAlign
     */
    public final void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    /**
     * 
     * @param item The item.
     * @return true if the length of item is variable.
     */
    public static boolean isFlexible(InstallableItem item) {
        boolean flexible = true;

        if ((item.getMinLength() == item.getLength()) && (item.getMaxLength() == item.getLength())) {
            flexible = false;
        }

        return flexible;
    }
}
