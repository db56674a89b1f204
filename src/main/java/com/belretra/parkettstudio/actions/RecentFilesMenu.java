/*
 * Dynamic menu item that lists the paths kept under the OpenSaveMRU.Floorstudio key, at most 4 of
 * them, each shortened to 40 characters. Every path becomes a numbered entry that opens the file
 * through OpenFileAction. addRecentFile stores a file in the list and marks this item dirty, and
 * addToMenu clears the flag once it has inserted the entries.
 */
package com.belretra.parkettstudio.actions;

import esign.UiItem;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 *
 * Adds a menu item for each recently opened file.
 */
public final class RecentFilesMenu extends UiItem {
    public RecentFilesMenu(String label, boolean countFiles) {
        super(label);
        showSeparator = true;
        recentFiles = new RecentFilesList("OpenSaveMRU.Floorstudio", 4, 40);
    }

    private RecentFilesList recentFiles;
    private boolean showSeparator;
    private boolean dirty = true;

    public void addRecentFile(File file) {
        recentFiles.addFile(file);
        dirty = true;
        getHandler().setDirty(false);
    }

    @Override
    public void addToMenu(MenuElement menuElement, int index) {
        Component component = menuElement.getComponent();
        if (!(component instanceof Container))
            throw new IllegalArgumentException("MenuElement " + menuElement + " is not a Container!");

        Container menu = (Container) component;

        List files = recentFiles.getFiles();
        int size = files.size();
        // An empty list inserts nothing, not even the separator, and leaves the item dirty.
        if (size <= 0)
            return;

        if (showSeparator)
            menu.add(new JPopupMenu.Separator(), index++);

        // Labels read as number, space, display name, for example "1 plan.xml  [/home/plans]" for
        // the newest file.
        MessageFormat fmt = new MessageFormat("{0} {1}");
        Object[] arguments = new Object[2];

        for (int i = 0; i < size; i++) {
            arguments[0] = i + 1;

            String path = (String) files.get(i);
            File file = new File(path);
            String fileName = recentFiles.formatDisplayName(file);
            arguments[1] = fileName;
            String actionLabel = fmt.format(arguments);

            OpenFileAction action = new OpenFileAction(actionLabel, file);
            menu.add(new JMenuItem(action), index++);
        }

        dirty = false;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public boolean isDynamic() {
        return true;
    }
}
