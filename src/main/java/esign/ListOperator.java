/*
 * Collects the top curNumberOfParams stack values into one Vector and pushes it, keeping the order
 * in which they were pushed.
 */
package esign;

import java.util.Stack;
import java.util.Vector;

public final class ListOperator extends PostfixMathCommand {

  public ListOperator() {
    this.numberOfParams = -1;
  }

  @Override
  public final void run(Stack stack) throws ExpressionParseException {
    checkStack(stack);

    if (this.curNumberOfParams < 1) {
      throw new ExpressionParseException("Empty list");
    }

    Vector vec = new Vector(this.curNumberOfParams);
    vec.setSize(this.curNumberOfParams);

    // Pops fill the slots from the end, so for pushes a, b, c with a count of 3 the result is [a,
    // b, c].
    for (int i = this.curNumberOfParams - 1; i >= 0; i--) {
      vec.setElementAt(stack.pop(), i);
    }
    stack.push(vec);
  }
}
