package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

/**
 * Toggles the visibility of the Gallery Batch Renderer.
 */
public class GalleryBatchRendererAction extends BaseAction {

	/**
	 * Kept locally and never read back from the renderer; starts false, so the first call passes
	 * true.
	 */
	private boolean visible;

	/**
	 * Creates a new instance of GalleryBatchRendererAction.
	 */
	public GalleryBatchRendererAction() {
		super("GalleryBatchRendererAction");
	}

	/**
	 * Performs this action.
	 */
	@Override
	public final void performAction() {
		visible = !visible;
		((ParkettstudioClient) B3DClient.instance).getGalleryBatchRenderer().setBatchVisible(visible);
	}
}
