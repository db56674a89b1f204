/*
 * Adds no members; marks a NamedNode as a scene node.
 */
package com.belretra.x3d;

public interface SceneNode extends NamedNode
{
}
