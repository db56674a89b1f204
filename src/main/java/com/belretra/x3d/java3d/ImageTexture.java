/*
 * Wraps a loader ImageTexture node, reading and writing its URL list through the "url" field and
 * exposing its Java 3D Texture directly. getUrl reports only the first URL, and it treats a
 * texture that exists but is disabled as having none.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.ImageNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.MFString;

import java.awt.Image;

import javax.media.j3d.Texture;

public class ImageTexture extends X3DNode implements ImageNode
{
	ImageTexture(BaseNode imageTexture, Java3DBrowser java3dBrowser)
	{
		super(imageTexture, java3dBrowser);
	}

	@Override
	public final String getUrl()
	{
		String imageTextureURL = null;
		checkInitialized();

      MFString urlProperty = (MFString) node.b("url");

      if(urlProperty.getSize()>0)
      {
         imageTextureURL = urlProperty.l(0);
      }
      if(imageTextureURL!=null)
      {
         // -> see if the texture is disabled
         Texture tex = ((com.sun.j3d.loaders.vrml97.impl.ImageTexture) node).c();

         // A missing Texture does not hide the URL; the result becomes null only when a Texture
         // exists and its getEnable() returns false.
         if(tex!=null && !tex.getEnable())
         {
            imageTextureURL = null;
         }
      }
		return imageTextureURL;
	}

	@Override
	public final void setUrl(String imageUrl)
	{
		checkInitialized();

      MFString urlProperty = (MFString) node.b("url");

      // Null is passed on as a null array, and any other value becomes a one-element array.
      if(imageUrl!=null)
      {
         urlProperty.setValue( new String[]{imageUrl});
      }
      else
      {
         urlProperty.setValue(null);
      }

      node.a("url", 0.0);
   }

	@Override
	public final void setImage(Image optionalTextureImage)
	{
      ((com.sun.j3d.loaders.vrml97.impl.ImageTexture) node).h(optionalTextureImage);
	}

	public final Texture getTexture()
	{
		return ((com.sun.j3d.loaders.vrml97.impl.ImageTexture) node).c();
	}
}
