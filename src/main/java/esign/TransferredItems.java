package esign;

/**
 * The rows of a quote table that were cut or copied, as the clipboard hands them on within the
 * program (the data of ObjectArrayTransferable's local flavor).
 */
public final class TransferredItems {
    private Object[] items;

    public TransferredItems(Object[] items) {
        this.items = items;
    }

    public final Object[] getItems() {
        return items;
    }
}
