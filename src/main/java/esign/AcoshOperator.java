package esign;

import java.util.Stack;

/**
 * Calculates the inverse hyperbolic cosine of real and complex numbers.
 */
public final class AcoshOperator extends PostfixMathCommand {
    /**
    * Constructor for the AcoshOperator object.
    */
    public AcoshOperator() {
        super();
        // Takes exactly one operand from the stack.
        this.numberOfParams = 1;
    }

    /**
     * Runs the command
     *
     * @param inStack         The inner stack which is manipulated.
     * @throws ExpressionParseException If an error occurs during execution of the command.
     */
    @Override
    public final void run(Stack inStack) throws ExpressionParseException {
        // check if we have enough parameters
        checkStack(inStack);

        // pop the parameter off the inner stack
        Object param = inStack.pop();
        Object result;

        if (param instanceof Complex) {
            Complex value = (Complex) param;

            result = value.acosh();
        } else if (param instanceof Number) {
            double value = ((Number) param).doubleValue();

            // For real inputs of at least 1, ln(x + sqrt(x² - 1)) gives a Double; for example, 1
            // gives 0. Smaller values go through Complex because the real result is
            // undefined.
            if (value >= 1)
                result = new Double(Math.log(value + Math.sqrt(value * value - 1)));
            else {
                Complex cvalue = new Complex(((Number) param).doubleValue(), 0);

                result = cvalue.acosh();
            } // end else
        } else {
            // we don't know how to handle this type, give up
            throw new ExpressionParseException("Invalid parameter type");
        } // end if

        // push result on the inner stack
        inStack.push(result);
    } // end void run
} // end AcoshOperator
