/*
 * Puts a floor region's 3D pattern into the scene. While the region is registered with a browser,
 * its getBoden() object is bound to that browser, and the binding is cleared again on unregister.
 * update creates a transform node once. When floorRegion.dimensionsDirty is set, it replaces the
 * transform's children with the scene group from getBoden(), or empties the transform if there is
 * no group.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.FloorRegion;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;

/**
 * 3D - representation of Floor Region
 */
public class FloorRegion3D extends Representation3D {
    private FloorRegion floorRegion;

    public FloorRegion3D(FloorRegion floorRegion)
    {
        super(floorRegion);
        this.floorRegion = floorRegion;
    }

    @Override
    public void registerUse(X3DBrowser b, Representation3D representation)
    {
        // Bound before the superclass registration; unregisterUse clears it before the superclass
        // teardown.
        floorRegion.getBoden().setBrowser(b);
        super.registerUse(b, representation);
    }

    @Override
    public void unregisterUse()
    {
        floorRegion.getBoden().setBrowser((X3DBrowser)null);
        super.unregisterUse();
    }

    @Override
    public void update()
    {
        TransformNode n;

        if (node == null) {
            n = browser.createTransform();
            node = n;
            attachNode();
        }

        GroupNode group = floorRegion.getBoden().getScene();

        // Children change only when the region marks its dimensions dirty. Clearing the flag lets
        // later updates keep the current scene.
        if ((floorRegion.dimensionsDirty)) {
            if (group != null) {
                node.setChildren(new NamedNode[]{group});
            }
            else {
                node.removeAllChildren();
            }
            floorRegion.dimensionsDirty = false;
        }
    }
}
