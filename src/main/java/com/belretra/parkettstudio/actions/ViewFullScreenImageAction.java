/*
 * Opens a SlideshowDialog showing the gallery's current image over the main frame.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.ui.Gallery;
import com.belretra.parkettstudio.ui.SlideshowDialog;

public class ViewFullScreenImageAction extends BaseAction
{

  public ViewFullScreenImageAction()
  {
    super("Gallery.ViewFullScreenImageAction");
  }

  @Override
  public final void performAction()
  {
  	final ParkettstudioClient client =
  		(ParkettstudioClient) B3DClient.instance;

  	final Gallery gallery = client.getGallery();
  	// Without a gallery the action does nothing.
  	if (gallery == null) return;

  	final SlideshowDialog dialog = new SlideshowDialog(client.getFrame());
  	dialog.setImage(gallery.getImage());
  	dialog.open();
  }
}
