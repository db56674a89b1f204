package esign;

/**
 * Operator class for if(a,b,c)-arithmetics.
 *
 */
public final class IfOperator
    extends PostfixMathCommand implements Evaluable
{
    /**
     * Constructor.
     */
    public IfOperator()
    {
        // The parameter count is checked by acceptsParamCount instead, which allows only 3 or 4.
        numberOfParams = -1;
    }

    /**
     * Returns true if this operator accepts the specified number of parameters
     * @param count number of parameters to test
     * @return True if the operator can handle 'count' parameters
     */
    @Override
    public final boolean acceptsParamCount(int count)
    {
        if (count == 3 || count == 4)
        {
            return true;
        }
        return false;
    }

    /**
     * Evaluates the condition and then the selected branch.
     * @param node the operator node
     * @param context the evaluation context
     * @return the value of the selected branch
     * @throws EvalException if the argument count or condition type is wrong
     */
    @Override
    public final Object evaluate(SyntaxNode node,
            EvalContext context) throws ExpressionParseException
    {
        int count = node.jjtGetNumChildren();
        if (!acceptsParamCount(count))
        {
            throw new ExpressionParseException(
                    "If operator must have 3 or 4 arguments."); //$NON-NLS-1$
        }

        Object ret = null;

        // must cast to Boolean or Double
        Object obj = context.evaluate(node
                .getChild(0));
        // A Boolean condition picks child 1 when true and child 2 when false. Child 3 is never
        // used in that case, even with four arguments.
        if (obj instanceof Boolean)
        {
            if (((Boolean) obj).booleanValue())
            {
                return context.evaluate(node
                        .getChild(1));
            }
            else
            {
                return context.evaluate(node
                        .getChild(2));
            }
        }
        // Numeric rule: greater than 0 picks child 1. With three arguments everything else picks
        // child 2. With four, negative picks child 2 and zero picks child 3. For example,
        // if(-2,a,b,c) gives b and if(0,a,b,c) gives c.
        double cond;
        if (obj instanceof Complex)
        {
            // For complex values only the real part decides; the imaginary part is ignored.
            cond = ((Complex) obj).getReal();
        }
        else if (obj instanceof Number)
        {
            cond = ((Number) obj).doubleValue();
        }
        else
        {
            throw new ExpressionParseException(
                    "Condition in if operator must be double or complex"); //$NON-NLS-1$
        }

        // now evaluate
        if (cond > 0)
        {
            ret = context.evaluate(node
                    .getChild(1));
        }
        else if (count == 3)
        {
            ret = context.evaluate(node
                    .getChild(2));
        }
        else
        {
            // NaN compares false both ways, so it lands here and selects child 3. With three
            // arguments it selects child 2.
            if (!(cond < 0))
            {
                ret = context.evaluate(node
                        .getChild(3));
            }
            else
            {
                ret = context.evaluate(node
                        .getChild(2));
            }
        }
        // Only the chosen branch is evaluated; the other children are never run.
        return ret;
    }
}
