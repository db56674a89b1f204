/*
 * Turns on the lightmap of every Floor, sets up each lightmap's geometry from its floor polygon,
 * and collects the 3D nodes of all FloorRegions. Each lightmap then renders with those nodes as
 * filter. All of this runs within start, which ends with stop.
 */
package com.belretra.eroom.command;

import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.representation.Representation3D;

import esign.X3dImageBuilder;

import java.util.ArrayList;
import java.util.List;

public class UpdateLightmapsCmd extends Command {
	
  public UpdateLightmapsCmd() {
    super("Update Lightmaps", null, null);
  }
  
  public void start() {
    super.start();
    // get all room objects
    List objects = panel.getRoom().getObjects();
    // lightmaps of the floors with their geometry set
    List lightmaps = new ArrayList();
    // 3D nodes of the floor regions used as filter
    ArrayList filter = new ArrayList();
    // The filter is only complete after every object is visited, so rendering waits for the second
    // loop.
    for (int i = 0; i < objects.size(); i++) {
      Object o = objects.get(i);
      if (o instanceof Floor) {
        Floor f = (Floor)o;
        // enable lightmap
        f.setEnableLightmap(true);
        X3dImageBuilder builder = f.getLightmap();
        // Floors without a lightmap builder are skipped.
        if (builder != null) {
          builder.setupGeometry(f.getFloorPolygon(), 0.f, null);
          lightmaps.add(builder);
        }
      } else if (o instanceof FloorRegion) {
        FloorRegion fr = (FloorRegion)o;
        Representation3D rep3d = fr.findRepresentation3D();
        if (rep3d != null && rep3d.getNode() != null) {
        	filter.add(rep3d.getNode());
        }
      }
    }
    for (int i = lightmaps.size() - 1; i >= 0; --i) {
      X3dImageBuilder builder = (X3dImageBuilder)lightmaps.get(i);
      builder.setFilter(filter);
      // render
      builder.render();
    }
    stop();
  }
}
