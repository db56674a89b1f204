/*
 * Pops the right operand and then the left from the evaluation stack, rejects anything but two
 * Vectors of equal size, and pushes the element-wise product sum as a Double.
 */
package esign;

import java.util.Stack;
import java.util.Vector;

/**
 * Dot product "a . b" of two vectors of numbers of the same length.
 */
public final class DotOperator extends PostfixMathCommand
{
    public DotOperator()
    {
        this.numberOfParams = 2;
    }

    @Override
    public final void run(Stack stack) throws ExpressionParseException
    {
        checkStack(stack);
        // The right operand sits on top of the stack, so it is popped first.
        Object rhs = stack.pop();
        Object lhs = stack.pop();
        if (!(lhs instanceof Vector) || !(rhs instanceof Vector) || ((Vector) lhs).size() != ((Vector) rhs).size())
        {
            throw new ExpressionParseException("Dot operator needs two vectors of the same length");
        }
        // Two empty vectors push 0.0; for example [1, 2] . [3, 4] gives 1*3 + 2*4 = 11.0. A
        // non-Number element throws ClassCastException.
        double sum = 0;
        for (int i = 0; i < ((Vector) lhs).size(); i++)
        {
            sum += ((Number) ((Vector) lhs).get(i)).doubleValue() * ((Number) ((Vector) rhs).get(i)).doubleValue();
        }
        stack.push(new Double(sum));
    }
}
