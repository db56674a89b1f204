/*
 * Shows a gallery preview dialog for the installation. When the dialog is confirmed, the gallery's
 * preview file is deleted, the installation floors are saved through an ElementOrderConverter to
 * the installation file derived from that preview, and the gallery is refreshed.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.ElementOrderConverter;

import java.io.File;

public class EditInstallationAction extends BaseAction
{

	public EditInstallationAction()
	{
		super( "Gallery.EditInstallationAction" );
	}

	/* (non-Javadoc)
	 * @see com.belretra.generic_client.actions.BaseAction#performAction()
	 */
	public final void performAction()
	{
		ParkettstudioClient client = ( ParkettstudioClient ) B3DClient.instance;
		Gallery g = client.getGallery();

		if(g == null)
		{
			return;
		}
		GalleryPreviewDialog dialog = new GalleryPreviewDialog(client.getMainFrame(), g);
		// If the dialog cannot be prepared for the client, nothing is shown.
		if(! dialog.prepareView(client))
		{
			return;
		}
		// wait for the running gallery task before showing the dialog
		g.executor.awaitTask(true);

		dialog.open();
		if(!dialog.hasBeenCanceled())
		{
			//delete the old preview; it should be rebuilt
			File oldPreview = g.getPreviewFile();
			if(null != oldPreview)
			{
				oldPreview.delete();
				oldPreview = Gallery.getInstallationFile(oldPreview);

				if(null != oldPreview)
				{
					// The target folder is created when it is missing so the converter has a place
					// to write.
					File previewFile = oldPreview.getParentFile();
					if(! previewFile.exists())
					{
						previewFile.mkdirs();
					}

					ElementOrderConverter ec = new ElementOrderConverter(g.getInstallationFloors());
					ec.save(oldPreview);
				}
			}

			g.refresh();
		}
	}

}
