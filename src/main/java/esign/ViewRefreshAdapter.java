/*
 * Update listener that blanks the owner's property sheet when an update begins and repaints the
 * sheet when the update ends.
 */
package esign;

final class ViewRefreshAdapter implements UpdateListener {
    private PropertySheetBinder owner;

    ViewRefreshAdapter(PropertySheetBinder propertysheetbinder) {
        owner=propertysheetbinder;
    }

    @Override
    public final void beginUpdate() {
        owner.propertySheet.readFromObject(null);
    }

    @Override
    public final void endUpdate() {
        owner.propertySheet.repaint();
    }
}
