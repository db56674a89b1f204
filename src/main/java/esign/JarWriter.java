/*
 * Builds a jar archive. The constructor opens the output file, and the first addFiles or addStream
 * call writes the META-INF directory and the manifest before any other entry. addFiles expands the
 * given names, recursing into directories, and copies each file under a name relative to the base
 * directory where possible; addStream copies a stream under a given name. Errors go to the
 * ErrorReporter and produce a false result, and close must be called to finish the archive.
 */
package esign;

import com.belretra.util.MessageResources;
import com.belretra.util.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

public class JarWriter {
   private JarOutputStream jarStream;
   private Manifest manifest;
   /**
    * Guards against writing the manifest entries twice.
    */
   private boolean manifestWritten;
   /**
    * Maps entry names to File objects; collectFiles compares against its values to skip a regular
    * file whose path is already recorded.
    */
   private HashMap entryFiles;
   /**
    * When set, names passed to addFiles are resolved against it, and entry names are made relative
    * to it.
    */
   private File baseDir;

   public JarWriter(File file) throws IOException {
      this.jarStream = new JarOutputStream(new FileOutputStream(file));
      this.entryFiles = new HashMap();
      this.manifest = this.createManifest();
      this.manifestWritten = false;
   }

   /**
    * Affects only files collected after this call.
    */
   public final void setBaseDir(File baseDir) {
      this.baseDir = baseDir;
   }

   /**
    * The constructor calls this, so a subclass override runs before that subclass's own fields are
    * initialised.
    */
   protected Manifest createManifest() {
      Manifest manifest = new Manifest();
      manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
      return manifest;
   }

   private void writeManifest() throws IOException {
      if(!this.manifestWritten) {
         // The empty directory entry comes first so the manifest sits at the start of the archive,
         // where JarInputStream looks for it.
         ZipEntry dirEntry = new ZipEntry("META-INF/");
         this.entryFiles.put(dirEntry.getName(), new File(dirEntry.getName()));
         dirEntry.setTime(System.currentTimeMillis());
         dirEntry.setSize(0L);
         dirEntry.setCrc(0L);
         this.jarStream.putNextEntry(dirEntry);
         ZipEntry manifestEntry = new ZipEntry("META-INF/MANIFEST.MF");
         this.entryFiles.put(manifestEntry.getName(), new File(manifestEntry.getName()));
         manifestEntry.setTime(System.currentTimeMillis());
         this.jarStream.putNextEntry(manifestEntry);
         this.manifest.write(this.jarStream);
         this.jarStream.closeEntry();
         this.manifestWritten = true;
      }

   }

   /**
    * Closing writes the archive's central directory; putNextEntry fails with an IOException after
    * this.
    */
   public final void close() throws IOException {
      this.jarStream.close();
   }

   /**
    * Stops at the first IOException, so any later files are left out, and the method then returns
    * false. The monitor advances once per expanded path, directories included.
    */
   public final boolean addFiles(ProgressMonitor monitor, ErrorReporter reporter, MessageResources resources, String[] names) {
      if(!this.manifestWritten) {
         try {
            this.writeManifest();
         } catch (IOException e) {
            reporter.showError(resources.formatSingle("EARWriter.error.manifest", e.getLocalizedMessage()));
            return false;
         }
      }

      // names now holds the expanded list, with each directory followed by its contents,
      // recursively.
      names = this.collectFiles(names);
      monitor.begin("", names.length);
      boolean success = true;

      try {
         for(int i = 0; i < names.length; ++i) {
            this.addFile(new File(names[i]));
            monitor.advance(1);
         }
      } catch (IOException e) {
         success = false;
         reporter.showError(resources.formatSingle("EARWriter.error.file", e.getLocalizedMessage()));
      }

      return success;
   }

