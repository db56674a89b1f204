package com.belretra.parkettstudio;

import java.io.File;

public final class TextureFilePair
{
	private String directory;
	
	File file;
	
	File sourceFile;
	String sourceName;
	
	File outputFile;
	String outputName;
	
	File tempFile;
	
	File cacheFile;
	
	/**
	 * Create a TextureFilePair without a file, based only on the directory.
	 */
	public TextureFilePair(String directory)
	{
		this.directory = directory;
	}
	
	/** Create a TextureFilePair for the given File. **/
	public TextureFilePair(File file)
	{
		this.file = file;
		directory = file.getParent();
	}
	
	public final String getDirectory()
	{
		return directory;
	}
	
	public final File getFile()
	{
		return file;
	}
	
	public final File getSourceFile()
	{
		return sourceFile;
	}
	
	public final String getSourceName()
	{
		return sourceName;
	}
	
	public final File getOutputFile()
	{
		return outputFile;
	}
	
	public final int getOutputStatus()
	{
		return computeStatus(outputFile);
	}
	
	public final String getOutputName()
	{
		return outputName;
	}
	
	public final File getTempFile()
	{
		return tempFile;
	}
	
	public final File getCacheFile()
	{
		return cacheFile;
	}
	
	/**
	 * A current cache (3) is lowered to stale (2) when the output file is newer than the cache
	 * file. For example, output modified at 200 and cache at 100 gives 2.
	 */
	public final int getCacheStatus()
	{
		int status = computeStatus(cacheFile);
		
		if (status == 3 && outputFile != null)
		{
			if (outputFile.lastModified() > cacheFile.lastModified())
				status = 2;
		}
		
		return status;
	}
	
	/**
	 * Compute the current status for a single file: 0 if there is no file, 1 if it is missing,
	 * 2 if it is older than the source file and 3 otherwise.
	 */
	private int computeStatus(File file)
	{
		if (file == null)
			return 0;
		else if (file.exists())
		{
			// sourceFile must be set whenever the checked file exists; otherwise this dereferences
			// null.
			if (file.lastModified() < sourceFile.lastModified())
				return 2;
			else
				return 3;
		}
		else
			return 1;
	}
	
	/**
	 * Pairs that have a file compare by file. Pairs without one compare by directory, and hashCode
	 * follows the same rule.
	 */
	@Override
	public final boolean equals(Object object)
	{
		if (this == object)
			return true;
		else if (object == null || !(object instanceof TextureFilePair))
			return false;
		
		TextureFilePair other = (TextureFilePair) object;
		
		// if we have a file, compare them
		if (file != null)
			return file.equals(other.file);
		// if we don't, but they do, return false
		else if (other.file != null)
			return false;
		
		// otherwise, compare directories.
		return directory.equals(other.directory) ? true : false;
	}
	
	@Override
	public final int hashCode()
	{
		if (file != null)
			return file.hashCode();
		else
			return directory.hashCode();
	}
}
