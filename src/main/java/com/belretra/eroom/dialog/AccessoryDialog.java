/*
 * Modal dialog for editing the catalog accessory parts attached to each edge segment of a floor
 * region. The left pane is a catalog selection table and the right pane is a tree: region node,
 * one segment node per edge, then one leaf per attached part. Paste and delete change only the
 * tree. Nothing is written back to the region until OK, when commitAccessories copies changed
 * segment lists into the region and groups them into a single undoable edit. Selecting a segment
 * node, however, sets the region's segment choice at once, so Cancel does not undo that.
 */
package com.belretra.eroom.dialog;

import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Part;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.command.Command;
import com.belretra.eroom.geom.Path;
import com.belretra.eroom.geom.PathPoint;
import com.belretra.parkettstudio.ui.ProjectTreeNode;
import com.belretra.unit.UnitValue;
import com.belretra.unit.LengthUnits;
import com.belretra.util.ApplicationConfig;

import esign.PriceItem;
import esign.Vector2d;
import esign.Item;
import esign.CatalogManager;
import esign.TitleAreaDialog;
import esign.UndoRedoManager;
import esign.ItemContainer;
import esign.Identifier;
import esign.StatusMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AccessoryDialog extends TitleAreaDialog implements ActionListener, ListSelectionListener, TreeSelectionListener {

  private Command command;
  
  private CatalogManager catalogSource;
  
  private FloorRegion region;
  
  protected JSplitPane splitPane;

  protected JTable table;

  protected AccessorySelection selection;

  private ProjectTreeNode usedItemsCategory;

  protected ProjectTreeNode searchResultsCategory;

  protected EroomTree tree;

  private AttributeNode rootNode;

  private DefaultTreeModel treeModel;

  private AttributeNode selectedSegmentNode;

  private Icon floorIcon = loadIcon("media/floorregion.gif");
  
  private Icon floorRegionIcon = loadIcon("media/floorregion.gif");
  
  private Icon edgeIcon = loadIcon("media/edge.gif");
  
  private Icon accessoryIcon = loadIcon("media/accessory.gif");

  private JButton okButton;
  
  private JButton cancelButton;

  CopyAction copyAction = new CopyAction(this, false);
  PasteAction pasteAction = new PasteAction(this);

  DeleteAccessoryAction deleteAction = new DeleteAccessoryAction(this);

  private SearchAction searchAction = new SearchAction(this);

  CopyAction cutAction = new CopyAction(this, true);

  boolean confirmed;

  private StatusMessage mediator = new StatusMessage();
  
  /**
   * Construct new accessory dialog.
   */
  public AccessoryDialog(Command command, Frame parent, CatalogManager catalogSource, FloorRegion region) {
    super(parent, true);
    final StatusMessage[] mediators = new StatusMessage[] { mediator };
    this.command = command;    
    this.catalogSource = catalogSource;
    this.region = region;
    
    // open dialog
    onOpen();
    buildLayout();
    afterLayout();
    
    // calculate dialog size
    pack();
    // Width is twice the wider pane's preferred width, with a floor of 700. For example, panes of
    // 320 and 280 give 640, which is raised to 700. Height is always 550.
    final int leftWidth = splitPane.getLeftComponent().getPreferredSize().width;
    final int rightWidth = splitPane.getRightComponent().getPreferredSize().width;
    final int w = Math.max(leftWidth, rightWidth) << 1;
    final Dimension size = getSize();
    if (size.width < w) {
      size.width = w;
    }
    if (size.width < 700) {
      size.width = 700;
    }
    size.height = 550;
    setSize(size);
    
    // set location of window
    setLocationRelativeTo(parent);
    
    // define window closing handling behavior
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        confirmed = false;
        close();
      }
      public void windowOpened(WindowEvent e) {
        // A proportional divider location only works once the split pane has a real size, so it is
        // set when the window opens rather than in the constructor.
        splitPane.setDividerLocation(0.5);
      }
    });
  }

  /**
   * True only after OK was pressed. Cancel and closing the window both leave it false.
   */
  public boolean isOK() {
    return confirmed;
  }
  
  @Override
  protected final void onOpen() {
    // set title
    final String titleKey = "AccessoryDialog.title";
    setTitle(ApplicationConfig.getLocalizedString(titleKey));

    // set header
    final String headerKey = "AccessoryDialog.header.text";
    final String header = ApplicationConfig.getLocalizedString(headerKey);
    final String descrKey = "AccessoryDialog.header.description";
    final String descr = ApplicationConfig.getLocalizedString(descrKey);
    final String iconKey = "AccessoryDialog.header.icon";
    // The icon path is itself read from the localized strings, so each locale can supply its own
    // header icon.
    final Icon icon = loadIcon(ApplicationConfig.getLocalizedString(iconKey));
    setHeader(header, descr, icon, 80);
  }
  
  @Override
  protected final JComponent createContent() {
    
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    
    splitPane = new JSplitPane();
    splitPane.setResizeWeight(0.5);
    panel.add(splitPane, BorderLayout.CENTER);
    
    
    // The table and the tree share one transfer handler, so a drag from the catalog table into the
    // tree goes through the same handler as drags inside the tree.
    final AccessoryTransferHandler transferHandler = new AccessoryTransferHandler(this);
    
    // create accessory selection panel
    selection = new AccessorySelection(catalogSource);
    selection.setSearchAction(searchAction);
    JComponent selectionContent = selection.getUI();
    table = selection.getTable();
    table.setDragEnabled(true);
    table.setTransferHandler(transferHandler);
    table.addMouseListener(new TablePopupListener(this));
    final ListSelectionModel selectionModel = table.getSelectionModel();
    selectionModel.addListSelectionListener(this);
    splitPane.setLeftComponent(selectionContent);
    
    // create data tree
    rootNode = new AttributeNode();
    final AttributeNode fnode = buildNode(region);
    rootNode.add(fnode);
    
    treeModel = new DefaultTreeModel(rootNode);
    tree = new EroomTree(this, treeModel);
    tree.setDragEnabled(true);
    tree.setTransferHandler(transferHandler);
    // Single selection keeps paste and the segment-choice update working on exactly one path.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeSelectionListener(this);
    
    // add scroll pane for tree
    JScrollPane scrollPane = new JScrollPane(tree);
    splitPane.setRightComponent(scrollPane);
    return panel;
  }
  
  @Override
  protected final JComponent createButtonPanel() {
    
    JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));
    final String okLabel = "OK";
    okButton = new JButton(ApplicationConfig.getLocalizedString(okLabel));
    okButton.addActionListener(this);
    panel.add(okButton);
    
    final String cancelLabel = "CANCEL";
    cancelButton = new JButton(ApplicationConfig.getLocalizedString(cancelLabel));
    cancelButton.addActionListener(this);
    panel.add(cancelButton);
    
    setOKButton(okButton);
    // Makes Enter trigger OK.
    getRootPane().setDefaultButton(okButton);
    
    return panel;
  }
  
  @Override
  protected final void afterLayout() {

    // get used accessories
    final ArrayList used = new ArrayList();
    // Fills the list with the distinct catalog items already used on any region of the room. The
    // list is empty if the region has no room.
    collectUsedParts(region.getRoom(), used);
    
    usedItemsCategory = new ProjectTreeNode(used);
    final String usedItemsKey = "AccessoryDialog.category.used_items";
    usedItemsCategory.setName(ApplicationConfig.getLocalizedString(usedItemsKey));
    selection.addStaticQuery(usedItemsCategory);

    searchResultsCategory = new ProjectTreeNode(new ArrayList());
    final String searchResultsKey = "AccessoryDialog.category.search_results";
    searchResultsCategory.setName(ApplicationConfig.getLocalizedString(searchResultsKey));
    searchResultsCategory.markExpanded(true);
    selection.addStaticQuery(searchResultsCategory);
    
    final Identifier category = new Identifier("Accessory");
    selection.setBaseCategory(category);
    
    // choose the first real category if no used accessories are found
    if (used.size() == 0) {
      final ComboBoxModel model = selection.getComboBoxModel();
      // search for first 'real' category
      for (int i = 0; i < model.getSize(); ++i) {
	final ProjectTreeNode item = (ProjectTreeNode)model.getElementAt(i);
	if (item.getProject() != null) {
	  model.setSelectedItem(item);
	  break;
	}
      }
    }

    // select active segment node
    if (selectedSegmentNode != null) {
      final TreePath p = new TreePath(selectedSegmentNode.getPath());
      tree.setSelectionPath(p);
    }
  }
  
  /**
   * Walks the tree recursively. Root and floor nodes only recurse. A region node's children are
   * segment nodes keyed by an Integer index, and their children hold Part objects. For each
   * segment, the parts are gathered in tree order and compared with the region's current list
   * using ArrayList.equals, which checks both order and elements. Only a segment that differs gets
   * new accessories and an undo record holding the old and new lists. The undo manager comes from
   * the dialog's own region's room.
   */
  private void commitAccessories(final AttributeNode node) {
    
    final Object userObject = node.getUserObject();
    if (userObject instanceof FloorRegion) {
      final FloorRegion editedRegion = (FloorRegion)userObject;

      // get undo manager for data object
      final EroomViewer room = this.region.getRoom();
      final UndoRedoManager undoManager = room.getUndoManager();
      
      // parse all segments and change accessories of room
      for (int i = 0; i < node.getChildCount(); ++i) {
	final AttributeNode edgeNode = (AttributeNode)node.getChildAt(i);
	final int segmentNo = ((Integer)edgeNode.getUserObject()).intValue();
	
	final ArrayList parts = new ArrayList();
	for (int k = 0; k < edgeNode.getChildCount(); ++k) {
	  parts.add(((AttributeNode)edgeNode.getChildAt(k)).getUserObject());
	}

	final ArrayList original = editedRegion.getAccessories(segmentNo);
	if (original.equals(parts) == false) {
	  editedRegion.setAccessories(segmentNo, parts);
	  undoManager.postEdit(new SetAccessoriesUndoableEdit(editedRegion, segmentNo, original, parts));
	}
      }
    } else {
      for (int i = 0; i < node.getChildCount(); ++i) {
        commitAccessories((AttributeNode)node.getChildAt(i));
      }
    }
  }

  
  /**
   * Builds the node for a room object. Floors get one child per floor region. Floor regions get
   * one child per edge segment, each with its accessory parts below it.
   */
  private AttributeNode buildNode(RoomObject object) {

    AttributeNode node = new AttributeNode(object);

    // add floors
    if (object instanceof Floor) {
      final Floor floor = (Floor)object;

      // create floor node
      final String pattern = "AccessoryDialog.floor";
      String str = ApplicationConfig.getLocalizedString(pattern);
      String[] id = new String[1];
      
      // get number of this floor among the floors of the room
      int count = 0;
      final List objects = floor.getRoom().getObjects();
      for (int i = 0; i < objects.size(); ++i) {
	RoomObject o = (RoomObject)objects.get(i);
	if (o == floor) {
	  break;
	}
	if (o.getClass() == floor.getClass()) {
	  ++count;
	}
      }
      ++count;
      id[0] = Integer.toString(count);
      str = MessageFormat.format(str, id);

      node.setName(str);
      node.setIcon(floorIcon);

      // parse all floor regions
      final Vector regions = floor.getFloorRegions();
      for (int fri = 0; fri < regions.size(); ++fri) {
        // add members 
        FloorRegion obj = (FloorRegion)regions.get(fri);
        node.add(buildNode(obj));
      }
    }
    
    // add floor regions
    if (object instanceof FloorRegion) {
      
      FloorRegion obj = (FloorRegion)object;
        
      // create new node
      node.setName(obj.getName());
      node.setIcon(floorRegionIcon);
      
      // These cursors and buffers are reused for every segment. The length value is overwritten in
      // place on each pass.
      final Path path = obj.getPath();
      final PathPoint p = new PathPoint(path);
      final PathPoint q = new PathPoint(path);
      final Vector2d v = new Vector2d();
      final UnitValue length = new UnitValue(LengthUnits.getSymbols());
      final Object[] osa = new Object[2];
      
      // create child node for each segment
      final String[] segments = obj.getSegments();
      for (int i = 0; i < segments.length; ++i) {
	// create segment node
	AttributeNode segmentNode = new AttributeNode(new Integer(i));
	
	// calculate length
	p.goTo(i);
	q.set(p);
	// go to the next position in the same subpath
	q.nextInSubpath();
	Vector2d pp = p.getPoint();
	Vector2d qq = q.getPoint();
	Vector2d v1 = v;
	v1.set(qq.x - pp.x, qq.y - pp.y);
	double l = v1.getEuklidNorm();
	
	// preset info
	LengthUnits.getConverter().convertInPlace(new BigDecimal(l), length);
	// The segment number is shown one-based. It and the formatted length are the format arguments
	// 0 and 1.
	osa[0] = Integer.toString(i + 1);
	osa[1] = length.toString();
	final StringBuffer segmentString = new StringBuffer();
	// The reference segment uses its own label pattern, so it can be told apart in the tree.
	if (i != obj.getReferenceSegment()) {
	  segmentString.append(ApplicationConfig.getLocalizedString("AccessoryDialog.edge"));
	} else {
	  segmentString.append(ApplicationConfig.getLocalizedString("AccessoryDialog.reference_edge"));
	}
	segmentNode.setName(MessageFormat.format(segmentString.toString(), osa));
	
	segmentNode.setIcon(edgeIcon);
	// Marks this node as a place where addParts may insert parts.
	segmentNode.setPartsContainer(true);
	
	// parse accessories of this segment
	final ArrayList accessories = obj.getAccessories(i);
	for (int aci = 0; aci < accessories.size(); ++aci) {
	  segmentNode.add(buildPartNode((Part)accessories.get(aci)));
	}
	
	// store reference to selected segment
	if (i == obj.getSegmentsChoice()) {
	  selectedSegmentNode = segmentNode;
	}

        // add segment node to region node
        node.add(segmentNode);
      }
    }

    return node;
  }
  
  /**
   * The label comes from the catalog entry with the part's identifier. The generic name is used if
   * the catalog has none. The node is a leaf, which paste relies on to redirect a selected part to
   * its segment.
   */
  private AttributeNode buildPartNode(Part part) {
    final AttributeNode node = new AttributeNode(part);
    // get catalog with parts for databinding
    final ItemContainer catalog = catalogSource.getDataStore();

    // search part with given identifier
    PriceItem accessory = catalog.findItem(new Identifier(part.getIdentifier()));
    if (accessory != null) {
      node.setName(accessory.getName());
    } else { 
      // no valid accessory so just use a generic name
      node.setName("Part");
    }

    node.setIcon(accessoryIcon);
    node.setAllowsChildren(false);
    return node;
  }
  
  /**
   * The set is seeded with items already in the collection, so every item appears once. The list
   * keeps the order in which items were first seen. Null edge lists are skipped, and so are parts
   * with no catalog entry.
   */
  private void collectUsedParts(EroomViewer room, List collection) {
    if (room == null) {
      return;
    }
    final ItemContainer store = catalogSource.getDataStore();
    // used parts as hash to search faster
    HashSet usedItems = new HashSet(collection);

    final List objects = room.getObjects();
    for (int i = 0; i < objects.size(); ++i) {
      final Object o = objects.get(i);
      if (o instanceof FloorRegion) {
	final FloorRegion region = (FloorRegion)o;
	// get accessories 
	ArrayList[] accessories = region.getEdgeAccessories();
	for (int j = 0; j < accessories.length; ++j) {
	  ArrayList list = accessories[j];
	  if (list == null) {
	    continue;
	  }
	  // collect parts for list
	  for (int k = 0; k < list.size(); ++k) {
	    final Part part = (Part)list.get(k);
	    final PriceItem item = store.findItem(new Identifier(part.getIdentifier()));
	    if (item != null && !(usedItems.contains(item))) {
	      // add to results
	      usedItems.add(item);
	      collection.add(item);
	    }
	  }
	}
      }
    }
  }

  /**
   * For clicking buttons.  This method implements ActionListener.
   *
   * @param  e  ActionEvent object describing the user action which has occured on
   *            this object.
   */
  public void actionPerformed(ActionEvent e) {
    final Object source = e.getSource();
    if (source == okButton) {
      confirmed = true;
      final AccessoryDialog accessoryDialog = this;
      
      // get undo manager for data object
      final UndoRedoManager undoManager = accessoryDialog.region.getRoom().getUndoManager();

      // collect all accessory changes into one undoable edit
      undoManager.beginEdit();
      accessoryDialog.commitAccessories(accessoryDialog.rootNode);
      if (undoManager.hasPendingEdits()) {
	undoManager.endEdit(CommandPanel.getLocalizedDescription(accessoryDialog.command));
      } else {
	undoManager.cancelUpdate();
      }
      
      accessoryDialog.close();
    } else if (source == cancelButton) {
      confirmed = false;
      close();
    }
  }

  /**
   * Called whenever the selection of the table changes.  This method
   * implements the ListSelectionListener interface.
   */
  public void valueChanged(ListSelectionEvent event) {
  }
  
  /**
   * this method implements the TreeSelectionListener interface.
   */
  public void valueChanged(TreeSelectionEvent event) {
    
    // change of segment selection only affects region node
    final TreePath path = tree.getSelectionPath();
    if (path == null) {
      return;
    }
    final AttributeNode segmentNode = (AttributeNode)path.getLastPathComponent();
    final Object userObject = segmentNode.getUserObject();
    if (userObject != null && userObject instanceof Integer) {
      final int index = ((Integer)userObject).intValue();
      // parent is region node
      final TreePath parentPath = path.getParentPath();
      if (parentPath == null) {
        return;
      }
      final AttributeNode node = (AttributeNode)parentPath.getLastPathComponent();
      final Object parent = node.getUserObject();
      // is region node?
      if (parent == null || !(parent instanceof FloorRegion)) {
        return;
      }

      final FloorRegion object = (FloorRegion)parent;
      // change only if new segment was selected
      if (object.getSegmentsChoice() != index) {
        object.setSegmentsChoice(index);
      }
    }
  }

  /**
   * Removes every Part node at or below the given node through the tree model, so the tree view is
   * notified. Children are visited from the last index down because each removal shifts the
   * indices that follow.
   */
  protected final void removeParts(final AttributeNode node) {
    final Object userObject = node.getUserObject();
    if (userObject instanceof Part) {
      treeModel.removeNodeFromParent(node);
      return;
    }

    // parse for deeper parts
    for (int i = node.getChildCount() - 1; i >= 0; --i) {
      removeParts((AttributeNode)node.getChildAt(i));
    }
  }

  /**
   * Accepts only PriceItem instances. Any other Item fails the cast.
   */
  public void paste(Item item) {
    paste(new PriceItem[] { (PriceItem)item });
  }

  /**
   * Handle paste of selected entries.
   */
  public void paste(PriceItem[] items) {
    // get targeted object
    final TreePath path = tree.getSelectionPath();
    // With no selection, the root is the target, and addParts then adds the items to every
    // segment. A selected part redirects to its segment. A selected region adds the items to all
    // of its segments.
    AttributeNode node = null;
    if (path == null || path.getLastPathComponent() == null) {
      // no current selection so insert at last position of root
      node = rootNode;
    } else {
      // if not container node then get parent node
      node = (AttributeNode)path.getLastPathComponent();
      if (node.getAllowsChildren() == false) {
	final TreePath ppath = path.getParentPath();
	node = (AttributeNode)ppath.getLastPathComponent();
      }
    }

    addParts(items, node);
    tree.expandTree();
  }

  /**
   * Descends until it reaches segment nodes. At each one, an item is skipped if a child part
   * already has its identifier. Because new nodes are inserted before the next item is checked,
   * duplicates within the items array are skipped too. New parts carry the segment index, and
   * insertion goes through the model so the view updates.
   */
  private void addParts(final PriceItem[] items, final AttributeNode node) {
    if (node.isPartsContainer()) {
      // the segment node
      final int index = ((Integer)node.getUserObject()).intValue();

      for (int i = 0; i < items.length; ++i) {
        // get identifier value
        final String identifier = items[i].getDefinition().getIdentifier();
        // check that part does not already exists
        boolean found = false;
        for (int k = 0; k < node.getChildCount(); ++k) {
          // get AttributeNode
          AttributeNode n = (AttributeNode)node.getChildAt(k);
          // get Part item
          if (((Part)n.getUserObject()).getIdentifier().equals(identifier)) {
            found = true;
            break;
          }
        }
	if (found == false) {
          // build new node and add to tree
          final AttributeNode newNode = buildPartNode(new Part(identifier, index));
          treeModel.insertNodeInto(newNode, node, node.getChildCount());
        }
      }
    } else {
      // search deeper in tree structure
      for (int i = 0; i < node.getChildCount(); ++i) {
        addParts(items, (AttributeNode)node.getChildAt(i));
      }
    }
  } 
}
