/*
 * A stack-based hyperbolic cosine pops one operand and pushes cosh, delegating complex values to
 * Complex.cosh and computing real ones from exponentials.
 */
package esign;

import java.util.Stack;

public final class HyperbolicCosineFunction extends PostfixMathCommand
{
    public HyperbolicCosineFunction()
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
            result = ((Complex)param).cosh();
        else
        if(param instanceof Number)
        {
            double a = ((Number)param).doubleValue();
            // (e^a + e^-a) / 2: a = 0 gives (1 + 1) / 2 = 1, and large magnitudes overflow to
            // Infinity.
            result = new Double((Math.exp(a) + Math.exp(-a)) / 2D);
        } else
        {
            // The operand has already been popped when this is thrown.
            throw new ExpressionParseException("Invalid parameter type");
        }
        inStack.push(result);
    }
}
