/*
 * Expression command taking one argument. It pops the value and pushes its complex tanh for a
 * Complex, or Math.tanh as a Double for any other Number; any other type throws.
 */
package esign;

import java.util.Stack;

public final class TanhFunction
  extends PostfixMathCommand
{
  public TanhFunction()
  {
    numberOfParams = 1;
  }
  
  @Override
  public final void run(Stack stack)
    throws ExpressionParseException
  {
    checkStack(stack);
    Object param = stack.pop();
    Object result;
    if (param instanceof Complex)
    {
      result = ((Complex)param).tanh();
    }
    else
    {
      if (!(param instanceof Number)) {
        throw new ExpressionParseException("Invalid parameter type");
      }
      double x = ((Number)param).doubleValue();
      result = new Double(Math.tanh(x));
    }
    stack.push(result);
  }
}
