package com.belretra.parkettstudio;

import com.belretra.util.Utilities;

import esign.ProgressMonitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Controller object supporting the cleanup UI. The controller
 * can be used for disk and rib file traversal, as well as for
 * converting an entire project.
 */
public final class CleanupController
{
	private static Logger log = Logger.getLogger(CleanupController.class.getName());
	
	private File baseDir;
	
	private File relativeDir;
	
	private File textureDir;
	
	/**
	 * All result sets are null until scan() runs and are replaced on each scan.
	 */
	private Set otherFiles;
	
	private Set unusedTextures;
	
	private Set usedOtherFiles;
	
	private Set usedTextures;
	
	private HashSet ribFiles;
	
	/**
	 * Never changed here, so surface textures that also appear as a MakeTexture output are always
	 * skipped.
	 */
	private boolean skipMapped = true;
	
	/**
	 * Maps a File as given to its relative path String, or to missingMarker. It is cleared at the
	 * start of each scan.
	 */
	private HashMap canonicalCache = new HashMap();
	
	/**
	 * Sentinel for a cached negative result; a plain null from get() means "not looked up yet".
	 */
	private static Object missingMarker = new Object();
	
	/**
	 * Instantiate a cleanup controller working on a RenderProject.
	 */
	public CleanupController(RenderProject project)
	{
		this(project.getDirectory(), project.getTexturesDirectory());
	}
	
	/**
	 * Instantiate a cleanup controller working on an arbitrary directory.
	 */
	private CleanupController(File baseDir, File relativeDir)
	{
		this.baseDir = baseDir;
		this.relativeDir = relativeDir;
		// A relative texture directory is resolved against the project directory.
		textureDir = relativeDir.isAbsolute() ? relativeDir : new File(baseDir, relativeDir
						.getPath());
	}
	
	/**
	 * Return the absolute path of the texture directory.
	 */
	public final File getTextureDir()
	{
		return textureDir;
	}
	
	/** Return a list of non-texture files in the texture directory. **/
	public final Set getOtherFiles()
	{
		return otherFiles;
	}
	
	/** Return a list of texture files in the texture directory that aren't needed. **/
	public final Set getUnusedTextures()
	{
		return unusedTextures;
	}
	
	/**
	 * Return a list of non-texture files in the texture directory that are still needed.
	 */
	public final Set getUsedOtherFiles()
	{
		return usedOtherFiles;
	}
	
	/**
	 * Return a list of texture files in the texture directory that are still needed.
	 */
	public final Set getUsedTextures()
	{
		return usedTextures;
	}
	
	/**
	 * Return the list of .rib files that could be converted.
	 */
	public final HashSet getRibFiles()
	{
		return ribFiles;
	}
	
	/** Scan the directories for texture usage information. **/
	public final void scan(ProgressMonitor monitor)
	{
		otherFiles = new HashSet();
		unusedTextures = new HashSet();
		usedOtherFiles = new HashSet();
		usedTextures = new HashSet();
		ribFiles = new HashSet();
		
		canonicalCache.clear();
		
		monitor.beginTask("", -1);
		
		String[] files = textureDir.list();
		
		// If the texture directory cannot be listed, the scan ends here with all sets empty.
		if (files == null)
			return;
		
		// two scans over everything
		monitor.beginTask("", (countRibs(baseDir) + 2) * 2);
		
		// Both passes collect files that no rib references. The second also counts #MakeTexture
		// references of convertible ribs and records those ribs.
		collectFiles(monitor, files, otherFiles, unusedTextures, null);
		collectFiles(monitor, files, usedOtherFiles, usedTextures, ribFiles);
		
		monitor.done();
	}
	
	/**
	 * One pass over the texture directory, collecting into the given sets. If ribs is non-null
	 * then entire ribs will be added, where possible.
	 */
	private void collectFiles(ProgressMonitor monitor, String[] files, Set others, Set textures,
					HashSet ribs)
	{
		HashSet usedTextures = new HashSet();
		HashSet usedOthers = new HashSet();
		
		walkDirs(monitor, usedTextures, usedOthers, ribs);
		
		if (monitor.isCanceled())
			return;
		
		for (int i = 0; i < files.length; ++i)
		{
			String filename = files[i];
			File file;
			
			if (!usedTextures.contains(filename) && !usedOthers.contains(filename))
			{
				file = new File(filename);
				
				if (!new File(textureDir, filename).isDirectory())
				{
					// The ".tx" suffix, in any case, decides between the texture set and the
					// other-files set.
					if (filename.toLowerCase().endsWith(".tx"))
						textures.add(file);
					else
						others.add(file);
				}
			}
		}
		
		// These 2 units match the "+ 2" per pass in scan().
		monitor.worked(2);
	}
	
