package esign;

/**
 * Assignment "variable = expression": sets the variable to the value of the right side and
 * returns that value.
 */
public final class AssignOperator extends PostfixMathCommand implements Evaluable
{
    public AssignOperator()
    {
        this.numberOfParams = 2;
    }

    public final Object evaluate(SyntaxNode node, EvalContext context) throws ExpressionParseException
    {
        if (!(node.getChild(0) instanceof VariableExpr))
        {
            throw new ExpressionParseException("Assignment needs a variable on the left side");
        }
        Object value = context.evaluate(node.getChild(1));
        ObservableProperty symbol = ((VariableExpr) node.getChild(0)).getSymbol();
        if (!symbol.setValue(value))
        {
            throw new ExpressionParseException("Attempt to set the value of constant " + symbol.getName());
        }
        return value;
    }
}
