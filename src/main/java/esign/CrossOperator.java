/*
 * Pops two operands from an evaluation stack and pushes their cross product, with each element
 * product and difference done by the shared multiply and subtract operators. Two 3-element vectors
 * give a 3-element vector, and two 2-element vectors give a single scalar. Any other pair raises
 * ExpressionParseException.
 */
package esign;

import java.util.Stack;
import java.util.Vector;

/**
 * Performs a cross multiply of two vectors.
 *
 * This is a legitimate cross product, so:
 *
 * cross[(1,2), (3 4)] = 1*4 - 3*2 = -2
 */
public final class CrossOperator extends PostfixMathCommand
{
	private static final SubtractOperator subtractOperator = new SubtractOperator();
	private static final MultiplyOperator multiplyOperator = new MultiplyOperator();

	public CrossOperator()
	{
		// Declares that this command takes two operands.
		numberOfParams = 2;
	}

	/**
	 * Does the actual cross multiply.
	 */
	@Override
	public final void run(Stack inStack) throws ExpressionParseException
	{
		checkStack(inStack);// check the stack
		
		// The top of the stack is the second operand, so it is popped first; swapping the pops
		// would negate the result.
		Object lastParam = inStack.pop();
		Object firstParam = inStack.pop();

		// if both parameters are vectors then do a vector to vector multiply
		if( firstParam instanceof Vector && lastParam instanceof Vector)
		{
			Vector firstVector = (Vector) firstParam;
			Vector lastVector = (Vector) lastParam;
			
			Object res;
			
			int length = firstVector.size();			
			if ((length == 2 || length == 3) && length == lastVector.size())
			{
				if (length == 3)
				{
					Vector result = new Vector(3);
					result.setSize(3);			
					// Each component uses the other two indices, e.g. (1,0,0) x (0,1,0): x =
					// 0*0-0*1 = 0, y = 0*0-1*0 = 0, z = 1*1-0*0 = 1.
					result.setElementAt(subtractOperator.subtract(multiplyOperator.multiply(
							firstVector.elementAt(1), lastVector.elementAt(2)),
							multiplyOperator.multiply(firstVector.elementAt(2), lastVector.elementAt(1))), 0);
	
					result.setElementAt(subtractOperator.subtract(multiplyOperator.multiply(
							firstVector.elementAt(2), lastVector.elementAt(0)),
							multiplyOperator.multiply(firstVector.elementAt(0), lastVector.elementAt(2))), 1);
	
					result.setElementAt(subtractOperator.subtract(multiplyOperator.multiply(
							firstVector.elementAt(0), lastVector.elementAt(1)),
							multiplyOperator.multiply(firstVector.elementAt(1), lastVector.elementAt(0))), 2);
					
					res = result; 
				}
				else
				{
					// Two-element vectors give a scalar, e.g. (1,2) and (3,4) give 1*4 - 2*3 = -2.
					res = subtractOperator.subtract(
							multiplyOperator.multiply(firstVector.elementAt(0), lastVector.elementAt(1)),
							multiplyOperator.multiply(firstVector.elementAt(1), lastVector.elementAt(0)));
				}
			}
			else
			{
				throw new ExpressionParseException("Cross: both sides must be of length 3");
			}
			
			inStack.push(res);
		}
		else
		{
			throw new ExpressionParseException("Cross: Invalid parameter type, both arguments must be vectors");
		}
	}
}
