/*
 * Shows one texture in a modal form where its property values can be edited and its list of full
 * size image names can be grown, shrunk and viewed. The constructor copies the texture's file
 * names into a list model, and createContent builds one text field per property, kept by name in
 * propertyFields. The buttons and the image viewer change only that list model. Nothing reaches
 * the texture until confirm parses every field, and then the properties and the file names are
 * applied together.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.TextureImporter;
import com.belretra.assortment.TextureTree;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.util.ApplicationConfig;

import esign.ButtonDialog;
import esign.CancellableProgressMonitor;
import esign.ProblemReporter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Modal dialog to edit one texture: the values of its properties and its full size images, which
 * can be added, removed and viewed. The texture is changed in place when the dialog is confirmed.
 */
public class EditTextureDialog extends ButtonDialog implements ActionListener {

    /**
     * Only confirm uses it, at FINE level, to log a value that failed to parse.
     */
    private static Logger log = Logger.getLogger(EditTextureDialog.class.getName());

    private Texture texture;
    private AssortmentTableModel model;

    /**
     * Property name to text field, filled by createContent in the texture's property order and
     * read back by confirm.
     */
    private Map propertyFields = new LinkedHashMap();
    /**
     * A working copy of the texture's file names; the texture's own list is replaced from it only
     * in confirm, so cancelling leaves the texture unchanged.
     */
    private DefaultListModel files = new DefaultListModel();
    private JList fileList = new JList(files);
    private JButton addButton, removeButton, viewButton;

    public EditTextureDialog(Frame owner, Texture texture, AssortmentTableModel model) {
        super(owner, true);
        this.texture = texture;
        this.model = model;
        for (Iterator it = texture.getFileNames().iterator(); it.hasNext();) {
            files.addElement(it.next());
        }
    }

    @Override
    protected final void onOpen() {
        // The texture id is appended to the localized title, e.g. "Edit texture T12".
        setTitle(ApplicationConfig.getLocalizedString("EditTextureDialog.title") + " " + texture.getId());
    }

    @Override
    protected final JComponent createContent() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.bottom = 5;
        c.insets.right = 5;

        // The preview spans both grid columns, and an icon-less label still takes its row when the
        // texture has no preview.
        BufferedImage preview = texture.getPreview();
        c.gridwidth = 2;
        panel.add(new JLabel(preview != null ? new ImageIcon(preview) : null), c);
        c.gridwidth = 1;

        for (Iterator it = texture.getProperties().entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String name = (String)entry.getKey();
            // When the model has a column for the property (index is not -1), its column name is
            // shown as the label; otherwise the raw property name is.
            int column = model.getColumnIndex(name);
            c.gridy++;
            c.gridx = 0;
            // Labels get weightx 0 and fields weightx 1, so extra width goes to the text fields.
            c.weightx = 0;
            panel.add(new JLabel(column != -1 ? model.getColumnName(column) : name), c);
            // A null property value starts as an empty field, which confirm later parses as "".
            JTextField field = new JTextField(entry.getValue() != null ? entry.getValue().toString() : "", 20);
            c.gridx = 1;
            c.weightx = 1;
            panel.add(field, c);
            propertyFields.put(name, field);
        }

