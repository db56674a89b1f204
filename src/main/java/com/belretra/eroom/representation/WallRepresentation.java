package com.belretra.eroom.representation;

/**
 * Marks the representations that show a wall or the floor bounded by walls.
 */
public interface WallRepresentation {
}
