/*
 * Postfix subtraction operator: run pops the right operand and then the left, and pushes left
 * minus right. subtract chooses the arithmetic by operand type: BigDecimal when either side is
 * one, then Complex, then plain Number as Double. Any other pairing throws
 * ExpressionParseException.
 */
package esign;

import java.math.BigDecimal;
import java.util.Stack;

public final class SubtractOperator extends PostfixMathCommand {
    public SubtractOperator() {
        this.numberOfParams = 2;
    }

    @Override
    public final void run(Stack stack) throws ExpressionParseException {
        checkStack(stack);
        // The right operand was pushed last, so for "7 2 -" this pops 2, then 7, and pushes 5.0.
        Object param2 = stack.pop();
        Object param1 = stack.pop();
        stack.push(subtract(param1, param2));
    }

    public final Object subtract(Object param1, Object param2) throws ExpressionParseException {
        if (param1 instanceof BigDecimal) {
            if (param2 instanceof BigDecimal) {
                BigDecimal bd1 = (BigDecimal) param1;
                BigDecimal bd2 = (BigDecimal) param2;
                return bd1.subtract(bd2);
            } else if (param2 instanceof Number) {
                BigDecimal bd1 = (BigDecimal) param1;
                // The non-BigDecimal side goes through double and keeps its binary value, so 0.1
                // becomes 0.1000000000000000055511151231257827...
                BigDecimal bd2 = new BigDecimal(((Number) param2).doubleValue());
                return bd1.subtract(bd2);
            }
        } else if (param2 instanceof BigDecimal) {
            if (param1 instanceof Number) {
                BigDecimal bd1 = new BigDecimal(((Number) param1).doubleValue());
                BigDecimal bd2 = (BigDecimal) param2;
                return bd1.subtract(bd2);
            }
        } else if (param1 instanceof Complex) {
            if (param2 instanceof Complex) {
                Complex c1 = (Complex) param1;
                Complex c2 = (Complex) param2;
                // Subtraction is done component by component: (5+3i) - (2+1i) = 3+2i.
                return new Complex(c1.getReal() - c2.getReal(), c1.getImaginary() - c2.getImaginary());
            } else if (param2 instanceof Number) {
                Complex c1 = (Complex) param1;
                Number n2 = (Number) param2;
                return new Complex(c1.getReal() - n2.doubleValue(), c1.getImaginary());
            }
        } else if (param1 instanceof Number) {
            if (param2 instanceof Complex) {
                Number n1 = (Number) param1;
                Complex c2 = (Complex) param2;
                // A real minus a complex negates the imaginary part: 5 - (2+3i) = 3-3i.
                return new Complex(n1.doubleValue() - c2.getReal(), -c2.getImaginary());
            } else if (param2 instanceof Number) {
                Number n1 = (Number) param1;
                Number n2 = (Number) param2;
                // Integer operands also come out as Double: 7 - 2 gives 5.0.
                return new Double(n1.doubleValue() - n2.doubleValue());
            }
        }
        throw new ExpressionParseException("Invalid parameter type");
    }
}
