/*
 * Menu action that opens a selected table row in Blender. It writes a temporary Python script that
 * imports the row's source file and starts blender.exe on that script through cmd. Rows whose file
 * is null are skipped. The method returns after the first launch attempt, or at once if the script
 * cannot be written, so at most one row is ever opened.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parkettstudio.TextureFilePair;
import com.belretra.util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.Level;

/**
 * Opens the first selected entry with a file in Blender.
 */
public final class BlenderAction extends AbstractMenuAction
{
    private ProjectPanel owner;

    public BlenderAction(final ProjectPanel owner)
    {
        super();
        this.owner = owner;
        // The menu label is fixed text, not a localized key.
        putValue(NAME, "Blender");
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int[] selection = owner.table.getSelectedRows();
        if (selection.length == 0)
            return;
        EventTableModel model = (EventTableModel) owner.table.getModel();
        TextureFilePair pair;
        for (int i=0; i<selection.length; i++)
        {
            pair = (TextureFilePair) model.getElementAt(selection[i]);
            // The first selected row with a file is launched; later rows are not tried.
            if (pair.getFile() != null)
            {
                File riFile = pair.getSourceFile();
                File pyFile = createBlenderScript(riFile);
                if (pyFile == null)
                    return;
                try
                {
                    // Uses a blender directory beside the working directory if it exists.
                    // Otherwise it uses a fixed fallback folder whose existence is not checked.
                    File dir = new File("../blender").getCanonicalFile();
                    if (!dir.exists())
                        dir = new File("/zip/blender-2.48-windows/");
                    File file = new File(dir,"blender.exe");
                    // For start, the first quoted argument is the window title; /WAIT then runs
                    // blender.exe with -P, which runs the script. Quoting keeps paths with spaces
                    // intact.
                    ProcessBuilder pb = new ProcessBuilder("cmd",
                                       "/c",
                                       "start \"" + file.getAbsolutePath() + "\" " +
                                       "/WAIT \"" + file.getAbsolutePath() + "\" -P \"" +
                                       pyFile.getAbsolutePath() +"\"");
                    pb.directory(dir);
                    pb.start();
                }
                catch (Exception ex)
                {
                    ProjectPanel.log.log(Level.SEVERE,"can't launch " + pyFile.getAbsolutePath(),ex);
                }
                return;
            }
        }
    }

    /** Writes a temporary Python script which imports the given RIB file into Blender. */
    private static File createBlenderScript(final File riFile)
    {
        File riPython = null;
        PrintStream stream = null;
        try
        {
            riPython = File.createTempFile("openrib",".py");
            // The script is removed when the JVM exits.
            riPython.deleteOnExit();
            stream = new PrintStream(riPython);
        }
        catch (IOException e)
        {
            ProjectPanel.log.log(Level.SEVERE,"cannot create file",e);
            return null;
        }

        stream.println("import os, rib_import, rib_replace");
        // Backslashes are doubled so that Windows paths stay valid inside Python string literals.
        // The working directory is stored as the FLOORSTUDIO environment variable.
        stream.println("os.environ['FLOORSTUDIO']=\"" + Utilities.replace(new File("").getAbsolutePath(),"\\","\\\\") + "\"");
        stream.println("rib_import.read(\"" + Utilities.replace(riFile.getAbsolutePath(),"\\","\\\\") + "\")");
        stream.println("rib_replace.BlenderGui()");
        if (stream != null)
            stream.close();
        return riPython;
    }
}
