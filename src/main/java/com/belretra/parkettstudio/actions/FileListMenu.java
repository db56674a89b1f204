/*
 * Dynamic menu item that inserts one entry per .xml file found in a fixed folder, each opening
 * that file through FileMenuAction. The folder is created if it is missing, and a separator comes
 * before the entries. The shared edit action is enabled only while at least one file exists.
 */
package com.belretra.parkettstudio.actions;

import esign.UiItem;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public abstract class FileListMenu extends UiItem {
    private String directory;
    private boolean showSeparator;
    private boolean dirty = true;
    protected AbstractEditFileListAction editAction;

    public FileListMenu(String directory, AbstractEditFileListAction editAction) {
        this.directory = directory;
        this.editAction = editAction;
        showSeparator = true;
    }

    public void addToMenu(MenuElement menuElement, int index) {
        Component component = menuElement.getComponent();
        if (!(component instanceof Container))
            throw new IllegalArgumentException("MenuElement " + menuElement + " is not a Container!");

        Container menu = (Container) component;

        List files = new ArrayList();
        File dir = new File(directory);
        // A missing folder is created with mkdirs, together with any missing parent folders.
        if (!dir.exists()) 
        	dir.mkdirs();
        // Only plain names come back, in the order the file system lists them, so the folder path
        // is passed to each action separately.
        String[] filenames = dir.list();
        for (int i = 0; i < filenames.length; i++) {
        	if (filenames[i].endsWith(".xml"))
        		files.add(filenames[i]);
        }
        int size = files.size();
        editAction.setEnabled(size > 0);

        // With no files nothing is inserted, not even the separator, and dirty stays true.
        if (size <= 0)
            return;

        // index moves on after each insertion, so the separator and the entries land one after
        // another at the given position.
        if (showSeparator)
            menu.add(new JPopupMenu.Separator(), index++);

        for (int i = 0; i < size; i++) {
            String file = (String) files.get(i);
            FileMenuAction action = new FileMenuAction(this, file, directory);
            action.setEnabled(true);
            menu.add(new JMenuItem(action), index++);
        }

        dirty = false;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isDynamic() {
        return true;
    }
}
