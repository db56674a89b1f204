/*
 * Contract for holding a Selection that callers can read, replace and observe through listeners.
 */
package esign;

public abstract interface ModelBinding
{
  public abstract void addSelectionListener(SelectionListener listener);

  public abstract Selection getSelection();

  public abstract void removeSelectionListener(SelectionListener listener);

  public abstract void setSelection(Selection selection);
}
