/*
 * Forwards each value-change notification straight to its owning InputRouter by calling
 * routeChange.
 */
package esign;

final class OwnerCallback implements ValueListener
{

  /**
   * Owner input router.
   */
  private InputRouter owner;

  /**
   * Default constructor.
   */
  OwnerCallback(final InputRouter owner)
  {
    this.owner = owner;
  }

  /**
   * {@inheritDoc}
   */
  public final void notifyChanged()
  {
    owner.routeChange();
  }

}
