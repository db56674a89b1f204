/*
 * Pops one operand and pushes its logical negation as a Double: 1 for numeric zero or false, 0 for
 * other numbers or true.
 */
package esign;

import java.util.Stack;

/**
 * Logical "not" function for postfix evaluation.
 */
public final class NotFunction extends PostfixMathCommand {

    public NotFunction() {
        numberOfParams = 1;
    }

    @Override
    public final void run(Stack inStack) throws ExpressionParseException {
        checkStack(inStack);
        Object param = inStack.pop();
        if (param instanceof Number) {
            // Compared as a double, so -0.0 counts as zero and gives 1, while NaN gives 0.
            int result = (((Number) param).doubleValue() == 0) ? 1 : 0;
            inStack.push(new Double(result));
            return;
        } else if (param instanceof Boolean) {
            int result = ((Boolean) param).booleanValue() ? 0 : 1;
            inStack.push(new Double(result));
            return;
        }

        throw new ExpressionParseException("Invalid parameter type");
    }

}
