package esign;

import java.util.Stack;

/**
 * Pops one operand and pushes its tangent. Complex values use their own tan; other Numbers use
 * Math.tan in radians, boxed as a Double.
 */
public final class TanFunction extends PostfixMathCommand {

    {
        numberOfParams = 1;
    }

    @Override
    public final void run(Stack runtime) throws ExpressionParseException {
        checkStack(runtime);
        Object Iterator = runtime.pop();
        Object Node = Iterator;
        Object result;
        if (Iterator instanceof Complex) {
            result = ((Complex) Node).tan();
        } else {
            if (!(Node instanceof Number)) {
                // Any other operand type is rejected.
                throw new ExpressionParseException("Invalid parameter type");
            }
            result = new Double(Math.tan(((Number) Node).doubleValue()));
        }
        runtime.push(result);
    }
}
