/*
 * Syntax node for a variable reference. Visitors handle it through apply, and its name and text
 * come from the symbol, so setSymbol must be called before getName or toString.
 */
package esign;

public final class VariableExpr
  extends SyntaxNode
{
  private ObservableProperty symbol = null;
  
  public VariableExpr(int x)
  {
    super(3);
  }
  
  @Override
  public final Object accept(ValueVisitor visitor, Object param)
    throws ExpressionParseException
  {
    return visitor.apply(this, param);
  }
  
  public final void setSymbol(ObservableProperty symbol)
  {
    this.symbol = symbol;
  }
  
  public final ObservableProperty getSymbol()
  {
    return symbol;
  }
  
  public final String getName()
  {
    return symbol.getName();
  }
  
  @Override
  public final String toString()
  {
    return "Variable: \"" + symbol.getName() + "\"";
  }
}
