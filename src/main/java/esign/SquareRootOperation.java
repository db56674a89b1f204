package esign;

import java.util.Stack;

/**	Square root operator (returns imaginary number for negative values). */
public final class SquareRootOperation extends PostfixMathCommand
{
/** Constructs a new <code>SquareRootOperation</code> instance. */
public SquareRootOperation()
{
	numberOfParams = 1;
}

/**	Executes the operation. */
@Override
public final void run(Stack primStack)
	throws ExpressionParseException
{
	checkStack(primStack);

	Object obj = primStack.pop();

	// compute square root
	if (obj instanceof Complex)
		obj = ((Complex)obj).sqrt();
	else if (obj instanceof Number)
	{
		double x = ((Number)obj).doubleValue();
		// Negative reals are promoted to Complex so the result stays defined; Math.sqrt would
		// return NaN for them.
		obj = (x < 0) ? new Complex(x).sqrt() : new Double(Math.sqrt(x));
	}
	else
		throw new ExpressionParseException("Invalid parameter type");

	// push result onto stack
	primStack.push(obj);
}
}
