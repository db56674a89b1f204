/*
 * Keeps a list of file-backed settings in step with a text format that has one entry per line: a
 * file path, optionally followed by '|' and a value. writeEntries prints the list. readEntries
 * parses it back and reuses the model's existing setting objects for known files. It then replaces
 * the list's contents in place, has the model refresh its processes and tells the view about each
 * added, modified or removed file.
 */
package com.belretra.parkettstudio;

import com.belretra.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FileListSync {
	
	protected FileListSync(RenderProcessManager rpm) {
		this.model = rpm;
	}
	
	public final void writeEntries(PrintStream out, Object data) {
		Iterator it = ((List)data).iterator();
		while (it.hasNext()) {
			FileBackedSetting fbs = (FileBackedSetting)it.next();
			out.print(fbs.file.toString());
			if (fbs.value != null) {
				out.print('|' + fbs.value);
			}
			out.println();
		}
	}

	public final void readEntries(BufferedReader in, Object data)
	throws IOException {
		List oldData = (List)data;
		List newData = new ArrayList();
		File file = null;
		String line = null;
		// A line "a.xml|oak|x" gives file a.xml with value oak, and text after a second '|' is
		// dropped; a line without '|' gives a file with no value.
		while ((line = in.readLine()) != null) {
			String val = null;
			int delim = line.indexOf('|');
			if (delim != -1) {
				file = new File(line.substring(0, delim));
				int nextDelim = line.indexOf('|', delim+1);
				if (nextDelim != -1) {
					val = line.substring(delim+1, nextDelim);
				} else val = line.substring(delim+1);
			} else file = new File(line);
			FileBackedSetting fbs = new FileBackedSetting(file);
			if (val != null) {
				fbs.setValue(val);
			}
			newData.add(fbs);
		}
		Map changes = new HashMap();
		for (int i = 0; i < newData.size(); i++) {
			FileBackedSetting nfbs = (FileBackedSetting)newData.get(i);
			FileBackedSetting ofbs = (FileBackedSetting)model.findTask(nfbs.file);
			if (ofbs == null) {
				changes.put(nfbs.file, ChangeType.ADDED);
			} else {
				if (!Utilities.equals(nfbs.value, ofbs.value)) {
					ofbs.value = nfbs.value;
					changes.put(ofbs.file, ChangeType.MODIFIED);
				}
				// The model's existing object replaces the parsed one, so entries that stay keep
				// their identity for the removal check below.
				newData.set(i, ofbs);
			}
		}
		for (int i = 0; i < oldData.size(); i++) {
			FileBackedSetting tfbs = (FileBackedSetting)oldData.get(i);
			if (!newData.contains(tfbs)) {
				changes.put(tfbs.file, ChangeType.REMOVED);
			}
		}
		// The caller's list is cleared and refilled rather than replaced, so anyone holding it
		// sees the new entries.
		oldData.clear();
		oldData.addAll(newData);
		model.refreshProcesses();
		if (model.view != null) {
			Iterator iter = changes.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				// Paths are resolved against the model's directory; the map is keyed by file, so
				// each file is reported once.
				File f = new File(model.directory, 
				                  ((File)entry.getKey()).getPath());
				model.view.fileChanged(f);
			}
		}
	}
	
	private RenderProcessManager model;
}
