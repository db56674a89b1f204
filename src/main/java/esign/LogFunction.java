/*
 * Base-10 logarithm for the postfix evaluator: it pops one argument and pushes one result, giving
 * complex results for complex and negative inputs.
 */
package esign;

import java.util.Stack;

public final class LogFunction extends PostfixMathCommand
{

    private static final double LN10;
    private static final Complex LOG10_CONSTANT;

    public LogFunction()
    {
        numberOfParams = 1;
    }

    @Override
    public final void run(Stack stack)
            throws ExpressionParseException
    {
        checkStack(stack);
        Object arg = stack.pop();
        Object result = null;
        if(arg instanceof Complex)
        {
            result = ((Complex)arg).log().divide(LOG10_CONSTANT);
        } else
        if(arg instanceof Number)
        {
            double d = ((Number)arg).doubleValue();
            // Zero lands here and gives negative infinity; NaN fails this test and is handled by
            // the next branch.
            if(d >= 0.0D)
            {
                result = new Double(Math.log(d) / LN10);
            } else
            if(d != d)
            {
                result = new Double(Double.NaN);
            } else
            {
                // Negative reals go through the complex logarithm; with the principal logarithm,
                // -100 gives 2 + 1.364i, the imaginary part being pi / ln 10.
                Complex complexnumber = new Complex(d);
                result = complexnumber.log().divide(LOG10_CONSTANT);
            }
        } else
        {
            throw new ExpressionParseException("Invalid parameter type");
        }
        stack.push(result);
    }

    static
    {
        LN10 = Math.log(10D);
        LOG10_CONSTANT = new Complex(Math.log(10D), 0.0D);
    }
}
