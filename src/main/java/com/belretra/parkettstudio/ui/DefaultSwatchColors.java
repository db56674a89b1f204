package com.belretra.parkettstudio.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.UIManager;

/**
 * This class represents the colors in the palette when it is first seen by
 * the user
 */

final class DefaultSwatchColors extends SwatchChooserBase {

	/**
	 * Sets swatch size, swatch count and gap.
	 */
	protected final void initValues() {

		swatchSize = UIManager.getDimension("ColorChooser.swatchesSwatchSize");
		numSwatches = new Dimension(16, 2);
		gap = new Dimension(1, 1);
	}

	/**
	 * initColors() defines the default swatch colors
	 */
	protected final void initColors() {
		// The three groups are concatenated in this order into a single palette.
		int[] rawValues0 = new int[] {
				0x3F3E3C, 0xF5FDFF
		};
		int[] rawValues1 = new int[] {
				0xDBDBD3, 0xFCE5BC, 0xF0D05F, 0xF5D7B3, 0xDA744C, 0xBCD4E0,
				0xEEDDC9, 0xFDDAA4, 0xEEC051, 0xF3F0E1, 0xF59A54, 0xABD8D3,
				0xF0E4CE, 0xCEC2B2, 0xF7D284, 0xE9E9DF, 0xEDAA80, 0xA94239
		};
		int[] rawValues2 = new int[] {
				0xF8E9CC, 0xE8DCCE, 0xFDC87C, 0xD9DDCC, 0xE1A084, 0x5282B2,
				0xFAE9CD, 0xF3DFC4, 0xFAD8BF, 0xD4E1C7, 0xD2D7D1, 0x98B5D3,
				0xF0E2BD, 0xF6E5C7, 0xF3BD9B, 0xD0DD8E, 0xB5C6CD, 0x6A9FC7
		};
		// 2 + 18 + 18 gives 38 colours in total.
		int n = rawValues0.length + rawValues1.length + rawValues2.length;
		colors = new Color[n];
		// n is reused as the write index while filling the array.
		n = 0;
		for (int j = 0; j < rawValues0.length; j++)
			colors[n++] = new Color(rawValues0[j]);
		for (int j = 0; j < rawValues1.length; j++)
			colors[n++] = new Color(rawValues1[j]);
		for (int j = 0; j < rawValues2.length; j++)
			colors[n++] = new Color(rawValues2[j]);
	}
}
