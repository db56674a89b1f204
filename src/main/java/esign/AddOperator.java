/*
 * Implements the addition operator of an expression evaluator. run pops the operands from the
 * stack, folds them pairwise through add, and pushes the sum back. add chooses the arithmetic from
 * the runtime types: BigDecimal takes precedence over other Numbers, Complex adds a real scalar to
 * its real part, other Numbers sum as a Double, and two Strings concatenate.
 */
package esign;

import java.math.BigDecimal;
import java.util.Stack;

public final class AddOperator extends PostfixMathCommand {

	public AddOperator() {
		// -1 accepts any operand count; run pops curNumberOfParams of them.
		numberOfParams = -1;
	}
	/**
	 * Calculates the result of applying the "+" operator to the arguments from
	 * the stack and pushes it back on the stack
	 */
	@Override
	public final void run(Stack s) throws ExpressionParseException {
		checkStack(s);// check the stack
		Object param = s.pop();
		Object res = param;
		// The first pop is the rightmost operand, and each later pop becomes the left argument.
		// For a, b, c pushed in that order, res becomes a+(b+c), which keeps string concatenation
		// in written order.
		for (int i = 1; i < curNumberOfParams; i++) {
			param = s.pop();
			res = add(param, res);
		}
		s.push(res);
	}
	public final Object add(final Object param1, final Object param2) throws ExpressionParseException {
		// A plain Number mixed with a BigDecimal goes through doubleValue, so Integer 2 plus
		// BigDecimal 1.5 gives BigDecimal 3.5.
		if (param1 instanceof BigDecimal) {
			if (param2 instanceof BigDecimal) 
				return ((BigDecimal) param1).add((BigDecimal) param2);
			else if (param2 instanceof Number) 
				return ((BigDecimal) param1).add(new BigDecimal( ((Number) param2).doubleValue() ));
		} else if (param2 instanceof BigDecimal) {
			if (param1 instanceof Number) 
				return (new BigDecimal( ((Number) param1).doubleValue() )).add((BigDecimal) param2);
		} else if (param1 instanceof Complex) {
			if (param2 instanceof Complex) 
				return new Complex(((Complex) param1).getReal() + ((Complex) param2).getReal(), ((Complex) param1).getImaginary() + ((Complex) param2).getImaginary());
			else if (param2 instanceof Number) 
				return addScalar((Complex) param1, (Number)param2);
		} else if (param1 instanceof Number) {
			if (param2 instanceof Complex)
				return addScalar((Complex) param2, (Number) param1);
			else if (param2 instanceof Number) 
				return new Double( ((Number) param1).doubleValue()+((Number) param2).doubleValue());
		} else if (param1 instanceof String && param2 instanceof String) 
				return (String) param1 + (String) param2;
		// Reached by any pairing not matched above, such as a String with a Number, a BigDecimal
		// with a Complex, or a null operand.
		throw new ExpressionParseException("Invalid parameter type");
	}

	private static Complex addScalar(final Complex c, final Number scalar) {
		return new Complex(c.getReal() + scalar.doubleValue(), c.getImaginary());
	}
}
