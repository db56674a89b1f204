/*
 * A modal dialog that adds, edits or copies a category node, with fields for a key, a display name
 * and a preview image path relative to the studio's gallery directory. The constructor fixes the
 * mode from the given category and the copy flag. afterLayout fills the fields, shows the preview,
 * alters key and name for a copy, validates once and only then attaches listeners. Afterwards
 * every key or name edit, and every preview-field focus loss, reruns validateFields, which hands
 * three status messages to the dialog. Choosing an image by absolute path writes a small JPEG
 * thumbnail into the gallery. confirm writes the fields back into a category node.
 */
package com.belretra.assortment.dialog;

import com.belretra.image_converter.ImageConverter;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;
import com.sun.media.jai.codec.JPEGEncodeParam;

import esign.CategoryNode;
import esign.DependencyCollector;
import esign.FilePreview;
import esign.Identifier;
import esign.NamedMarker;
import esign.StatusMessage;
import esign.TitleAreaDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditCategoryDialog extends TitleAreaDialog implements FocusListener, DocumentListener, ListSelectionListener
{
    private static Logger log = Logger.getLogger("com.eign.assortment.dialog.EditCategoryDialog");

    // values for 'Mode'

    private static final int ADD = 1;
    private static final int EDIT = 2;
    private static final int COPY = 3;

    // current mode

    private int mode;

    // the category to edit

    private CategoryNode category;

    /**
     * Studio to which the category belongs.
     **/
    InteriorManager studio;

    // widgets

    private JTextField keyField;
    private JTextField nameField;

    private JLabel previewLabel;

    JTextField previewField;
    private JButton browseButton;

    /**
     * Built at field initialisation with this dialog, so the button's handler can read
     * previewField and studio and call createThumbnail and refreshPreview.
     */
    private BrowsePreviewAction browseAction = new BrowsePreviewAction(this);

    // validators

    private StatusMessage keyValidator = new StatusMessage();
    private StatusMessage nameValidator = new StatusMessage();
    private StatusMessage pathValidator = new StatusMessage();

    /**
     * The same three StatusMessage objects are updated in place on each validation, and the whole
     * array is passed to setStatuses in key, name, path order.
     */
    private StatusMessage[] validators = {keyValidator, nameValidator, pathValidator};

    // keys collected from the dependencies of the interior

    private HashSet keySet;

    // previous path

    private String previousPath;

    /**
     * The mode follows from the arguments: a null category gives ADD, a category with copy true
     * gives COPY, and a category with copy false gives EDIT. studio supplies the gallery
     * directory, the catalog and unique names.
     */
    public EditCategoryDialog(JDialog parent, CategoryNode category, boolean copy, InteriorManager studio)
    {
        super(parent, true); // modal
        // set fields
        this.category = category;
        this.studio = studio;
        // compute mode
        this.mode = this.category == null ? ADD : (copy ? COPY : EDIT);
    }

    /*
     * Resizes the size of the standard dialog heuristically.
     */
    @Override
    protected final Dimension computePreferredSize()
    {
        // pack runs first so that getSize reflects the laid-out content. The width is then fixed
        // at 550 and the height raised to at least 600. For example, packed 480x420 becomes
        // 550x600, while a packed height of 700 is kept.
        pack();
        Dimension dim = getSize();
        dim.width = 550;
        if (dim.height < 600)
        {
            dim.height = 600;
        }
        return dim;
    }

    public final CategoryNode getCategory()
    {
        return this.category;
    }

    /**
     * Returns the raw field text, whether or not it passed validation. In COPY mode this is the
     * key already made unique in afterLayout.
     */
    public final String getKey()
    {
        return keyField.getText();
    }

    @Override
    protected final void onOpen()
    {
        // compose title
        String title =
            (this.mode == EDIT ?
             ApplicationConfig.getLocalizedString("EditCategoryDialog.changeCategory.title")
             : ApplicationConfig.getLocalizedString("EditCategoryDialog.addCategory.title"));
        // Only EDIT gets the change title; ADD and COPY both use the add title.
        this.setTitle(title);
        String text =
            ApplicationConfig.getLocalizedString("EditCategoryDialog.header.text");
        String description =
            ApplicationConfig.getLocalizedString("EditCategoryDialog.header.description");
        ImageIcon icon =
            this.loadIcon(
            ApplicationConfig.getLocalizedString("EditCategoryDialog.header.icon"));
        this.setHeader(text, description, icon, 80);
    }

    @Override
    protected final JComponent createContent()
    {
        // create dialog panel
        JPanel panel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every row. Each row bumps gridy and overrides only
        // some settings, so values such as insets.right=5, and later insets.left=10 and weightx,
        // carry over to every component added after them.
        GridBagConstraints glc = new GridBagConstraints();

        // a little preview panel
        glc.gridx = 0;
        glc.gridy = 0;
        glc.insets.right=5;
        glc.insets.bottom=5;
        glc.anchor = GridBagConstraints.WEST;
        previewLabel = new JLabel();
        glc.gridwidth = GridBagConstraints.REMAINDER;
        // REMAINDER makes the preview image occupy the whole first row.
        panel.add(previewLabel,glc);

        // key

        JLabel key = new JLabel(ApplicationConfig.getLocalizedString("EditCategoryDialog.key"));
        glc.gridy++ ;
        glc.gridwidth = 1;
        glc.fill = GridBagConstraints.HORIZONTAL;
        glc.insets.bottom = 0;
        panel.add(key,glc);

        // A width of one column leaves the actual width to fill HORIZONTAL and weightx=1.
        this.keyField = new JTextField(1);
        glc.gridy++;
        glc.weightx = 1;
        glc.insets.bottom=10;
        panel.add(keyField,glc);

        // name

        JLabel name = new JLabel(ApplicationConfig.getLocalizedString("EditCategoryDialog.name"));
        glc.gridy++;
        glc.gridwidth = 1;
        glc.fill = GridBagConstraints.HORIZONTAL;
        glc.insets.bottom = 0;
        panel.add(name,glc);

        this.nameField = new JTextField(1);
        glc.gridx = 0;
        glc.gridy++;
        glc.insets.bottom = 10;
        panel.add(nameField,glc);

        // separator

        glc.gridx = 0;
        glc.gridy++;
        glc.gridwidth = GridBagConstraints.REMAINDER;
        glc.weightx = 0;
        panel.add(new JSeparator(),glc);

        // preview

        JLabel preview = new JLabel(ApplicationConfig.getLocalizedString("EditCategoryDialog.preview"));
        glc.gridy++;
        glc.gridwidth = 1;
        glc.insets.bottom = 0;
        panel.add(preview,glc);

        this.previewField = new JTextField(1);
        glc.gridy++;
        glc.weightx = 1;
        glc.insets.bottom=5;
        panel.add(previewField,glc);

        this.browseButton = new JButton(ApplicationConfig.getLocalizedString("EditCategoryDialog.preview.browse.text"));
        this.browseButton.addActionListener(browseAction);
        // gridy is not incremented here, so the button sits on the same row as the preview path
        // field, further right.
        glc.gridx = 5;
        glc.insets.left=10;
        glc.weightx = 0;
        panel.add(this.browseButton,glc);

        // vertical glue

        glc.gridx = 0;
        glc.gridy++;
        // The glue takes all extra height with weighty=1, which keeps the rows at the top when
        // computePreferredSize stretches the dialog to 600.
        glc.weighty = 1;
        panel.add(Box.createVerticalGlue(),glc);

        // return result

        return panel;
    }

    /**
     * Loads a preview image relative to the gallery directory;
     * returns null if the path is empty or the image cannot be read.
     */
    private Image loadPreview(boolean shrink, String previewPath)
    {
        Image image = null;
        // Null or empty paths yield null without touching the disk. Non-empty paths are resolved
        // against the gallery directory. An unreadable file is logged and yields null.
        // ImageIO.read also returns null when no reader handles the format.
        if(previewPath != null && previewPath.length() != 0)
        {
            File preview = new File(this.studio.getGalleryDir(), previewPath);
            BufferedImage bufferedImage = null;

            try
            {
                bufferedImage = ImageIO.read(preview);
                image = bufferedImage;
            }
            catch(IOException ie)
            {
                log.log(Level.SEVERE, "error reading image " + preview, ie);
            }
        }
        return image;
    }

    /**
     * Shows the preview.
     */

    private void showPreview(Image preview)
    {
        // An image is shown bare. Without one, a black border and a localized placeholder text
        // mark the empty preview area.
        if(preview != null)
        {
            previewLabel.setIcon(new ImageIcon(preview));
            previewLabel.setBorder(null);
            previewLabel.setText(null);
        }
        else
        {
            previewLabel.setIcon(null);
            previewLabel.setBorder(new LineBorder(Color.black));
            previewLabel.setText(ApplicationConfig.getLocalizedString("EditCategoryDialog.no_preview"));
        }
    }

    /*
     * Validates the key, the name and the preview path.
     */
    private void validateFields()
    {
        // validate key

        String key = keyField.getText();
        if (key == null || key.equals(""))
        {
            this.keyValidator.setError(ApplicationConfig.getLocalizedString("EditCategoryDialog.error.no_key"));
        }
        else
        {
            if (this.keySet == null)
            {
                // The collected key set is computed on the first non-empty key and then reused for
                // every later validation in this dialog.
                this.keySet = new DependencyCollector(this.studio.getCatalog()).collectAll(new Identifier("interior"));
            }
            NamedMarker definition = this.studio.getCatalog().getCatalogState().getCategory(new Identifier(key));
            // A key passes only when no category holds it in the catalog state, or the holder is
            // the very category being edited, and the collected set does not contain it either.
            // Editing category "oak" without changing its key passes. In COPY mode category is
            // already null, so any key an existing category holds is a duplicate.
            if ((definition == null || definition == this.category)
                               && !this.keySet.contains(new Identifier(key)))
            {
                this.keyValidator.clear();
            }
            else
            {
                this.keyValidator.setError(ApplicationConfig.getLocalizedString("EditCategoryDialog.error.duplicate_key"));
            }
        }

        // validate name

        String name = nameField.getText();
        if (name == null || name.equals(""))
        {
            this.nameValidator.setError(ApplicationConfig.getLocalizedString("EditCategoryDialog.error.no_name"));
        }
        else
        {
            this.nameValidator.clear();
        }

        // validate the preview path

        int pathException = 0;
        File file = new File(this.previewField.getText());

        // an absolute path is not inside the gallery directory

        if(file.isAbsolute())
        {
            pathException++;
        }

        if (pathException > 0)
        {
            // The message gets the gallery directory's absolute path as its single argument.
            Object args[] = { new File(this.studio.getGalleryDir()).getAbsolutePath() };
            this.pathValidator.setError(
                MessageFormat.format(ApplicationConfig.getLocalizedString("EditCategoryDialog.error.not_in_gallery_dir"), args));
        }
        else
        {
            this.pathValidator.clear();
        }

        // issue

        this.setStatuses(this.validators);
    }

    @Override
    protected final void afterLayout()
    {
        // EDIT and COPY start from the given category. The path field reads getKeyName(0), while
        // confirm writes image slot 0 with setImage.
        if (this.category != null)
        {
            this.keyField.setText(this.category.getDefinition().getIdentifier());
            this.nameField.setText(this.category.getName());
            this.previewField.setText(this.category.getKeyName(0));
        }

        // show the preview

        showPreview(loadPreview(true, this.previewField.getText()));

        // if we copy, clear the category, mangle
        // the key and name

        if (this.mode == COPY)
        {
            // Clearing category before validation makes the copy behave as a new category. Its key
            // no longer matches its own source in the duplicate check, and confirm builds a fresh
            // node. The key comes from studio.uniqueName applied to the source key, and the name
            // is the copy template formatted with the source name.
            this.category = null;
            String key = this.studio.uniqueName(this.keyField.getText());
            this.keyField.setText(key);
            String name = MessageFormat.format(ApplicationConfig.getLocalizedString("EditCategoryDialog.copy.template"), this.nameField.getText());
            this.nameField.setText(name);
        }

        // initially validate the fields

        validateFields();

        // For ADD and COPY the error message from the first validation is cleared, so a fresh form
        // opens without an error. EDIT shows problems at once.
        if(this.mode != EDIT)
        {
            setErrorMessage(null);
        }

        // keep listening to user modifications

        keyField.getDocument().addDocumentListener(this);
        nameField.getDocument().addDocumentListener(this);
        previewField.addFocusListener(this);
    }

    @Override
    public void close()
    {
        // remove listeners

        keyField.getDocument().removeDocumentListener(this);
        nameField.getDocument().removeDocumentListener(this);
        previewField.removeFocusListener(this);
        // call super
        super.close();
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // ignore
    }

    @Override
    public final void confirm()
    {
        // ADD and COPY reach here with no category, so a new node is created from the key. In EDIT
        // mode the key field is not written back; only the name and image change. confirm does not
        // itself consult the validators.
        if (this.category == null)
        {
            this.category = new CategoryNode(this.keyField.getText());
        }
        CategoryNode node = this.category;
        node.setName(this.nameField.getText());
        // Separators become '/' so stored paths are uniform, for example "tiles\oak_small.jpg"
        // becomes "tiles/oak_small.jpg" on Windows.
        node.setImage(0, this.previewField.getText().replace(File.separatorChar, '/'));

        super.confirm();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        // nothing
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        // Each inserted or removed character revalidates everything, including the catalog lookup.
        validateFields();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        validateFields();
    }

    @Override
    public void focusGained(FocusEvent e)
    {
        if (e.getSource() == previewField)
        {
            // The text at focus gain is remembered, with null stored as "", so that focusLost
            // reacts only to a real change.
            previousPath = previewField.getText();
            if (previousPath == null)
            {
                previousPath = "";
            }
        }
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        if(e.getSource() == previewField)
        {
            String path = previewField.getText();
            // previousPath is set by focusGained, which is expected to precede this call.
            if (!previousPath.equals(path))
            {
                // createThumbnail returns its argument unchanged unless it names an existing
                // absolute file. For example, "/pics/oak.png" becomes "oak_small.jpg" and replaces
                // the field text. The preview is refreshed for any changed path.
                String newPath = createThumbnail(path);
                if (!path.equals(newPath))
                {
                    previewField.setText(newPath);
                }
                refreshPreview();
            }
        }
    }

    protected final String createThumbnail(String source)
    {
        File sourceFile = new File(source);
        // Relative paths and paths that are not existing files skip conversion and come back
        // unchanged.
        if (sourceFile.isAbsolute() && sourceFile.isFile())
        {
            String name = sourceFile.getName();
            // The name is cut at its last dot, so "oak.tile.png" gives "oak.tile_small.jpg". A
            // name without a dot is kept whole. The thumbnail goes directly into the gallery
            // directory.
            int index = name.lastIndexOf('.');
            if (index != -1)
            {
                name = name.substring(0, index);
            }
            source = name + "_small.jpg";
            File previewFile = new File(this.studio.getGalleryDir(), source);
            // The JAI chain loads the source, fits it with a 40 by 40 target size, stores it as
            // JPEG at quality 0.9, then disposes all three operations.
            RenderedOp op1 = JAI.create("fileload", sourceFile.getAbsolutePath());
            ImageConverter converter = new ImageConverter();
            converter.setTargetSize(40, 40);
            RenderedOp op2 = converter.fitImage(op1, true);
            JPEGEncodeParam param = new JPEGEncodeParam();
            param.setQuality(0.9f);
            RenderedOp op3 = JAI.create(
                "filestore", op2, previewFile.getAbsolutePath(), "jpeg", param);
            op2.dispose();
            op3.dispose();
            op1.dispose();
        }
        return source;
    }

    protected final void refreshPreview()
    {
        // Shared by focusLost and the browse action: it reloads the image from the field and
        // revalidates the path.
        showPreview(loadPreview(true, previewField.getText()));
        validateFields();
    }

    public static com.belretra.util.FileExtensionFilter imageFileFilter()
    {
        // Matches by extension only.
        String[] extensions = { "jpg", "jpeg", "png", "gif" };
        return new com.belretra.util.FileExtensionFilter(extensions);
    }

    public static class BrowsePreviewAction
        implements ActionListener
    {
        private EditCategoryDialog dialog;

        public BrowsePreviewAction(EditCategoryDialog dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String path = this.dialog.previewField.getText();

            File studioDir = new File(this.dialog.studio.getGalleryDir());
            // A non-empty stored path is appended to the gallery's absolute path, for example
            // "tiles/oak.jpg" becomes "<gallery>/tiles/oak.jpg". An empty or null path opens the
            // gallery directory itself.
            String startPath = path == null ? null : path.toString();
            if ((startPath != null) && (!startPath.equals("")))
                startPath = studioDir.getAbsolutePath() + File.separator + startPath;
            else {
                startPath = studioDir.getAbsolutePath();
            }

            JFileChooser fc = new JFileChooser(startPath);
            // 0 is JFileChooser.FILES_ONLY.
            fc.setFileSelectionMode(0);
            fc.addChoosableFileFilter(EditCategoryDialog.imageFileFilter());
            fc.setAccessory(new FilePreview(fc));

            int res = fc.showOpenDialog(this.dialog);
            // 0 is JFileChooser.APPROVE_OPTION; cancelling leaves the field unchanged.
            if (res == 0) {
                File selected = fc.getSelectedFile();
                // A non-null relative subpath is stored as is, with no thumbnail. A null result
                // leads to a thumbnail built from the absolute selection, and its gallery-relative
                // name is stored instead.
                String newpath = Utilities.relativeSubpath(studioDir, selected);
                if (newpath == null)
                {
                    // outside the gallery directory: create a thumbnail inside it
                    newpath = fc.getSelectedFile().getAbsolutePath();
                    newpath = this.dialog.createThumbnail(newpath);
                }
                this.dialog.previewField.setText(newpath);
                this.dialog.refreshPreview();
            }
        }
    }
}
