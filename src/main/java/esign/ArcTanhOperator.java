/*
 * Pops one operand from the evaluation stack and pushes its inverse hyperbolic tangent, as a
 * Double for numbers strictly between -1 and 1 and as a Complex otherwise.
 */
package esign;

import java.util.Stack;

public final class ArcTanhOperator
extends PostfixMathCommand
{
  public ArcTanhOperator()
  {
    super();
    numberOfParams = 1;
    return;
  }

  @Override
  public final void run(Stack stack)
    throws ExpressionParseException
  {
    // check stack
    checkStack(stack);

    // get parameter from stack
    Object param = stack.pop();

    Object result;
    if (param instanceof Complex) {
      result = ((Complex) param).atanh();
    } else if (param instanceof Number) {
      double d_param = ((Number) param).doubleValue();
      boolean validDoubleRange =
        d_param > -1.0 && d_param < 1.0;
      // Inside (-1, 1) it uses atanh(x) = ln((1+x)/(1-x))/2, so 0.5 gives ln(3)/2, about 0.549. At
      // ±1 or beyond, the real logarithm is undefined, so the value is lifted to a Complex.
      if (validDoubleRange)
        result = new Double(Math.log((1.0 + d_param) /
          (1.0 - d_param)) / 2.0);
      else {
        // use complex
        Complex c = new Complex(d_param, 0.0);
        result = c.atanh();
      }
    } else {
      throw new ExpressionParseException("Invalid parameter type");
    }
    stack.push(result);
  }
}
