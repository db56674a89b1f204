package com.belretra.eroom;

/**
 * Marks room objects that stand on their own in a room: only these are written as children of
 * the room and accepted as children when a room is read.
 */
public interface Standalone {
}
