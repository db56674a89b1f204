package esign;

/**
 * Syntax tree node that is dispatched to a visitor.
 */
public final class StartNode
    extends SyntaxNode
{
  public StartNode(int id)
  {
    super(0);
  }

  @Override
  public final Object accept(ValueVisitor visitor, Object visitorData) throws ExpressionParseException
  {
    // Double dispatch: runs the visitor's apply overload for StartNode.
    return visitor.apply(this, visitorData);
  }
}
