package com.belretra.x3d;

/**
 * Like Viewpoint2, a ToggleableNode; it exposes only the headlight flag.
 */
public interface NavigationInfo extends ToggleableNode {
   boolean isHeadlight();
}
