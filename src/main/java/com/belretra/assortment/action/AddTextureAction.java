package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.TextureImporter;
import com.belretra.assortment.TextureTree;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.ColumnDependence;

import esign.CancellableProgressMonitor;
import esign.ProblemReporter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;

/**
 * Action to make a new texture from image files and put it into the selected texture cell. The
 * texture gets the row's values of the columns the texture column depends on.
 */
@SuppressWarnings("serial")
public class AddTextureAction extends AbstractMenuAction {

    private static File lastFolder;

    /** The textures made here without owner; DeleteTextureAction gives them one when removed. */
    static final ArrayList madeWithoutOwner = new ArrayList();

    public AddTextureAction(String menuID) {
        super(menuID);
    }

    public void actionPerformed(ActionEvent e) {
        DefaultAssortmentApp app = DefaultAssortmentApp.instance;
        AbstractAssortmentTable table = app.getFocusedTable();
        if (table == null || table.getSelectedRow() == -1 || table.getSelectedColumn() == -1) {
            return;
        }
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();

        JFileChooser chooser = new JFileChooser(lastFolder);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new FileNameExtensionFilter(Utilities.getString(getId() + ".filter"),
                ImageIO.getReaderFileSuffixes()));
        if (chooser.showOpenDialog(app.getFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        lastFolder = chooser.getCurrentDirectory();

        Texture texture = createTexture(table, row, col, chooser.getSelectedFiles());
        if (texture == null) {
            JOptionPane.showMessageDialog(app.getFrame(), Utilities.getString(getId() + ".warning.noImage"),
                    Utilities.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        table.setValueAt(texture, row, col);
        app.updateActionStates();
    }

    /**
     * Imports the images into the texture directories and adds a texture holding them to the
     * database. The first image gives the preview. The files go to
     * "<table id>/<dependency values...>/<texture id>" below the fullsize directory, the preview
     * to that path plus "/preview" below the preview directory.
     * 
     * @param row the view row of the cell
     * @param col the view column of the cell
     * @return the new texture, or null if no image could be imported
     */
    public static Texture createTexture(AbstractAssortmentTable table, int row, int col, File[] files) {
        AssortmentTableModel model = table.getAssortmentModel();
        TableModel view = table.getModel();
        AssortmentTableColumn column = (AssortmentTableColumn)table.getColumnModel().getColumn(col);
        TextureDatabase database = TextureDatabase.getInstance();

        Texture texture = new Texture();
        // the textures made in an editable assortment are its own (removeOwnedTextures); a view
        // that builds an assortment (AssortmentManager) lets no owned texture be edited, so there
        // a texture becomes the assortment's own only when it is removed (DeleteTextureAction)
        if (DefaultAssortmentApp.instance.isEditable()) {
            texture.setOwner(DefaultAssortmentApp.instance.getAssortment().getId());
        }
        String path = model.getDescription() != null ? model.getDescription() : table.getAssortmentId();
        ArrayList dependencies = column.getDependencies();
        for (int i = 0; i < dependencies.size(); i++) {
            String name = ((ColumnDependence)dependencies.get(i)).getName();
            Object value = TextureTree.normalizeValue(name, view.getValueAt(row, model.getColumnIndex(name)));
            texture.setProperty(name, value);
            path += File.separator + value;
        }
        database.assignId(texture);
        File directory = new File(path, texture.getId());

        ArrayList filePairs = new ArrayList();
        for (int i = 0; i < files.length; i++) {
            filePairs.add(new File[] { files[i], directory });
        }
        // the preview gets a folder of its own, so that its name differs from the full size
        // images' when both are stored in one EDA file
        File previewDirectory = new File(directory, "preview");
        ArrayList previewPairs = new ArrayList();
        if (files.length > 0) {
            previewPairs.add(new File[] { files[0], previewDirectory });
        }
        new TextureImporter(filePairs, previewPairs).runImport(new CancellableProgressMonitor(), new ProblemReporter());

        for (int i = 0; i < filePairs.size(); i++) {
            File target = ((File[])filePairs.get(i))[1];
            if (target != null && target != directory) {
                texture.getFileNames().add(target.getPath());
            }
        }
        File preview = previewPairs.isEmpty() ? null : ((File[])previewPairs.get(0))[1];
        if (texture.getFileNames().isEmpty() || preview == null || preview == previewDirectory) {
            // the images copied so far don't stay in the texture folder
            for (int i = 0; i < texture.getFileNames().size(); i++) {
                new File(database.getFullSizeDirectory(), (String)texture.getFileNames().get(i)).delete();
            }
            return null;
        }
        texture.setPreviewFileName(preview.getPath());
        database.add(texture);
        if (texture.getOwner() == null) {
            madeWithoutOwner.add(texture);
        }
        return texture;
    }
}
