/*
 * Gets and sets an image texture's URL as a single string, using only the first entry of the
 * node's url array.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.ImageNode;

import java.awt.Image;

import shout3d.core.ImageTexture;
import shout3d.core.Node;

public final class ImageTextureWrapper extends X3DNodeWrapper implements ImageNode
{
  ImageTextureWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final String getUrl()
  {
    ensureReady();
    String[] url = ((ImageTexture)node).url.getValue();
    if (url == null || url.length == 0)
      return null;

    return url[0];
  }

  @Override
  public final void setUrl(String newUrl)
  {
    ensureReady();
    // The new array has exactly one entry, so any other URLs the node held are replaced.
    String[] newUrlArr = new String[1];
    newUrlArr[0] = newUrl;
    ((ImageTexture)node).url.setValue(newUrlArr);
    Shout3DBrowser.instance.renderOnce();
  }

  /**
   * Leaves the node unchanged and does not render.
   */
  @Override
  public final void setImage(Image newImage) { }
}
