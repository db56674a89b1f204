package esign;

/**
 * Visitor interface for value nodes.
 **/
public interface ValueVisitor {
	Object apply(SyntaxNode c, Object data) throws ParseException2;

	Object apply(ParamNode f, Object data) throws ParseException2;

	Object apply(FunctionSymbol id, Object data) throws ParseException2;

	Object apply(VariableExpr var, Object data) throws ParseException2;

	/**
	 * Unlike the other overloads, this one declares no ParseException2.
	 */
	Object apply(ConstantNode cv, Object data);
}
