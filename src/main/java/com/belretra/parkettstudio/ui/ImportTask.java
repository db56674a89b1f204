/*
 * Imports a batch of files into the gallery catalog while reporting progress. Each file gets 20
 * progress units, a freshly cleared message log and an InteriorEarReader. Files that fail to open
 * or fail hasInteriorCatalog produce error dialogs and are not read; the others are read into the
 * catalog under dest. After each opened reader is closed, its categories are appended to the
 * shared results vector.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.InteriorEarReader;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.IMarker;

import esign.Identifier;
import esign.MessageLog;
import esign.PatternGenerator;
import esign.ProgressMonitor;
import esign.TextFragmentWriter;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JOptionPane;

final class ImportTask implements PatternGenerator {
	private File[] files;
	private Vector results;
	private Gallery gallery; private Identifier dest;

	ImportTask(Gallery gallery, File[] files, Identifier dest, Vector results) {
		this.gallery=gallery;
		this.files=files;
		this.dest=dest;
		this.results=results;
	}

	@Override
	public final void generate(ProgressMonitor monitor) {
		MessageLog log=new MessageLog();
		DefaultMessageResources resources=new DefaultMessageResources(ApplicationConfig.instance);
		// Total work is 20 units per file, matching each TextFragmentWriter's 20; for example, 3
		// files give 60.
		monitor.beginTask("",files.length*20);
		for (int i=0; i<files.length; i++) {
			File file=files[i];
			monitor.setTaskName(file.getName());
			// One log serves all files, so clearing it keeps earlier files' messages out of this
			// file's dialog.
			log.clear();
			InteriorEarReader loader=null;
			try {
				loader=new InteriorEarReader(file,log,resources);
				if (AppFolders.isPathResolved()) loader.setOutputDirectory(new File(AppFolders.getBasePath(35)));
			} catch (IOException ioe) {
				Gallery.log.log(Level.SEVERE,"Error while importing file",ioe);
				JOptionPane.showMessageDialog(gallery.getUI(),MessageFormat.format(Gallery.getString("Gallery.error.import"),ioe.getLocalizedMessage()),Gallery.getString("ERROR"),JOptionPane.ERROR_MESSAGE);
			}
			// A null loader means construction failed and the error was already shown, so the file
			// is skipped.
			if (loader!=null) {
				boolean success=loader.hasInteriorCatalog();
				if (!success) {
					List messages=log.getMessages();
					// Only the first message logged for this file is shown; if there is none, a
					// failed validation shows no dialog.
					if (messages.size()>0) {
						IMarker marker=(IMarker)messages.get(0);
						Object description=marker.getAttribute("message");
						JOptionPane.showMessageDialog(gallery.getUI(),description,Gallery.getString("ERROR"),JOptionPane.ERROR_MESSAGE);
					}
				} else {
					try {
						TextFragmentWriter writer=new TextFragmentWriter(monitor,20);
						loader.readInterior(writer,gallery.catalog,dest);
					} catch (IOException ioe) {
						JOptionPane.showMessageDialog(gallery.getUI(),ioe.getLocalizedMessage(),Gallery.getString("ERROR"),JOptionPane.ERROR_MESSAGE);
					}
				}
				try {
					loader.close();
				} catch (IOException ioe) {
					Gallery.log.log(Level.SEVERE,"Error while closing file",ioe);
				}
				// Categories are collected even after failed validation or reading, provided the
				// array is non-null.
				Identifier[] interiors=loader.getCategories();
				if (interiors!=null) results.addAll(Arrays.asList(interiors));
			}
		}
	}
}
