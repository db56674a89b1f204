package esign;

/**
 * Bendpoint edit policy creating the insert, smooth and move commands
 */
public final class HandleFactory2 extends BendpointEditPolicy2
{

  /**
   * Creates the command inserting a point at the request location.
   *
   * @return The insert command
   */
  @Override
  protected final EditCommand createCreateCommand(BendpointRequest req)
  {
    // The request's index says where the new point goes in the owner's point list.
    InsertItemCommand command = new InsertItemCommand();
    IntPoint point = req.getOrigin();
    ShapeMesh c = getConnection();
    // The connection is moved to the request point before the command is built. The move command
    // skips this step.
    c.setPoint(point);
    Vector2d vpoint = new Vector2d(point.x, point.y);
    command.setTarget(vpoint);

    // Assumes the part's model is a CurveEditor; any other model makes this cast fail.
    command.setOwner((CurveEditor)req.getConnection().getModel());
    command.setIndex(req.getIndex());
    return command;
  }

  /**
   * Creates the command smoothing the point at the request location.
   *
   * @return   The smooth point command
   */
  @Override
  protected final EditCommand createPreviewCommand(BendpointRequest req)
  {
    SmoothPointCommand command = new SmoothPointCommand();
    IntPoint point = req.getOrigin();
    ShapeMesh c = getConnection();
    c.setPoint(point);
    command.setTarget(new Vector2d(point.x, point.y));
    command.setOwner((CurveEditor)req.getConnection().getModel());
    command.setIndex(req.getIndex());
    return command;
  }

  /**
   * Creates the command moving the point to the request location.
   *
   * @return   The move command
   */
  @Override
  protected final EditCommand createMoveCommand(BendpointRequest req)
  {
    // Unlike insert and preview, this leaves the connection's point unchanged.
    Command2 command = new ArrayAssignCommand();
    IntPoint point = req.getOrigin();
    command.setTarget(new Vector2d(point.x, point.y));
    command.setOwner((CurveEditor)req.getConnection().getModel());
    command.setIndex(req.getIndex());
    return command;
  }
}
