/*
 * Keeps a most-recent-first list of absolute file paths in the ApplicationConfig document named by
 * configKey. Each path is a file element with a name attribute, inside a child element also named
 * configKey. getFiles reads the list back, while addFile moves or inserts a path at the front and
 * rewrites the stored elements, capped at maxEntries. getRootDirectory and formatDisplayName help
 * menus show the entries within maxWidth characters.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;
import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RecentFilesList {
    private String configKey;

    private int maxEntries;
    private int maxWidth;

    public RecentFilesList(String configKey) {
        this(configKey, 4, 40);
    }

    public RecentFilesList(String configKey, int maxEntries, int maxWidth) {
        this.configKey = configKey;
        this.maxEntries = maxEntries;
        this.maxWidth = maxWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Children that are not elements, elements not named file, and empty names are all skipped. A
     * missing list element gives an empty list.
     */
    public List getFiles() {
        ApplicationConfig appConfig = ApplicationConfig.instance;
        Element mru = appConfig.getDocumentElement(configKey);
        Element filesElement = mru.getChildElement(configKey);

        List files = new ArrayList();

        if (filesElement != null) {
            for (int i = 0; i < filesElement.getChildCount(); i++) {
                Node node = filesElement.getChild(i);
                if (!(node instanceof Element))
                    continue;

                Element fileEntry = (Element) node;
                if (!"file".equals(fileEntry.getNodeName()))
                    continue;

                String name = fileEntry.getAttribute("name");
                if (name != null && name.length() > 0)
                    files.add(name);
            }
        }

        return files;
    }

    public void addFile(File file) {
        String path = file.getAbsolutePath();

        List files = getFiles();
        // Matching is exact string equality of absolute paths, so a path that is already listed is
        // moved to the front rather than listed twice.
        int threadIndex = files.indexOf(path);
        if (threadIndex != -1)
            files.remove(threadIndex);

        files.add(0, path);

        ApplicationConfig appConfig = ApplicationConfig.instance;
        Element mru = appConfig.getDocumentElement(configKey);
        Element filesElement = mru.getChildElement(configKey);
        if (filesElement == null) {
            mru.addChildElement(configKey);
            filesElement = mru.getChildElement(configKey);
        }

        // The old entries are removed from the last index down, so each removal does not shift the
        // entries still to visit.
        for (int i = filesElement.getChildCount() - 1; i >= 0; i--)
            filesElement.removeChild(filesElement.getChild(i));

        Document doc = mru.getOwnerDocument();
        // Example with maxEntries 4: stored [a, b, c, d] plus a new e gives [e, a, b, c, d], and
        // only [e, a, b, c] is written.
        int size = Math.min(maxEntries, files.size());
        for (int i = 0; i < size; i++) {
            Element fileEntry = doc.createElement("file");
            fileEntry.setAttribute("name", (String) files.get(i));
            filesElement.insertChild(fileEntry, -1);
        }
    }

    /**
     * The deepest folder that holds the folders of all listed files (for a render project's
     * file, the folder above its project folder); menus name the folders relative to it.
     */
    public File getRootDirectory() {
        File root = null;
        List files = getFiles();
        for (int i = 0; i < files.size(); i++) {
            // Each file contributes the parent of its folder when there is one, so files in
            // sibling project folders share the folder above them.
            File folder = new File((String) files.get(i)).getAbsoluteFile().getParentFile();
            if (folder.getParentFile() != null)
                folder = folder.getParentFile();
            if (root == null)
                root = folder;
            // root climbs until folder lies below it. For /p/a/x/f.xml and /p/b/y/g.xml the
            // folders are /p/a and /p/b, so root starts at /p/a and climbs to /p. An empty list
            // returns null.
            while (Utilities.relativeSubpath(root, folder) == null)
                root = root.getParentFile();
        }
        return root;
    }

    public String formatDisplayName(File file) {
        StringBuffer nameBuffer = new StringBuffer();
        String fileName = file.getName();
        String parentDir = file.getParent();

        // The four characters cover the two spaces, "[" and "]". With maxWidth 40, a 10-character
        // name and a 26-character parent fit exactly as "name  [parent]".
        if (fileName.length() + parentDir.length() <= maxWidth - 4) {
            nameBuffer.append(fileName);
            if (parentDir.length() > 0) {
                nameBuffer.append("  [");
                nameBuffer.append(parentDir);
                nameBuffer.append("]");
            }
        } else {
            int usedCharCount = fileName.length();
            // A name longer than maxWidth is cut to maxWidth - 3 characters plus "...", exactly
            // maxWidth in all. A name longer than maxWidth - 7 is shown on its own, without its
            // folder.
            if (usedCharCount > maxWidth) {
                nameBuffer.append(fileName.substring(0, maxWidth - 3));
                nameBuffer.append("...");
            } else if (usedCharCount > maxWidth - 7) {
                nameBuffer.append(fileName);
            } else {
                nameBuffer.append(fileName);
                if (parentDir.length() > 0) {
                    // The seven characters cover "  [", "..." and "]". A 10-character name with
                    // maxWidth 40 leaves 23 characters of the parent, 40 in total.
                    usedCharCount += 7;
                    nameBuffer.append("  [");
                    nameBuffer.append(
                            parentDir.substring(0, Math.min(maxWidth - usedCharCount, parentDir.length())));
                    nameBuffer.append("...");
                    nameBuffer.append("]");
                }
            }
        }
        return nameBuffer.toString();
    }
}
