/*
 * Models a pattern as an angle, a mode and two ordered lists of PatternSegment, where each segment
 * holds its own ItemSlots. copyTo replaces a target's segment lists with new segments that share
 * their slots with this model. sameAs compares the angle and mode, then both lists position by
 * position. describe builds a text key from the first leading segment: its layout's key, the keys
 * of the items in visible slots, and that segment's angle.
 */
package com.belretra.parquet.pattern;

import com.belretra.util.Utilities;

import java.util.ArrayList;

/**
 * 
 * Mutable class representing a Pattern Model.
 */
public class PatternModel {
    /**
     * Raw lists that getLeadingSegments and getTrailingSegments hand out directly, so callers can
     * change them in place. Entries are cast to PatternSegment when read.
     */
    private ArrayList leadingSegments = new ArrayList();
    private ArrayList trailingSegments = new ArrayList();
    private double angle;
    private int mode;

    /**
     * Separator shared by all instances. describe places it after the layout key and after each
     * visible slot.
     */
    private static String sep = "~";

    public PatternModel() {
        super();
    }

    public final ArrayList getLeadingSegments() {
        return this.leadingSegments;
    }

    public final int leadingCount() {
        return this.leadingSegments.size();
    }

    public final PatternSegment leadingSegment(int index) {
        return (PatternSegment) this.leadingSegments.get(index);
    }

    public final void addLeading(PatternSegment segment) {
        this.leadingSegments.add(segment);
    }

    public final ArrayList getTrailingSegments() {
        return this.trailingSegments;
    }

    public final int trailingCount() {
        return this.trailingSegments.size();
    }

    public final PatternSegment trailingSegment(int index) {
        return (PatternSegment) this.trailingSegments.get(index);
    }

    public final void addTrailing(PatternSegment segment) {
        this.trailingSegments.add(segment);
    }

    public final double getAngle() {
        return this.angle;
    }

    public final void setAngle(double angle) {
        this.angle = angle;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Copies this model into a target; segments are always copied with shared slots.
     * 
     * @param target The target.
     * @param deep Unused.
     */
    public final void copyTo(PatternModel target, boolean deep) {
        double copiedAngle = this.angle;

        target.angle = copiedAngle;

        int copiedMode = this.mode;

        target.mode = copiedMode;

        // Clearing first makes the target's lists mirror this model's, instead of appending to
        // segments the target already held.
        target.leadingSegments.clear();

        PatternSegment source;
        PatternSegment copy;

        for (int i = 0; i < this.leadingSegments.size(); i++) {
            source = (PatternSegment) this.leadingSegments.get(i);
            copy = new PatternSegment();
            // Passing false makes each new segment refer to the same ItemSlots instance as its
            // source, so changing an item through either model affects both. The transform vector,
            // however, is copied.
            source.copyTo(copy, false);
            target.addLeading(copy);
        }

        target.trailingSegments.clear();

        for (int i = 0; i < this.trailingSegments.size(); i++) {
            source = (PatternSegment) this.trailingSegments.get(i);
            copy = new PatternSegment();
            source.copyTo(copy, false);
            target.addTrailing(copy);
        }
    }

    public final boolean sameAs(PatternModel other) {
        boolean same = false;

        // Angles are compared with ==, so values that differ only by rounding count as different,
        // and a NaN angle never matches another instance.
        if (other == this) {
            same = true;
        } else if ((this.angle == other.angle) && (this.mode == other.mode)
                && PatternModel.sameSegments(this.leadingSegments, other.leadingSegments)
                && PatternModel.sameSegments(this.trailingSegments, other.trailingSegments)) {
            same = true;
        }

        return same;
    }

    private static boolean sameSegments(ArrayList first, ArrayList second) {
        boolean same = false;

        // The same list, including both being null, matches at once. One null list against a
        // non-null list does not match, and lists of different sizes never match.
        if (first == second) {
            same = true;
        } else if ((first == null) || (second == null)) {
        } else {
            int size = first.size();
            int otherSize = second.size();

            if (otherSize != size) {
            } else {
                same = true;

                PatternSegment segment;
                PatternSegment otherSegment;

                for (int i = 0; i < size; i++) {
                    segment = (PatternSegment) first.get(i);
                    otherSegment = (PatternSegment) second.get(i);

                    // A null entry matches only a null entry; a non-null entry defers to
                    // PatternSegment.sameAs.
                    if (segment == null) {
                        if (otherSegment != null) {
                            same = false;
                            break;
                        }
                    } else if (!segment.sameAs(otherSegment)) {
                        same = false;
                        break;
                    }
                }
            }
        }

        return same;
    }

    /**
     * 
     * Describes the first leading segment in the format "<pattern key>~[<item>~]...<angle in degrees>".
     * 
     * @return The formatted description.
     */
    public final String describe() {
        String description;
        StringBuilder builder;

        InstallableItem item;

        // Requires at least one leading segment, with non-null slots and a non-null layout. An
        // empty leading list makes get(0) throw IndexOutOfBoundsException.
        PatternSegment segment = this.leadingSegment(0);
        ItemSlots slots = segment.getSlots();
        PatternDefinition layout = slots.getLayout();

        builder = new StringBuilder();

        builder.append(layout.getKey());
        builder.append(PatternModel.sep);

        // Loops over the slot count and asks the layout for the element at each index. A hidden
        // element adds nothing, not even a separator.
        for (int i = 0; i < slots.getItemCount(); i++) {
            if (layout.getElement(i).isVisible()) {
                item = slots.itemAt(i);

                if (item != null) {
                    builder.append(Utilities.escapeFileName(item.getKey()));
                } else {
                    // An empty slot appends the text null, as StringBuilder does for a null
                    // reference.
                    builder.append(item);
                }

                builder.append(PatternModel.sep);
            }
        }

        // Uses the segment's angle, not the model's, converted from radians. For example, layout
        // key P, visible item keys a and b, and angle Math.PI/2 give P~a~b~90.0, provided escaping
        // leaves a and b as they are.
        builder.append(Math.toDegrees(segment.getAngle()));

        description = builder.toString();

        return description;
    }
}
