package esign;

import java.util.Stack;

/**
 * Build a String representation of the element on the top of the stack.
 */
public final class ToStringOperator extends PostfixMathCommand
{
  /**
   * Create a new ToStringOperator.
   */
  public ToStringOperator()
    {
    numberOfParams = 1;
    }
 
  @Override
  public final void run(Stack stack) throws ExpressionParseException
    {
     // A null on top of the stack throws NullPointerException at toString.
     checkStack(stack);
     Object o = stack.pop();
     stack.push(o.toString());
    }

}
