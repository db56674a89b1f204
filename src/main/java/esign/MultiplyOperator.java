/*
 * Multiplies two or more operands popped from an evaluation stack and pushes the single product
 * back. run folds from the top of the stack downward and hands each pair to multiply. multiply
 * dispatches on the operand types: BigDecimal with BigDecimal or another Number, Complex with
 * Complex, Number or Vector, plain Numbers together, and Vectors scaled by a Number or Complex.
 * Any other pairing raises ExpressionParseException.
 */
package esign;

import java.math.BigDecimal;
import java.util.Stack;
import java.util.Vector;

public final class MultiplyOperator extends PostfixMathCommand
{

    public MultiplyOperator()
    {
        // -1 marks a variable parameter count; run uses curNumberOfParams.
        numberOfParams = -1;
    }

    @Override
    public final void run(Stack stack)
        throws ExpressionParseException
    {
        MultiplyOperator.this.checkStack(stack);
        // The top of the stack is the last operand, so each operand popped later goes on the left.
        // For a * b * c the folds are b * c and then a * (b * c), and the operand order is kept.
        Object obj = stack.pop();
        for(int i = 1; i < curNumberOfParams; i++)
        {
            Object obj1 = stack.pop();
            obj = MultiplyOperator.this.multiply(obj1, obj);
        }

        stack.push(obj);
    }

    public final Object multiply(Object obj, Object obj1)
        throws ExpressionParseException
    {
        // BigDecimal is tested before Number because BigDecimal is itself a Number. A BigDecimal
        // paired with another Number converts that number through new BigDecimal(double), which
        // keeps the exact binary value: an Integer 3 becomes exactly 3, but a Double 0.1 carries
        // its binary error into the product.
        if(obj instanceof BigDecimal)
        {
            if(obj1 instanceof BigDecimal)
            {
                MultiplyOperator multiplyoperator = MultiplyOperator.this;
                BigDecimal _tmp = (BigDecimal)obj;
                MultiplyOperator _tmp1 = MultiplyOperator.this;
                BigDecimal _tmp2 = (BigDecimal)obj1;
                return ((BigDecimal)obj).multiply((BigDecimal)obj1);
            }
            if(obj1 instanceof Number)
            {
                MultiplyOperator multiplyoperator1 = MultiplyOperator.this;
                BigDecimal _tmp3 = (BigDecimal)obj;
                MultiplyOperator multiplyoperator2 = MultiplyOperator.this;
                BigDecimal bigdecimal = new BigDecimal(((Number)obj1).doubleValue());
                BigDecimal _tmp4 = bigdecimal;
                return ((BigDecimal)obj).multiply(new BigDecimal(((Number)obj1).doubleValue()));
            }
        } else
        if(obj1 instanceof BigDecimal)
        {
            if(obj instanceof Number)
            {
                MultiplyOperator multiplyoperator3 = MultiplyOperator.this;
                BigDecimal bigdecimal1 = new BigDecimal(((Number)obj).doubleValue());
                BigDecimal _tmp5 = bigdecimal1;
                MultiplyOperator multiplyoperator4 = MultiplyOperator.this;
                BigDecimal _tmp6 = (BigDecimal)obj1;
                return bigdecimal1.multiply((BigDecimal)obj1);
            }
        } else
        if(obj instanceof Complex)
        {
            if(obj1 instanceof Complex)
            {
                MultiplyOperator multiplyoperator5 = MultiplyOperator.this;
                Complex _tmp7 = (Complex)obj;
                MultiplyOperator _tmp8 = MultiplyOperator.this;
                Complex _tmp9 = (Complex)obj1;
                return ((Complex)obj).multiply((Complex)obj1);
            }
            // A Complex times a Number scales the complex by the number's double value, and a
            // Complex with a Vector scales each element of the vector.
            if(obj1 instanceof Number)
                return MultiplyOperator.this.scale((Complex)obj, (Number)obj1);
            if(obj1 instanceof Vector)
                return MultiplyOperator.this.scaleVectorByComplex((Vector)obj1, (Complex)obj);
        } else
        if(obj instanceof Number)
        {
            // Number times Complex reuses scale with the arguments swapped, so the product does
            // not depend on operand order.
            if(obj1 instanceof Complex)
                return MultiplyOperator.this.scale((Complex)obj1, (Number)obj);
            // Two plain Numbers always give a Double, whatever their boxed types: Integer 2 times
            // Integer 3 yields 6.0.
            if(obj1 instanceof Number)
                return MultiplyOperator.this.multiplyNumbers((Number)obj, (Number)obj1);
            if(obj1 instanceof Vector)
                return MultiplyOperator.this.scaleVectorByNumber((Vector)obj1, (Number)obj);
        } else
        if(obj instanceof Vector)
        {
            if(obj1 instanceof Complex)
                return MultiplyOperator.this.scaleVectorByComplex((Vector)obj, (Complex)obj1);
            if(obj1 instanceof Number)
            {
                MultiplyOperator multiplyoperator6 = MultiplyOperator.this;
                Vector _tmp10 = (Vector)obj;
                MultiplyOperator _tmp11 = MultiplyOperator.this;
                Number _tmp12 = (Number)obj1;
                return MultiplyOperator.this.scaleVectorByNumber((Vector)obj, (Number)obj1);
            }
        }
        throw new ExpressionParseException("Invalid parameter type");
    }

    private static Double multiplyNumbers(Number number, Number number1)
    {
        Number _tmp = number;
        Number _tmp2 = number1;
        return new Double(number.doubleValue() * number1.doubleValue());
    }

    private static Complex scale(Complex complex, Number number)
    {
        Complex _tmp = complex;
        Number _tmp2 = number;
        return complex.scale(number.doubleValue());
    }

    /**
     * Builds a new Vector and leaves the input unchanged. Every element must be a Number or the
     * cast throws ClassCastException, and an empty vector gives an empty result.
     */
    private Vector scaleVectorByNumber(Vector vector, Number number)
    {
        Vector vector1 = new Vector();
        for(int i = 0; i < vector.size(); i++)
        {
            Object obj = vector.elementAt(i);
            Object obj1 = MultiplyOperator.this.multiplyNumbers((Number)obj, number);
            vector1.addElement(obj1);
        }

        return vector1;
    }

    /**
     * Every element comes back as a Complex even though the inputs are Numbers: [2, 3] scaled by c
     * gives [c scaled by 2, c scaled by 3].
     */
    private Vector scaleVectorByComplex(Vector vector, Complex complex)
    {
        Vector vector1 = new Vector();
        for(int i = 0; i < vector.size(); i++)
        {
            Object obj = vector.elementAt(i);
            Object obj1 = MultiplyOperator.this.scale(complex, (Number)obj);
            vector1.addElement(obj1);
        }

        return vector1;
    }
}