	/** Count the number of potential rib files available from a directory. **/
	private int countRibs(File dir)
	{
		int count = 0;
		
		File[] files = dir.listFiles();
		
		if (files != null)
		{
			for (int j = 0; j < files.length; ++j)
			{
				File file = files[j];
				
				if (file.isDirectory())
				{
					if (!file.equals(textureDir))
						count += countRibs(file);
				}
				else if (file.getName().endsWith(".rib"))
					count += 1;
			}
		}
		
		return count;
	}
	
	/**
	 * Walk across subdirectories of the dir, reading .rib files and adding all used textures to
	 * the given sets. If ribs is non-null, it may collect .rib file level data.
	 */
	private void walkDirs(ProgressMonitor monitor, Set usedTextures, Set usedOthers, Set ribs)
	{
		File[] dirs = baseDir.listFiles();
		
		if (dirs != null)
		{
			for (int i = 0; i < dirs.length; ++i)
			{
				if (monitor.isCanceled())
					break;
				
				File dir = dirs[i];
				
				// The texture directory itself is never walked, and only subdirectories of baseDir
				// are visited.
				if (dir.isDirectory() && !dir.equals(textureDir))
					walkDir(monitor, dir, usedTextures, usedOthers, ribs);
			}
		}
	}
	
	/** Walk and process a single directory. **/
	private void walkDir(ProgressMonitor monitor, File dir, Set usedTextures, Set usedOthers,
					Set ribs)
	{
		// One parser is reused for all ribs in this directory; each load replaces its maps.
		RibParser parser = new RibParser();
		File[] files = dir.listFiles();
		
		if (files != null)
		{
			for (int i = 0; i < files.length; ++i)
			{
				if (monitor.isCanceled())
					break;
				
				File file = files[i];
				
				if (file.isDirectory())
					walkDir(monitor, file, usedTextures, usedOthers, ribs);
				else if (file.getName().endsWith(".rib"))
				{
					parser.load(file);
					
					// see whether to add the whole rib
					if (ribs != null && parser.makeTextureMap.size() > 0)
					{
						boolean convert = true;
						
						for (Iterator j = parser.makeTextureMap.entrySet().iterator(); j.hasNext();)
						{
							Map.Entry entry = (Map.Entry) j.next();
							String keyName = (String) entry.getKey();
							
							if (resolveTexture(new File(dir, keyName)) == null)
							{
								convert = false;
								break;
							}
						}
						
						if (convert)
						{
							ribs.add(file);
							parser.textureMap.putAll(parser.makeTextureMap);
						}
					}
					
					for (Iterator j = parser.textureMap.entrySet().iterator(); j.hasNext();)
					{
						Map.Entry entry = (Map.Entry) j.next();
						String keyName = (String) entry.getKey();
						File textureFile = new File(dir, keyName);
						String relativePath;
						
						if ((relativePath = resolveTexture(textureFile)) != null)
							usedTextures.add(relativePath);
						else
							log.warning("missing file: " + textureFile);
					}
					
					// follow up with the other textures
					for (Iterator j = parser.surfaceTextures.iterator(); j.hasNext();)
					{
						String keyName = (String) j.next();
						
						// we only need the surface texture, if it's not a texture as well.
						if (skipMapped && parser.textureMap.containsValue(keyName))
							continue;
						
						File textureFile = new File(dir, keyName);
						String relativePath;
						
						if ((relativePath = resolveTexture(textureFile)) != null)
							usedOthers.add(relativePath);
						else
							log.warning("missing file: " + textureFile);
					}
					
					// One unit per rib, matching countRibs.
					monitor.worked(1);
				}
			}
		}
	}
	
