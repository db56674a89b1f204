package esign;

import java.util.Stack;

/**
 * Arcus hyperbolic sine operator
 */
public final class ArcSinhOperator extends PostfixMathCommand {

  public ArcSinhOperator() {
    numberOfParams = 1;
  }

  @Override
  public final void run(final Stack stack) throws ExpressionParseException {
    // Checking if there is enough parameters
    checkStack(stack);

    final Object param = stack.pop();
    final Object result;
    if (param instanceof Complex) {
      result = ((Complex) param).asinh();
    } else if (param instanceof Number) {
      final double val = ((Number) param).doubleValue();
      // asinh(x) = ln(x + sqrt(x*x + 1)). For example, 0 gives ln(1) = 0. Complex values use their
      // own asinh, and any other type raises ExpressionParseException.
      result = new Double(Math.log(val + Math.sqrt(val * val + 1.0)));
    } else {
      throw new ExpressionParseException("Invalid parameter type");
    }
    stack.push(result);
  }
}
