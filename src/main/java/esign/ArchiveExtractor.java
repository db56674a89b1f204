/*
 * Unpacks a JAR archive onto disk. The constructor opens the archive and reads its manifest.
 * checkVersion compares the manifest's archive type and version attributes with expected values.
 * extract walks the entries, skips those under excluded name prefixes, and writes the rest through
 * extractEntry beneath the directory given to setOutputDirectory. Version problems are reported to
 * the ErrorReporter and signalled by a false result, while extraction failures surface as
 * IOException; the archive stays open until close is called.
 */
package esign;

import com.belretra.util.MessageResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

public class ArchiveExtractor
{
	/**
	 * Opened by the constructor and held open until close; extract reads every entry through it.
	 */
	private JarFile			jarFile;
	private ErrorReporter messageSink;
	protected MessageResources	messages;
	/**
	 * Read once at construction and null when the archive has no manifest, which checkVersion
	 * reports as not being an archive of the expected kind.
	 */
	private Manifest		manifest;
	/**
	 * Null until setOutputDirectory is called; while null, entries are written relative to the
	 * working directory.
	 */
	private File			destination;

	public ArchiveExtractor(
			File				archive,
			ErrorReporter messageSink,
			MessageResources	messages
			)  throws IOException
	{
		this.jarFile		= new JarFile(archive);
		this.messageSink	= messageSink;
		this.messages		= messages;
		this.manifest		= jarFile.getManifest();
		this.destination	= null;
	}

	public final void close() throws IOException
	{
		jarFile.close();
	}

	public final void setOutputDirectory( File destination )
	{
		this.destination = destination;
	}

	/**
	 * Returns true only when the manifest exists, carries both attributes, its type equals
	 * expectedArchiveType exactly, and its major version is not greater than the expected one, so
	 * an older major passes. Each failing case reports one looked-up message and returns false.
	 */
	public final boolean checkVersion( String expectedArchiveType, String expectedTypeVersion )
	{
		String manifestArchiveType	= null;
		String manifestTypeVersion	= null;

		Attributes attributes = null;

		if ( manifest != null )
		{
			attributes = manifest.getMainAttributes();
		}

		// The assignments inside the condition capture both attributes; a missing manifest or
		// either missing attribute falls through to the no-archive message below.
		if ( ( attributes != null )
				&& ( manifestArchiveType	= attributes.getValue(ArchiveAttributes.ARCHIVE_TYPE) ) != null
				&& ( manifestTypeVersion	= attributes.getValue(ArchiveAttributes.ARCHIVE_TYPE_VERSION) ) != null
				)
		{
			if ( ! manifestArchiveType.equals(expectedArchiveType) )
			{
				String key		= "EARReader.error.unsupported_archive_type";
				String message	= messages.lookupMessage(null, key);

				messageSink.showError( message );

				return false;
			}
			else
			{
				/*
				 *	Parse the string representations of the expected and actual
				 *	versions into their integral components (by major and minor
				 *	version) and compare their major versions.
				 */
				String expected = expectedTypeVersion;
				String actual	= manifestTypeVersion;

				boolean differentMajorVersions = false;

				// An empty version string counts as an incompatible major version.
				if ( ( actual		== null )
						|| ( actual.length() == 0 )
						)
				{
					differentMajorVersions = true;
				}
				else
				{
					// The major version is everything before the first dot, or the whole string
					// when there is no dot, and stays 1 when the string starts with a dot. A
					// non-numeric part makes Integer.parseInt throw NumberFormatException out of
					// this method. Example: "2.3" gives index 1 and major 2, then parses "3"; "4"
					// gives major 4 and parses no minor.
					int index		= actual.indexOf('.');
					int	major		= 1;

					if (index < 0)
						index = actual.length();

					if (index > 0)
						major = Integer.parseInt(actual.substring(0, index));

					// the minor version is only parsed to validate it
					if (++index < actual.length())
						Integer.parseInt(actual.substring(index));


					index			= expected.indexOf('.');
					int expectedMajor	= 1;

					if (index < 0)
						index = expected.length();

					if (index > 0)
						expectedMajor = Integer.parseInt(expected.substring(0, index));

					if (++index < expected.length())
						Integer.parseInt(expected.substring(index));

					// Example: an archive at "2.0" checked against "1.5" gives 2 > 1 and is
					// rejected, while "1.0" checked against "2.1" is accepted.
					if ( major > expectedMajor )
					{
						differentMajorVersions = true;
					}
				}

				if ( differentMajorVersions )
				{
					String key		= "EARReader.error.unsupported_archive_type_major_version";
					String message	= messages.lookupMessage(null, key);

					messageSink.showError( message );

					return false;
				}
			}
		}
		else
		{
			String key		= "EARReader.error.no_ear_archive";
			String message	= messages.lookupMessage(null, key);

			messageSink.showError( message );

			return false;
		}

		return true;
	}

