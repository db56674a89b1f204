/*
 * Pairs an operator name with the PostfixMathCommand that evaluates it; neither can change after
 * construction.
 */
package esign;

public final class NamedOperator
{
  private String name;
  private PostfixMathCommand operator;
  
  private NamedOperator() {}
  
  public NamedOperator(String name, PostfixMathCommand operator)
  {
    this();
    this.name = name;
    this.operator = operator;
  }
  
  public NamedOperator(String name, String symbol, PostfixMathCommand operator)
  {
    this();
    this.name = name;
    this.operator = operator;
  }
  
  public final String getName()
  {
    return name;
  }
  
  public final PostfixMathCommand getOperator()
  {
    return operator;
  }
  
  @Override
  public final String toString()
  {
    // A null name prints as null inside the quotes.
    return "Operator: \"" + name + "\"";
  }
}
