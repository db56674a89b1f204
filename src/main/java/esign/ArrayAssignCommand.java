/*
 * Removes the owner's entry at getIndex() and saves its curve points, so undo can reinsert
 * points[1] and re-add every saved point.
 */
package esign;

public final class ArrayAssignCommand extends CurvePointCommand
{
  private Vector2d[] points;

  @Override
  public final void execute()
  {
    this.points = getOwner().getPath().getCurvePoints(getIndex());
    getOwner().removeAt(getIndex());
    super.execute();
  }

  @Override
  public final void undo()
  {
    super.undo();
    getOwner().insertAt(getIndex(), this.points[1]);
    getOwner().addPoints(getIndex(), this.points);
  }
}
