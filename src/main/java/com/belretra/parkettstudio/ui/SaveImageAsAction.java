/*
 * Saves the gallery's current image. It does nothing when the client has no gallery or the image
 * panel holds no image. The cast requires the client instance to be a ParkettstudioClient.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

public class SaveImageAsAction extends BaseAction {
    public SaveImageAsAction () {
        super("Gallery.SaveImageAsAction");
    }
    public final void performAction () {
        Gallery gallery = ((ParkettstudioClient)B3DClient.instance).getGallery();
        if (gallery == null) {
            return;
        }

        if (gallery.imagePanel.image != null) {
            gallery.saveImage();
        }
    }
}
