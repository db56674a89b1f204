package com.belretra.parkettstudio.ui;

import esign.LineFilter;

/**
 * Copies a RIB file under another name: its Display lines name the images of the new name (the
 * picture NAME.tiff and the light pass NAME_lights.tiff).
 */
final class RibTransformFilter extends LineFilter {
	private String tiffName;
	private String newTiffName;
	private String lightsTiffName;
	private String newLightsTiffName;

	RibTransformFilter(ProjectPanel owner, String baseName, String inputFileName, String outputFileName,
			String tiffName, String newTiffName, String lightsTiffName, String newLightsTiffName) {
		this.tiffName = tiffName;
		this.newTiffName = newTiffName;
		this.lightsTiffName = lightsTiffName;
		this.newLightsTiffName = newLightsTiffName;
	}

	@Override
	protected String transformLine(String line) {
		return line.replace("\"" + tiffName + "\"", "\"" + newTiffName + "\"")
			.replace("\"+" + lightsTiffName + "\"", "\"+" + newLightsTiffName + "\"");
	}
}
