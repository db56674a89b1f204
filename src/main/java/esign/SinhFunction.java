/*
 * Expression command for hyperbolic sine. It pops one argument and pushes the result, using
 * Complex.sinh for complex values and (e^d − e^−d)/2 for any other Number.
 */
package esign;

import java.util.Stack;

public final class SinhFunction extends PostfixMathCommand {
	public SinhFunction() {
		this.numberOfParams = 1;
	}

	@Override
	public final void run(Stack paramStack) throws ExpressionParseException {
		checkStack(paramStack);
		Object localObject1 = paramStack.pop();

		Object localObject2 = localObject1;
		if ((localObject2 instanceof Complex)) {
			localObject1 = ((Complex) localObject2).sinh();
		} else if ((localObject2 instanceof Number)) {
			double d = ((Number) localObject2).doubleValue();
			// Example: d = 1 gives (2.71828 − 0.36788)/2 ≈ 1.1752. Past about |d| = 709.78,
			// Math.exp overflows, so the result becomes positive or negative Infinity.
			localObject1 = new Double((Math.exp(d) - Math.exp(-d)) / 2.0D);
		} else {
			throw new ExpressionParseException("Invalid parameter type");
		}paramStack.push(localObject1);
	}
}
