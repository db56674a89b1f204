/*
 * Hands the inherited open-selected-file action the output file of an entry, so it opens the
 * rendered picture.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.TextureFilePair;

import java.io.File;

/**
 * Opens the rendered TIFF picture of an entry.
 */
final class RenderProjectOpenTiffAction extends OpenSelectedFileAction {

	RenderProjectOpenTiffAction(ProjectPanel owner) {
		super(owner, "RenderProjectPanel.OpenTiffAction");
	}

	@Override
	protected File getFile(TextureFilePair pair) {
		// The output file is used here, not the pair's own file.
		return pair.getOutputFile();
	}
}
