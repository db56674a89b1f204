package com.belretra.assortment.eda;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.xml.DistributedAssortmentFile;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.MessageResources;
import com.belretra.xml.Version;

import esign.ErrorReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Imports an EDA file into an assortment. An EDA file is a zip archive with a manifest
 * (".EdaManifest2", or ".EdaManifest" in older files) naming the assortment entry and, if there
 * are textures, the texture database entry; the texture images are stored under the names the
 * database gives them.
 */
public class EdaImporter implements EdaConstants
{
    /** The manifest of the archive being read. */
    protected Properties manifest = new Properties();

    /** The assortment version of the archive, once it was validated. */
    protected Version formatVersion;

    private ErrorReporter errorListener;
    private MessageResources messages;
    private boolean showDialogs = true;
    private Locale locale;

    public final void setErrorListener(ErrorReporter errorListener)
    {
        this.errorListener = errorListener;
    }

    public final void setMessages(MessageResources messages)
    {
        this.messages = messages;
    }

    /**
     * @param showDialogs false for a run without user interface: errors then go to the error
     * listener only
     */
    public final void setShowDialogs(boolean showDialogs)
    {
        this.showDialogs = showDialogs;
    }

    public final void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public final Properties getManifest()
    {
        return manifest;
    }

    /**
     * @return the entry of the texture database, or null if the archive holds no textures
     */
    public final String getTextureEntry()
    {
        return manifest.getProperty("textures");
    }

    /**
     * @return whether the archive holds only the rows changed since the last export
     */
    public final boolean isChangedRowsOnly()
    {
        return "changed".equals(manifest.getProperty("filter"));
    }

    /**
     * @return the assortment the rows are imported into
     */
    protected Assortment getAssortment()
    {
        return DefaultAssortmentApp.instance.getAssortment();
    }

    public DistributedAssortmentFile createFile()
    {
        DistributedAssortmentFile file = new DistributedAssortmentFile(getAssortment());
        file.setContext(errorListener);
        MessageResources resources = messages;
        if (resources == null || !resources.isReturnNull()) {
            resources = new DefaultMessageResources(ApplicationConfig.instance);
            resources.setReturnNull(true);
        }
        file.setMessages(resources);
        return file;
    }

    /**
     * Tells whether the archive described by the manifest can be imported. All can by default.
     */
    public boolean isSupported(Properties manifest)
    {
        return true;
    }

    /**
     * Tells whether the manifest read describes an EDA archive.
     */
    public boolean validateArchive(ZipFile srcFile)
    {
        boolean valid = checkEdaVersion(manifest);
        if (valid) {
            formatVersion = new Version(manifest.getProperty("assortment_version"));
        }
        return valid;
    }

    /**
     * An EDA manifest names the version of its assortment and its assortment entry.
     */
    protected static boolean checkEdaVersion(Properties manifest)
    {
        String version = manifest.getProperty("assortment_version");
        return version != null && version.length() > 0 && manifest.getProperty("assortment") != null;
    }

    /**
     * Reads the manifest of the archive.
     *
     * @return false if there is none or it is no EDA manifest
     */
    public final boolean readManifest(ZipFile srcFile) throws IOException
    {
        manifest = new Properties();
        ZipEntry entry = srcFile.getEntry(".EdaManifest2");
        if (entry == null) {
            entry = srcFile.getEntry(".EdaManifest");
        }
        if (entry == null) {
            return false;
        }
        InputStream in = srcFile.getInputStream(entry);
        try {
            manifest.load(in);
        } finally {
            in.close();
        }
        return validateArchive(srcFile);
    }

    public final InputStream openAssortmentStream(ZipFile srcFile) throws IOException
    {
        return openEntry(srcFile, manifest.getProperty("assortment"));
    }

    /**
     * @return the stream of the texture database, or null if the archive holds none
     */
    public final InputStream openTextureStream(ZipFile srcFile) throws IOException
    {
        return getTextureEntry() != null ? openEntry(srcFile, getTextureEntry()) : null;
    }

    private static InputStream openEntry(ZipFile srcFile, String name) throws IOException
    {
        ZipEntry entry = srcFile.getEntry(name);
        if (entry == null) {
            throw new IOException("missing entry " + name + " in " + srcFile.getName());
        }
        return srcFile.getInputStream(entry);
    }

    /**
     * Reads the rows of the archive's assortment into the assortment.
     */
    public void importAssortment(ZipFile zipFile) throws IOException, ParserConfigurationException, SAXException
    {
        DistributedAssortmentFile file = createFile();
        InputStream in = openAssortmentStream(zipFile);
        try {
            file.readFrom(file.createXStream(), in);
        } finally {
            in.close();
        }
    }

    /**
     * Extracts the pattern files of the archive ("patterns/...") into the folder "patterns".
     */
    protected void extractPatterns(ZipFile archive) throws IOException
    {
        File base = new File("patterns").getCanonicalFile();
        for (Enumeration entries = archive.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String name = entry.getName().replace('\\', '/');
            if (!name.startsWith("patterns/") || entry.isDirectory()) {
                continue;
            }
            File target = new File(base, name.substring("patterns/".length())).getCanonicalFile();
            if (!target.getPath().startsWith(base.getPath() + File.separator)) {
                throw new IOException("Entry is outside of the target directory: " + name);
            }
            target.getParentFile().mkdirs();
            InputStream in = archive.getInputStream(entry);
            try {
                FileOutputStream out = new FileOutputStream(target);
                try {
                    out.write(com.belretra.util.Utilities.readAll(in));
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * Imports an EDA file: its manifest is checked, then the textures and rows are imported and
     * the patterns extracted.
     *
     * @return false if the file is no EDA file or is not supported
     */
    public final boolean importFile(File file) throws IOException, ParserConfigurationException, SAXException
    {
        ZipFile zipFile = new ZipFile(file);
        try {
            if (!readManifest(zipFile)) {
                reportError(MessageFormat.format(getString("EdaImporter.error.invalidFile"), file.getName()));
                return false;
            }
            if (!isSupported(manifest)) {
                return false;
            }
            importAssortment(zipFile);
            extractPatterns(zipFile);
        } finally {
            zipFile.close();
        }
        return true;
    }

    private void reportError(String message)
    {
        if (errorListener != null) {
            errorListener.showError(message);
        }
        if (showDialogs && DefaultAssortmentApp.instance != null && DefaultAssortmentApp.instance.getFrame() != null) {
            JOptionPane.showMessageDialog(DefaultAssortmentApp.instance.getFrame(), message, getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the localized text of the key, from the messages if set.
     */
    protected final String getString(String key)
    {
        String text = messages != null ? messages.lookupMessage(locale, key) : null;
        return text != null ? text : ApplicationConfig.getLocalizedString(key);
    }
}
