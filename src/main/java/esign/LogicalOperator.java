/*
 * A binary postfix operator that pops two operands, turns each Number into its double and each
 * Boolean into 1.0 or 0.0, and pushes a 0 or 1 result as a Double.
 */
package esign;

import java.util.Stack;

public final class LogicalOperator extends PostfixMathCommand
{
	private int id;

	public LogicalOperator(int id)
	{
		this.id = id;
		this.numberOfParams = 2;
	}

	@Override
	public final void run(Stack stack) throws ExpressionParseException
	{
		checkStack(stack);
		// The right operand is popped first because it was pushed last.
		Object rhs = stack.pop();
		Object lhs;
		double lhsValue;
		if ((lhs = stack.pop()) instanceof Number) {
			lhsValue = ((Number) lhs).doubleValue();
		} else {
			if (!(lhs instanceof Boolean)) {
				throw new ExpressionParseException("Logical: require a number or Boolean value on lhs, have " + lhs.getClass().getName());
			}
			lhsValue = ((Boolean) lhs).booleanValue() ? 1.0 : 0.0;
		}
		double rhsValue;
		if (rhs instanceof Number) {
			rhsValue = ((Number) rhs).doubleValue();
		} else {
			if (!(rhs instanceof Boolean)) {
				throw new ExpressionParseException("Logical: require a number or Boolean value on rhs, have " + rhs.getClass().getName());
			}
			rhsValue = ((Boolean) rhs).booleanValue() ? 1.0 : 0.0;
		}
		int result;
		// id 0 gives 1 only when both are nonzero, id 1 gives 0 only when both are zero, and other
		// ids give 0; for example, 2.5 and false give 0 for id 0 and 1 for id 1.
		switch (this.id) {
		case 0:
			result = lhsValue != 0.0 && rhsValue != 0.0 ? 1 : 0;
			break;
		case 1:
			result = lhsValue == 0.0 && rhsValue == 0.0 ? 0 : 1;
			break;
		default:
			result = 0;
			break;
		}
		stack.push(new Double(result));
	}
}