	/**
	 * Return the relative path wrt. the texture directory if the given absolute path represents
	 * an existing file. Otherwise, return null. Results are cached.
	 */
	private String resolveTexture(File file)
	{
		Object cached;
		
		// The cache is keyed by the File as given, before canonicalization.
		if ((cached = canonicalCache.get(file)) != null)
		{
			if (cached == missingMarker)
				return null;
			else
				return (String) cached;
		}
		
		File canonicalFile = file;
		
		try
		{
			// If canonicalization fails, the path as given is used.
			canonicalFile = file.getCanonicalFile();
		}
		catch (IOException error)
		{
			log.log(Level.SEVERE, "Error creating canonical file", error);
		}
		
		File realFile = canonicalFile;
		String relativePath;
		
		// calculate the relative path
		if ((relativePath = Utilities.relativeSubpath(textureDir, canonicalFile)) == null)
		{
			File parentFile;
			
			// check whether the parent directory is called as the texture directory (not necessarily true)
			// and map the given filename into the textureDir.
			if ((parentFile = canonicalFile.getParentFile()) != null
							&& parentFile.getName().equals(relativeDir.getName())
							&& Utilities.relativeSubpath(baseDir, parentFile) != null)
			{
				relativePath = file.getName();
				realFile = new File(textureDir, relativePath);
			}
			else
			{
				log.warning("ignoring texture outside of texture directory: " + canonicalFile);
				// relativePath stays null.
			}
		}
		
		// now check whether the given relative path points to an existing file
		if (relativePath != null && !realFile.exists())
			relativePath = null;
		
		if (relativePath == null)
			canonicalCache.put(file, missingMarker);
		else
			canonicalCache.put(file, relativePath);
		
		return relativePath;
	}
	
	/**
	 * Return the total size of all files from a set, given relative to the texture directory.
	 */
	public final long totalSize(Set files)
	{
		Iterator i = files.iterator();
		long totalSize = 0;
		
		while (i.hasNext())
		{
			// Set entries are relative File objects, resolved against the texture directory. A
			// missing file adds 0 bytes.
			File file = new File(textureDir, ((File) i.next()).getPath());
			
			totalSize += file.length();
		}
		
		return totalSize;
	}
	
	/** Delete files, given relative to the texture directory. **/
	public final void deleteFiles(Set files)
	{
		Iterator i = files.iterator();
		
		while (i.hasNext())
		{
			File file = new File(textureDir, ((File) i.next()).getPath());
			
			file.delete();
		}
	}
	
	/**
	 * Transform a set of .rib files with a MakeTextureLineFilter.
	 * The replacement is done by writing out temporary files and moving them over the
	 * originals. If the operation is cancelled, the temporary files are discarded.
	 */
	public static void replaceFiles(ProgressMonitor monitor, Set files)
	{
		// One unit per file plus 2 for the final move step.
		monitor.beginTask("", files.size() + 2);
		
		HashMap map = new HashMap(files.size());
		MakeTextureLineFilter filter = new MakeTextureLineFilter();
		
		for (Iterator j = files.iterator(); j.hasNext();)
		{
			File file = (File) j.next();
			// The temp file sits next to the original, named with "_" and the hash of the current
			// time in milliseconds.
			File tempFile = new File(file.getPath() + "_" + (new Long(System.currentTimeMillis()))
							.hashCode());
			boolean success = true;
			
			try
			{
				filter.transformFile(file, tempFile);
			}
			catch (FileNotFoundException error)
			{
				log.log(Level.SEVERE, "cannot find file", error);
				success = false;
			}
			catch (IOException error)
			{
				log.log(Level.SEVERE, "error while transforming", error);
				success = false;
			}
			
			// A failed transform drops only its temp file; the original is left untouched.
			if (!success)
				tempFile.delete();
			else
				map.put(file, tempFile);
			
			// throw away temp files if the operation was cancelled
			if (monitor.isCanceled())
				break;
			
			monitor.worked(1);
		}
		
		// The flag is read once. If cancelled, every temp file is deleted and no original is
		// touched. Otherwise each original is deleted and then replaced by its temp file.
		boolean cancelled = monitor.isCanceled();
		
		for (Iterator i = map.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry) i.next();
			File file = (File) entry.getKey();
			File tempFile = (File) entry.getValue();
			
			if (cancelled)
				tempFile.delete();
			else
			{
				file.delete();
				tempFile.renameTo(file);
			}
		}
		
		monitor.worked(2);
		monitor.done();
	}
}
