/*
 * A Transferable that wraps an object array in a TransferredItems and offers it under a single
 * JVM-local object-reference flavor. A receiver in the same JVM gets the TransferredItems instance
 * itself rather than a serialized copy. Any other flavor is rejected.
 */
package esign;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public final class ObjectArrayTransferable implements Transferable {
    private static String flavorMimeType;

    /**
     * The MIME type names TransferredItems as the representation class, and "QuoteItemList" is the
     * human-presentable name.
     */
    public static final DataFlavor localFlavor = createFlavor(flavorMimeType = "application/x-java-jvm-local-objectref;class=\"" + TransferredItems.class.getName() + "\"", "QuoteItemList");

    private TransferredItems items;

    /**
     * Returns null instead of throwing if the flavor cannot be built, for example if the class
     * cannot be loaded.
     */
    private static DataFlavor createFlavor(String mimeType, String humanName) {
        try {
            return new DataFlavor(mimeType, humanName);
        }
        catch (Exception e) {
            return null;
        }
    }

    public ObjectArrayTransferable(Object[] items) {
        this.items = new TransferredItems(items);
    }

    public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (ObjectArrayTransferable.localFlavor.equals(flavor)) {
            return items;
        }

        // Thrown for every flavor except localFlavor, which matches the single entry reported by
        // getTransferDataFlavors.
        throw new UnsupportedFlavorException(flavor);
    }

    public final DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {ObjectArrayTransferable.localFlavor};
    }

    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        return ObjectArrayTransferable.localFlavor.equals(flavor);
    }
}
