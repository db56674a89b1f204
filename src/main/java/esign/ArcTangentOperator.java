/*
 * Pops one operand, replaces it with its arctangent and pushes the result back, using the complex
 * arctangent for Complex values and the real one for any other Number.
 */
package esign;

import java.util.Stack;

public final class ArcTangentOperator
  extends PostfixMathCommand
{
  public ArcTangentOperator()
  {
    numberOfParams = 1;
  }
  
  @Override
  public final void run(Stack stack)
    throws ExpressionParseException
  {
    checkStack(stack);
    Object value = stack.pop();
    if ((value instanceof Complex)) {
      value = ((Complex)value).atan();
    } else if ((value instanceof Number)) {
      // Any Number, integers included, is widened to double first, so a real operand always comes
      // back as a Double.
      value = new Double(Math.atan(((Number)value).doubleValue()));
    } else {
      throw new ExpressionParseException("Invalid parameter type");
    }
    stack.push(value);
  }
}
