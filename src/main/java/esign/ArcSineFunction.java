package esign;

import java.util.Stack;

public final class ArcSineFunction extends PostfixMathCommand {

    /**
     * Default constructor.
     */
    public ArcSineFunction() {
        numberOfParams = 1;
    }

    /**
     * This method evaluates the function. The stack is popped
     * and the result is pushed onto the stack.
     *
     * @param inStack stack to operate on.
     * @throws ExpressionParseException Thrown if the parameter is invalid.
     */
    @Override
    public final void run(final Stack inStack) throws ExpressionParseException {
        // check the stack
        checkStack(inStack);

        // get the parameter from the stack
        Object param = inStack.pop();

        // check whether the argument is of the right type
        Object s;

        if (param instanceof Complex) {
            s = ((Complex) param).asin();
        } else if (param instanceof Number) {
            // Real arguments outside [-1, 1] give NaN; only Complex inputs take the complex path.
            s = new Double(Math.asin(((Number) param).
                    doubleValue()));
        } else {
            // Any other type, including null, is rejected.
            throw new ExpressionParseException("Invalid parameter type");
        }
        inStack.push(s);
    }
}
