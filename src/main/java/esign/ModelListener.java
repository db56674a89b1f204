package esign;

/**
 * Notified when a child EditPart is added, or when the selection or focus state of the part changes.
 */
public abstract interface ModelListener
{
  public abstract void childAdded(EditPart paramModel);

  public abstract void selectionStateChanged(EditPart paramModel);
}
