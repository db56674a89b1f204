package esign;

/**
 * Notified when an EditPart is added or removed.
 */
public abstract interface ModelListener
{
  public abstract void modelAdded(EditPart paramModel);

  public abstract void modelRemoved(EditPart paramModel);
}
