package esign;

/**
 * A function that evaluates the syntax nodes of its arguments itself (for example only the branch
 * an if takes), instead of getting their values on the stack.
 */
public interface Evaluable
{
    Object evaluate(SyntaxNode node, EvalContext context) throws ExpressionParseException;
}
