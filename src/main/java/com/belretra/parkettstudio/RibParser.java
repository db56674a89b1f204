package com.belretra.parkettstudio;

import esign.RibReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A non-validating parser for .rib-files. **/
public final class RibParser extends RibReader
{
	/** texture references collected from the .rib-file. **/
	protected Map textureMap = new HashMap();
	
	/** references from commented-out "#MakeTexture" lines. **/
	protected Map makeTextureMap = new HashMap();
	
	/** references collected from the .rib-file's "surface" commands. **/
	protected Set surfaceTextures = new HashSet();
	
	/**
	 * Parse the opened .rib-file.
	 */
	@Override
	protected final void parse(BufferedReader reader, File file) throws IOException
	{
		int lineNumber = 0;
		String line = null;
		// Cleared so that a reused parser only holds data from the most recently loaded file.
		textureMap.clear();
		makeTextureMap.clear();
		surfaceTextures.clear();
		
		// parse the file
		while (null != (line = reader.readLine()))
		{
			++lineNumber;
			
			// record the original line info
			boolean commentWorkaround = line.startsWith("#MakeTexture");
			ArrayList tokens = tokenize(line);
			
			// "#MakeTexture" is the only comment form that is parsed. Any other line whose first
			// token starts with '#' is skipped.
			if (tokens.isEmpty() || ((String) tokens.get(0)).charAt(0) == '#' && !commentWorkaround)
				continue;
			
			String keyword = (String) tokens.get(0);
			
			// look for texture commands
			if (keyword.equals("Surface"))
			{
				String textureName;
				
				if (null != (textureName = findParamValue(line, lineNumber, "texturename")))
				{
					surfaceTextures.add(textureName);
				}
			}
			else if (keyword.equals("MakeTexture") || commentWorkaround)
			{
				// A one-element array acts as a shared cursor, so the second call continues after
				// the first quoted token.
				int[] position = new int[1];
				String original, filtered;
				
				if (null != (original = nextQuotedToken(line, position))
								&& null != (filtered = nextQuotedToken(line, position)))
				{
					// The first quoted token is the key and the second the value. Lines with fewer
					// than two quoted tokens are ignored.
					if (commentWorkaround)
						makeTextureMap.put(original, filtered);
					else
						textureMap.put(original, filtered);
				}
			}
		}
	}
}
