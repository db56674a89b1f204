package esign;

/**
 * Syntax tree node that is dispatched to a visitor.
 */
public final class ParamNode
    extends SyntaxNode
{
  public ParamNode(int id)
  {
    super(0);
  }

  @Override
  public final Object accept(ValueVisitor visitor, Object visitorData) throws ExpressionParseException
  {
    // Double dispatch: runs the visitor's apply overload for ParamNode.
    return visitor.apply(this, visitorData);
  }
}
