/*
 * Carries either one Item or an array of PriceItems as a direct object reference for drag and
 * paste. Each flavor names a class in the JVM-local object-reference MIME type, so data can only
 * be exchanged within the same JVM. The content decides the single flavor offered: a list, a
 * PriceItem, a NamedMarker, or a generic item. getTransferData returns the list for the list
 * flavor and the item for any of the three single flavors.
 */
package com.belretra.assortment.dialog;

import esign.Item;
import esign.NamedMarker;
import esign.PriceItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class CatalogItemTransferable
  implements Transferable
{
  /**
   * application/x-java-jvm-local-objectref is Java's MIME type for passing the object itself, not
   * a serialized copy.
   */
  private static String catalogItemMime = "application/x-java-jvm-local-objectref;class=\"" + Item.class.getName() + "\"";
  private static String categoryMime = "application/x-java-jvm-local-objectref;class=\"" + NamedMarker.class.getName() + "\"";
  private static String productItemMime = "application/x-java-jvm-local-objectref;class=\"" + PriceItem.class.getName() + "\"";
  private static String productItemListMime = "application/x-java-jvm-local-objectref;class=\"" + ProductItemList.class.getName() + "\"";

  public static final DataFlavor catalogItemFlavor = createFlavor(catalogItemMime, "CatalogItem");
  public static final DataFlavor categoryFlavor = createFlavor(categoryMime, "Category");
  public static final DataFlavor productItemFlavor = createFlavor(productItemMime, "ProductItem");
  public static final DataFlavor productItemListFlavor = createFlavor(productItemListMime, "ProductItemList");
  private Item item;

  /**
   * the productItems, if we are dealing with a list of products and not
   * just one Item
   */
  private ProductItemList productItems;

  /** create a flavour in a safe way, catching possible problems */
  private static DataFlavor createFlavor(String mimeType, String humanPresentableName)
  {
    // If the DataFlavor constructor throws, for example because the MIME string is invalid or the
    // class cannot be loaded, the flavor becomes null.
    try {
      return new DataFlavor(mimeType, humanPresentableName);
    } catch (Exception e) {
    }
    return null;
  }

  public CatalogItemTransferable(Item item)
  {
    this.item = item;
    // Exactly one of item and productItems is set; the flavor methods test productItems first.
    productItems = null;
  }

  public CatalogItemTransferable(PriceItem[] selectedItems)
  {
    item = null;
    productItems = new ProductItemList(selectedItems);
  }

  @Override
  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException
  {
    // The stored content type is not checked here: the list flavor on a single-item transferable
    // returns null, and any single-item flavor returns item whatever its class.
    if (productItemListFlavor.equals(flavor)) {
      return productItems;
    }
    if ((productItemFlavor.equals(flavor)) || (categoryFlavor.equals(flavor)) || 
      (catalogItemFlavor.equals(flavor))) {
      return item;
    }
    throw new UnsupportedFlavorException(flavor);
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    if (productItems != null)
      return new DataFlavor[] { productItemListFlavor };
    // PriceItem is tested before NamedMarker, so an item that is both is offered as a product; a
    // null item falls through to catalogItemFlavor.
    if ((item instanceof PriceItem))
      return new DataFlavor[] { productItemFlavor };
    if ((item instanceof NamedMarker)) {
      return new DataFlavor[] { categoryFlavor };
    }
    return new DataFlavor[] { catalogItemFlavor };
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    // Mirrors getTransferDataFlavors, so only the one flavor offered counts as supported.
    if (productItems != null)
      return productItemListFlavor.equals(flavor);
    if ((item instanceof PriceItem))
      return productItemFlavor.equals(flavor);
    if ((item instanceof NamedMarker)) {
      return categoryFlavor.equals(flavor);
    }
    return catalogItemFlavor.equals(flavor);
  }

  /**
   * Gives the array its own class so it can have its own list flavor; it stores the array
   * reference it is given.
   */
  public static class ProductItemList
  {
    private PriceItem[] items;

    public ProductItemList(PriceItem[] items)
    {
      this.items = items;
    }

    public final PriceItem[] getItems()
    {
      return items;
    }
  }
}
