/*
 * Divides the second value on the stack by the top one, and picks the arithmetic from the runtime
 * types of both. BigDecimals keep at least ten decimal places. A plain Number paired with a
 * BigDecimal is converted through its double value. Complex and plain numbers combine as complex
 * values. A vector is divided element by element against a number or complex operand, or divides
 * one. A pairing with no branch makes run throw instead of pushing a result.
 */
package esign;

import java.math.BigDecimal;
import java.util.Stack;
import java.util.Vector;

/**
 * Divides two operands, which may be numbers, BigDecimals, complex numbers
 * or vectors of numbers.
 */
public final class DivideOperator extends PostfixMathCommand
{
  public DivideOperator()
    {
      numberOfParams = 2;
    }
  
  /**
   * Pops two operands and pushes their quotient.
   */
  @Override
  public final void run( Stack inStack ) throws ExpressionParseException
    {
      checkStack( inStack ); // check the stack
      
      // The top of the stack is the right operand, so pushing 6 and then 3 yields 6 / 3 = 2.
      Object param1 = inStack.pop();
      Object param0 = inStack.pop();
      
      Object result = null;
      
      // BigDecimal is tested before the generic Number branches because it is itself a Number and
      // would otherwise be divided as doubles. A BigDecimal paired with a Complex or a Vector
      // matches no inner branch and leaves result null.
      if ( param0 instanceof BigDecimal )
        {
          if ( param1 instanceof BigDecimal )
            result = divide( (BigDecimal) param0, (BigDecimal) param1 );
          else if ( param1 instanceof Number )
            result = divide( (BigDecimal) param0, new BigDecimal( ((Number)param1).doubleValue()));
        }
      else if ( param1 instanceof BigDecimal )
        {
          if ( param0 instanceof Number )
            result = divide( new BigDecimal( ((Number)param0).doubleValue()), (BigDecimal)param1);
        }
      else if ( param0 instanceof Complex )
        {
          if ( param1 instanceof Complex )
            result = ((Complex)param0).divide( (Complex)param1 );
          else if ( param1 instanceof Number )
            result = divideComplexByNumber( (Complex)param0, (Number )param1 );
          else if ( param1 instanceof Vector )
            result = divideComplexByVector( (Complex)param0, (Vector )param1 );
        }
      else if ( param0 instanceof Number )
        {
          if ( param1 instanceof Complex )
            result = divideNumberByComplex( (Number )param0, (Complex)param1 );
          else if ( param1 instanceof Number )
            result = divideNumbers( (Number )param0, (Number )param1 );
          else if ( param1 instanceof Vector )
            result = divideNumberByVector( (Number )param0, (Vector )param1 );
        }
      else if ( param0 instanceof Vector )
        {
          if ( param1 instanceof Complex )
            result = divideVectorByComplex( (Vector )param0, (Complex)param1 );
          else if ( param1 instanceof Number )
            result = divideVectorByNumber( (Vector )param0, (Number )param1 );
        }
      // A null result stands for every unsupported pairing, such as Vector by Vector, or a Complex
      // with a BigDecimal.
      if ( result != null )
        inStack.push( result );
      else
        // could not find a way to divide types.
        throw new ExpressionParseException("Invalid parameter type");
    }

  /**
   * Keeps the larger operand scale but never fewer than ten digits, rounding half up, so 1 / 3 at
   * scale 0 gives 0.3333333333. A zero divisor makes BigDecimal.divide throw ArithmeticException.
   */
  private static BigDecimal divide( BigDecimal left, BigDecimal right )
    {
      int scale = Math.max( left.scale(), right.scale() );
      scale = Math.max( scale, 10 );
      return left.divide( right, scale, BigDecimal.ROUND_HALF_UP );
    }

  /**
   * Plain double division, so a zero divisor yields infinity or NaN instead of an exception.
   */
  private static Double divideNumbers( Number left, Number right )
    {
      return new Double( left.doubleValue() / right.doubleValue() );
    }

  private static Complex divideNumberByComplex( Number left, Complex right )
    {
      Complex result = new Complex( left.doubleValue(), 0.0 );
      return result.divide( right );
    }

  private static Complex divideComplexByNumber( Complex left, Number right )
    {
      return new Complex( left.getReal() / right.doubleValue(), left.getImaginary() / right.doubleValue() );
    }

  /**
   * Every element must be a Number, or the cast throws ClassCastException. The result holds one
   * entry per element, in the same order.
   */
  private Vector divideVectorByNumber( Vector left, Number right)
    {
      Vector result = new Vector();
   
    for (int i=0; i<left.size(); i++)
        result.addElement(divideNumbers( (Number) left.elementAt(i), right ));
     
      return result;
    }

  private Vector divideNumberByVector( Number left, Vector right )
    {
      Vector result = new Vector();
   
      for (int i=0; i<right.size(); i++)
        result.addElement( divideNumbers( left, (Number) right.elementAt(i) ));
     
      return result;
    }

  private Vector divideVectorByComplex( Vector left, Complex right )
    {
      Vector result = new Vector();
   
      for (int i=0; i<left.size(); i++)
        result.addElement(divideNumberByComplex( (Number) left.elementAt(i), right ));
     
      return result;
    }

  private Vector divideComplexByVector( Complex left, Vector right )
    {
      Vector result = new Vector();
   
      for (int i=0; i<right.size(); i++)
        result.addElement( divideComplexByNumber( left, (Number) right.elementAt(i) ));
     
      return result;
    }
}
