/*
 * Syntax tree node for a function call that holds the function's name and its command, either set
 * directly or copied from a named operator's name and operator.
 */
package esign;

public final class FunctionSymbol extends SyntaxNode {

  private PostfixMathCommand body;
  private String name;

  public FunctionSymbol(final int i) {
    super(2);
  }

  /**
   * Double dispatch: the visitor's apply overload for this node type produces the result.
   */
  public final Object accept(final ValueVisitor visitor, final Object data) throws ExpressionParseException {
    return visitor.apply(this, data);
  }

  public final void setFunction(final String name, final PostfixMathCommand body) {
    this.name = name;
    this.body = body;
  }

  public final void initFrom(final NamedOperator source) {
    this.body = source.getOperator();
    this.name = source.getName();
  }

  public final String toString() {
    return "Function \"" + this.name + "\"";
  }

  public final PostfixMathCommand getBody() {
    return this.body;
  }

  public final String getName() {
    return this.name;
  }
}
