/*
 * Hosts the modal catalog editor: a split pane with the catalog tree on the left and, on the
 * right, a table of the recommendations of the item selected in the tree. The action objects are
 * created as field initializers, before the constructor body and before createContent builds the
 * tree and table, which read them to bind keys and fill popup menus. Tree selection changes arrive
 * in valueChanged, which refills the table and enables the move actions. The actions call back
 * into the dialog's paste, import, duplication and validation methods, and setSelectedInterior
 * ends the dialog with a chosen interior; archive import and export run inside a progress dialog.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.TextureDatabase;
import com.belretra.parkettstudio.InteriorCatalogArchive;
import com.belretra.parkettstudio.InteriorEarReader;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.ui.Gallery;
import com.belretra.parkettstudio.ui.NativeFileChooser;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.FileExtensionFilter;
import com.belretra.util.Marker;

import esign.CategoryNode;
import esign.CategoryTree;
import esign.FileSaveChooser;
import esign.Identifier;
import esign.Item;
import esign.ItemContainer;
import esign.MessageLog;
import esign.NamedMarker;
import esign.PatternGenerator;
import esign.PatternManager;
import esign.PriceItem;
import esign.ProgressDialog;
import esign.ProgressMonitor;
import esign.SegmentStatusSelector;
import esign.Status;
import esign.StatusMessage;
import esign.TextFragmentWriter;
import esign.TitleAreaDialog;
import esign.ValueItem;
import esign.EmptyItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.ActionEvent;

/**
 * The dialog edits the interior catalog and the recommended items of its
 * interiors.
 * 
 */
public class InteriorManagerDialog extends TitleAreaDialog implements TreeSelectionListener {

  /**
   * Shared logger for import and export failures.
   */
  static Logger log =
      Logger.getLogger("com.belretra.assortment.dialog.InteriorManagerDialog");

  /**
   * Source of the catalog shown in the tree and of the recommendations, validation checks and keys
   * the actions use.
   */
  protected InteriorManager manager;

  /**
   * Handed to the image column's renderer and to every recommended-item editor.
   */
  protected TextureDatabase textureDatabase;

  /**
   * Scanned by refreshValidation for incomplete items and handed to the recommended-item editors.
   */
  protected ItemContainer itemContainer;
  
  protected PatternManager patternManager;
  
  /**
   * Handed unchanged to the recommended-item editors, together with patternManager.
   */
  protected ListModel listModel;

  /**
   * Its divider is centred in windowOpened, once the pane has a real size.
   */
  protected JSplitPane splitPane;

  protected CatalogItemTree catalogTree;

  /**
   * Tree model over the catalog node with identifier "interior"; the actions insert, remove and
   * refresh nodes through it.
   */
  protected CatalogItemTreeModel treeModel;
  
  /**
   * Key of the node to select after layout; null leaves the tree without a selection.
   */
  private Identifier initialSelection;

  protected JTable recommendedTable;

  /**
   * Holds the rows shown in the table; valueChanged and the recommendation actions edit its items
   * list directly and fire the matching events themselves.
   */
  protected RecommendedProductItemTableModel recommendedTableModel;

  private DefaultTableColumnModel columnModel;

  /**
   * Each action keeps a reference to this dialog. These initializers run before createContent, so
   * the tree and the table can bind keys and menus to the actions.
   */
  AddCategoryAction addCategoryAction = new AddCategoryAction(this);

  AddInteriorAction addInteriorAction = new AddInteriorAction(this);

  ImportItemAction importItemAction = new ImportItemAction(this);

  ExportItemAction exportItemAction = new ExportItemAction(this);

  /**
   * The false flag makes the copy and paste actions work on the catalog tree; the true variants
   * below work on the recommendation table.
   */
  CopyAction copyAction = new CopyAction(this, false);

  PasteAction pasteAction = new PasteAction(this, false);

  DeleteCatalogItemAction deleteCatalogItemAction =
      new DeleteCatalogItemAction(this);

  MoveItemUpAction moveItemUpAction = new MoveItemUpAction(this);

