package com.belretra.assortment.eda;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes the entries of an EDA archive: documents, files waiting to be added, and last the
 * manifest (".EdaManifest2"), which names the entries and gives the total size of the archive's
 * content.
 */
public abstract class AbstractEdaExportWriter implements EdaConstants
{
    /**
     * Properties that are written sorted by key.
     */
    public static class SortedProperties extends Properties
    {
        @Override
        public synchronized Enumeration keys()
        {
            return Collections.enumeration(sorted().keySet());
        }

        /**
         * A sorted copy of the entries, which Properties.store writes.
         */
        @Override
        public Set entrySet()
        {
            return Collections.synchronizedMap(sorted()).entrySet();
        }

        private TreeMap sorted()
        {
            TreeMap sorted = new TreeMap();
            for (Object entry : super.entrySet()) {
                sorted.put(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
            }
            return sorted;
        }
    }

    /** The documents written, by their manifest key. */
    protected Map documents = new HashMap();

    /** Entry names and files still to be written. */
    private List pendingEntries = new ArrayList();

    /**
     * Puts the properties describing the exported data into the manifest.
     */
    protected abstract void initProperties(Properties manifest);

    /**
     * Adds a file to be written as the named entry by writePendingEntries. An entry name already
     * added is written once.
     */
    protected final void addPendingEntry(String name, File file)
    {
        for (int i = 0; i < pendingEntries.size(); i++) {
            if (((Object[]) pendingEntries.get(i))[0].equals(name)) {
                return;
            }
        }
        pendingEntries.add(new Object[] { name, file });
    }

    /**
     * Writes the document as the named entry.
     *
     * @return the size of the entry
     */
    protected final long writeDocument(Document document, ZipOutputStream zipFile, String name,
            Transformer transformer) throws IOException, TransformerException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(document), new StreamResult(out));
        return writeEntry(zipFile, name, out.toByteArray());
    }

    /**
     * Writes the data as the named entry.
     *
     * @return the size of the entry
     */
    protected final long writeEntry(ZipOutputStream zipFile, String name, byte[] data) throws IOException
    {
        zipFile.putNextEntry(new ZipEntry(name));
        zipFile.write(data);
        zipFile.closeEntry();
        return data.length;
    }

    /**
     * Writes the files added with addPendingEntry.
     *
     * @return the total size of the entries
     */
    protected final long writePendingEntries(ZipOutputStream zipFile) throws IOException
    {
        long size = 0;
        byte[] buffer = new byte[8192];
        for (int i = 0; i < pendingEntries.size(); i++) {
            Object[] entry = (Object[]) pendingEntries.get(i);
            File file = (File) entry[1];
            ZipEntry zipEntry = new ZipEntry((String) entry[0]);
            zipEntry.setTime(file.lastModified());
            zipFile.putNextEntry(zipEntry);
            InputStream in = new FileInputStream(file);
            try {
                for (int n; (n = in.read(buffer)) > 0;) {
                    zipFile.write(buffer, 0, n);
                    size += n;
                }
            } finally {
                in.close();
            }
            zipFile.closeEntry();
        }
        pendingEntries.clear();
        return size;
    }

    /**
     * Writes the manifest with the total size of the archive's content ("size").
     */
    protected final void writeManifest(ZipOutputStream zipFile, Properties manifest, long totalSize) throws IOException
    {
        manifest.put("size", Long.toString(totalSize));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        manifest.store(out, null);
        writeEntry(zipFile, ".EdaManifest2", out.toByteArray());
    }
}
