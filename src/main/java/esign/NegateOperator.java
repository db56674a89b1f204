/*
 * Pops one operand and pushes its negation; BigDecimal and Complex values keep their own types,
 * any other Number becomes a Double, and anything else throws.
 */
package esign;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * Unary minus of a number or complex value.
 */
public final class NegateOperator extends PostfixMathCommand
{
    public NegateOperator()
    {
        this.numberOfParams = 1;
    }

    @Override
    public final void run(Stack stack) throws ExpressionParseException
    {
        checkStack(stack);
        Object value = stack.pop();
        // BigDecimal is also a Number, so it is checked first; otherwise it would lose precision
        // through double.
        if (value instanceof BigDecimal)
            stack.push(((BigDecimal) value).negate());
        else if (value instanceof Complex)
            stack.push(((Complex) value).negate());
        else if (value instanceof Number)
            stack.push(new Double(-((Number) value).doubleValue()));
        else
            throw new ExpressionParseException("Invalid parameter type");
    }
}
