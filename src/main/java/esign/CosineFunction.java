/*
 * A stack-based cosine command pops one operand and pushes its cosine, using Complex's own cos for
 * complex values and Math.cos in radians for any other Number.
 */
package esign;

import java.util.Stack;

public final class CosineFunction extends PostfixMathCommand
{
    public CosineFunction()
    {
        numberOfParams = 1;
    }

    @Override
    final public void run(Stack inStack)
        throws ExpressionParseException
    {
        checkStack(inStack);
        Object param = inStack.pop();
        // Any operand that is neither Complex nor Number raises ExpressionParseException, and it
        // has already been popped off the stack.
        Object result;
        if(param instanceof Complex)
            result = ((Complex)param).cos();
        else
        if(param instanceof Number)
            result = new Double(Math.cos(((Number)param).doubleValue()));
        else
            throw new ExpressionParseException("Invalid parameter type");
        inStack.push(result);
    }
}
