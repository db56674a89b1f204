/*
 * Holds one InstallableItem reference per slot of a PatternDefinition layout, and keeps the slot
 * array sized to the layout's element count whenever a layout with elements is set or items are
 * replaced. Lookups through itemAt fill an empty slot from a slot that the layout reports as
 * identical or equivalent, while rawItemAt and getItems return the stored entries as they are.
 * copyTo and sameAs let whole slot sets be duplicated and compared, with items matched by key.
 */
package com.belretra.parquet.pattern;

/**
 * =========================================================================
 * 
 * A sparse set of pattern slots, each optionally containing an item.
 * 
 * =========================================================================
 */
public class ItemSlots {
    /**
     * Starts empty rather than null, so getItemCount is 0 and copyItems returns an empty array
     * before any layout or items are set.
     */
    private InstallableItem[] items = new InstallableItem[0];
    private PatternDefinition layout;
    private int[] rowMap;
    private int[] columnMap;

    public final PatternDefinition getLayout() {
        return this.layout;
    }

    /**
     * 
     * Specifies the pattern that provides layout for this instance.
     * 
     * @param layout The layout, or null.
     */
    public final void setLayout(PatternDefinition layout) {
        this.layout = layout;

        if ((layout != null) && (layout.getElementCount() > 0)) {
            this.ensureCapacity(layout.getElements().size());

            // The row and column maps are dropped only when a layout with elements is set; a null
            // or empty layout leaves both maps and the slot array untouched.
            this.rowMap = null;
            this.columnMap = null;
        }
    }

    /**
     * Resizes in either direction and keeps the first min(old, new) entries: growing from 3 slots
     * to 5 leaves slots 3 and 4 null, and shrinking from 5 to 3 discards slots 3 and 4. An equal
     * capacity keeps the same array.
     */
    private void ensureCapacity(int capacity) {
        if (capacity != this.items.length) {
            int length = this.items.length;
            InstallableItem[] oldItems = this.items;
            this.items = new InstallableItem[capacity];

            if (this.items.length < length) {
                length = this.items.length;
            }

            System.arraycopy(oldItems, 0, this.items, 0, length);
        }
    }

    public final int getItemCount() {
        return this.items.length;
    }

    public final InstallableItem[] copyItems() {
        InstallableItem[] copy = new InstallableItem[this.items.length];

        for (int i = 0; i < this.items.length; i++) {
            // Copies resolved items, so an empty slot that itemAt can fill from an identical or
            // equivalent slot shows up filled in the copy.
            copy[i] = this.itemAt(i);
        }

        return copy;
    }

    /**
     * 
     * @return the raw item array.
     */
    public final InstallableItem[] getItems() {
        // Returns the internal array itself, so writes into it change this instance.
        return this.items;
    }

    public final void setItems(InstallableItem[] newItems) {
        // Stores a fresh copy, so later changes to the caller's array do not reach this instance.
        // A null array throws NullPointerException.
        this.items = new InstallableItem[newItems.length];
        System.arraycopy(newItems, 0, this.items, 0, newItems.length);

        if ((this.layout != null) && (this.layout.getElementCount() > 0)) {
            this.ensureCapacity(this.layout.getElements().size());
        }
    }

    /**
     * 
     * Gets the installable item in a given slot.
     * 
     * @param index The slot index.
     * @return The installable item.
     */
    public final InstallableItem itemAt(int index) {
        InstallableItem item = null;

        item = this.items[index];

        // The fallback applies only to slots below the layout's element count. For example, if
        // slot 4 is empty and findIdenticalIndex(4) returns 1, then items[1] is returned; if that
        // slot is also empty, findEquivalentIndex is tried next.
        if ((item == null) && (this.layout != null) && (index < this.layout.getElementCount())) {
            int otherIndex = -1;

            if (-1 != (otherIndex = this.layout.findIdenticalIndex(index))) {
                item = this.items[otherIndex];
            }

            if ((item == null) && (-1 != (otherIndex = this.layout.findEquivalentIndex(index)))) {
                item = this.items[otherIndex];
            }
        }

        return item;
    }

    public final InstallableItem rawItemAt(int index) {
        return this.items[index];
    }

    public final void setItemAt(int index, InstallableItem item) {
        // An out-of-range index is ignored without error rather than throwing.
        if ((index >= 0) && (index < this.items.length)) {
            this.items[index] = item;
        }
    }

    /**
     * 
     * Clones into a target. Items ARE NOT cloned. An identical layout instance may be specified for clones.
     * 
     * @param target The target.
     * @param cloneLayout Whether the layout is cloned.
     */
    public final void copyTo(ItemSlots target, boolean cloneLayout) {
        PatternDefinition copiedLayout = this.layout;

        if ((copiedLayout != null) && cloneLayout) {
            copiedLayout = new PatternDefinition();
            this.layout.copyTo(copiedLayout);
        }

        // The layout is set first because setLayout clears the row and column maps, and assigning
        // the maps afterwards keeps them. The maps are shared by reference with this instance.
        // setItems then gives the target its own item array, sized to the layout.
        target.setLayout(copiedLayout);
        target.rowMap = this.rowMap;
        target.columnMap = this.columnMap;

        target.setItems(this.items);
    }

    public final boolean sameAs(ItemSlots other) {
        boolean same = false;

        // Layouts match when both are non-null and isSameAs holds, or when they are the same
        // reference, which includes both being null.
        if (other == this) {
            same = true;
        } else if (((this.layout != null) && (other.layout != null) && this.layout.isSameAs(other.layout))
                || (this.layout == other.layout)) {
            InstallableItem[] otherItems = other.items;

            if (this.items == otherItems) {
                same = true;
            } else if ((this.items == null) || (otherItems == null)) {
            } else {
                int length = this.items.length;
                int otherLength = otherItems.length;

                if (otherLength != length) {
                } else {
                    boolean itemsMatch = true;

                    for (int i = 0; i < length; i++) {
                        InstallableItem item = this.items[i];
                        InstallableItem otherItem = otherItems[i];

                        // Raw entries are compared, not the ones itemAt would resolve. Two empty
                        // slots match, and so do two items with equal keys, where two null keys
                        // count as equal. An item against an empty slot, or two different keys,
                        // ends the loop with a mismatch.
                        if (item == null) {
                            if (otherItem == null) {
                                continue;
                            }
                        } else if (otherItem == null) {
                            itemsMatch = false;
                            break;
                        } else if ((item.getKey() == null) ? (otherItem.getKey() == null)
                                : item.getKey().equals(otherItem.getKey())) {
                            continue;
                        }

                        itemsMatch = false;

                        break;
                    }

                    if (itemsMatch) {
                        same = true;
                    }
                }
            }
        }

        return same;
    }
}
