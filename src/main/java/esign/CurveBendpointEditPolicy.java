package esign;

/**
 * Bendpoint edit policy creating the insert, smooth and move commands
 */
public final class CurveBendpointEditPolicy extends ConnectionBendpointEditPolicy
{

  /**
   * Creates the command inserting a point at the request location.
   *
   * @return The insert command
   */
  @Override
  protected final EditCommand createCreateCommand(LayerEntry req)
  {
    // The request's index says where the new point goes in the owner's point list.
    InsertItemCommand command = new InsertItemCommand();
    IntPoint point = req.getOrigin();
    ShapeComponent c = getConnection();
    // The request point is made relative to the connection before the command is built.
    c.translateToRelative(point);
    Vector2d vpoint = new Vector2d(point.x, point.y);
    command.setTarget(vpoint);

    // Assumes the part's model is a CurveEditor; any other model makes this cast fail.
    command.setOwner((CurveEditor)req.getLayer().getModel());
    command.setIndex(req.getIndex());
    return command;
  }

  /**
   * Creates the command smoothing the point at the request location.
   *
   * @return   The smooth point command
   */
  @Override
  protected final EditCommand createPreviewCommand(LayerEntry req)
  {
    SmoothPointCommand command = new SmoothPointCommand();
    IntPoint point = req.getOrigin();
    ShapeComponent c = getConnection();
    c.translateToRelative(point);
    command.setTarget(new Vector2d(point.x, point.y));
    command.setOwner((CurveEditor)req.getLayer().getModel());
    command.setIndex(req.getIndex());
    return command;
  }

  /**
   * Creates the command moving the point to the request location.
   *
   * @return   The move command
   */
  @Override
  protected final EditCommand createMoveCommand(LayerEntry req)
  {
    // Like insert and preview, this makes the request point relative to the connection.
    CurvePointCommand command = new ArrayAssignCommand();
    IntPoint point = req.getOrigin();
    ShapeComponent c = getConnection();
    c.translateToRelative(point);
    command.setTarget(new Vector2d(point.x, point.y));
    command.setOwner((CurveEditor)req.getLayer().getModel());
    command.setIndex(req.getIndex());
    return command;
  }
}
