/*
 * Shows a timed slideshow of every .jpg file found anywhere under the cache folder, in random
 * order. The dialog gets the application logo with a localized caption, and the first customer
 * logo that loads as an overlay.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.ui.Gallery;
import com.belretra.parkettstudio.ui.SlideshowDialog;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewSlideshowAction extends BaseAction
{

  public ViewSlideshowAction()
  {
    super("Gallery.ViewSlideshowAction");
  }

  @Override
  public final void performAction()
  {
  	final ParkettstudioClient client =
  		(ParkettstudioClient) B3DClient.instance;

  	final Gallery gallery = client.getGallery();
  	// Without a gallery no slideshow opens, although the gallery is not otherwise used here.
  	if (gallery == null) return;

  	SlideshowDialog dialog = new SlideshowDialog(client.getFrame());

    // application logo with its caption
    final File logoFile = new File("media/esignlogo.png");
    dialog.loadImage(logoFile, ApplicationConfig.getLocalizedString(
    	"Gallery.ViewSlideshowAction.logoText"));

    // Tried in this order: jpg, gif, png; the loop stops at the first one that loadOverlayImage
    // reports as loaded.
    File[] customerLogoFiles = {
    	new File("media/customerlogo.jpg"),
    	new File("media/customerlogo.gif"),
    	new File("media/customerlogo.png"),
    };
    // present logo of the customer
    for (int i = 0; i < customerLogoFiles.length; ++i)
  	{
  		if (dialog.loadOverlayImage(customerLogoFiles[i]))
	    	break;
  	}

    ArrayList jpegFiles = new ArrayList();
    collectJpegFiles(new File(AppFolders.resolvePath(35, "cache")), jpegFiles);
    // Shuffling changes the order on every run.
    Collections.shuffle(jpegFiles);

    dialog.setImages(jpegFiles);
    dialog.setTimed(true);

    dialog.open();
  }

  /**
   * Walks subfolders recursively; a folder that cannot be listed returns null and is skipped. The
   * suffix check ignores case, so ".JPG" counts but ".jpeg" does not.
   */
  private void collectJpegFiles(File folder, List jpegFiles)
  {
    File[] files = folder.listFiles();
    if (files == null) return;

    File file;
    for (int i = 0; i < files.length; ++i)
    {
    	file = files[i];
    	if (file.isDirectory())
    		collectJpegFiles(file, jpegFiles);
    	else
    	{
    		if (file.getName().toLowerCase().endsWith(".jpg"))
    			jpegFiles.add(file);
  		}
    }
  }
}
