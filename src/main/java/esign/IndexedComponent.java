package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A component with an index that revalidates itself on every property change.
 */
public class IndexedComponent extends Highlight implements PropertyChangeListener {
  private int index;

  /**
   * {@inheritDoc}
   */
  protected DragTracker createCache() {
    // No cache is created for this component.
    return null;
  }

  /**
   * @return The index of this component.
   */
  public final int getIndex() {
    return index;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Any property change revalidates, whatever its name.
    revalidate();
  }

  /**
   * Only this package and subclasses can set the index; it starts at 0.
   */
  protected final void setIndex(int index) {
    this.index = index;
  }
}
