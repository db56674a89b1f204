/*
 * Zero-argument expression function that pushes a random double in [0, 1) onto the evaluation
 * stack.
 */
package esign;

import java.util.Stack;

public final class RandomFunction extends PostfixMathCommand {

  public RandomFunction() {
    this.numberOfParams = 0;
  }

  public final void run(final Stack stack) throws ExpressionParseException {
    checkStack(stack);
    stack.push(new Double(Math.random()));
  }
}
