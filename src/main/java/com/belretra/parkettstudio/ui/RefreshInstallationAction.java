/*
 * Deletes the gallery's stored layout file and its layout image, then has the gallery compute its
 * layout again.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.io.File;

import javax.swing.Action;

public class RefreshInstallationAction extends BaseAction {

	public RefreshInstallationAction() {
		// The key is set here rather than through a super constructor call; the name and icon come
		// from the client's resources.
		setKey("RefreshInstallationAction");
		putValue(Action.NAME, B3DClient.getString("CommandPanel.Update_Floor_Regions"));
		putValue(Action.SMALL_ICON, B3DClient.instance.getIcon("media/update_floor_regions.gif"));
	}

	/**
	 * @see com.belretra.generic_client.actions.BaseAction#performAction()
	 */
	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		Gallery gallery = client.getGallery();
		if (gallery == null) {
			return;
		}
		// zunächst Layoutdatei löschen:
		File layoutFile = gallery.getLayoutFile();
		// The results of delete are ignored. A missing layout file skips both deletions, but the
		// layout is still recomputed.
		if (layoutFile != null) {
			layoutFile.delete();
			layoutFile = Gallery.getLayoutImageFile(layoutFile);
			if (layoutFile != null) {
				layoutFile.delete();
			}
		}
		// ... und dann das Layout neu berechnen lassen
		gallery.recomputeLayout();
	}
}