  MoveItemDownAction moveItemDownAction = new MoveItemDownAction(this);

  EditCatalogItemAction editCatalogItemAction = new EditCatalogItemAction(this);

  AddRecommendedItemAction addRecommendedItemAction =
      new AddRecommendedItemAction(this);

  CopyAction copyRecommendedAction = new CopyAction(this, true);

  PasteAction pasteRecommendedAction = new PasteAction(this, true);

  DeleteRecommendedItemAction deleteRecommendedItemAction =
      new DeleteRecommendedItemAction(this);

  EditRecommendedItemAction editRecommendedItemAction =
      new EditRecommendedItemAction(this);
  
  /**
   * The dialog's own status; refreshValidation sets or clears it, and setStatuses leaves it out
   * when deciding about the OK button.
   */
  StatusMessage messages = new StatusMessage();

  /**
   * One-element array so the status can be published through setStatuses.
   */
  private StatusMessage[] messageArray = new StatusMessage[] { messages };
  
  /**
   * Interior passed to setSelectedInterior; null until that call.
   */
  private ValueItem selectedInterior;
  
  public InteriorManagerDialog(Frame parent, InteriorManager manager,
      TextureDatabase textureDatabase, ItemContainer itemContainer, PatternManager patternManager, ListModel listModel) {
    super(parent, true);
    this.manager = manager;
    this.textureDatabase = textureDatabase;
    this.itemContainer = itemContainer;
    this.patternManager = patternManager;
    this.listModel = listModel;
  }
  
  /**
   * Initializes the item which will be selected when the dialog is opened.
   */
  public final void setInitialSelection(Identifier key) {
    this.initialSelection = key;
  }
  
  @Override
  protected final Dimension computePreferredSize() {
    // Raises each dimension to a minimum, e.g. a current size of 500 x 700 is returned as 600 x
    // 700.
    Dimension size = getSize();
    if (size.width < 600)
      size.width = 600;
    if (size.height < 580)
      size.height = 580;
    return size;
  }

  @Override
  protected final WindowListener createWindowListener() {
    final InteriorManagerDialog dialog = this;
    return new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        // Closing the window counts as cancelling.
        dialog.cancel();
      }

