/*
 * Pops one operand and pushes its tangent. A Complex uses its own tan, and any other Number goes
 * through Math.tan as a double. Other types raise ExpressionParseException, and numberOfParams is
 * set to 1 for checkStack.
 */
package esign;

import java.util.Stack;

public final class TanFunction extends PostfixMathCommand {

    {
        numberOfParams = 1;
    }

    @Override
    public final void run(Stack stack) throws ExpressionParseException {
        checkStack(stack);
        Object param = stack.pop();
        Object result;
        if (param instanceof Complex) {
            result = ((Complex) param).tan();
        } else {
            if (!(param instanceof Number)) {
                throw new ExpressionParseException("Invalid parameter type");
            }
            result = new Double(Math.tan(((Number) param).doubleValue()));
        }
        stack.push(result);
    }
}
