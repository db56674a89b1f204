/*
 * Pops k, then n, checks that both are whole numbers with 0 <= k <= n, and pushes C(n, k) as a
 * Double.
 */
package esign;

import java.util.Stack;

/**
 * binom(n, k): the binomial coefficient of two whole numbers 0 &lt;= k &lt;= n.
 */
public final class BinomialFunction extends PostfixMathCommand
{
    public BinomialFunction()
    {
        this.numberOfParams = 2;
    }

    @Override
    public final void run(Stack stack) throws ExpressionParseException
    {
        checkStack(stack);
        // k is popped first because the second argument sits on top of the stack.
        Object k = stack.pop();
        Object n = stack.pop();
        if (!(n instanceof Number) || !(k instanceof Number))
        {
            throw new ExpressionParseException("Binomial coefficients only defined for integers");
        }
        int ni = ((Number) n).intValue();
        int ki = ((Number) k).intValue();
        // Comparing each int with its double rejects fractions such as 2.5.
        if (ni != ((Number) n).doubleValue() || ki != ((Number) k).doubleValue() || ki < 0 || ki > ni)
        {
            throw new ExpressionParseException("Binomial coefficients only defined for integers 0 <= k <= n");
        }
        double result = 1;
        for (int i = 1; i <= ki; i++)
        {
            // For n=5, k=2 the result goes 1*4/1 = 4, then 4*5/2 = 10.
            result = result * (ni - ki + i) / i;
        }
        // rint removes rounding drift left by the divisions.
        stack.push(new Double(Math.rint(result)));
    }
}
