/*
 * Applies an update archive: the file is gunzipped into an in-memory zip, whose update properties
 * entry must carry a RequestKey equal to the contents of licenseRequest.dat. A bundled repository
 * file is written to the working directory only when isNewerVersion accepts its nested
 * repository.cfg version. Then the update properties are reloaded into the shared properties field
 * and Rln and defaultUnitArray are copied into ApplicationConfig. Each findZipEntry call
 * decompresses the archive afresh, so an entry is reopened whenever it must be read again.
 */
package com.belretra.repository;

import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class RepositoryManager
{
   /**
    * Filled by isNewerVersion with repository.cfg, then cleared by applyUpdate and refilled with
    * the update properties.
    */
   private Properties properties = new Properties();

   public RepositoryManager()
   {
      Vector missingAssembligs = new Vector();
      new LicenseAssemblies();
   }

   /**
    * Returns the whole file decoded with the platform charset, or an empty string after logging
    * when it cannot be read.
    */
   private static String readRequestKey()
   {
      String retValue = new String();

      try
      {
         FileInputStream fis = new FileInputStream(
            AppFolders.resolvePath(35, "licenseRequest.dat")
         );
         byte[] content = Utilities.readAll(fis);
         fis.close();

         retValue = new String(content);
      }
      catch (Exception e)
      {
         Log.log(16L, "can not find: " + AppFolders.resolvePath(35, "licenseRequest.dat"));
      }

      return retValue;
   }

   public final boolean applyUpdate(File file)
   {
      file.getAbsolutePath();

      try
      {
         // A missing entry yields null, and Properties.load then throws, ending in the catch below
         // with false.
         ZipInputStream keyZIS = findZipEntry(file, RepositoryFiles.updateFileName);

         Properties updateProperties = new Properties();
         updateProperties.load(keyZIS);

         String requestKey = updateProperties.getProperty("RequestKey");

         // The whole file content is compared, trailing line breaks included; a missing RequestKey
         // makes equals throw NullPointerException, handled below.
         boolean isLegalKey = requestKey.equals(readRequestKey());

         Log.info("RequestKey of update file is valid: " + String.valueOf(isLegalKey));

         if (!isLegalKey)
         {
            throw new Exception("Invalid RequestKey!");
         }

         // handle repository file
         String previousVersion = ApplicationConfig.getProperty("Repository.Version");
         boolean skipRepository;

         ZipInputStream zis;

         if ((zis = findZipEntry(file, RepositoryFiles.repositoryFileName)) != null)
         {
            // zis sits at the start of the repository entry, which isNewerVersion reads as a
            // nested zip and consumes; the checkout therefore reopens it.
            skipRepository = !isNewerVersion(zis);
         }
         else
         {
            skipRepository = true;
         }

         if (!skipRepository)
         {
            ZipInputStream zisRepo = findZipEntry(file, RepositoryFiles.repositoryFileName);
            try
            {
               checkoutDataFile(RepositoryFiles.repositoryFileName, zisRepo);
            }
            catch (RuntimeException e)
            {
               ApplicationConfig.setProperty("Repository.Version", previousVersion);
               throw e;
            }
         }

         // keyZIS was read to its end, so the entry is located again.
         ZipInputStream payloadZIS = findZipEntry(file, RepositoryFiles.updateFileName);

         // Drops the repository.cfg keys loaded by isNewerVersion so Version below comes from the
         // update properties.
         properties.clear();
         properties.load(payloadZIS);

         ApplicationConfig.setProperty("Repository.defaultUnitArray", properties.getProperty("defaultUnitArray"));
         ApplicationConfig.setProperty("Repository.rln", properties.getProperty("Rln"));

         String version = properties.getProperty("Version");
         String rln = properties.getProperty("Rln");
         String defaultUnitArray = properties.getProperty("defaultUnitArray");

         Log.info("version: " + version);
         Log.info("rln: " + rln);
         Log.info("defaultUnitArray:" + defaultUnitArray);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         Log.error(e.getMessage());
         ApplicationConfig.setProperty("Repository.restartMode", "none");
         return false;
      }

      ApplicationConfig.setProperty("Repository.restartMode", "module");
      return true;
   }

   /**
    * Scans the nested zip for repository.cfg and decides whether the bundled repository replaces
    * the local one, storing the new version whenever it returns true.
    */
   private boolean isNewerVersion(ZipInputStream zisRepo) throws IOException
   {
      zisRepo = new ZipInputStream(zisRepo);
      ZipEntry ze;

      while ((ze = zisRepo.getNextEntry()) != null)
      {
         if (ze.getName().equals("repository.cfg"))
         {
            Log.info("Reading update repository configuration");
            properties.load(zisRepo);
         }
      }

      String newVersion = properties.getProperty("Version");
      Log.info("Update repository version: " + newVersion);

      File currentRepository = new File(RepositoryFiles.repositoryFileName);

      if (currentRepository.exists())
      {
         try
         {
            String currentVersion = ApplicationConfig.getProperty("Repository.Version");
            Log.info("Current repository version: " + currentVersion);

            if (currentVersion != null)
            {
               // E.g. stored "5" with new "5" returns false; new "6" falls through to true.
               if (Integer.parseInt(currentVersion) >= Integer.parseInt(newVersion))
               {
                  return false;
               }
            }
         }
         catch (NumberFormatException e)
         {
            try
            {
               Integer.parseInt(ApplicationConfig.getProperty("Repository.Version"));
            }
            catch (NumberFormatException e2)
            {
               Log.log(16L, "Unvalid number format of repository version. Setting default 1");
               ApplicationConfig.setProperty("Repository.Version", "1");
            }
            return false;
         }
      }

      ApplicationConfig.setProperty("Repository.Version", newVersion);
      return true;
   }

   /**
    * Writes the rest of the current zip entry over the named file in the working directory; any
    * failure is logged and rethrown as RuntimeException.
    */
   private synchronized void checkoutDataFile(String dataItemFilename, ZipInputStream zis)
   {
      try
      {
         Log.info("RepositoryManager: Checkout data file: " + dataItemFilename);

         FileOutputStream fos = new FileOutputStream(dataItemFilename);
         try
         {
            // ZipInputStream reports end of stream at the end of the current entry, so only that
            // entry's bytes are written.
            byte[] content = Utilities.readAll(zis);
            fos.write(content);
            fos.flush();
         }
         finally
         {
            fos.close();
         }
      }
      catch (Exception e)
      {
         Log.error(e.getMessage());
         throw new RuntimeException(e);
      }
   }

   /**
    *  Finds the data stored in <code>entryName</code> in repository <code>file</code>.
    *
    *@param  file       a repository file (zipped)
    *@param  entryName  name of zip entry (data item)
    *@return            the <code>ZipInputStream</code> or null if not found
    */
   private static ZipInputStream findZipEntry(File file, String entryName) throws IOException
   {
      Log.debug("trying to find entryName:" + entryName + " in file: " + file.getName());

      // The file is a gzip stream wrapping a zip; the whole decompressed content is held in
      // memory.
      FileInputStream fis = new FileInputStream(file);

      byte[] bytes;

      try
      {
         bytes = Utilities.decompressGzip(fis);
      }
      finally
      {
         fis.close();
      }

      ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
      ZipInputStream zis = new ZipInputStream(bis);
      ZipEntry ze;

      while ((ze = zis.getNextEntry()) != null)
      {
         if (ze.getName().equals(entryName))
         {
            // Closing a ByteArrayInputStream has no effect, so the returned stream stays readable
            // at the matching entry's data.
            bis.close();
            Log.debug("entryName: " + entryName + " found in : " + file.getName());
            return zis;
         }
         else
         {
            Log.debug("entryName: " + ze.getName() + " not found in : " + file.getName());
         }
      }

      Log.debug("returning null");
      bis.close();
      return null;
   }
}