	public final void extract(
			ProgressMonitor		progress,
			String[]	entryTypes,
			String[]	excludedEntryTypes
			) throws IOException
	{
		// The total is the entry count, and worked(1) runs for every entry, excluded ones
		// included, so progress ends exactly at that total.
		progress.beginTask("", jarFile.size());

		Enumeration entries = jarFile.entries();

		while (entries.hasMoreElements()) {
			JarEntry entry				= (JarEntry) entries.nextElement();
			String		entryName		= entry.getName();

			boolean alreadyProcessed			= false;
			boolean isExcludedEntry			= false;

			String logicalEntryName	= entryName;
			String	formattedEntryName	= logicalEntryName;

			// Exclusions are plain string prefixes, with platform separators turned into '/' to
			// match JAR entry names; a prefix "lib" therefore also excludes "library/x".
			for (int j = 0; j < excludedEntryTypes.length && !isExcludedEntry; j++) 
			{
				if (formattedEntryName.startsWith(excludedEntryTypes[j]
				                                                     .replace(File.separatorChar, '/'))) 
				{
					isExcludedEntry = true;
					alreadyProcessed = true;
				}
			}

			if (!alreadyProcessed)
			{
				InputStream input = jarFile.getInputStream(entry);

				// The entry stream is closed even when extractEntry throws, before the exception
				// leaves extract.
				try {
					extractEntry( input, entry );
				} finally {
					input.close();
				}
			}


			progress.worked( 1 );
		}
	}

	/**
	 * Creates the directory or file for one entry, refusing any entry whose resolved path falls
	 * outside the base directory.
	 */
	protected void extractEntry(
			InputStream	input,
			ZipEntry	entry
			) throws IOException
	{
		/*
		 *	Create the file and its parent directory(ies),
		 *	and write out the various attributes
		 */

		String		entryName	=	entry.getName ().replace ('/', File.separatorChar);
		File outputFile;

		if (destination == null)
			outputFile	= new File( entryName );
		else {
			// One leading separator is dropped so the name resolves relative to the destination.
			if (entryName.startsWith (File.separator))
				entryName	= entryName.substring (1);

			outputFile	= new File (destination, entryName);
		}

		// Without a destination, the working directory is the boundary for the containment check.
		File baseDirectory = ( destination == null ) ? new File(".") : destination;

		// Names containing ".." can resolve outside the base: "../x" under /out canonicalises to
		// /x and is refused before any directory or file is created.
		if ( ! isWithin( baseDirectory, outputFile ) )
		{
			throw new IOException( "Archive entry is outside of the output directory: " + entry.getName() );
		}

		if ( entry.isDirectory() )
		{
			// Both a failed mkdirs and an existing plain file at the path raise the same localized
			// error.
			if (outputFile.exists() || outputFile.mkdirs())
			{
				if (!outputFile.isDirectory())
				{
					throw new IOException(
							messages.formatSingle (
									"EARReader.error.create.dir",
									outputFile.getPath()
									)
							);
				}
			}
			else
			{
				throw new IOException(
						messages.formatSingle (
								"EARReader.error.create.dir",
								outputFile.getPath ()
								)
						);
			}
		}
		else
		{
			String parentName =
				outputFile.getParent();

			// Parent directories are created here because a ZIP archive need not list directory
			// entries before the files inside them.
			if (parentName != null)
			{
				File parent	= new File(parentName);

				if (parent.exists() || parent.mkdirs())
				{
					if (!parent.isDirectory())
					{
						throw new IOException
						(
								messages.formatSingle
								(
										"EARReader.error.create.dir",
										parent.getPath ()
										)
								);
					}
				}
				else
				{
					throw new IOException
					(
							messages.formatSingle
							(
									"EARReader.error.create.dir",
									parent.getPath()
									)
							);
				}
			}
			/*
			 *	Now write the contents of the archive
			 *	entry to the target file.
			 */

			FileOutputStream output	= new FileOutputStream (outputFile);
			// Copies in 512-byte chunks until read returns -1; the output is closed even if a read
			// or write fails.
			byte[]	b		= new byte[512];
			int		count;

			try {
				while ((count = input.read(b, 0, b.length)) != -1) {
					output.write(b, 0, count);
				}
			} finally {
				output.close();
			}

			/*
			 *	Set the last modified time as needed.
			 */
			outputFile.setLastModified(entry.getTime());
		}
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links; the base itself counts as
	 * inside.
	 */
	private static boolean isWithin( File baseDirectory, File file ) throws IOException
	{
		String basePath	= baseDirectory.getCanonicalPath();
		String filePath	= file.getCanonicalPath();

		if ( filePath.equals( basePath ) )
			return true;

		// The trailing separator keeps a sibling sharing the prefix from matching: /out2/a does
		// not start with /out/ and is rejected.
		String prefix = basePath.endsWith( File.separator ) ? basePath : basePath + File.separator;

		return filePath.startsWith( prefix );
	}
}
