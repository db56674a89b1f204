/*
 * Holds one NamedOperator per expression operator, each pairing a symbol with the object that
 * implements it. Every instance is built once in the constructor and handed out by a getter.
 * Repeated calls on one registry therefore return the same object, and callers may compare
 * operators by identity. Separate registries hold separate objects.
 */
package esign;

public final class OperatorRegistry {
	private NamedOperator greaterOp;
	private NamedOperator lessOp;
	private NamedOperator equalOp;
	private NamedOperator lessEqualOp;
	private NamedOperator greaterEqualOp;
	private NamedOperator notEqualOp;
	private NamedOperator andOp;
	private NamedOperator orOp;
	private NamedOperator notOp;
	private NamedOperator addOp;
	private NamedOperator subtractOp;
	private NamedOperator unaryMinusOp;
	private NamedOperator multiplyOp;
	private NamedOperator divideOp;
	private NamedOperator modOp;
	private NamedOperator powerOp;
	private NamedOperator assignOp;
	private NamedOperator dotOp;
	private NamedOperator xorOp;
	private NamedOperator listOp;
	private NamedOperator indexOp;

	public OperatorRegistry() {
		// The six comparisons share ComparisonOperator and differ only by the int code passed in;
		// the code that goes with each symbol is fixed by these lines alone, so a new comparison
		// must use the code ComparisonOperator expects.
		greaterOp = new NamedOperator(">", new ComparisonOperator(1));
		lessOp = new NamedOperator("<", new ComparisonOperator(0));
		equalOp = new NamedOperator("==", new ComparisonOperator(5));
		lessEqualOp = new NamedOperator("<=", new ComparisonOperator(2));
		greaterEqualOp = new NamedOperator(">=", new ComparisonOperator(3));
		notEqualOp = new NamedOperator("!=", new ComparisonOperator(4));
		// && and || share LogicalOperator and are told apart by codes 0 and 1.
		andOp = new NamedOperator("&&", new LogicalOperator(0));
		orOp = new NamedOperator("||", new LogicalOperator(1));
		notOp = new NamedOperator("!", new NotFunction());
		addOp = new NamedOperator("+", new AddOperator());
		subtractOp = new NamedOperator("-", new SubtractOperator());
		// Unary minus uses the three-argument form, which gives it the name UMinus alongside the
		// symbol "-", so it stays distinct from binary subtraction, which also uses "-".
		unaryMinusOp = new NamedOperator("UMinus", "-", new NegateOperator());
		multiplyOp = new NamedOperator("*", new MultiplyOperator());
		divideOp = new NamedOperator("/", new DivideOperator());
		modOp = new NamedOperator("%", new ModuloOperator());
		new NamedOperator("UDivide", "^-1", null);
		powerOp = new NamedOperator("^", new PowerOperation());
		assignOp = new NamedOperator("=", new AssignOperator());
		dotOp = new NamedOperator(".", new DotOperator());
		xorOp = new NamedOperator("^^", new CrossOperator());
		// LIST is registered under a word rather than a symbol, unlike the other operators here.
		listOp = new NamedOperator("LIST", new ListOperator());
		indexOp = new NamedOperator("[]", new ElementFunction());
	}

	/**
	 * Each getter returns the field set in the constructor, so none of them returns null.
	 */
	public final NamedOperator getAddOp() {
		return addOp;
	}

	public final NamedOperator getSubtractOp() {
		return subtractOp;
	}

	public final NamedOperator getUnaryMinusOp() {
		return unaryMinusOp;
	}

	public final NamedOperator getMultiplyOp() {
		return multiplyOp;
	}

	public final NamedOperator getDivideOp() {
		return divideOp;
	}

	public final NamedOperator getModOp() {
		return modOp;
	}

	public final NamedOperator getPowerOp() {
		return powerOp;
	}

	public final NamedOperator getEqualOp() {
		return equalOp;
	}

	public final NamedOperator getNotEqualOp() {
		return notEqualOp;
	}

	public final NamedOperator getGreaterEqualOp() {
		return greaterEqualOp;
	}

	public final NamedOperator getGreaterOp() {
		return greaterOp;
	}

	public final NamedOperator getLessEqualOp() {
		return lessEqualOp;
	}

	public final NamedOperator getLessOp() {
		return lessOp;
	}

	public final NamedOperator getAndOp() {
		return andOp;
	}

	public final NamedOperator getOrOp() {
		return orOp;
	}

	public final NamedOperator getNotOp() {
		return notOp;
	}

	public final NamedOperator getAssignOp() {
		return assignOp;
	}

	public final NamedOperator getDotOp() {
		return dotOp;
	}

	/**
	 * Returns the "^^" operator, whose implementation is CrossOperator.
	 */
	public final NamedOperator getXorOp() {
		return xorOp;
	}

	public final NamedOperator getListOp() {
		return listOp;
	}

	public final NamedOperator getIndexOp() {
		return indexOp;
	}
}
