/*
 * Handles drag and paste of catalog items for the dialog. createTransferable wraps the first
 * selected tree node, or the PriceItems in the selected table rows, in a CatalogItemTransferable.
 * canImport accepts any of that class's four flavors, and importData passes the list or single
 * item to dialog.paste. Only copying is offered as a source action.
 */
package com.belretra.assortment.dialog;

import esign.Item;
import esign.PriceItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class CatalogItemTransferHandler extends TransferHandler
{
  private InteriorManagerDialog dialog;

  public CatalogItemTransferHandler(InteriorManagerDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public boolean importData(JComponent c, Transferable t)
  {
    DataFlavor[] df = t.getTransferDataFlavors();
    try
    {
      // Flavors are checked in the order the transferable offers them, and the first recognised
      // one decides what is pasted.
      for (int i = 0; i < df.length; i++)
      {
        if (CatalogItemTransferable.productItemListFlavor.equals(df[i]))
        {
          CatalogItemTransferable.ProductItemList items = (CatalogItemTransferable.ProductItemList)t.getTransferData(df[i]);
          this.dialog.paste(items.getItems());
          return true;
        }
        // All three single-item flavors carry an Item, so one cast and one paste call cover them.
        if ((CatalogItemTransferable.productItemFlavor.equals(df[i])) || 
          (CatalogItemTransferable.categoryFlavor.equals(df[i])) || 
          (CatalogItemTransferable.catalogItemFlavor.equals(df[i])))
        {
          Item item = (Item)t.getTransferData(df[i]);
          this.dialog.paste(item);
          return true;
        }
      }
      return false;
    }
    catch (UnsupportedFlavorException ufe)
    {
      // A flavor that is offered but then refused ends the import with false and nothing pasted.
      System.out.println("importData: unsupported data flavor");
      
      return false;
    }
    catch (IOException ioe)
    {
      // An I/O failure falls through to the final return false.
      System.out.println("importData: I/O exception");
    }
    return false;
  }

  @Override
  public boolean canImport(JComponent c, DataFlavor[] flavors)
  {
    for (int i = 0; i < flavors.length; i++) {
      if (CatalogItemTransferable.productItemListFlavor.equals(flavors[i]))
        return true;
      if (CatalogItemTransferable.productItemFlavor.equals(flavors[i]))
        return true;
      if (CatalogItemTransferable.categoryFlavor.equals(flavors[i]))
        return true;
      if (CatalogItemTransferable.catalogItemFlavor.equals(flavors[i])) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected Transferable createTransferable(JComponent c)
  {
    if ((c instanceof JTree)) {
      JTree tree = (JTree)c;
      TreePath[] paths = tree.getSelectionPaths();
      if ((paths != null) && (paths.length != 0))
      {
        // Only the first selected path is transferred, even when several are selected.
        return new CatalogItemTransferable((Item)paths[0].getLastPathComponent());
      }
      return null;
    }
    if ((c instanceof JTable)) {
      JTable table = (JTable)c;
      int[] rowIndices = table.getSelectedRows();
      if ((rowIndices == null) || (rowIndices.length == 0)) {
        return null;
      }
      PriceItem[] selectedItems = new PriceItem[rowIndices.length];
      for (int i = 0; i < rowIndices.length; i++) {
        // Reads view column 0 of each selected row, which must hold a PriceItem or the cast throws
        // ClassCastException.
        selectedItems[i] = ((PriceItem)table.getValueAt(rowIndices[i], 0));
      }
      return new CatalogItemTransferable(selectedItems);
    }
    // Any component other than a tree or table gives null, meaning there is nothing to transfer.
    return null;
  }

  @Override
  public int getSourceActions(JComponent c)
  {
    // 1 is TransferHandler.COPY.
    return 1;
  }
}
