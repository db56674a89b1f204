/*
 * A dialog that collects the inputs for an EDA file transformation: a source file, a list of extra
 * files, a choice between two transformations, an item mapping file and a target file. The browse,
 * add and remove buttons each use a static nested listener that holds the dialog and reads or
 * writes its package-visible fields and list model directly. The OK button, the Cancel button and
 * the window's close box all set the confirmed flag before calling close(), and callers then read
 * isOK() and the getters. Getters turn empty text into null, and setters ignore null.
 */
package com.belretra.assortment.dialog;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import esign.ButtonDialog;
import esign.FileSaveChooser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class EdaTransformerDialog extends ButtonDialog implements ActionListener
{
  /**
   * Package-visible so BrowseSourceAction can prefill its chooser from the current text and write
   * the chosen path back.
   */
  JTextField sourceField;
  private JButton browseSourceButton;

  JList additionalFilesList;
  /**
   * Holds path strings rather than File objects, so getAdditionalFiles converts each entry back
   * into a File.
   */
  DefaultListModel additionalFilesModel;
  private JButton addButton;
  private JButton removeButton;

  private JComboBox transformationCombo;

  JTextField itemMappingField;
  private JButton browseItemMappingButton;

  JTextField targetField;
  private JButton browseTargetButton;

  private JButton okButton;
  private JButton cancelButton;

  /**
   * These listeners are built during field initialization, before the constructor body runs, so
   * they already exist whenever the buttons are wired to them.
   */
  private BrowseSourceAction browseSourceAction = new BrowseSourceAction(this);
  private BrowseItemMappingAction browseItemMappingAction = new BrowseItemMappingAction(this);
  private BrowseTargetAction browseTargetAction = new BrowseTargetAction(this);
  private AddAction addAction = new AddAction(this);
  private RemoveAction removeAction = new RemoveAction(this);

  /**
   * Stays false unless the OK button is pressed; closing the window or pressing Cancel leaves or
   * sets it false.
   */
  boolean confirmed;

  /**
   * DO_NOTHING_ON_CLOSE together with the windowClosing listener sends the title-bar close through
   * the same path as Cancel. setSize after pack replaces the packed size with a fixed 550 by 600.
   */
  public EdaTransformerDialog(JFrame frame)
  {
    super(frame, true);

    setTitle(ApplicationConfig.getLocalizedString("EdaTransformerDialog.title"));
    buildLayout();
    pack();
    setSize(550, 600);
    setLocationRelativeTo(frame);
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent event)
      {
        confirmed = false;
        close();
      }
    });
  }

  /**
   * Meaningful only after the dialog has been closed through one of the three close paths.
   */
  public final boolean isOK()
  {
    return confirmed;
  }

  /* (non-Javadoc)
   * @see esign.ButtonDialog#createContent()
   */
  @Override
  protected final JComponent createContent()
  {
    // One constraints object is reused and mutated for every component, so each setting carries
    // over until it is reset. For example, insets.left = 10 for a browse button must be set back
    // to 0 before the next label. gridy starts at 0 and is incremented before the first add, so
    // row 0 stays empty. The rows work out as: source label 1, source field and browse 2, files
    // label 3, list 4–6, transformation 7–8, item mapping 9–10, target 11–12.
    JPanel panel = new JPanel(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets.right = 5;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;

    JLabel sourceLabel = new JLabel(ApplicationConfig.getLocalizedString("EdaTransformerDialog.source"));
    constraints.gridy += 1;
    constraints.gridwidth = 1;
    constraints.insets.bottom = 0;
    panel.add(sourceLabel, constraints);
    // A column count of 1 keeps the preferred width tiny, so the width comes from weightx and the
    // horizontal fill, not from the text length.
    sourceField = new JTextField(1);
    constraints.gridy += 1;
    constraints.weightx = 1;
    constraints.insets.bottom = 5;
    panel.add(sourceField, constraints);
    browseSourceButton = new JButton(ApplicationConfig.getLocalizedString("EdaTransformerDialog.source.browse.text"));
    browseSourceButton.addActionListener(browseSourceAction);
    constraints.gridx = 5;
    constraints.insets.left = 10;
    constraints.weightx = 0;
    panel.add(browseSourceButton, constraints);

    JLabel additionalFilesLabel = new JLabel(ApplicationConfig.getLocalizedString("EdaTransformerDialog.additionalFiles"));
    constraints.gridx = 0;
    constraints.gridy += 1;
    constraints.insets.left = 0;
    constraints.insets.bottom = 0;
    panel.add(additionalFilesLabel, constraints);
    additionalFilesModel = new DefaultListModel();
    additionalFilesList = new JList(additionalFilesModel);
    // One visible row and a 1×1 preferred size stop the list from setting the dialog's size; it
    // grows through fill BOTH across its three rows instead.
    additionalFilesList.setVisibleRowCount(1);
    // Lets the user select a contiguous range, which RemoveAction then deletes in one click.
    additionalFilesList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    JScrollPane listPane = new JScrollPane(additionalFilesList);
    listPane.setPreferredSize(new Dimension(1, 1));
    constraints.gridx = 0;
    constraints.gridy += 1;
    constraints.gridwidth = 2;
    // The list spans rows 4–6 and two columns. The button panel sits beside it in row 4, and the
    // glue below in row 5 carries weighty 1, so the list's rows absorb any extra height.
    constraints.gridheight = 3;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets.bottom = 10;
    panel.add(listPane, constraints);
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    constraints.gridx = 5;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets.left = 10;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(buttonPanel, constraints);
    GridBagConstraints buttonConstraints = new GridBagConstraints();
    buttonConstraints.gridx = 0;
    buttonConstraints.gridy = 0;
    buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
    buttonConstraints.insets = new Insets(0, 0, 2, 0);
    addButton = new JButton(ApplicationConfig.getLocalizedString("EdaTransformerDialog.add.text"));
    addButton.setIcon(loadIcon(ApplicationConfig.getLocalizedString("EdaTransformerDialog.add.icon")));
    addButton.setRolloverIcon(loadIcon(ApplicationConfig.getLocalizedString("EdaTransformerDialog.add.rollovericon")));
    addButton.setHorizontalAlignment(SwingConstants.LEFT);
    addButton.addActionListener(addAction);
    buttonPanel.add(addButton, buttonConstraints);
    removeButton = new JButton(ApplicationConfig.getLocalizedString("EdaTransformerDialog.remove.text"));
    removeButton.setIcon(loadIcon(ApplicationConfig.getLocalizedString("EdaTransformerDialog.remove.icon")));
    removeButton.setRolloverIcon(loadIcon(ApplicationConfig.getLocalizedString("EdaTransformerDialog.remove.rollovericon")));
    removeButton.setHorizontalAlignment(SwingConstants.LEFT);
    removeButton.addActionListener(removeAction);
    buttonConstraints.gridy += 1;
    buttonPanel.add(removeButton, buttonConstraints);

    constraints.gridy += 1;
    constraints.weighty = 1;
    panel.add(Box.createVerticalGlue(), constraints);

    JLabel transformationLabel = new JLabel(ApplicationConfig.getLocalizedString("EdaTransformerDialog.transformation"));
    constraints.gridx = 0;
    // Adding 2 skips past row 6, the last row the three-row list still occupies, so the
    // transformation label lands in row 7.
    constraints.gridy += 2;
    constraints.gridwidth = 1;
    constraints.weighty = 0;
    constraints.insets.left = 0;
    constraints.insets.right = 5;
    constraints.insets.bottom = 3;
    panel.add(transformationLabel, constraints);
    // The order of insertion sets the indices that getTransformationIndex reports: the merge entry
    // is 0 and the replaceTextures entry is 1.
    Vector transformations = new Vector();
    transformations.add(ApplicationConfig.getLocalizedString("EdaTransformerDialog.transformation.merge"));
    transformations.add(ApplicationConfig.getLocalizedString("EdaTransformerDialog.transformation.replaceTextures"));
    transformationCombo = new JComboBox(transformations);
    constraints.gridy += 1;
    constraints.weightx = 1;
    constraints.insets.bottom = 7;
    panel.add(transformationCombo, constraints);

    JLabel itemMappingLabel = new JLabel(ApplicationConfig.getLocalizedString("EdaTransformerDialog.itemMapping"));
    constraints.gridx = 0;
    constraints.gridy += 1;
    constraints.insets.left = 0;
    constraints.insets.bottom = 0;
    panel.add(itemMappingLabel, constraints);
    itemMappingField = new JTextField(1);
    constraints.gridy += 1;
    constraints.weightx = 1;
    constraints.insets.bottom = 5;
    panel.add(itemMappingField, constraints);
    browseItemMappingButton = new JButton(ApplicationConfig.getLocalizedString("EdaTransformerDialog.itemMapping.browse.text"));
    browseItemMappingButton.addActionListener(browseItemMappingAction);
    constraints.gridx = 5;
    constraints.insets.left = 10;
    constraints.weightx = 0;
    panel.add(browseItemMappingButton, constraints);

    JLabel targetLabel = new JLabel(ApplicationConfig.getLocalizedString("EdaTransformerDialog.target"));
    constraints.gridx = 0;
    constraints.gridy += 1;
    constraints.insets.left = 0;
    constraints.insets.bottom = 0;
    panel.add(targetLabel, constraints);
    targetField = new JTextField(1);
    constraints.gridy += 1;
    constraints.weightx = 1;
    constraints.insets.bottom = 5;
    panel.add(targetField, constraints);
    browseTargetButton = new JButton(ApplicationConfig.getLocalizedString("EdaTransformerDialog.target.browse.text"));
    browseTargetButton.addActionListener(browseTargetAction);
    constraints.gridx = 5;
    constraints.insets.left = 10;
    constraints.weightx = 0;
    panel.add(browseTargetButton, constraints);

    return panel;
  }

  /* (non-Javadoc)
   * @see esign.ButtonDialog#createButtonPanel()
   */
  @Override
  protected final JComponent createButtonPanel()
  {
    // A 1×2 GridLayout gives OK and Cancel equal widths. Both buttons report to this dialog's
    // actionPerformed, which tells them apart by event source.
    JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));

    okButton = new JButton(ApplicationConfig.getLocalizedString("OK"));
    okButton.addActionListener(this);
    panel.add(okButton);

    cancelButton = new JButton(ApplicationConfig.getLocalizedString("CANCEL"));
    cancelButton.addActionListener(this);
    panel.add(cancelButton);

    // Pressing Enter in the dialog triggers OK, which sets confirmed to true.
    getRootPane().setDefaultButton(okButton);

    return panel;
  }

  /**
   * The same "eda" extension filter is shared by the source, add and target choosers.
   */
  protected final FileExtensionFilter createEdaFileFilter()
  {
    return new FileExtensionFilter("eda", ApplicationConfig.getLocalizedString("ExportDialog.edaFiles"));
  }

  /**
   * Only empty text maps to null. The text is not trimmed, so " " yields a File named " ".
   */
  public final File getSourceFile()
  {
    String name = sourceField.getText();
    return name != null && name.length() > 0 ? new File(name) : null;
  }

  /**
   * A null argument leaves the current text in place, so this method cannot clear the field.
   */
  public final void setSourceFile(File file)
  {
    if (file != null)
    {
      sourceField.setText(file.toString());
    }
  }

  /**
   * The array is sized from the model, and each entry's string becomes a File. An empty list gives
   * a zero-length array, never null.
   */
  public final File[] getAdditionalFiles()
  {
    File[] additionalFiles = new File[additionalFilesModel.getSize()];
    for (int i = 0; i < additionalFilesModel.getSize(); ++i)
    {
      additionalFiles[i] = new File(additionalFilesModel.getElementAt(i).toString());
    }

    return additionalFiles;
  }

  /**
   * Clearing first makes this a replacement rather than an append. A null array leaves the list
   * empty, and a null element throws NullPointerException at toString.
   */
  public final void setAdditionalFiles(File[] additionalFiles)
  {
    additionalFilesModel.clear();
    if (additionalFiles != null)
    {
      for (int i = 0; i < additionalFiles.length; ++i)
      {
        additionalFilesModel.addElement(additionalFiles[i].toString());
      }
    }
  }

  public final File getItemMappingFile()
  {
    String name = itemMappingField.getText();
    return name != null && name.length() > 0 ? new File(name) : null;
  }

  public final void setItemMappingFile(File file)
  {
    if (file != null)
    {
      itemMappingField.setText(file.toString());
    }
  }

  public final File getTargetFile()
  {
    String name = targetField.getText();
    return name != null && name.length() > 0 ? new File(name) : null;
  }

  public final void setTargetFile(File file)
  {
    if (file != null)
    {
      targetField.setText(file.toString());
    }
  }

  /**
   * Returns 0 by default, because a combo built from a non-empty Vector selects its first entry.
   * It returns -1 only if the selection was cleared.
   */
  public final int getTransformationIndex()
  {
    return transformationCombo.getSelectedIndex();
  }

  /**
   * JComboBox accepts -1 to clear the selection and throws IllegalArgumentException for any index
   * below -1 or at or beyond the entry count, which is 2 here.
   */
  public final void setTransformationIndex(int index)
  {
    transformationCombo.setSelectedIndex(index);
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event)
  {
    // Events from any other source are ignored, so the dialog stays open.
    Object source = event.getSource();
    if (source == okButton)
    {
      confirmed = true;
      close();
    }
    else if (source == cancelButton)
    {
      confirmed = false;
      close();
    }
  }

  /**
   * Appends every file picked in one multi-selection to the list model as an absolute path.
   */
  public static class AddAction implements ActionListener
  {
    private EdaTransformerDialog dialog;

    public AddAction(EdaTransformerDialog dialog)
    {
      this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
      // Always starts in the working directory. There is no duplicate check, so picking the same
      // file twice leaves two identical entries. Cancelling leaves the list unchanged.
      JFileChooser chooser = new JFileChooser(".");
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.setMultiSelectionEnabled(true);
      chooser.addChoosableFileFilter(dialog.createEdaFileFilter());

      int state = chooser.showOpenDialog(dialog);
      if (state == JFileChooser.APPROVE_OPTION)
      {
        File[] files = chooser.getSelectedFiles();
        for (int i = 0; i < files.length; ++i)
        {
          String name = files[i].getAbsolutePath();
          dialog.additionalFilesModel.addElement(name);
        }
      }
    }
  }

  /**
   * Fills the item mapping field with the absolute path of a single chosen file, offering a
   * "properties" extension filter.
   */
  public static class BrowseItemMappingAction implements ActionListener
  {
    private EdaTransformerDialog dialog;

    public BrowseItemMappingAction(EdaTransformerDialog dialog)
    {
      this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
      // The chooser opens at the field's current text when there is any. JFileChooser uses the
      // parent directory when that path names a file, and "." when the field is empty.
      String startDir = ".";

      String value = dialog.itemMappingField.getText();
      if (value != null && value.length() > 0)
      {
        startDir = value.toString();
      }

      JFileChooser chooser = new JFileChooser(startDir);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.addChoosableFileFilter(new FileExtensionFilter("properties"));

      int state = chooser.showOpenDialog(dialog);
      if (state == JFileChooser.APPROVE_OPTION)
      {
        dialog.itemMappingField.setText(chooser.getSelectedFile().getAbsolutePath());
      }
    }
  }

  /**
   * Works the same way as BrowseItemMappingAction but for the source field, using the shared EDA
   * filter; cancelling leaves the field untouched.
   */
  public static class BrowseSourceAction implements ActionListener
  {
    private EdaTransformerDialog dialog;

    public BrowseSourceAction(EdaTransformerDialog dialog)
    {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event)
    {
      String startDir = ".";

      String value = dialog.sourceField.getText();
      if (value != null && value.length() > 0)
      {
        startDir = value.toString();
      }

      JFileChooser chooser = new JFileChooser(startDir);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.addChoosableFileFilter(dialog.createEdaFileFilter());

      int state = chooser.showOpenDialog(dialog);
      if (state == JFileChooser.APPROVE_OPTION)
      {
        dialog.sourceField.setText(chooser.getSelectedFile().getAbsolutePath());
      }
    }
  }

  /**
   * Uses FileSaveChooser and showSaveDialog instead of an open dialog, prefilled from the target
   * field. It reads the result through getChosenFile rather than getSelectedFile.
   */
  public static class BrowseTargetAction implements ActionListener
  {
    private EdaTransformerDialog dialog;

    public BrowseTargetAction(EdaTransformerDialog dialog)
    {
      this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
      String startDir = ".";

      String value = dialog.targetField.getText();
      if (value != null && value.length() > 0)
      {
        startDir = value.toString();
      }

      FileSaveChooser chooser = new FileSaveChooser(startDir);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.addChoosableFileFilter(dialog.createEdaFileFilter());

      int state = chooser.showSaveDialog(dialog);
      if (state == JFileChooser.APPROVE_OPTION)
      {
        dialog.targetField.setText(chooser.getChosenFile().getAbsolutePath());
      }
    }
  }

  /**
   * Deletes every selected entry from the additional-files model. An empty selection gives an
   * empty index array, so nothing is removed.
   */
  public static class RemoveAction implements ActionListener
  {
    private EdaTransformerDialog dialog;

    public RemoveAction(EdaTransformerDialog dialog)
    {
      this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
      // JList returns indices in increasing order. For a selection of {2, 3, 4}, the loop removes
      // 4, then 3, then 2. Removing 2 first would shift the old entries 3 and 4 down to 2 and 3,
      // so a later remove(4) would hit the wrong entry or run past the end.
      int[] selectedIndices = dialog.additionalFilesList.getSelectedIndices();
      // remove from the end so the remaining indices stay valid
      for (int i = selectedIndices.length - 1; i >= 0; --i)
      {
        dialog.additionalFilesModel.remove(selectedIndices[i]);
      }
    }
  }
}
