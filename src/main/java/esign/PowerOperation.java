/*
 * Evaluates a to the power b on an expression stack: it pops the exponent, then the base, chooses
 * real or complex arithmetic from their types, and pushes one result. A complex result whose
 * imaginary part is exactly zero is pushed as a Double instead.
 */
package esign;

import java.util.Stack;

/**
 * The power operation for two Expression.
 */
public final class PowerOperation extends PostfixMathCommand
{

  /**
   * Creates a binary power operation.
   */
  public PowerOperation()
  {
    numberOfParams = 2;
  }

  /**
   * {@inheritDoc}
   */
  public final void run(final Stack st) throws ExpressionParseException
  {
    checkStack(st);
    // The exponent is on top, so pushing 2 then 3 evaluates 2 ^ 3 and pushes 8.0.
    Object vB = st.pop();
    Object vA = st.pop();
    Object res = null;

    if (vA instanceof Complex)
    {
      if (vB instanceof Complex)
      {
        Complex result = ((Complex) vA).power((Complex) vB);
        // Collapsing to Double when the imaginary part is exactly 0.0 keeps later real-only
        // operations usable.
        if (result.getImaginary() == 0.0)
        {
          res = new Double(result.getReal());
        }
        else
        {
          res = result;
        }
        st.push(res);
        return;
      }
      else if ((vB instanceof Number))
      {
        Complex result = ((Complex) vA).powReal(((Number) vB).doubleValue());
        if (result.getImaginary() == 0.0)
        {
          res = new Double(result.getReal());
        }
        else
        {
          res = result;
        }
        st.push(res);
        return;
      }
    }
    else if (vA instanceof Number)
    {
      if (vB instanceof Complex)
      {
        Complex a = new Complex(((Number) vA).doubleValue(), 0.0);
        Complex result = a.power((Complex) vB);
        if (result.getImaginary() == 0.0)
        {
          res = new Double(result.getReal());
        }
        else
        {
          res = result;
        }
        st.push(res);
        return;
      }
      else if (vB instanceof Number)
      {
        double a = ((Number) vA).doubleValue();
        double b = ((Number) vB).doubleValue();

        // handle y = a ^ b, for a < 0 and b not an integer
        if ((a < 0.0) && (b != ((Number) vB).intValue()))
        {
          Complex ca = new Complex(a, 0.0);
          res = ca.powReal(((Number) vB).doubleValue());
        }
        else
        {
          res = new Double(Math.pow(((Number) vA).doubleValue(),
                      ((Number) vB).doubleValue()));
        }

        st.push(res);
        return;
      }
    }
    // Reached when either operand is neither Complex nor Number, including a Complex base with a
    // non-numeric exponent.
    throw new ExpressionParseException("Invalid parameter type");
  }

}
