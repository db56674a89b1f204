/*
 * Holds a render project's name, description and template lines together with its file locations,
 * and saves and loads them as UTF-8 XStream XML through ProjectConverter. After each save or
 * reload attempt, lastModified records the file's timestamp, so reloadIfChanged loads again only
 * when that timestamp differs. collectProjects and loadEntry scan the immediate sub-directories
 * for .rib files and build one TextureFilePair per file from the Display names that
 * ProjectFileParser finds. Errors while saving or loading are logged at SEVERE and not thrown.
 */
package com.belretra.parkettstudio;

import com.belretra.util.Utilities;
import com.belretra.xml.SafeCollectionConverter;
import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An object to store the meta-data of a render project.<br>
 * The meta-data is read from and written to an XStream XML file.
 */
public class RenderProject {
	
	private static Logger log = Logger.getLogger(RenderProject.class.getName());
	
	private File file;
	/**
	 * It stays zero until the first save or reload attempt.
	 */
	private long lastModified;
	/**
	 * This is null when the project file has no parent path; collectProjects checks for that case.
	 */
	private File directory;
	/**
	 * By default this is the relative path "textures", which is resolved against the project
	 * directory.
	 */
	private File texturesDirectory;
	private String name;
	private String description;
	protected List template;
	
	public RenderProject(File file) {
		this.file = file;
		directory = file.getParentFile();
		texturesDirectory = new File("textures");
	}
	
	public final File getFile() {
		return file;
	}
	
	public final File getDirectory() {
		return directory;
	}
	
	public final File getTexturesDirectory() {
		return texturesDirectory;
	}
	
	public final File resolveTexturesDirectory() {
		// For example, a project file /p/proj.xml gives /p/textures; an absolute textures path is
		// returned as it is.
		return texturesDirectory.isAbsolute() ? texturesDirectory : new File(directory, texturesDirectory.getPath());
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final List getTemplate() {
		return template;
	}
	
	public final void setTemplate(List template) {
		this.template = template;
	}
	
	/**
	 * Searches from the end for the last line that starts with prefix, ignoring case, followed by
	 * a space. It removes that line from the given list and returns the rest of it, or returns
	 * null. With prefix "Format", the line "format 640 480" gives "640 480", while a line equal to
	 * just "Format" does not match.
	 */
	public final String removeLineWithPrefix(List template, String prefix) {
		int index = -1;
		for (int i = template.size() - 1; i >= 0; i--) {
			String str = (String) template.get(i);
			if (str.regionMatches(true, 0, prefix, 0, prefix.length()) && str.length() > prefix.length()
					&& str.charAt(prefix.length()) == ' ') {
				index = i;
				break;
			}
		}
		if (index != -1) {
			String found = (String) template.get(index);
			template.remove(index);
			// cut off this prefix and the following space
			return found.substring(prefix.length() + 1);
		} else {
			return null;
		}
	}
	
	/**
	 * A new XStream is configured on every call, with "project" as the root element name and
	 * ProjectConverter registered.
	 */
	private XStream createXStream() {
		XStream xstream = XMLUtilities.createXStream();
		SafeCollectionConverter.register(xstream);
		xstream.alias("project", RenderProject.class);
		xstream.registerConverter(new ProjectConverter());
		return xstream;
	}
	
	/** Sets up a new project in its directory: the textures directory and the project file. */
	public final void initialize() {
		// The result of mkdirs is not checked, and save runs whether or not the directory was
		// created.
		resolveTexturesDirectory().mkdirs();
		save();
	}
	
	public final boolean reloadIfChanged() {
		if (file.exists() && lastModified != file.lastModified()) {
			boolean loaded = loadFile(file);
			// The timestamp is recorded even when loading failed, so a broken file is not read
			// again until it changes.
			lastModified = file.lastModified();
			return loaded;
		} else {
			return false;
		}
	}
	
	private boolean loadFile(File file) {
		try {
			XStream xstream = createXStream();
			Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				// Passing this as the root makes XStream fill this instance, which
				// ProjectConverter.unmarshal picks up through currentObject.
				xstream.fromXML(reader, this);
			} finally {
				reader.close();
			}
			return true;
		} catch (Exception e) {
			log.log(Level.SEVERE, "Can't load \"" + file + "\"", e);
		}
		return false;
	}
	
