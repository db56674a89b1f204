/*
 * Lets a user narrow a collection of PriceItem objects through a column of combo boxes, one per
 * property key, and a single-selection list of the items that match. Each combo choice other than
 * its placeholder is stored in the selections map under its combo model's title. itemStateChanged
 * rebuilds that map, and refreshList reruns the PropertyFilter, refills every combo with the
 * values still reachable and keeps or moves the list selection. getUI builds the widgets lazily,
 * so combos and list stay null until then and the methods check for that.
 */
package esign;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A simple user interface for browsing through an item catalog.
 */
public class FilterPanel implements ItemListener, ListSelectionListener {

  /**
   * Everything here is model-only: createFilters installs the default keys, items stays null until
   * setItems, and the selection model exists before any JList so selection calls work without a
   * UI.
   */
  public FilterPanel(final CatalogManager owner) {
    super();
    this.owner = owner;
    this.items = null;
    this.listModel = new EntryListModel();
    this.selectionModel = new DefaultListSelectionModel();
    // With single selection, getMinSelectionIndex is the one selected row, which is how every
    // method here reads the selection.
    this.selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.filter = new PropertyFilter(owner);
    this.filter.setComparator(new NameSortedList(new ElementComparator()));
    createFilters();
    this.selections = new HashMap();
  }

  /**
   * Seven keys, each paired by position with the placeholder text its combo shows when no value is
   * chosen; a subclass can override this to supply other keys.
   */
  protected void createFilters() {
    String[] keys = new String[] { "wood", "surface", "sorting", "quality", "specific",
        "design", "manufacturer" };
    String[] placeholders = new String[] { "all woods", "all surfaces", "all sortings", "all qualities", "all specifics", "all designs", "all manufacturers" };
    setFilters(keys, placeholders);
  }

  /**
   * placeholders must have at least as many entries as keys. Call this before getUI, because
   * createUI binds each combo to the model present at that time.
   */
  public final void setFilters(String[] keys, String[] placeholders) {
    this.keys = keys;
    this.filterModels = new OptionalComboModel[this.keys.length];
    for (int i = 0; i < this.keys.length; i++) {
      this.filterModels[i] = new OptionalComboModel(this, this.keys[i], placeholders[i]);
    }
  }

  /**
   * The listeners come off around setSelectedItem so that resetting a combo does not fire
   * itemStateChanged and run refreshList once per combo in the middle of the reset. combos is null
   * before the UI exists.
   */
  protected void resetFilters() {
    for (int i = 0; i < this.filterModels.length; i++) {
      if (this.combos != null) {
        this.combos[i].removeItemListener(this);
      }
      this.filterModels[i].setSelectedItem(this.filterModels[i].placeholder);
      if (this.combos != null) {
        this.combos[i].addItemListener(this);
      }
    }
    this.selections.clear();
  }

  /**
   * For each key, collects the distinct non-null values of that property and gives them to the
   * key's combo model. When that key is itself selected, the values come from filtering with every
   * other selection, so the combo still offers its alternatives. Example: with wood=oak and
   * surface=oiled, the wood combo lists woods of oiled items and the surface combo lists surfaces
   * of oak items.
   */
  private void updateFilterValues(final List filtered) {
    final HashSet found = new HashSet();
    final HashMap selectionsTmp = new HashMap();
    List tmp;
    for (int i = 0; i < this.keys.length; i++) {
      if (this.selections.containsKey(this.keys[i])) {
        selectionsTmp.clear();
        selectionsTmp.putAll(this.selections);
        selectionsTmp.remove(this.keys[i]);
        tmp = this.filter.filter(this.items, selectionsTmp);
      } else {
        tmp = filtered;
      }
      for (Iterator it = tmp.iterator(); it.hasNext();) {
        final PriceItem item = (PriceItem)it.next();
        final Object value = item.getProperty(this.keys[i]);
        if (value != null) {
          found.add(value);
        }
      }
      this.filterModels[i].replaceItems(found);
      // found is reused for the next key, so it is emptied after each key.
      found.clear();
    }
  }

  private void refreshList() {
    final List matching = this.filter.filter(this.items, this.selections);
    updateFilterValues(matching);
    final int selected;
    // The selected row must be turned into an item before setItems replaces the list contents.
    // Example: the item at old row 4 that is now at position 1 in matching gives selected = 1.
    int tmp = this.selectionModel.getMinSelectionIndex();
    if (tmp != -1) {
      selected = matching.indexOf((PriceItem)this.listModel.getElementAt(tmp));
    } else {
      selected = -1;
    }
    this.listModel.setItems(matching);
    // select first item
    if (selected == -1 && this.listModel.getSize() > 0) {
      tmp = 0;
    } else {
      tmp = selected;
    }
    if (tmp != -1) {
      this.selectionModel.setSelectionInterval(tmp, tmp);
      if (this.list != null) {
        this.list.ensureIndexIsVisible(tmp);
      }
    } else {
      this.selectionModel.clearSelection();
    }
  }

  /**
   * If the current selections match nothing in the new collection, all filters are dropped and
   * every combo is refilled from the unfiltered result, so stale choices cannot leave the list
   * empty.
   */
  public final void setItems(final Collection items, final boolean update) {
    this.items = items;
    List matching = this.filter.filter(this.items, this.selections);
    updateFilterValues(matching);
    if (matching.size() == 0) {
      resetFilters();
      matching = this.filter.filter(this.items, null);
      final Collection tmp = matching;
      final FilterPanel model = this;
      final HashSet found = new HashSet();
      for (int i = 0; i < model.keys.length; i++) {
        for (Iterator it = tmp.iterator(); it.hasNext();) {
          final PriceItem item = (PriceItem)it.next();
          final Object value = item.getProperty(model.keys[i]);
          if (value != null) {
            found.add(value);
          }
        }
        model.filterModels[i].replaceItems(found);
        found.clear();
      }
    }
    // The prototype is only needed once a JList exists.
    if (this.list != null) {
      updatePrototype(matching);
    }
    this.listModel.setItems(matching);
    // Without a UI nothing re-selects a row, so an old index is cleared rather than left pointing
    // at a different item.
    if (this.list == null) {
      this.selectionModel.clearSelection();
    }
  }

