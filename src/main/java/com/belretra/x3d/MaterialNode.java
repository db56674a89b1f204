/*
 * Named material node with diffuse and emissive colours to read or set, and a read-only
 * transparency.
 */
package com.belretra.x3d;

import java.awt.Color;

public interface MaterialNode extends NamedNode {
   Color getDiffuseColor();

   void setDiffuseColor(Color color);

   Color getEmissiveColor();

   void setEmissiveColor(Color color);

   float getTransparency();
}
