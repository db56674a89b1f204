package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.TextFilterator;

import com.belretra.parkettstudio.TextureFilePair;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Supplies the strings a filter text is matched against for each TextureFilePair.
 */
final class FileTextFilterator implements TextFilterator
{
	private DateFormat dateFormat;
	
	FileTextFilterator()
	{
	}
	
	public void getFilterStrings(List baseList, Object element)
	{
		TextureFilePair file = (TextureFilePair)element;
		
		// add the parent folder name as a text facet
		baseList.add(file.getFile().getParent());
		// add the file name as a text facet
		baseList.add(file.getFile().getName());
		// add the last modified date of the source file
		if (dateFormat == null)
			dateFormat = DateFormat.getDateTimeInstance();
		// File.lastModified returns 0 for a missing file, which formats as the epoch.
		Date date = new Date(file.getSourceFile().lastModified());
		baseList.add(dateFormat.format(date));
		// add the source name and the cache file name, if available
		String sourceName = file.getSourceName();
		// A null source name or cache file adds no facet.
		if (sourceName != null)
			baseList.add(sourceName);
		File cacheFile = file.getCacheFile();
		if (cacheFile != null)
			baseList.add(cacheFile.getName());
	}
}