      public void windowOpened(WindowEvent event) {
        // A proportional divider location only takes effect once the split pane is displayed, so
        // it is set when the window opens.
        splitPane.setDividerLocation(0.5d);
      }
    };
  }

  @Override
  protected final void onOpen() {
    setTitle(ApplicationConfig.getLocalizedString("InteriorManagerDialog.title"));
    setHeader(ApplicationConfig
        .getLocalizedString("InteriorManagerDialog.header.text"),
        ApplicationConfig
            .getLocalizedString("InteriorManagerDialog.header.description"),
        loadIcon(ApplicationConfig
            .getLocalizedString("InteriorManagerDialog.header.icon")), 80);
  }

  @Override
  protected final JComponent createContent() {
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());

    splitPane = new JSplitPane();
    contentPanel.add(splitPane, BorderLayout.CENTER);

    // create a Drag & Drop Handler
    CatalogItemTransferHandler transferHandler =
      new CatalogItemTransferHandler(this);

    // create and add left component
    treeModel = new CatalogItemTreeModel(manager.getCatalog(), new Identifier("interior"));
    // The CatalogItemTree constructor reads this dialog's actions and manager, which are set by
    // now.
    catalogTree = new CatalogItemTree(this, treeModel);
    catalogTree.setDragEnabled(true);
    // Tree and table share one transfer handler instance for drag and drop and for the copy and
    // paste actions.
    catalogTree.setTransferHandler(transferHandler);
    // Every selection change refills the table and updates the move actions in valueChanged.
    catalogTree.addTreeSelectionListener(this);
    JScrollPane treePane = new JScrollPane(catalogTree);
    splitPane.setLeftComponent(treePane);

    // create and add right component
    recommendedTableModel =
        new RecommendedProductItemTableModel(2);
    // The table gets an explicit column model: model column 0 shows the image, column 1 the name.
    this.columnModel = new DefaultTableColumnModel();

    {
      TableColumn col = new TableColumn(0);
      col
          .setHeaderValue(ApplicationConfig
              .getLocalizedString("InteriorManagerDialog.tableHeader.image"));
      // The image renderer receives the property name "texture" and the texture database.
      col
          .setCellRenderer(new CatalogItemTableCellRenderers.PropertyTextureRenderer(
              "texture", textureDatabase));
      columnModel.addColumn(col);
    }
    {
      TableColumn col = new TableColumn(1);
      col.setHeaderValue(ApplicationConfig
          .getLocalizedString("InteriorManagerDialog.tableHeader.name"));
      col
          .setCellRenderer(new CatalogItemTableCellRenderers.NameRenderer());
      columnModel.addColumn(col);
    }

    // When the rows are shorter than the viewport, the table stretches to the viewport height, so
    // clicks and drops on the empty area below the last row still reach the table; when the rows
    // are taller, it keeps its own height and scrolls.
    recommendedTable = new JTable(recommendedTableModel, columnModel) {
      
      public boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
          return (parent.getHeight() > getPreferredSize().height);
        }
        return false;
      }
      
    };
    recommendedTable.setDragEnabled(true);
    recommendedTable.setTransferHandler(transferHandler);
    recommendedTable.setShowGrid(false);
    
    // Right-press selection and the context menu of the table.
    recommendedTable.addMouseListener(new TablePopupListener(this));

    recommendedTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        // A double click opens the editor for the lead or first selected recommendation.
        if (evt.getClickCount() == 2) {
          ActionEvent e =
              new ActionEvent(recommendedTable, 0,
                  null);
          editRecommendedItemAction.actionPerformed(e);
        }
      }
    });

    // use the delete accelerator key instead of overwriting the key
    recommendedTable.getInputMap().put(
        (KeyStroke) deleteCatalogItemAction.getValue(Action.ACCELERATOR_KEY),
        "delete");
    // The key is the catalog delete action's accelerator, but in the table it runs the
    // recommendation delete.
    recommendedTable.getActionMap().put("delete", deleteRecommendedItemAction);

    JScrollPane tablePane = new JScrollPane(recommendedTable);
    splitPane.setRightComponent(tablePane);

    return contentPanel;
  }

  /**
   * Validates item bindings and shows messages in a status area.
   */
  final void refreshValidation() {
    // Only the first incomplete item found is reported. An item A whose first parent is B yields
    // the message with A and B; with no parent, the second argument stays empty.
    PriceItem item = manager.findIncompleteItem(itemContainer);
    if (item != null) {
      Object[] args = new Object[]{item.getName(), ""};
      List items = manager.listParentItems(item.getDefinition());
      if (items.size() > 0)
        args[1] = ((PriceItem) items.get(0)).getName();
      messages.setError(MessageFormat.format(
          ApplicationConfig
          .getLocalizedString("InteriorManagerDialog.error.missing_item"), args));
    } else {
      messages.clear();
    }
    // setStatuses re-enables OK even while this error is shown, because it leaves this status out
    // of its check.
    setStatuses(messageArray);
  }

  @Override
  protected final void setStatuses(Status[] statuses) {
    super.setStatuses(statuses);
    // enable the OK button if the inherited status is not error
    // even if a validator set the button to disabled state
    ArrayList statusList = new ArrayList(Arrays.asList(statuses));
    // Only this dialog's own message is dropped; the other statuses still count.
    statusList.remove(messages);
    Status status =
        SegmentStatusSelector.selectMostSevere((Status[]) statusList
            .toArray(new Status[statusList.size()]));
    Component okButton = getOKButton();
    // OK is only switched on here, never off. It is re-enabled unless the most severe remaining
    // status has severity 4, and a null result (no remaining status) also enables it.
    if (okButton != null && !okButton.isEnabled() && (status == null || status.getSeverity() != 4)) {
      okButton.setEnabled(true);
    }
  }

  @Override
  protected final void afterLayout() {
    if (initialSelection != null) {
      final InteriorManagerDialog dialog = this;
      // Looks up the path to the initial key from the root; an unknown key leaves the tree
      // unselected.
      final TreePath path =
          Gallery.findPath(dialog.treeModel, dialog.treeModel
              .getRoot(), initialSelection);
      if (path != null) {
        dialog.catalogTree.setSelectionPath(path);
        // Scrolling waits for the first resize, when the tree has its final size and row bounds;
        // the listener removes itself, so it runs only once.
        dialog.catalogTree.addComponentListener(new ComponentAdapter() {
          public void componentResized(ComponentEvent e) {
            dialog.catalogTree.removeComponentListener(this);
            Rectangle bounds = dialog.catalogTree.getPathBounds(path);
            if (bounds != null) {
              if (!dialog.catalogTree.getVisibleRect().intersects(bounds)) {
                // Scrolls only vertically to the row, keeping the view at the left edge.
                bounds.x = 0;
                dialog.catalogTree.scrollRectToVisible(bounds);
              }
            }
          }
        });
      }
    }
    // Runs after layout so the first status is already shown when the dialog appears.
    refreshValidation();
  }

  /**
   * Imports items from an external archive and copies items into a category.
   */
  public final Identifier[] importItems(final Identifier category) {
    // The start folder is the last one used for import or export if it still exists. Otherwise it
    // is the application's code base while the application folders are not resolved, and otherwise
    // null, which leaves the chooser on its default folder.
    String dir =
      ApplicationConfig.getProperty("LastVisitedMRU.ImportExport");
    if (dir != null) {
      File file = new File(dir);
      if (!file.exists()) {
        dir = null;
      }
    }
    if (dir == null && !AppFolders.isPathResolved()) {
      dir = ApplicationConfig.instance.getCodeBase().getFile();
    }
    JFileChooser fch;
    // The plain Swing chooser is used only when the native one is disabled.
    if (NativeFileChooser.isNativeDisabled()) {
      fch = new JFileChooser(dir);
    } else {
      fch = new NativeFileChooser(dir);
      fch.setFileHidingEnabled(false);
    }
    fch.setFileFilter(new FileExtensionFilter("gal"));
    // Several .gal files can be imported in one run.
    fch.setMultiSelectionEnabled(true);
    int rc = fch.showOpenDialog(this);
    // Cancelling or choosing nothing returns null, which the caller treats like an empty import.
    final File[] files = rc == JFileChooser.APPROVE_OPTION ? fch
        .getSelectedFiles() : null;
    if (files == null || files.length == 0) {
      return null;
    }
    // Remembers the folder of the first chosen file for the next import or export.
    ApplicationConfig
        .setProperty(
          "LastVisitedMRU.ImportExport",
          files[0].getParent());
    // Filled inside the generator and turned into the result after run returns.
    final Vector list = new Vector();
    ProgressDialog dialog = new ProgressDialog(this);
    dialog.run(new PatternGenerator() {
      public final void generate(ProgressMonitor monitor) {
        MessageLog messageLog = new MessageLog();
        DefaultMessageResources messages =
          new DefaultMessageResources(ApplicationConfig.instance);
        // Each file gets 20 units of work, e.g. three files make 60; readInterior is given the
        // monitor wrapped in a TextFragmentWriter with the same 20.
        monitor.beginTask("", 20 * files.length);
        for (int i = 0; i < files.length; i++) {
          final File file = files[i];
          monitor.setTaskName(file.getName());
          InteriorEarReader reader = null;
          try {
            reader = new InteriorEarReader(file, messageLog, messages);
            if (AppFolders.isPathResolved()) {
              reader
                  .setOutputDirectory(new File(
                      AppFolders.getBasePath(35)));
            }
          } catch (IOException exc) {
            // An unreadable file is logged and reported, then the loop continues with the next
            // file.
            log.log(Level.SEVERE, "Cannot import file " + file, exc);
            JOptionPane
                .showMessageDialog(
                  InteriorManagerDialog.this,
                  MessageFormat
                      .format(
                        ApplicationConfig
                            .getLocalizedString("InteriorManagerDialog.error.import"),
                        new Object[] { exc.getLocalizedMessage() }),
                  ApplicationConfig.getLocalizedString("ERROR"),
                  JOptionPane.ERROR_MESSAGE);
          }
          if (reader != null) {
            // Without an interior catalog, the first message the reader logged is shown, if there
            // is one, and nothing is read from that file.
            if (!reader.hasInteriorCatalog()) {
              // it is possible the file reader add error messages
              List feed = messageLog.getMessages();
              if (feed.size() > 0) {
                Marker marker = (Marker) feed.get(0);
                Object message = marker.getAttribute("message");
                JOptionPane.showMessageDialog(
                  InteriorManagerDialog.this, message,
                  ApplicationConfig.getLocalizedString("ERROR"),
                  JOptionPane.ERROR_MESSAGE);
              }
            } else {
              try {
                reader.readInterior(new TextFragmentWriter(monitor, 20),
                    manager, category);
              } catch (IOException e) {
                JOptionPane.showMessageDialog(InteriorManagerDialog.this, e
                    .getLocalizedMessage(), ApplicationConfig
                    .getLocalizedString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
              }
            }
            try {
              if (reader != null) {
                reader.close();
              }
            } catch (IOException exc) {
              log.log(Level.SEVERE, "Cannot close file " + file, exc);
            }
            // Categories are collected from every file that could be opened, whether or not its
            // catalog was read.
            Identifier[] categories = reader.getCategories();
            if (categories != null) {
              list.addAll(Arrays.asList(categories));
            }
          }
        }
      }
    });
    // An empty array comes back when no file yielded categories.
    return (Identifier[]) list.toArray(new Identifier[list.size()]);
  }
  
  /**
   * Opens the interior catalogue over the running client's assortment with the given item
   * selected.
   */
  public static void showDialog(Component parent, InteriorManager manager, Item selected) {
    // Textures, data store, pattern manager and list model come from the running client singleton.
    ParkettstudioClient client = ParkettstudioClient.getInstance();
    InteriorManagerDialog dialog = new InteriorManagerDialog(JOptionPane.getFrameForComponent(parent), manager,
        ParkettstudioClient.getTextureDatabase(), client.getCatalog().getDataStore(), client.getPatternManager(),
        client.getListSelectionHolder().getListModel());
    // A null item opens the dialog with nothing selected.
    if (selected != null) {
      dialog.setInitialSelection(selected.getDefinition());
    }
    dialog.open();
  }

  /**
   * Exports items to an external archive and copies items and their properties.
   */
  public static void exportItems(final Component parent, final InteriorManager manager, final Item rootItem) {
    
    // Same start-folder rules as importItems.
    String dir =
        ApplicationConfig.getProperty("LastVisitedMRU.ImportExport");
    if (dir != null) {
      File file = new File(dir);
      if (!file.exists()) {
        dir = null;
      }
    }
    if (dir == null && !AppFolders.isPathResolved()) {
      dir = ApplicationConfig.instance.getCodeBase().getFile();
    }
    JFileChooser fch;
    if (NativeFileChooser.isNativeDisabled()) {
      fch = new FileSaveChooser(dir);
    } else {
      fch = new NativeFileChooser(dir);
      fch.setFileHidingEnabled(false);
    }
    fch.setFileFilter(new FileExtensionFilter("gal"));
    int rc = fch.showSaveDialog(parent);
    File selected = null;
    if (rc == JFileChooser.APPROVE_OPTION) {
      // The fallback save chooser reports its file through getChosenFile, the native chooser
      // through getSelectedFile.
      selected = fch instanceof FileSaveChooser
          ? ((FileSaveChooser) fch).getChosenFile() : fch.getSelectedFile();
    }
    final File file = selected;
    // Cancelling exports nothing and leaves the remembered folder unchanged.
    if (file == null) {
      return;
    }
    ApplicationConfig
        .setProperty(
            "LastVisitedMRU.ImportExport",
            file.getParent());
    
    ProgressDialog dialog;
    // ProgressDialog needs a Frame or Dialog owner, and any other parent is cast to Dialog, so
    // callers must pass one of the two.
    if (parent instanceof Frame) {
      dialog = new ProgressDialog((Frame) parent);
    } else {
      dialog = new ProgressDialog((Dialog) parent);
    }
    
    dialog.run(new PatternGenerator() {
      
      public final void generate(ProgressMonitor monitor) {
        MessageLog messageLog = new MessageLog();
        DefaultMessageResources messages = new DefaultMessageResources(ApplicationConfig.instance);
        InteriorCatalogArchive archive = null;
        try {
          archive = new InteriorCatalogArchive(file);
          if (AppFolders.isPathResolved()) {
            archive.setBaseDir(new File(AppFolders.getBasePath(35)));
          } else {
            // the pictures lie in gallery/ of the working folder, where the import puts them
            archive.setBaseDir(new File("").getAbsoluteFile());
          }
          // On a false result only the first message in the log is shown.
          boolean success = archive.exportCatalog(monitor, messageLog, messages, manager, rootItem);
          if (!success) {
            // it is possible the file reader add error messages
            List feed = messageLog.getMessages();
            if (feed.size() > 0) {
              Marker marker = (Marker) feed.get(0);
              Object message = marker.getAttribute("message");
              JOptionPane.showMessageDialog(parent, message,
                  ApplicationConfig.getLocalizedString("ERROR"),
                  JOptionPane.ERROR_MESSAGE);
            }
          }
        } catch (IOException e) {
          log.log(Level.SEVERE, "Cannot export to file " + file, e);
          JOptionPane.showMessageDialog(parent,
              MessageFormat.format(ApplicationConfig
                  .getLocalizedString("InteriorManagerDialog.error.export"),
                  new Object[] { e.getLocalizedMessage() }),
              ApplicationConfig.getLocalizedString("ERROR"),
              JOptionPane.ERROR_MESSAGE);
        } finally {
          // The archive is closed in every case, and a failure to close is only logged.
          try {
            if (archive != null) {
              archive.close();
            }
          } catch (IOException e) {
            log.log(Level.SEVERE, "Cannot close file " + file, e);
          }
        }
        
      }
      
    });
    
  }
  
  /**
   * Stores the interior and confirms the dialog through the superclass, so callers can read it
   * with getSelectedInterior.
   */
  protected final void setSelectedInterior(ValueItem interior) {
    this.selectedInterior = interior;
    super.confirm();
  }
  
  /**
   * Null until an action called setSelectedInterior.
   */
  public final ValueItem getSelectedInterior() {
    return this.selectedInterior;
  }
  
  @Override
  public final void confirm() {
    super.confirm();
  }
  
  @Override
  public void valueChanged(TreeSelectionEvent evt) {

    // refresh the content of the recommendation table
    List recommended = null;
    // Uses the first selected path. With no selection the table is emptied, and the move actions
    // keep their previous enabled state.
    TreePath path = catalogTree.getSelectionPath();
    if (path != null) {
      Item item =
        (Item) path.getLastPathComponent();
      if (item instanceof PriceItem) {
        recommended = manager.resolveItems(item.getDefinition());
        // if we find a recommendation, set the initial sizes of the columns
        JTable table = recommendedTable;
        List feed = recommended;
        // Columns are sized from the first recommendation rendered as row 0, and the row height
        // only grows to the tallest renderer, e.g. a row height of 16 and an image cell 64 high
        // gives 64.
        if (feed.size() > 0) {
          PriceItem recItem = (PriceItem) feed.get(0);
          TableColumnModel model = table.getColumnModel();
          int height = table.getRowHeight();
          for (int column = model.getColumnCount()-1; column >= 0; column--) {
            TableColumn col = model.getColumn(column);
            TableCellRenderer renderer = col.getCellRenderer();
            if (renderer != null) {
              Component c =
                  renderer.getTableCellRendererComponent(table, recItem,
                      false, true, 0, 0);
              Dimension d = c.getPreferredSize();
              col.setPreferredWidth(d.width);
              height = Math.max(height, d.height);
            }
          }
          table.setRowHeight(height);
        }
      }
      // update the actions
      Item parent =
        (Item) path.getParentPath().
        getLastPathComponent();
      // single is true when this node is a category; firstItem is the index of the last category
      // before the parent's items, from findItemIndex.
      int index =
          treeModel.getIndexOfChild(parent, item);
      boolean single = (item instanceof NamedMarker);
      int firstItem = findItemIndex(parent);
      // fetch all selected recommendations
      int minIndex = index;
      int maxIndex = index;
      boolean moveSelectionValid = true;
      TreePath[] paths = catalogTree.getSelectionPaths();
      // With several selected nodes the move range widens to cover all of them. Moving is refused
      // when they have different parents, or when the first is a category and another is not.
      if (paths.length > 1) {
        for (int i = 0; i < paths.length && moveSelectionValid; i++) {
          Item possibleItem =
            (Item) paths[i].getLastPathComponent();
          Item possibleParent =
            (Item) paths[i].getParentPath().getLastPathComponent();
          if (!single || possibleItem instanceof NamedMarker) {
            if (possibleParent == parent) {
              int pos = 
                treeModel.getIndexOfChild(possibleParent, possibleItem);
              if (pos < minIndex) {
                minIndex = pos;
              }
              if (pos > maxIndex) {
                maxIndex = pos;
              }
            } else {
              // do not allow moving across different parents
              moveSelectionValid = false;
            }
          } else {
            // do not allow to drag items and categories at the same time
            moveSelectionValid = false;
          }
        }
      }

      // For children [A, B, x, y, z] with categories A and B, firstItem is 1. Up is enabled for B
      // (1 > 0) and for y and z (index above 2), but not for A or x; down is enabled for A (0 < 1)
      // and for x and y (below 4), but not for B or z.
      moveItemUpAction.setEnabled(moveSelectionValid &&
          (single ? (minIndex > 0) : (minIndex > firstItem+1)));
      moveItemDownAction.setEnabled(moveSelectionValid &&
          (single ? (maxIndex < firstItem) : (maxIndex < (treeModel.getChildCount(parent)-1))));
    }

    if (recommended == null)
      recommended = new ArrayList();
    RecommendedProductItemTableModel model = recommendedTableModel;
    // The model's list is replaced in place, and one data-changed event redraws the whole table.
    model.items.clear();
    model.items.addAll(recommended);
    model.fireTableDataChanged();

  }

  /**
   * Returns the index of the last child before the parent's first PriceItem child. For [category,
   * category, item] it is 1; with no leading categories it is -1; with only categories it is the
   * last index. Only the leading run of non-items counts.
   */
  protected final int findItemIndex(Item parent) {
    int childCount = treeModel.getChildCount(parent);
    int index = -1;
    for (int i = 0; i < childCount; i++) {
      if (treeModel.getChild(parent, i) instanceof PriceItem)
        break;
      index++;
    }
    return index;
  }
  
  /**
   * Adds an item (copied from the paste board) into the selected category.
   */
  public final void paste(Item item) {
    Item parent = null;
    TreePath path = catalogTree.getSelectionPath();
    // Without a selection the target is the root. When an item is selected, its parent category
    // becomes the target and path moves up with it.
    if (path == null || path.getLastPathComponent() == null) {
      parent = (NamedMarker) catalogTree.getModel().getRoot();
    } else {
      parent = (Item) path.getLastPathComponent();
      if (!(parent instanceof NamedMarker)) {
        // must be an item; use its category
        path = path.getParentPath();
        parent = (Item) path.getLastPathComponent();
      }
    }
    // Only ValueItem and CategoryNode are handled; any other item is ignored.
    if (item instanceof ValueItem) {
      EditInteriorItemDialog dialog =
        new EditInteriorItemDialog(this, (ValueItem) item, true, manager);
      dialog.open();
      if (!dialog.hasBeenCanceled()) {
        // add the new interior to the location identified by the marker
        treeModel.insertNode((NamedMarker) parent, dialog.getItem());
        // as a unique property, the item must get its individual scene
        EmptyItem masterScene =
          (EmptyItem) item.getProperty("scene");
        if (masterScene != null) {
          // A copy of the source's scene is set on the new item, and updateSceneBounds is then
          // applied to it.
          EmptyItem scene = (EmptyItem) masterScene.copy();
          dialog.getItem().setProperty("scene", scene);
          dialog.updateSceneBounds(dialog.getItem());
        }
        // The source's children are passed to moveChildren with the new item as target.
        manager.moveChildren((ValueItem) item, dialog.getItem(), true);
        // path is null only when nothing was selected and the root is the target.
        if (path != null) {
          if (catalogTree.isCollapsed(path)) {
            catalogTree.expandPath(path);
          }
        }
      }
    } else if (item instanceof CategoryNode) {
      EditCategoryDialog dialog =
        new EditCategoryDialog(this, (CategoryNode) item, true, manager);
      dialog.open();
      if (!dialog.hasBeenCanceled()) {
        // add the new category to the location identified by the marker
        treeModel.insertNode((NamedMarker) parent, dialog.getCategory());
      }
    }
  }
  
  /**
   * Adds items (copied from the paste board) into the selected category.
   */
  public final void paste(PriceItem[] items) {
    TreePath path = catalogTree.getSelectionPath();
    // Nothing happens without a selection. On an item the pasted items become its children; on a
    // category they are applied to every item below it.
    if (path != null && path.getLastPathComponent() != null) {
      Item item = (Item) path.getLastPathComponent();
      pasteItems(items, item.getDefinition(), item instanceof PriceItem);
      if (item instanceof PriceItem) {
        // Only an item's recommendations are on show, so only then is the table refilled.
        List feed = manager.resolveItems(item.getDefinition());
        recommendedTableModel.setItems(feed);
      }
    }
  }
  
  /**
   * For an item key it calls setChildren; for a category key it recurses into the category's items
   * and then its subcategories, so every item in the subtree gets the list. For category C with
   * items a and b and subcategory D with item c, setChildren runs for a, b and c.
   */
  private void pasteItems(PriceItem[] items, Identifier parent, boolean isItem) {
    if (isItem) {
      manager.setChildren(items, parent, true);
    } else {
      CategoryTree tree = manager.getCatalog().getCatalogState();
      int children = tree.getChildCount(parent);
      if (children > 0) {
        // The key range is inclusive, so 0 to children-1 covers every child.
        Identifier[] childKeys = tree.getChildKeys(parent, 0, children-1);
        for (int i = 0; i < children; i++) {
          pasteItems(items, childKeys[i], true);
        }
      }
      int categories = tree.getCategoryCount(parent);
      if (categories > 0) {
        Identifier[] categoryKeys = tree.getCategoryKeys(parent, 0, categories-1);
        for (int i = 0; i < categories; i++) {
          pasteItems(items, categoryKeys[i], false);
        }
      }
    }
  }
  
  /**
   * Creates a copy of the item and replaces all links for the definition.
   */
  protected final ValueItem duplicateInterior(ValueItem interior, String newKey) {
    // The copy gets the new key and all properties of the original.
    ValueItem dup = new ValueItem(newKey);
    InteriorManager.copyItemProperties(interior, dup);
    // add the duplication to the catalog
    manager.getCatalog().getDataStore().addItem(dup);
    CategoryTree tree = (CategoryTree) manager.getCatalog().getCatalogState();
    // For every parent of the original, link adds the duplicate and moveChild puts it at the
    // original's current index. For example, [p, old, q] with the duplicate moved to index 1
    // becomes [p, dup, old, q], and after the removal below [p, dup, q].
    Identifier[] links = tree.getParents(interior.getDefinition());
    for (int i = 0; i < links.length; i++) {
      tree.link(links[i], dup.getDefinition());
      // place the link at the exact sibling's position
      int index = tree.indexOfChild(links[i], interior.getDefinition());
      tree.moveChild(links[i], dup.getDefinition(), index);
    }
    // Children move to the duplicate while the original still exists; only then is the original
    // removed.
    manager.moveChildren(interior, dup, false);
    manager.removeItem(interior.getDefinition());
    return dup;
  }

}