	public final void save() {
		try {
			XStream xstream = createXStream();
			Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			try {
				xstream.marshal(this, new UnescapedXmlWriter(this, writer, new char[] {}, "\n", new XMLUtilities.NoXmlReplacer()));
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "Can't write \"" + file + "\"", e);
		}
		// The timestamp is recorded even when writing failed; File.lastModified returns 0 for a
		// file that does not exist.
		lastModified = file.lastModified();
	}
	
	/**
	 * Inserts a file/setting name pair into the specified file/name list, ordered by the
	 * pairs' files.
	 */
	public static int insertSorted(List fileNamePairs, TextureFilePair insertedPair) {
		// A linear scan inserts the pair before the first existing pair whose file compares
		// greater, so equal files end up after existing ones. With files a and c, inserting b
		// returns 1, and inserting a second a also returns 1.
		int insertIndex = 0;
		for (insertIndex = 0; insertIndex < fileNamePairs.size(); insertIndex++) {
			TextureFilePair existing = (TextureFilePair) fileNamePairs.get(insertIndex);
			if (existing.file.compareTo(insertedPair.file) > 0) {
				break;
			}
		}
		fileNamePairs.add(insertIndex, insertedPair);
		return insertIndex;
	}
	
	/**
	 * Fills the list with an entry for each rib file found in the project's sub-directories,
	 * except the textures directory.
	 */
	public final void collectProjects(List list) {
		// clear the projects list first
		list.clear();
		File texturesDir = resolveTexturesDirectory();
		// listFiles returns null when the path is not a directory or cannot be read, and both
		// cases leave the list empty.
		File[] subDirs = directory != null ? directory.listFiles() : null;
		if (subDirs != null) {
			for (int i = 0; i < subDirs.length; i++) {
				File subDir = subDirs[i];
				// ignore the textures directory
				if (subDir.isDirectory() && !subDir.equals(texturesDir)) {
					String subPath = Utilities.relativeSubpath(directory, subDir);
					File[] files = subDir.listFiles();
					if (files != null) {
						for (int j = 0; j < files.length; j++) {
							File file = files[j];
							if (!file.isDirectory() && file.getName().endsWith(".rib")) {
								list.add(loadEntry(new File(subPath, file.getName())));
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Loads a kind of cache entry from the specified file.
	 */
	public final TextureFilePair loadEntry(File file) {
		TextureFilePair entry = new TextureFilePair(file);
		ProjectFileParser parser = new ProjectFileParser();
		parser.load(new File(directory, file.getPath()));
		// we assume that there's a render name and possibly an output name
		switch (parser.displayNames.size()) {
			case 2:
				entry.outputName = (String) parser.displayNames.get(1);
			case 1:
				entry.sourceName = (String) parser.displayNames.get(0);
		}
		entry.sourceFile = new File(directory, entry.file.getPath());
		String parent = entry.sourceFile.getParent();
		// outputFile and tempFile are placed in the rib file's own directory, named after
		// sourceName and outputName respectively.
		entry.outputFile = entry.sourceName != null ? new File(parent, entry.sourceName) : null;
		entry.tempFile = entry.outputName != null ? new File(parent, entry.outputName) : null;
		if (entry.sourceName != null) {
			// cacheFile is built from outputFile's path with withSuffix and ".jpg", and stays
			// unset when no Display name was found.
			entry.cacheFile = new File(Utilities.withSuffix(entry.outputFile.getPath(), ".jpg", false));
		}
		return entry;
	}
	
}
