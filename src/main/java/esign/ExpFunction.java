/*
 * Single-argument exponential for a postfix expression evaluator. It pops one operand and pushes e
 * raised to it, accepting real numbers or complex values.
 */
package esign;

import java.util.Stack;

public final class ExpFunction extends PostfixMathCommand {
    public ExpFunction() {
        numberOfParams = 1;
    }
    @Override
    public final void run(Stack stack) throws ExpressionParseException {
        checkStack(stack);
        Object param = stack.pop();
        Object value = param;
        if (param instanceof Complex) {
            Complex complex = (Complex) value;
            double real = complex.getReal();
            double imaginary = complex.getImaginary();
            double expReal = Math.exp(real);
            // Uses e^(a+bi) = e^a(cos b + i sin b); for 0+πi this gives about -1+0i.
            value = new Complex(expReal * Math.cos(imaginary), expReal * Math.sin(imaginary));
        } else if (param instanceof Number)
		    value = new Double(Math.exp(((Number) value).doubleValue()));
        else
		    throw new ExpressionParseException("Invalid parameter type");
						
        stack.push(value);
    }
}
