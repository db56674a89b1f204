/*
 * Modal dialog that lists catalog price items in a filterable table, showing either materials,
 * meaning wooden floors and accessories, or services, as chosen by the constructor flag. Its
 * content pairs a table format and a text filter with a category tree whose nodes carry
 * SelectedItemsProvider objects for their categories. Confirming adds the item in the selected
 * table row to the quote document as a floor item.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.belretra.util.ApplicationConfig;

import esign.ButtonDialog;
import esign.CatalogManager;
import esign.Identifier;
import esign.PriceItem;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;

public final class ProductItemSelectionDialog extends ButtonDialog {

  private QuoteCreator document;
  private CatalogManager catalog;
  protected FilterableTablePanel itemPanel;
  /**
   * True selects the materials tree and table format, false the services ones; the value is fixed
   * at construction.
   */
  private boolean materialMode;

  public ProductItemSelectionDialog(Frame parent, QuoteCreator document,
      CatalogManager catalog, boolean onlyMaterials) {
    super(parent, true);
    this.document = document;
    this.catalog = catalog;
    this.materialMode = onlyMaterials;
  }
  
  @Override
  protected final Dimension computePreferredSize() {
    Dimension size = super.computePreferredSize();
    // The width is raised to at least 640 pixels, while the height is always forced to 300,
    // whatever the superclass computed.
    if (size.width < 640)
      size.width = 640;
    size.height = 300;
    return size;
  }
  
  @Override
  protected final JComponent createContent() {
    // Material mode uses ProductItemTableFormat; service mode uses ServiceItemTableFormat.
    TableFormat fmt = (this.materialMode) ? new ProductItemTableFormat(document) :
                  new ServiceItemTableFormat(document);
    ItemTextFilterator filtering = new ItemTextFilterator(this, this.document, this.materialMode);
    itemPanel = new FilterableTablePanel(catalog, fmt, filtering);
    JComponent content = itemPanel.getUI();

    // build the category tree for either materials or services
    ProjectTreeNode rootNode;
    SelectedItemsProvider provider;
    // In material mode the root has no catalog subtree of its own: its provider spans both
    // categories, and two child nodes built from the catalog each carry a provider for a single
    // category.
    if (this.materialMode) {
      // root node covering both WoodenFloor and Accessory items
      List categories = new ArrayList();
      categories.add(new Identifier("WoodenFloor"));
      categories.add(new Identifier("Accessory"));
      provider = new SelectedItemsProvider(catalog, categories);
      rootNode = new ProjectTreeNode(provider);
      rootNode.setName(ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.category.materialItems"));

			categories = new ArrayList();
			categories.add(new Identifier("WoodenFloor"));
			provider = new SelectedItemsProvider(catalog, categories);
      // The node built from the catalog state gets a provider for WoodenFloor alone as its user
      // object.
      ProjectTreeNode floorNode = itemPanel.buildCategoryNode(catalog.getCatalogState(),new Identifier("WoodenFloor"));
      floorNode.setUserObject(provider);
      floorNode.setName(ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.category.installableItems"));
      rootNode.add(floorNode);

			categories = new ArrayList();
			categories.add(new Identifier("Accessory"));
			provider = new SelectedItemsProvider(catalog, categories);
      ProjectTreeNode coatingNode = itemPanel.buildCategoryNode(catalog.getCatalogState(),new Identifier("Accessory"));
      coatingNode.setUserObject(provider);
      coatingNode.setName(ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.category.accessoryItems"));
      rootNode.add(coatingNode);
    }
    else {
      List categories = new ArrayList();
      categories.add(new Identifier("Service"));
			provider = new SelectedItemsProvider(catalog, categories);
      // In service mode the Service category node itself becomes the root.
      rootNode = itemPanel.buildCategoryNode(catalog.getCatalogState(),new Identifier("Service"));
      rootNode.setUserObject(provider);
      rootNode.setName(ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.category.serviceItems"));
    }
    itemPanel.setRootNode(rootNode);

    itemPanel.itemTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
    itemPanel.itemTable.addMouseListener(new DoubleClickAdapter(this));

    return content;
  }

  @Override
  protected final JButton createOkButton() {
    JButton okBtn = new JButton(ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.ok"));
    okBtn.setEnabled(false);
    return okBtn;
  }

  @Override
  protected final JButton createCancelButton() {
    return new JButton(ApplicationConfig.getLocalizedString("CLOSE"));
  }

  @Override
  public final void confirm() {
    int row = itemPanel.itemTable.getSelectedRow();
    // With no selected row, confirming adds nothing.
    if (row != -1) {
      // add the selected item to the document
      PriceItem item = (PriceItem)itemPanel.getTableModel().getElementAt(row);
      document.addFloorItem(item, null);
    }
  }
}