   /**
    * Reads the stream to its end in 1 KB chunks but does not close it, so the caller keeps
    * ownership. A name already written makes putNextEntry throw a ZipException, which is reported
    * and gives false.
    */
   public final boolean addStream(ErrorReporter reporter, MessageResources resources, InputStream in, String entryName) {
      if(!this.manifestWritten) {
         try {
            this.writeManifest();
         } catch (IOException e) {
            reporter.showError(resources.formatSingle("EARWriter.error.manifest", e.getLocalizedMessage()));
            return false;
         }
      }

      ZipEntry entry = new ZipEntry(entryName);
      this.entryFiles.put(entry.getName(), new File(entry.getName()));
      entry.setTime(System.currentTimeMillis());
      boolean success = true;

      try {
         this.jarStream.putNextEntry(entry);
         byte[] buffer = new byte[1024];

         int read;
         while((read = in.read(buffer, 0, buffer.length)) != -1) {
            this.jarStream.write(buffer, 0, read);
         }

         this.jarStream.closeEntry();
      } catch (IOException e) {
         success = false;
         reporter.showError(resources.formatSingle("EARWriter.error.file", e.getLocalizedMessage()));
      }

      return success;
   }

   /**
    * Directories get a trailing separator, so their entry name ends in a slash.
    */
   private void addFile(File file) throws IOException {
      String path = file.getPath();
      if(this.baseDir != null && (path = Utilities.relativeSubpath(this.baseDir, file)) == null) {
         path = file.getPath();
      }

      boolean directory = false;
      if(file.isDirectory()) {
         directory = true;
         path = path.endsWith(File.separator)?path:path + File.separator;
      }

      String entryName = toEntryName(path);
      // the manifest entries were already written by writeManifest
      if(!entryName.equals("") && !entryName.equals(".") && !entryName.equals("META-INF/") && !entryName.equals("META-INF/MANIFEST.MF")) {
         long size = directory?0L:file.length();
         ZipEntry entry = new ZipEntry(entryName);
         entry.setTime(file.lastModified());
         // Empty files and directories are stored uncompressed (method 0), which needs size and
         // CRC set before putNextEntry; a CRC of 0 matches empty data.
         if(size == 0L) {
            entry.setMethod(0);
            entry.setSize(0L);
            entry.setCrc(0L);
         }

         this.jarStream.putNextEntry(entry);
         if(!directory) {
            // The finally block closes the file stream even when a write fails.
            byte[] buffer = new byte[32768];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));

            try {
               int read;
               while((read = in.read(buffer, 0, buffer.length)) != -1) {
                  this.jarStream.write(buffer, 0, read);
               }
            } finally {
               in.close();
            }
         }

         this.jarStream.closeEntry();
      }
   }

   // Converts a file path to a jar entry name with forward slashes and no leading "/" or "./".
   private static String toEntryName(String path) {
      // Only one leading prefix is removed. For example, on Windows ".\lib\x.jar" becomes
      // "./lib/x.jar" and then "lib/x.jar", while "../" is kept.
      String name = path.replace(File.separatorChar, '/');
      if(name.startsWith("/")) {
         name = name.substring(1);
      } else if(name.startsWith("./")) {
         name = name.substring(2);
      }

      return name;
   }

   /**
    * Names resolve against baseDir, or against the working directory when it is null.
    */
   private String[] collectFiles(String[] names) {
      ArrayList files = new ArrayList();
      this.collectFiles(this.baseDir, names, files, this.entryFiles);
      String[] paths = new String[files.size()];

      for(int i = 0; i < paths.length; ++i) {
         // These paths keep the baseDir prefix, which addFile strips again when naming entries.
         paths[i] = ((File)files.get(i)).getPath();
      }

      return paths;
   }

   /**
    * Depth-first: a directory is recorded and added before its children. Names that are neither an
    * existing file nor a directory are dropped without notice, and the null check absorbs the null
    * that File.list returns for an unreadable directory.
    */
   private void collectFiles(File parent, String[] names, ArrayList files, HashMap entries) {
      if(names != null) {
         for(int i = 0; i < names.length; ++i) {
            File file;
            if(parent == null) {
               file = new File(names[i]);
            } else {
               file = new File(parent, names[i]);
            }

            if(file.isFile()) {
               // containsValue scans every recorded value, so each check grows with the number of
               // entries.
               if(!entries.containsValue(file)) {
                  entries.put(toEntryName(file.getPath()), file);
                  files.add(file);
               }
            } else if(file.isDirectory()) {
               String path = file.getPath();
               path = path.endsWith(File.separator)?path:path + File.separator;
               entries.put(toEntryName(path), file);
               files.add(file);
               this.collectFiles(file, file.list(), files, entries);
            }
         }
      }

   }
}
