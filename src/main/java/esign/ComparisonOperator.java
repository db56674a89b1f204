package esign;

import java.util.Stack;

/**
 * Compares two values and pushes 1.0 when the comparison holds, else 0.0. Id 0 is &lt;, 1 &gt;,
 * 2 &lt;=, 3 &gt;=, 4 != and 5 ==. Numbers are compared by their double values; != and == also
 * compare other values with equals.
 */
public final class ComparisonOperator extends PostfixMathCommand
{
    private int id;

    public ComparisonOperator(int id)
    {
        this.id = id;
        this.numberOfParams = 2;
    }

    @Override
    public final void run(Stack stack) throws ExpressionParseException
    {
        checkStack(stack);
        Object rhs = stack.pop();
        Object lhs = stack.pop();
        boolean result;
        if ((lhs instanceof Number) && (rhs instanceof Number))
        {
            double x = ((Number) lhs).doubleValue();
            double y = ((Number) rhs).doubleValue();
            switch (id)
            {
                case 0: result = x < y; break;
                case 1: result = x > y; break;
                case 2: result = x <= y; break;
                case 3: result = x >= y; break;
                case 4: result = x != y; break;
                default: result = x == y; break;
            }
        }
        else if (id == 4 || id == 5)
        {
            result = lhs.equals(rhs) == (id == 5);
        }
        else
        {
            throw new ExpressionParseException("Comparison: require numbers, have " + lhs.getClass().getName()
                + " and " + rhs.getClass().getName());
        }
        stack.push(new Double(result ? 1 : 0));
    }
}
