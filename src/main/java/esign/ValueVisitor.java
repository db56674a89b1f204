package esign;

/**
 * Visitor interface for value nodes.
 **/
public interface ValueVisitor {
	Object apply(SyntaxNode c, Object data) throws ExpressionParseException;

	Object apply(StartNode f, Object data) throws ExpressionParseException;

	Object apply(FunctionSymbol id, Object data) throws ExpressionParseException;

	Object apply(VariableExpr var, Object data) throws ExpressionParseException;

	/**
	 * Unlike the other overloads, this one declares no ExpressionParseException.
	 */
	Object apply(ConstantNode cv, Object data);
}
