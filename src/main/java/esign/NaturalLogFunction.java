/*
 * A stack-based natural log pops one operand and pushes its logarithm; negative reals are routed
 * through Complex, so they yield a complex result.
 */
package esign;

import java.util.Stack;

public final class NaturalLogFunction extends PostfixMathCommand
{
    public NaturalLogFunction()
    {
        numberOfParams = 1;
    }

    @Override
    final public void run(Stack inStack)
        throws ExpressionParseException
    {
        checkStack(inStack);
        Object param = inStack.pop();
        Object result;
        if(param instanceof Complex)
            result = ((Complex)param).log();
        else
        if(param instanceof Number)
        {
            double a = ((Number)param).doubleValue();
            // Zero passes this test, and Math.log gives negative infinity for it.
            if(a >= 0.0D)
                result = new Double(Math.log(a));
            else
            if(a != a)
                result = new Double(Double.NaN);
            else
                result = (new Complex(a)).log();
        } else
        {
            throw new ExpressionParseException("Invalid parameter type");
        }
        inStack.push(result);
    }
}
