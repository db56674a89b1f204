package com.belretra.x3d;

/**
 * Like ViewpointNode, a ToggleableNode; it exposes only the headlight flag.
 */
public interface NavigationInfo extends ToggleableNode {
   boolean isHeadlight();
}
