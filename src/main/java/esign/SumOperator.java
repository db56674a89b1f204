package esign;

import java.util.Stack;

/**
 * Sums all parameters on the stack and removes them.
 */
public final class SumOperator extends PostfixMathCommand
{
  private AddOperator adder = new AddOperator();
  
  public SumOperator()
    {
      numberOfParams = -1;
    }

  /**
   * Adds all parameters on the stack and pushes the sum.
   */
  @Override
  public final void run( Stack inStack ) throws ExpressionParseException
    {
      checkStack( inStack ); // check the stack

      // Variable arity (-1): curNumberOfParams sets how many values are popped, and zero is
      // rejected.
      if ( curNumberOfParams < 1 )
        throw new ExpressionParseException("No arguments for Sum");

      // The top value starts the sum and each deeper value is added on its left, so 1, 2, 3
      // computes 1 + (2 + 3).
      Object sum = inStack.pop();

      for ( int i=1; i<curNumberOfParams; i++ )
        {
          Object param = inStack.pop();

          sum = adder.add(param , sum );
        }

      inStack.push( sum );
    }
}
