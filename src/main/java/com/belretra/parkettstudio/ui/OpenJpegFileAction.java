/*
 * Specialises OpenSelectedFileAction for a ProjectPanel: getFile returns each texture pair's cache
 * file, and "RenderProjectPanel.OpenJpegAction" goes to the base constructor.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.TextureFilePair;

import java.io.File;

/**
 * Menü-Aktion, um die <em>JPEG</em>-Datei eines Eintrags zu öffnen.
 */
public final class OpenJpegFileAction extends OpenSelectedFileAction {

	public OpenJpegFileAction(ProjectPanel owner) {
        super(owner, "RenderProjectPanel.OpenJpegAction");
    }
	
	/* OpenSelectedFileAction
	 */
	@Override
	protected final File getFile(TextureFilePair samplePair) {
		return samplePair.getCacheFile();
	}
}