  /**
   * Picks the item with the longest first localized name as the JList prototype, so cell size
   * comes from that one item. Ties keep the item found first: item 0, then the scan from the end.
   * Example: name lengths 5, 7, 7 choose the item at index 2.
   */
  private void updatePrototype(final List matching) {
    if (matching.size() > 0) {
      PriceItem longest = (PriceItem)matching.get(0);
      String text = longest.getLocalizedName(0);
      int len = text.length();
      String tmp;
      for (int i = matching.size() - 1; i > 0; i--) {
        final PriceItem item = (PriceItem)matching.get(i);
        tmp = item.getLocalizedName(0);
        if (tmp.length() > len) {
          text = tmp;
          len = text.length();
          longest = item;
        }
      }
      this.list.setPrototypeCellValue(longest);
    } else {
      // reset to defaults
      this.list.setPrototypeCellValue(null);
      this.list.setFixedCellWidth(-1);
      this.list.setFixedCellHeight(-1);
    }
  }

  /**
   * Returns null when no row is selected.
   */
  public final PriceItem getSelectedItem() {
    PriceItem value = null;
    final int index = this.selectionModel.getMinSelectionIndex();
    if (index != -1) {
      value = (PriceItem)this.listModel.getElementAt(index);
    }
    return value;
  }

  public final void selectItem(final Identifier id) {
    final PriceItem item = this.owner.getDataStore().findItem(id);
    final int index = this.listModel.indexOf(item);
    this.selectionModel.setSelectionInterval(index, index);
    if (this.list != null && index != -1) {
      this.list.ensureIndexIsVisible(index);
    }
  }

  /**
   * If the item is in the loaded collection but hidden by the current filters, every filter is
   * cleared and the list rebuilt so the item can be selected.
   */
  public final void selectItemOrRefresh(final Identifier id, final boolean refreshing) {
    final PriceItem item = this.owner.getDataStore().findItem(id);
    int index = this.listModel.indexOf(item);
    if (index == -1 && this.items != null) {
      if (item != null && this.items.contains(item)) {
        resetFilters();
        refreshList();
        index = this.listModel.indexOf(item);
      }
    }
    this.selectionModel.setSelectionInterval(index, index);
    if (this.list != null && index != -1) {
      this.list.ensureIndexIsVisible(index);
    }
  }

  public final JComponent getUI() {
    if (this.ui == null) {
      this.ui = createUI();
    }
    return this.ui;
  }

  /**
   * The combos stack in column 0, one per row. gridy starts at -1 so the first increment puts the
   * first combo in row 0. The scrolling list sits in column 1, spans all combo rows and takes the
   * extra width.
   */
  protected JComponent createUI() {
    final JPanel panel = new JPanel(new GridBagLayout());
    final GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = -1;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    this.combos = new JComboBox[this.keys.length];
    for (int i = 0; i < this.keys.length; i++) {
      this.combos[i] = new JComboBox<> (this.filterModels[i]);
      this.combos[i].addItemListener(this);
      gc.gridy++;
      panel.add(this.combos[i], gc);
    }
    this.list = new JList<> (this.listModel);
    // Sharing the existing selection model keeps selections made before the UI existed.
    this.list.setSelectionModel(this.selectionModel);
    this.list.addListSelectionListener(this);
    this.list.setCellRenderer(new ItemNameRenderer(this));
    final JScrollPane scrollpane = new JScrollPane(this.list);
    gc.gridx = 1;
    gc.gridy = 0;
    gc.gridheight = this.combos.length;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    panel.add(scrollpane, gc);
    return panel;
  }

  /**
   * A combo change fires DESELECTED for the old item and SELECTED for the new one, so only
   * SELECTED is handled and the map is rebuilt once. The map is rebuilt from every combo model,
   * and null or placeholder choices are removed.
   */
  public void itemStateChanged(final ItemEvent event) {
    if (event.getStateChange() == ItemEvent.DESELECTED) {
      return;
    }
    final FilterPanel model = this;
    for (int i = 0; i < model.filterModels.length; i++) {
      final OptionalComboModel filterModel = model.filterModels[i];
      final HashMap selectionsTmp = model.selections;
      final OptionalComboModel filterModelTmp = filterModel;
      if (filterModel.selectedItem != null && !filterModelTmp.selectedItem.equals(filterModelTmp.placeholder)) {
        selectionsTmp.put(filterModelTmp.title, filterModelTmp.selectedItem);
      } else {
        selectionsTmp.remove(filterModelTmp.title);
      }
    }
    refreshList();
  }

  public void valueChanged(final ListSelectionEvent event) {}

  protected CatalogManager                  owner;
  /**
   * Null until setItems; selectItemOrRefresh checks for that.
   */
  private Collection                        items;
  protected PropertyFilter                  filter;
  protected JComponent                      ui;
  /**
   * Null until getUI builds the UI.
   */
  public JList                             list;
  public SelectableListModel               listModel;
  public ListSelectionModel                selectionModel;
  /**
   * Parallel to keys and filterModels by index.
   */
  protected JComboBox[]                    combos;
  protected OptionalComboModel[]           filterModels;
  protected String[]                       keys;
  /**
   * Maps each filtered property to its chosen value; keys with no choice are absent.
   */
  private HashMap                           selections;
}
