package esign;

import java.util.Stack;

/**
 * Evaluates a parsed expression: constants give their value, variables the value set for them,
 * and functions run on the values of their arguments through a stack. Variables are bound to
 * their symbols when parsing, so the symbol table is not read again here.
 */
public final class EvalContext implements ValueVisitor
{
    public final Object evaluate(SyntaxNode node, SymbolTable symbols) throws ExpressionParseException
    {
        return node.accept(this, null);
    }

    public final Object evaluate(SyntaxNode node) throws ExpressionParseException
    {
        return node.accept(this, null);
    }

    public final Object apply(SyntaxNode node, Object data) throws ExpressionParseException
    {
        throw new ExpressionParseException("Cannot evaluate " + node);
    }

    public final Object apply(StartNode node, Object data) throws ExpressionParseException
    {
        return node.getChild(0).accept(this, data);
    }

    public final Object apply(FunctionSymbol node, Object data) throws ExpressionParseException
    {
        PostfixMathCommand function = node.getBody();
        if (function == null)
        {
            throw new ExpressionParseException("No function class associated with " + node.getName());
        }
        if (function instanceof Evaluable)
        {
            return ((Evaluable) function).evaluate(node, this);
        }
        Stack stack = new Stack();
        int count = node.jjtGetNumChildren();
        for (int i = 0; i < count; i++)
        {
            stack.push(node.getChild(i).accept(this, data));
        }
        function.setCurNumberOfParams(count);
        function.run(stack);
        return stack.pop();
    }

    public final Object apply(VariableExpr node, Object data) throws ExpressionParseException
    {
        ObservableProperty symbol = node.getSymbol();
        if (symbol.getValue() == null)
        {
            throw new ExpressionParseException("Could not evaluate " + symbol.getName() + ": no value set for the variable.");
        }
        return symbol.getValue();
    }

    public final Object apply(ConstantNode node, Object data)
    {
        return node.getValue();
    }
}