        c.gridy++;
        c.gridx = 0;
        c.gridwidth = 2;
        panel.add(new JLabel(ApplicationConfig.getLocalizedString("EditTextureDialog.files")), c);
        c.gridy++;
        // Only the file list row stretches vertically (weighty 1), so extra height goes to the
        // list and not to the property rows.
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1;
        JPanel filePanel = new JPanel(new BorderLayout(5, 5));
        filePanel.add(new JScrollPane(fileList), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(3, 1, 5, 5));
        addButton = createButton(buttons, "EditTextureDialog.add");
        removeButton = createButton(buttons, "EditTextureDialog.remove");
        viewButton = createButton(buttons, "EditTextureDialog.view");
        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(buttons, BorderLayout.NORTH);
        filePanel.add(buttonPanel, BorderLayout.EAST);
        panel.add(filePanel, c);
        return panel;
    }

    private JButton createButton(JPanel panel, String key) {
        JButton button = new JButton(ApplicationConfig.getLocalizedString(key));
        button.addActionListener(this);
        panel.add(button);
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            addFiles();
        } else if (e.getSource() == removeButton) {
            Object[] selected = fileList.getSelectedValues();
            // The size check stops removing once one name is left, so the texture always keeps at
            // least one image, even if every name is selected.
            for (int i = 0; i < selected.length && files.size() > 1; i++) {
                files.removeElement(selected[i]);
            }
        } else if (e.getSource() == viewButton) {
            // Stored names are resolved against the full size directory through getFile, so the
            // viewer gets real files rather than relative names.
            File[] images = new File[files.size()];
            for (int i = 0; i < images.length; i++) {
                images[i] = getFile((String)files.get(i));
            }
            new ImageViewer(this).loadFiles(images, true);
        }
    }

    /**
     * Imports image files into the folder of the texture's first image.
     */
    private void addFiles() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new FileNameExtensionFilter(
                ApplicationConfig.getLocalizedString("AddTextureAction.filter"), ImageIO.getReaderFileSuffixes()));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // New images go into the folder of the first listed name, or the parent of the texture id
        // when the list is empty.
        File directory = new File(files.isEmpty() ? texture.getId() : (String)files.get(0)).getParentFile();
        File[] selected = chooser.getSelectedFiles();
        // Each pair is {source file, target folder}, and after runImport the code reads the second
        // element back as the imported target.
        ArrayList pairs = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
            pairs.add(new File[] { selected[i], directory });
        }
        new TextureImporter(pairs, null).runImport(new CancellableProgressMonitor(), new ProblemReporter());
        for (int i = 0; i < pairs.size(); i++) {
            File target = ((File[])pairs.get(i))[1];
            // Only pairs whose second element now differs from the folder object passed in are
            // taken as imported, and a path already in the list is not added twice.
            if (target != null && target != directory && !files.contains(target.getPath())) {
                files.addElement(target.getPath());
            }
        }
    }

    private static File getFile(String fileName) {
        // Backslashes in stored names become the platform separator, so names saved with "\" also
        // resolve on other systems.
        return new File(TextureDatabase.getInstance().getFullSizeDirectory(), fileName.replace('\\', File.separatorChar));
    }

    /**
     * Removes the image shown in the viewer from the texture's list; the last image stays.
     * 
     * @return true if it was removed
     */
    public final boolean deleteTexture(File file) {
        for (int i = 0; i < files.size(); i++) {
            // Compares resolved files, not the stored strings; when only one name is left nothing
            // is removed and false is returned.
            if (getFile((String)files.get(i)).equals(file) && files.size() > 1) {
                files.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the property values with the parsers of their columns and applies them and the
     * image list to the texture. A value that does not parse keeps the dialog open.
     */
    @Override
    public void confirm() {
        // Values are gathered in a separate map first, so a field that fails to parse leaves the
        // texture with no partial update.
        Map values = new LinkedHashMap();
        for (Iterator it = propertyFields.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String name = (String)entry.getKey();
            Object value = ((JTextField)entry.getValue()).getText().trim();
            int column = model.getColumnIndex(name);
            try {
                // Without a column or a parser, the trimmed text itself is passed to
                // normalizeValue.
                if (column != -1 && model.getColumn(column).getCellParser() != null) {
                    value = model.getColumn(column).getCellParser().parse(value);
                }
                values.put(name, TextureTree.normalizeValue(name, value));
            } catch (Exception e) {
                log.log(Level.FINE, "can't parse " + name, e);
                JOptionPane.showMessageDialog(this, ApplicationConfig.getLocalizedString("EditTextureDialog.invalidValue") + " " + name,
                        ApplicationConfig.getLocalizedString("WARNING"), JOptionPane.WARNING_MESSAGE);
                // Returning before super.confirm keeps the dialog open so the value can be
                // corrected.
                return;
            }
        }
        texture.getProperties().putAll(values);
        // The list is cleared and refilled rather than merged, so names removed in the dialog are
        // dropped from the texture.
        texture.getFileNames().clear();
        for (int i = 0; i < files.size(); i++) {
            texture.getFileNames().add(files.get(i));
        }
        super.confirm();
    }
}
