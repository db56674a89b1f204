/*
 * Ties an ItemSlots set to a 2D transform vector and an angle, and offers copying with shared or
 * cloned slots plus comparison of all three.
 */
package com.belretra.parquet.pattern;

import com.belretra.util.Utilities;

import esign.Vector2d;

public class PatternSegment {
    private ItemSlots slots;
    private Vector2d transform;
    private double angle;

    public PatternSegment() {
        super();
    }

    public final ItemSlots getSlots() {
        return this.slots;
    }

    public final void setSlots(ItemSlots slots) {
        this.slots = slots;
    }

    public final double getAngle() {
        return this.angle;
    }

    public final void setAngle(double angle) {
        this.angle = angle;
    }

    public final Vector2d getTransform() {
        return this.transform;
    }

    public final void setTransform(Vector2d transform) {
        this.transform = transform;
    }

    /**
     * Copies this segment into a target.
     * 
     * @param target The target.
     * @param cloneSlots Whether the slots are cloned.
     */
    public final void copyTo(PatternSegment target, boolean cloneSlots) {
        ItemSlots copiedSlots = this.slots;

        // With cloneSlots true, the target gets a new ItemSlots copied with a cloned layout,
        // though the items themselves are still shared. With false, both segments refer to one
        // slots instance.
        if ((copiedSlots != null) && cloneSlots) {
            copiedSlots = new ItemSlots();
            this.slots.copyTo(copiedSlots, true);
        }

        target.slots = copiedSlots;

        Vector2d copiedTransform = null;

        if (this.transform != null) {
            // Building a new Vector2d keeps later changes to the target's transform from reaching
            // this segment.
            copiedTransform = new Vector2d(this.transform);
        }

        target.transform = copiedTransform;

        double copiedAngle = this.angle;
        target.angle = copiedAngle;
    }

    public final boolean sameAs(PatternSegment other) {
        boolean same = false;

        if (other == this) {
            same = true;
        } else {
            // Slots match when they are the same reference, which covers both being null, or when
            // both are non-null and ItemSlots.sameAs holds. After that, the transform is compared
            // with Utilities.equals and the angle exactly.
            if ((((this.slots == null) || (other.slots == null)) || !this.slots.sameAs(other.slots))
                    && (this.slots != other.slots)) {
            } else if (!Utilities.equals(this.transform, other.transform)) {
            } else if (this.angle != other.angle) {
            } else {
                same = true;
            }
        }

        return same;
    }
}
