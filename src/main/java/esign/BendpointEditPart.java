/*
 * An indexed part for one bendpoint of its container; its drag tracker is an indexed command named
 * "move bendpoint" that targets the same owner and index and uses the part's cursor.
 */
package esign;

public final class BendpointEditPart extends IndexedComponent {

  public BendpointEditPart() {
  }

  public BendpointEditPart(ElementContainer owner, int index, int layoutHelper) {
    this.setContainer(owner);
    this.setIndex(index);
    // The owner's own owner must be a ShapeComponent, or this cast throws ClassCastException.
    this.setProxy(new SelectIndexAction((ShapeComponent) this.getOwner().getOwner(), layoutHelper));
  }

  public BendpointEditPart(ElementContainer owner, int index, ElementVisitor layoutManager) {
    this.setContainer(owner);
    this.setIndex(index);
    this.setProxy(layoutManager);
  }

  @Override
  protected final DragTracker createCache() {
    IndexedCommand cache = new IndexedCommand(this.getOwner(), this.getIndex());
    cache.setType("move bendpoint");
    cache.setDefaultCursor(this.getCursor());
    return cache;
  }
}
