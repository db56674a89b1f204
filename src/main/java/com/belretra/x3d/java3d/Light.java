package com.belretra.x3d.java3d;

import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.SFBool;
import com.sun.j3d.loaders.vrml97.impl.SFColor;
import com.sun.j3d.loaders.vrml97.impl.SFFloat;

import esign.ShadowPolygon;
import esign.Matrix4;

import java.awt.Color;

/**
 * Part of the Java3D implementation of X3D.
 **/
public class Light extends X3DNode implements com.belretra.x3d.Light
{
    /** Node's isOn status flag if there is not a Java3D reference */
    private boolean defaultOn = true;

    /** Node's intensity value if there is not a Java3D reference */
    private float defaultIntensity = 1f;

    /** Node's ambientIntensity value if there is not a Java3D reference */
    private float defaultAmbientIntensity = .2f;

    /** Node's RGB color value if there is not a Java3D reference */
    private Color defaultColor = new Color(255, 255, 255);


    Light() { super(); }

    Light(BaseNode node, Java3DBrowser browser) {
      super(node, browser);
    }

    /**
     * isOn query.
     * @return true unless value is FALSE
     */
    @Override
    public final boolean isOn() {
      // Without a node, the flag kept in this object is returned; otherwise the node's on field.
      if (node == null) {
	return defaultOn;
      }
      SFBool on = (SFBool)node.b("on");
      return on.getValue();
    }

    /**
     * Color query.
     * @return the red, green and blue values of X3D Light Color.
     */
    @Override
    public final Color getColor() {
      if (node == null) {
	return defaultColor;
      }
      com.sun.j3d.loaders.vrml97.impl.Field field = null;
      checkInitialized();
      SFColor color = (SFColor)node.b("color");

      float[] colorBuf = color.getValue();
      // SFColor components are floats; java.awt.Color throws IllegalArgumentException for any
      // component outside 0..1.
      Color newColor = new Color(colorBuf[0], colorBuf[1], colorBuf[2]);
      return newColor;
    }


    /**
     * Intensity query.
     * @return the intensity value of the X3D Light Node.
     */
    @Override
    public final float getIntensity() {
      if (node == null) {
	return defaultIntensity;
      }
      SFFloat intensity = (SFFloat)node.b("intensity");

      return intensity.getValue();
    }

    /**
     * Ambient intensity query.
     * @return the ambientIntensity value of this light's Node.
     */
    @Override
    public final float getAmbientIntensity() {
      if (node == null) {
	return defaultAmbientIntensity;
      }
      SFFloat intensity = (SFFloat)node.b("ambientIntensity");

      return intensity.getValue();
    }

    /**
     * Intensity update.
     * @param intensityValue the new intensity value of X3D lightNode.
     */
    @Override
    public final void setIntensity(float intensityValue) {
      // Without a node, the value is only kept in this object and no node field changes.
      if (node == null) {
	this.defaultIntensity = intensityValue;
        return;
      }
      SFFloat intensity = (SFFloat)node.b("intensity");

      intensity.setValue(intensityValue);
    }

    /**
     * Ambient intensity update
     * @param ambientIntensityValue the new ambientIntensity value of X3D lightNode.
     */
    @Override
    public final void setAmbientIntensity(float ambientIntensityValue) {
      if (node == null) {
	this.defaultAmbientIntensity = ambientIntensityValue;
        return;
      }
      SFFloat intensity = (SFFloat)node.b("ambientIntensity");

      intensity.setValue(ambientIntensityValue);
    }


    /**
     * Does nothing in the Java3D implementation.
     */
    @Override
    public void transformForShadows(Matrix4 Wxl, float value) {
      return;
    }

    /**
     * Shadows are not computed in this implementation: this always returns null, so callers must
     * handle a null outline.
     */
    @Override
    public int[][] projectShadowOutline(ShadowPolygon plane, ShadowPolygon lit) {
      return null;
    }

    @Override
    public void accumulateLightMap(ShadowPolygon polygon, int lightIndex) {
      return;
    }
}
