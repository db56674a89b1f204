/*
 * Postfix function that pops two numbers from the stack, pushes their arc tangent as a Double, and
 * throws ExpressionParseException if either value is not a Number.
 */
package esign;

import java.util.Stack;

public final class Atan2Operator extends PostfixMathCommand {

    public Atan2Operator() {
        numberOfParams = 2;
    }

    public final void run(Stack stack) throws ExpressionParseException {
        checkStack(stack);
        // The top of the stack is the second argument, so pushing y and then x computes atan2(y,
        // x); for example, 1 then 1 gives about 0.785.
        Object obj1 = stack.pop();
        Object obj = stack.pop();

        if ((obj instanceof Number) && (obj1 instanceof Number)) {
            double d = ((Number)obj).doubleValue();
            double d1 = ((Number)obj1).doubleValue();
            Double double1 = new Double(Math.atan2(d, d1));
            stack.push(double1);
        } else {
            throw new ExpressionParseException("Invalid parameter type");
        }
    }
}
