package esign;

/**
 * A node in a doubly linked list of vertices.
 */
public final class LinkedNode2 {
    /**
     * The previous node.
     */
    public LinkedNode2 prev;

    /**
     * The next node.
     */
    public LinkedNode2 next;

    /**
     * The x coordinate of this vertex.
     */
    public int x;

    /**
     * The y coordinate of this vertex.
     */
    public int y;

    /**
     * Bit-wise flags of this vertex. <br>
     * 0x08      - marked <br>
     * 0x10      - first vertex of a region <br>
     */
    int flags;


    DirectedEdge list;

    DirectedEdge listEnd;


    /**
     * Creates a new vertex node at the origin.
     */
    public LinkedNode2() {
        this(0, 0);
    }

    /**
     * Creates a new vertex node at the specified coordinates.
     *
     * @param x x coordinate
     * @param y y coordinate
     */
    public LinkedNode2(int x, int y) {
        this.x = x;
        this.y = y;

        // A new node is a circular list of one, so prev and next are non-null from construction.
        prev = this;
        next = this;
    }

    /**
     * Inserts this vertex after the specified vertex in the linked list. <i>Assumes
     * that this vertex is not currently in the linked list.</i>
     *
     * @param v the pivot node
     */
    public final void insertAfter(LinkedNode2 v) {
        // v.next is read before it is overwritten; reordering these steps would lose the rest of
        // the list.
        next = v.next;
        next.prev = this;
        prev = v;
        v.next = this;
    }

    /**
     * Removes this vertex from the linked list.
     */
    public final void remove() {
        // This node's own links are left intact; removing a lone node changes nothing.
        next.prev = prev;
        prev.next = next;
    }

    /**
     * Sets flags of this object depending on a specific flag mask
     *
     * @param flagMask     -- mask of the flags to change
     * @param setFlagsMask -- new values of those flags
     */
    final void setFlag(int flagMask, int setFlagsMask) {
        // Example: flags 0x18, mask 0x08, value 0 gives 0x10; bits outside the mask are kept.
        flags = (flags & (~flagMask)) | (setFlagsMask & flagMask);

    }

    /**
     * Returns true if this vertex is marked as the first vertex of a region.
     *
     * @return true if this vertex is marked as the first vertex of a region
     */
    final boolean isFirst() {
        return (flags & 0x10) > 0;
    }

    /**
     * Returns true if this vertex is marked.
     *
     * @return true if this vertex is marked
     */
    final boolean isMarked() {
        return (flags & 0x8) > 0;
    }

    /**
     * Marks this vertex.
     */
    final void mark() {
        flags |= 0x8;
    }

    /**
     * Returns a string representation of this vertex node for debugging purposes.
     *
     * @return a string representation of this vertex node
     */
    public final String toString() {
        String prevStr = null, nextStr = null;

        if (prev != null) {
            // defaultToString avoids calling the neighbours' toString, which would recurse around
            // the circular list.
            prevStr = prev.defaultToString();
        }
        if (next != null) {
            nextStr = next.defaultToString();
        }
        return "Node(" + super.toString() + "): prev=" + prevStr + ", next=" + nextStr +
                ", x=" + x + ", y=" + y + ", Flags=" + flags;
    }

    public final String defaultToString() {
        return super.toString();
    }
}
