package com.belretra.x3d.java3d;

import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.SFColor;
import com.sun.j3d.loaders.vrml97.impl.SFFloat;

import java.awt.Color;

/**
 * Part of the Java3D implementation of X3D.
 **/
public class Material extends X3DNode implements com.belretra.x3d.MaterialNode
{
    Material(BaseNode node, Java3DBrowser browser) { super(node, browser); }

    /**
     * Diffuse color query.
     * @return the Color value of this Material's Diffuse Color
     */
    @Override
    public final Color getDiffuseColor() {
      com.sun.j3d.loaders.vrml97.impl.Field field = null;
      checkInitialized();
      SFColor diffuseColor = (SFColor)node.b("diffuseColor");
      float[] colorBuf = diffuseColor.getValue();
      // Color(float, float, float) throws IllegalArgumentException if a stored component lies
      // outside 0..1.
      Color newColor = new Color(colorBuf[0], colorBuf[1], colorBuf[2]);
      return newColor;
    }

    /**
     * Emissive color query.
     * @return the Color value of this Material's Emissive Color
     */
    @Override
    public final Color getEmissiveColor() {
      com.sun.j3d.loaders.vrml97.impl.Field field = null;
      checkInitialized();
      SFColor emissiveColor = (SFColor)node.b("emissiveColor");
      float[] colorBuf = emissiveColor.getValue();
      Color newColor = new Color(colorBuf[0], colorBuf[1], colorBuf[2]);
      return newColor;
    }

    /**
     * Tranparency query.
     * @return the transparency float value of this Material
     */
    @Override
    public final float getTransparency() {
      checkInitialized();
      SFFloat transparency = (SFFloat)node.b("transparency");
      return transparency.getValue();
    }

    /**
     * Scales 0..255 AWT components to 0..1 floats; for example, 255 gives 1.0 and 128 about 0.502.
     */
    private static float[] toFloatArray3(Color color) {
      float[] fa = new float[3];
      fa[0] = (float)(color.getRed()/255.0);
      fa[1] = (float)(color.getGreen()/255.0);
      fa[2] = (float)(color.getBlue()/255.0);
      return fa;
    }

    /**
     * Diffuse color setting.
     * The Diffuse color of this Node will be specified by the given Color value.
     * @param newColor the new Color value to set to this material
     */
    @Override
    public final void setDiffuseColor(Color newColor) {
      checkInitialized();
      // A null color is ignored and the field keeps its value.
      if (newColor != null) {
	SFColor diffuseColor = (SFColor)node.b("diffuseColor");
	diffuseColor.setValue(toFloatArray3(newColor));
      }
    }

    /**
     * Emissive color setting.
     * @param newColor the new Color value to set to this material
     */
    @Override
    public final void setEmissiveColor(Color newColor) {
      checkInitialized();
      // A null color is ignored here as well.
      if (newColor != null) {
	SFColor emissiveColor = (SFColor)node.b("emissiveColor");
	emissiveColor.setValue(toFloatArray3(newColor));
      }
    }
}
