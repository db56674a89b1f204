package esign;

import java.util.Stack;

/**
 * Performs the modulo of two numbers.
 */
public final class ModuloOperator extends PostfixMathCommand
{
  public ModuloOperator()
    {
      numberOfParams = 2;
    }

  /**
   * Pushes the remainder of the first operand divided by the second operand.
   */
  @Override
  public final void run( Stack inStack ) throws ExpressionParseException
    {
      checkStack( inStack ); // check the stack

      // The top of the stack is the divisor, so pushing 7 and then 3 yields 7 % 3 = 1.0.
      Object param1 = inStack.pop();
      Object param0;

      if (( (param0 = inStack.pop()) instanceof Number ) &&
          ( param1 instanceof Number ))
        {
          double d0 = ((Number)param1).doubleValue();
          double d1 = ((Number)param0).doubleValue();
      
          // Java's double remainder takes the sign of the dividend, so -7 % 3 is -1.0, and a zero
          // divisor gives NaN rather than an exception.
          double d2 = d1 % d0;
          
          inStack.push( new Double(d2) );
        }
      else 
        {
          throw new ExpressionParseException("Invalid parameter type");
        }
    }
}
