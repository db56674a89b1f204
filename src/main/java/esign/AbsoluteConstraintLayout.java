/*
 * Supplies a new default IntPoint as the alignment context, ignoring the component.
 */
package esign;

public final class AbsoluteConstraintLayout extends ConstraintLayout
{
  @Override
  public final IntPoint getAlignmentContext(ViewComponent viewComponent)
  {
    IntPoint context = new IntPoint();

    return context;
  }
}
