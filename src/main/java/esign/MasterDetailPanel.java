/*
 * Builds a Swing master-detail view with two parts: a searchable list of sales representatives,
 * customers or building projects (type 1, 3 or 2), and a table of rows from the caller's sorted
 * list narrowed by a ComboMatcher given the master list and type. reloadItems fills the items list
 * from the matching source. Items then flow through a SortedList and a FilterList driven by the
 * search field into the JList model. The panel listens to that model so edit and delete are
 * enabled only while it has rows. The df flag picks a side-by-side or stacked layout and enables
 * double-click handling on the table.
 */
package esign;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventListModel;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public final class MasterDetailPanel extends JPanel implements ListDataListener
{
  /**
   * reloadItems reads from one of these sources: itemSource for type 1, customerSource for type 3
   * and orderSource for type 2.
   */
  SalesRepresentativeDao itemSource;
  CustomerDao customerSource;
  BuildingProjectDAO orderSource;
  private JScrollPane listScroll;
  private JScrollPane tableScroll;
  private JSplitPane mainSplit;
  private JSplitPane innerSplit;
  JList masterList;
  private EventListModel listModel;

  JTable detailTable;
  private DetailDataSheetPanel listPanel;
  private JButton addButton;
  private JButton editButton;
  private JButton deleteButton;
  ButtonDialog dataContext;
  /**
   * 1, 2 and 3 are the only values the constructor and reloadItems handle.
   */
  int type;

  /**
   * Unsorted, unfiltered master records; reloadItems replaces its contents, and the sorted and
   * filtered views built on it follow.
   */
  private EventList items = new BasicEventList();

  private Action addAction;
  Action editAction;
  Action deleteAction;

  ApplicationContext dataProvider;
  /**
   * True gives the side-by-side layout with table double-click handling, false the stacked layout.
   */
  boolean df;

  public MasterDetailPanel( ButtonDialog dataContext, ApplicationContext dataProvider, int type, SortedList list, boolean df )
  {
    this.type = type;
    this.dataContext = dataContext;
    this.dataProvider = dataProvider;
    setLayout( new BorderLayout() );
    this.df = df;

    JTextField filterEdit = new JTextField();
    filterEdit.getDocument().addDocumentListener( new SelectFirstOnChangeListener(this) );

    final JComponent mySearchField = TextFieldDecorator.decorateWithIcon( filterEdit, new ImageIcon( ApplicationConfig.instance.getResource( "media/magnify_glass.png" ) ) );

    addAction = new DialogAction(this, ApplicationConfig.getLocalizedString( "MasterDetailPanel.button.add" ),
            QuoteManagerDialog.loadGrayIcon( "media/actions/add_exc.gif" ),
            ApplicationConfig.getLocalizedString( "MasterDetailPanel.button.add.tooltip" ) );
    editAction = new SelectedItemAction(this, ApplicationConfig.getLocalizedString( "MasterDetailPanel.button.edit" ),
            QuoteManagerDialog.loadGrayIcon( "media/actions/edit_template.gif" ),
            ApplicationConfig.getLocalizedString( "MasterDetailPanel.button.edit.tooltip" ) );
    deleteAction = new DeleteMasterRecordAction(this, ApplicationConfig.getLocalizedString( "MasterDetailPanel.button.delete" ),
            QuoteManagerDialog.loadGrayIcon( "media/actions/delete_edit.gif" ),
            ApplicationConfig.getLocalizedString( "MasterDetailPanel.button.delete.tooltip" ) );

    // The three sources are fetched once here and kept for every later reloadItems call.
    itemSource = dataProvider.getFormatter();
    customerSource = dataProvider.getSession();
    orderSource = dataProvider.getRepository();

    innerSplit = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
    if( df ){
       mainSplit = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
    }
    else{
       mainSplit = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
    }
    masterList = new JList();
    detailTable = new FitTable(this);

    detailTable.setShowGrid( false );

    // Alternating row renderers wrap the table's default renderers.
    detailTable.setDefaultRenderer( Object.class,
                       new AlternatingRowRenderer( QuoteManagerDialog.halfTransparentBlue, null,
                                    detailTable.getDefaultRenderer( Object.class )) );
    detailTable.setDefaultRenderer( Date.class,
                       new AlternatingRowRenderer( QuoteManagerDialog.halfTransparentBlue, null,
                                    detailTable.getDefaultRenderer( Date.class )) );

    if( df ){
      detailTable.addMouseListener( new RowDoubleClickHandler(this, detailTable) );
    }

    // The first reloadItems runs while masterList still has its default empty model, so no id is
    // kept and nothing is selected yet. Each type branch then wires items, sort, text filter and
    // detail filter the same way, with its own comparator, filterator and table format.
    if( type == 1 ){
       reloadItems();
       SortedList sortedItems = new SortedList( items, new ItemNameComparator() );
       FilterList matchedItems = new FilterList( sortedItems, new TextComponentMatcherEditor( filterEdit, new ItemTextFilterator() ) );
       listModel = new EventListModel( matchedItems );
       ComboMatcher propertyCombo = new ComboMatcher( masterList, 1 );
       masterList.setModel( listModel );

       // Detail rows come from the caller's list, filtered by a ComboMatcher that was given the
       // master list and this type code.
       FilterList filterList = new FilterList( list, propertyCombo );
       EventTableModel tableModel = new EventTableModel( filterList, new QuoteTableFormat() );
       detailTable.setModel( tableModel );
       // Only the type 1 table stops columns from being resized by dragging the header.
       detailTable.getTableHeader().setResizingAllowed( false );
    }
    else if( type == 3 ){
      reloadItems();
      SortedList sortedItems = new SortedList( items, new PairComparator() );
      FilterList matchedItems = new FilterList( sortedItems, new TextComponentMatcherEditor( filterEdit, new CustomerTextFilterator() ) );
      listModel = new EventListModel( matchedItems );
      ComboMatcher propertyCombo = new ComboMatcher( masterList, 3 );
      masterList.setModel( listModel );

      FilterList filterList = new FilterList( list, propertyCombo );
      EventTableModel tableModel = new EventTableModel( filterList, new CustomerQuoteTableFormat() );
      detailTable.setModel( tableModel );
    }
    else if( type == 2 ){
      reloadItems();
      SortedList sortedItems = new SortedList( items, new CustomerComparator() );
      FilterList matchedItems = new FilterList( sortedItems, new TextComponentMatcherEditor( filterEdit, new BuildingProjectTextFilterator() ) );
      listModel = new EventListModel( matchedItems );
      ComboMatcher propertyCombo = new ComboMatcher( masterList, 2 );
      masterList.setModel( listModel );

      FilterList filterList = new FilterList( list, propertyCombo );
      EventTableModel tableModel = new EventTableModel( filterList, new BuildingProjectQuoteTableFormat() );
      detailTable.setModel( tableModel );
    }

    listPanel = new DetailDataSheetPanel( masterList );

    JPanel p0 = new JPanel( new BorderLayout() );
    JPanel p1 = new JPanel( new BorderLayout() );
    p0.setBorder( new EmptyBorder( 0, 0, 5, 0 ) );
    p1.setBorder( new EmptyBorder( 5, 0, 0, 0 ) );

    listScroll = new JScrollPane( masterList );
    tableScroll = new JScrollPane( detailTable );
    listPanel.setBorder( BorderFactory.createLoweredBevelBorder() );

    final JLabel l = new JLabel( ApplicationConfig.getLocalizedString("MasterDetailPanel.label.allquotesforthisitem") );
    l.setBorder( new EmptyBorder( 0, 0, 5, 0 ) );

    p1.add( l, BorderLayout.NORTH );
    p1.add( tableScroll, BorderLayout.CENTER );

    JPanel p2 = new JPanel( new BorderLayout() );
    JPanel p3 = new JPanel( new BorderLayout() );

    final JPanel p4;
    (p4 = new JPanel()).setLayout( new BorderLayout() );
    p4.add( mySearchField, BorderLayout.CENTER );
    p4.setBorder( new EmptyBorder( 0, 0, 10, 0 ) );

    // Registered after setModel so the panel hears changes of the filtered view that is shown; a
    // listener on the replaced default model would never fire again.
    masterList.getModel().addListDataListener( this );
    masterList.setCellRenderer( new ListItemRenderer( type ) );
    // JList ignores this index when the filtered list is empty.
    masterList.setSelectedIndex( 0 );
    masterList.addMouseListener( new ListPopupMouseAdapter(this, masterList) );

    // Header clicks re-sort the caller's SortedList, which sits under the detail FilterList, so
    // the table order follows; the true argument allows sorting by several columns.
    TableComparatorChooser tableSorter = new TableComparatorChooser( detailTable, list, true );
    detailTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    detailTable.setFocusable( false );

    p0.add( listPanel, BorderLayout.CENTER );

    final JPanel p6;
    p6 = new JPanel( new BorderLayout() );

    final JPanel p7;
    final JPanel p8;
    final JPanel p9;
    p7 = new JPanel( new GridLayout() );
    p8 = new JPanel( new GridLayout() );
    p9 = new JPanel( new GridLayout() );
    {
       final JPanel p5;
       p5 = new JPanel( new GridLayout( 3, 1 ) );

       addButton = new JButton( addAction );
       // ImageIcon(String) reads these rollover images as file paths, while the action icons come
       // from loadGrayIcon.
       addButton.setRolloverIcon( new ImageIcon( "media/actions/add_exc.gif" ) );
       addButton.setHorizontalAlignment( JLabel.LEFT );
       editButton = new JButton( editAction );
       editButton.setRolloverIcon( new ImageIcon( "media/actions/edit_template.gif" ) );
       editButton.setHorizontalAlignment( JLabel.LEFT );
       deleteButton = new JButton( deleteAction );
       deleteButton.setRolloverIcon( new ImageIcon( "media/actions/delete_edit.gif" ) );
       deleteButton.setHorizontalAlignment( JLabel.LEFT );
       editButton.setDefaultCapable( true );

       p7.add( addButton );
       p7.setBorder( new EmptyBorder( 5, 0, 0, 0 ) );
       p8.add( editButton );
       p8.setBorder( new EmptyBorder( 5, 0, 0, 0 ) );
       p9.add( deleteButton );
       p9.setBorder( new EmptyBorder( 5, 0, 0, 0 ) );
       p5.add( p7 );
       p5.add( p8 );
       p5.add( p9 );
       p6.add( p5, BorderLayout.NORTH );

    }

    JPanel toolbar;
    toolbar = p6;
    JPanel searchPanel = new JPanel( new BorderLayout() );

    // Side-by-side layout: search field, list and buttons on the left; detail sheet above the
    // detail table on the right.
    if( df ){
      toolbar.setBorder( new EmptyBorder( 10, 0, 0, 0 ) );

      searchPanel.add( p4, BorderLayout.NORTH );
      searchPanel.add( listScroll, BorderLayout.CENTER );
      p2.add( searchPanel, BorderLayout.CENTER );
      p2.add( toolbar, BorderLayout.SOUTH );

      innerSplit.add( p0, 0 );
      innerSplit.add( p1, 1 );
      innerSplit.setBorder( null );
      // Divider positions are in pixels: 230 from the top between sheet and table here, 150 from
      // the left for the main split below.
      innerSplit.setDividerLocation( 230 );

      p3.add( innerSplit, BorderLayout.CENTER );

      p2.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 5 ) );
      p3.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 0 ) );

      mainSplit.setDividerLocation( 150 );
      mainSplit.setBorder( BorderFactory.createEmptyBorder( 20, 10, 10, 10 ) );
      mainSplit.setLeftComponent( p2 );
      mainSplit.setRightComponent( p3 );

      add( mainSplit, BorderLayout.CENTER );
    }
    else{
        // Stacked layout: search field and list on top, detail sheet below, buttons at the east
        // edge of the panel.
        toolbar.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 0 ) );

        p2.add( p4, BorderLayout.NORTH );
        p2.add( listScroll, BorderLayout.CENTER );

        p3.add( listPanel, BorderLayout.CENTER );

        p2.setBorder( BorderFactory.createEmptyBorder( 0, 0, 10, 0 ) );
        p3.setBorder( BorderFactory.createEmptyBorder( 10, 0, 0, 0 ) );

        mainSplit.setDividerLocation( 120 );
        mainSplit.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        mainSplit.setLeftComponent( p2 );
        mainSplit.setRightComponent( p3 );

        add( mainSplit, BorderLayout.CENTER );
        add( toolbar, BorderLayout.EAST );
    }

    // The first reloadItems ran before this panel listened to the model, so the initial button
    // state has to be set here.
    updateButtons();
  }

  /**
   * Keeps the selected record's id, refills items from the source for this type and selects the
   * record with that id again. The id is read first because clearing items removes the selection.
   * Example: ids 4, 7 and 9 shown with 7 selected; after reloading, the row whose id is 7 is
   * selected at whatever index it now has, or row 0 if it is gone.
   */
  final void reloadItems(){
      // Stays 0 when nothing is selected or the value is none of the three record classes.
      int itemId = 0;
      Object d = masterList.getSelectedValue();
      if( d instanceof ItemInfo ){
          ItemInfo sr = (ItemInfo)d;
          itemId = sr.getId();
      }
      else if( d instanceof Customer ){
          Customer cust = (Customer) d;
          itemId = cust.getId();
      }
      else if( d instanceof AddressInfo){
          AddressInfo ap = (AddressInfo)d;
          itemId = ap.getId();
      }

      // Clearing fires removal events, so updateButtons sees the list empty before addAll fills it
      // again.
      if (items.size() != 0)
         items.clear();

      if( type == 1 ){
         items.addAll( itemSource.getAllSalesRepresentatives() );
      }
      else if( type == 3 ){
         items.addAll( customerSource.loadAllCustomers() );
      }
      else if( type == 2 ){
         items.addAll( orderSource.findAll() );
      }

      selectItemById( itemId );
  }

  /**
   * Scans the shown list, which is sorted and text-filtered, so a record hidden by the search text
   * cannot be selected; the first element with a matching id wins.
   */
  public final void selectItemById( int id ){
      int size = masterList.getModel().getSize();
      boolean result = false;
      for(int i=0; i<size; i++){
          Object d = masterList.getModel().getElementAt( i );
          if( d instanceof ItemInfo ){
              ItemInfo sr = (ItemInfo)d;
              if( sr.getId() == id ){
                  masterList.setSelectedIndex( i );
                  result = true;
                  break;
              }
          }
          else if( d instanceof Customer ){
              Customer cust2 = (Customer) d;
              if( cust2.getId() == id ){
                  masterList.setSelectedIndex( i );
                  result = true;
                  break;
              }
          }
          else if( d instanceof AddressInfo){
              AddressInfo ap = (AddressInfo)d;
              if( ap.getId() == id ){
                  masterList.setSelectedIndex( i );
                  result = true;
                  break;
              }
          }
          else{
              // Any element outside the three record classes stops the scan with an exception
              // naming the panel's type.
              throw new IllegalArgumentException( "DAO-Type not known! (" + type + ")" );
          }
      }
      // No match falls back to the first row, and so does id 0 from an empty selection unless some
      // record has id 0; JList ignores this on an empty list.
      if( !result ){
        masterList.setSelectedIndex( 0 );
      }
  }

  /**
   * All three list events lead to updateButtons, keeping edit and delete in step with the filtered
   * list size.
   */
  @Override
  public final void intervalAdded( ListDataEvent e )
  {
    updateButtons();
  }


  @Override
  public final void intervalRemoved( ListDataEvent e )
  {
    updateButtons();
  }

  @Override
  public final void contentsChanged( ListDataEvent e )
  {
    updateButtons();
  }

  /**
   * Counts the filtered, shown list, so a search matching nothing disables edit and delete; the
   * add button is never touched here.
   */
  final void updateButtons()
  {
    if ( listModel.getSize() == 0 )
    {
      editButton.setEnabled( false );
      deleteButton.setEnabled( false );
    }
    else
    {
      editButton.setEnabled( true );
      deleteButton.setEnabled( true );
    }
  }


  /**
   * Null when no row is selected.
   */
  public final Object getSelectedItem()
  {
    return masterList.getSelectedValue();
  }
}
