/*
 * Light type that adds no members of its own to Light.
 */
package com.belretra.x3d;

public interface SpotLightNode extends Light
{

}
