/*
 * Scans a RIB file up to its first WorldBegin line. From each Display line it takes the quoted
 * name that comes before the "file" display type, removes a leading "+", and appends the name in
 * file order to displayNames, which RenderProject.loadEntry reads.
 */
package com.belretra.parkettstudio;

import esign.RibReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProjectFileParser extends RibReader {
	
	protected List displayNames = new ArrayList();
	
	@Override
	protected final void parse(BufferedReader reader, File absoluteFile) throws IOException {
		String renderNamePrefix = "Display";
		String line = null;
		String imageNamePrefix = "WorldBegin";
		// the quoted image name in front of the "file" display type
		Pattern imageNamePattern = Pattern.compile(".*\"(.*?)\".*?\"file\".*");
		lines: while ((line = reader.readLine()) != null) {
			ArrayList words = tokenize(line);
			if (words.isEmpty()) {
				continue;
			}
			String word = (String) words.get(0);
			// ignore comments
			if (word.charAt(0) == '#') {
				continue;
			}
			if (word.equals(renderNamePrefix)) {
				Matcher matcher = imageNamePattern.matcher(line);
				if (matcher.matches()) {
					String imageName = matcher.group(1);
					if (imageName.charAt(0) == '+') {
						imageName = imageName.substring(1);
					}
					displayNames.add(imageName);
				}
			} else if (word.equals(imageNamePrefix)) {
				// Scanning stops at the first WorldBegin, so Display lines after it are never
				// collected.
				break lines;
			}
		}
	}
	
}
