package esign;

/**
 * Repaints the binder's property sheet after the shown values were updated.
 */
final class FeatureListener implements UpdateListener {
  private PropertySheetBinder owner;

  FeatureListener(PropertySheetBinder owner) {
    this.owner = owner;
  }

  public final void beginUpdate() {
  }

  public final void endUpdate() {
    owner.propertySheet.repaint();
  }
}
