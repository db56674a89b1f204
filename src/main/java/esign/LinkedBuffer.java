package esign;

import java.util.LinkedList;

/**
 * Holds a linked list together with its capacity.
 */
final class LinkedBuffer {
    LinkedList entries;
    int capacity;

    /**
     * The list starts empty. This class only records the capacity and never checks it.
     */
    public LinkedBuffer (int capacity) {
        this.capacity = capacity;
        this.entries = new LinkedList();
    } // end LinkedBuffer
} // end LinkedBuffer
