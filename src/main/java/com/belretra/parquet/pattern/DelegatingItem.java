package com.belretra.parquet.pattern;

import java.io.File;

/**
 * 
 * Wrapper class that provides an original InstallableItem as well as a derived key.
 */
public final class DelegatingItem implements com.belretra.parquet.pattern.InstallableItem {
    private String key;
    private com.belretra.parquet.pattern.InstallableItem wrapped;

    public DelegatingItem(com.belretra.parquet.pattern.InstallableItem wrapped, String key) {
        super();

        this.wrapped = wrapped;
        this.key = key;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    /**
     * 
     * @return The payload of the wrapped item.
     */
    @Override
    public final Object getPayload() {
        return this.wrapped.getPayload();
    }

    @Override
    public final double getLength() {
        return this.wrapped.getLength();
    }

    @Override
    public final double getMinLength() {
        return this.wrapped.getMinLength();
    }

    @Override
    public final double getMaxLength() {
        return this.wrapped.getMaxLength();
    }

    @Override
    public final double getWidth() {
        return this.wrapped.getWidth();
    }

    @Override
    public final String getLabel() {
        return this.wrapped.getLabel();
    }

    /**
     * 
     * @param file Passed to the wrapped item.
     * @return The wrapped item's strings.
     */
    @Override
    public final String[] splitFile(File file) {
        return this.wrapped.splitFile(file);
    }

    @Override
    public final double getOffsetX() {
        return this.wrapped.getOffsetX();
    }

    @Override
    public final double getOffsetY() {
        return this.wrapped.getOffsetY();
    }

    /**
     * 
     * @return A horizontal alignment.
     */
    @Override
    public final int getAlignment() {
        return this.wrapped.getAlignment();
    }

    /**
     * 
     * @return A vertical alignment.
     */
    @Override
    public final int getKind() {
        return this.wrapped.getKind();
    }
}
