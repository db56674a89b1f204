/*
 * Copies each line from the reader to the writer and drops the leading "#" from lines that start
 * with "#MakeTexture"; all other lines pass through unchanged.
 */
package com.belretra.parkettstudio;

import esign.LineFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A line filter that uncomments "#MakeTexture" lines.
 */
public final class MakeTextureLineFilter extends LineFilter {
	
	@Override
	public final void transformLines(BufferedReader reader, PrintStream writer) throws IOException {
		String line = null;
		while ((line = reader.readLine()) != null) {
			if (line.startsWith("#MakeTexture")) {
				// For example, "#MakeTexture a.tif a.tx" becomes "MakeTexture a.tif a.tx".
				line = line.substring(1);
			}
			if (line != null) {
				writer.println(line);
			}
		}
	}
	
}
