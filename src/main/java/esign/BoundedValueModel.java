/*
 * Holds an int value kept within [minimum, maximum - extent] and reports every changed property to
 * PropertyChange listeners. setRange replaces all three bounds, fires one event for each bound
 * that differs, and then re-clamps the current value through setValue, which fires "value" only if
 * clamping moves it.
 */
package esign;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public final class BoundedValueModel
{
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private int minimum = 0;
  private int maximum = 100;
  private int extent = 20;
  private int value = 0;

  public final void addPropertyChangeListener(PropertyChangeListener listener)
  {
    this.changeSupport.addPropertyChangeListener(listener);
  }

  private void firePropertyChange(String propertyName, int oldValue, int newValue)
  {
    this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  public final int getValue() {
    return this.value;
  }

  public final void removePropertyChangeListener(PropertyChangeListener listener)
  {
    this.changeSupport.removePropertyChangeListener(listener);
  }

  public final void setRange(int minimum, int extent, int maximum)
  {
    int oldMinimum = this.minimum;
    int oldExtent = this.extent;
    int oldMaximum = this.maximum;
    this.maximum = maximum;
    this.minimum = minimum;
    this.extent = extent;
    if (oldMaximum != maximum) {
      firePropertyChange("maximum", oldMaximum, maximum);
    }

    if (oldExtent != extent) {
      firePropertyChange("extent", oldExtent, extent);
    }

    if (oldMinimum != minimum) {
      firePropertyChange("minimum", oldMinimum, minimum);
    }

    // Re-clamping keeps the value inside the new range, and any bound events are fired before the
    // "value" event.
    setValue(this.value);
  }

  public final void setValue(int newValue) {
    // The top limit is maximum minus extent: with range 0..100 and extent 20, setValue(95) stores
    // 80; if extent exceeds maximum - minimum, Math.max makes minimum win.
    newValue = Math.max(this.minimum, Math.min(this.maximum - this.extent, newValue));

    if (this.value == newValue)
      return;
    int oldValue = this.value;
    this.value = newValue;
    firePropertyChange("value", oldValue, newValue);
  }

  @Override
  public final String toString()
  {
    return super.toString() + " (" + this.minimum + ", " + this.maximum + ", " + this.extent + ", " + this.value + ")";
  }
}
