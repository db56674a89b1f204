package esign;

import java.util.Stack;

public final class SinFunction extends PostfixMathCommand {

	public SinFunction() {
		numberOfParams = 1;
	}

	/**
	 * Runs the operator execution
	 */
	@Override
	public final void run(final Stack stack) throws ExpressionParseException {
		checkStack(stack);

		// get the parameter from the stack
		Object aux1 = stack.pop();

		// check type of parameter and calculate sin
		Object result;
		if (aux1 instanceof Complex)
			result = ((Complex) aux1).sin();
		else if (aux1 instanceof Number)
			result = new Double(Math.sin(((Number) aux1).doubleValue()));
		else
			throw new ExpressionParseException("Invalid parameter type");

		stack.push(result);
	}
}
