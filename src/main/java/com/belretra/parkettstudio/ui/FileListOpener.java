package com.belretra.parkettstudio.ui;

import com.belretra.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Writes the paths of the given files, sorted, into a temporary text file and opens that file with
 * the program the platform associates with it.
 */
public class FileListOpener implements ActionListener
{
    private CleanupDialog owner;
    private String tempFilePrefix;
    private Collection files;
    
    public FileListOpener(CleanupDialog dialog, String tempFilePrefix,
                   Collection files) {
        this.owner = dialog;
        this.tempFilePrefix = tempFilePrefix;
        this.files = files;
    }

    public void actionPerformed(ActionEvent e) {
        File listFile;
        // A null result means the file could not be created; that failure is already logged, so
        // nothing is launched.
        if ((listFile = writeTempListFile()) == null)
            return;
        try {
            Utilities.launchDocument2(listFile.getAbsolutePath());
        }
        catch (IOException ex) {
            CleanupDialog.log.log(Level.SEVERE,
                                  "can't launch " + listFile.getAbsolutePath(),
                                  ex);
        }
    }
    
    /**
     * Schreibt die sortierte Liste der Dateipfade in eine beschreibbare
     * <code>File</code>.
     * <p>
     * Der Name der <code>File</code> wird durch Anwendung von
     * {@link java.io.File#createTempFile(String, String) File.createTempFile}
     * mit der <code>tempFilePrefix</code> und der Endung ".txt"
     * bestimmt. Die <code>delete-on-exit</code>-Option wird aktiviert.
     * 
     * @return  Referenz auf die beschriebene <code>File</code> oder
     *          <code>null</code>, falls ein Fehler auftritt.
     * @see #writeList
     * @see #tempFilePrefix
     */
    private File writeTempListFile() {
        File listFile = null;
        PrintStream ps = null;
        try {
            // File.createTempFile throws IllegalArgumentException for a prefix shorter than three
            // characters, and that exception is not caught here.
            listFile = File.createTempFile(tempFilePrefix, ".txt");
            // Registered before anything is written, so the list file is removed when the JVM
            // exits even if writing or launching fails.
            listFile.deleteOnExit();
            ps = new PrintStream(listFile);
        }
        catch (IOException ex) {
            CleanupDialog.log.log(Level.SEVERE, "cannot create file", ex);
            return null;
        }
        
        // sortieren
        ArrayList namelist = new ArrayList(files.size());
        // Every element of files must be a File; any other type fails with ClassCastException.
        for (Iterator it = files.iterator(); it.hasNext(); )
            namelist.add(((File) it.next()).getPath());
        // The Collator gives a locale-aware order rather than plain char-code order, so upper and
        // lower case names are not split into separate blocks.
        Collections.sort(namelist, Collator.getInstance());
        
        // und schreiben
        writeList(ps, namelist);
        ps.close();
        return listFile;
    }
        
    /**
     * Schreibt eine Überschrift und die Einträge der Liste, einen pro
     * Zeile, in den <code>PrintStream</code>.
     * <p>
     * Diese Methode kann überschrieben werden, um z. B. lediglich den
     * Dateinamen, nicht aber den kompletten Pfad herauszuschreiben.
     */
    protected void writeList(PrintStream ps, ArrayList list) {
        // owner.result must be non-null here; the heading gets a colon and is followed by one
        // blank line before the entries.
        ps.println(owner.result.getHeading() + ":");
        ps.println();
        int listSize = list.size();
        for (int i = 0; i < listSize; ++i)
            ps.println((String) list.get(i));
    }
}
