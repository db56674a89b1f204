/*
 * Exposes a loader Background node's sky color and background image URL as java.awt values.
 * getColor reads only the first "skyColor" entry, and setColor converts an AWT color to 0–1 floats
 * before writing it. getUrl returns the first "backUrl" entry, or null when there is none.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.BackgroundNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.MFColor;
import com.sun.j3d.loaders.vrml97.impl.MFString;

import java.awt.Color;

public class Background extends BindableNode implements BackgroundNode
{
	Background(BaseNode backgroundNode, Java3DBrowser java3dBrowser)
	{
		super(backgroundNode, java3dBrowser);
	}

	@Override
	public final Color getColor()
	{
      checkInitialized();

      // Java zero-fills this array, so when "skyColor" has no entries the result is black (0, 0,
      // 0).
      float skyColor[] = new float[3];

      // just return the first sky color
      MFColor skyColorProperty = (MFColor) node.b("skyColor");

      if(skyColorProperty.getSize()>0)
      {
         // read as float
         skyColorProperty.c(0, skyColor);
      }

      return new Color(skyColor[0], skyColor[1], skyColor[2]);
   }

	@Override
	public final String getUrl()
	{
		String backgroundURL = null;
		checkInitialized();

      MFString urlProperty = (MFString) node.b("backUrl");

      if(urlProperty.getSize()>0)
      {
	      backgroundURL = urlProperty.l(0);
      }
	   return backgroundURL;
	}

	@Override
	public final void setColor(Color color)
	{
      checkInitialized();

      if(color!=null)
      {
         MFColor skyColorProperty = (MFColor) node.b("skyColor");

         // convert to float components
         float colorValue[] = new float[3];
         // Each 0–255 channel is divided by 255; for example red 128 becomes about 0.502 and 255
         // becomes 1.0.
         colorValue[0] = (float)(color.getRed()/255.0);
         colorValue[1] = (float)(color.getGreen()/255.0);
         colorValue[2] = (float)(color.getBlue()/255.0);

         // update sky
         skyColorProperty.setValue(colorValue);
       }
   }
}
