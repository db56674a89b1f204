/*
 * Parses a text expression into a SyntaxNode and evaluates it against a symbol table, collecting
 * failure messages in one shared error list instead of throwing. parse empties that list and then
 * stores either the new tree or null. evaluate returns null whenever no tree is held or the list
 * is not empty, so after any failure the list must be cleared, or a new parse run, before
 * evaluation works again. registerFunctions and registerConstants fill the operator table and
 * symbol table by name.
 */
package esign;

import java.io.StringReader;
import java.util.Vector;

/**
 * A generic expression evaluator.
 */
public final class ExprEvaluator {

    private boolean debug = false;
    protected boolean parsed = false;
    private boolean strict = false;
    protected boolean verbose = false;
    private ExpressionParser parser;
    protected OperatorTable operatorTable;
    protected Vector errors;
    private SymbolTable context;
    private SyntaxNode parsedExpression = null;
    private EvalContext evalContext;
    private NumberParser numberParser;
    private OperatorRegistry operatorRegistry;

    /**
     * Every collaborator is built here; the parser starts on an empty reader because parse hands
     * it a fresh reader on each call.
     */
    public ExprEvaluator() {
        this.numberParser = new NumberParser();
        this.operatorRegistry = new OperatorRegistry();
        NodeFactory nodeFactory = new NodeFactory();
        this.context = new SymbolTable(nodeFactory);
        this.operatorTable = new OperatorTable();
        this.errors = new Vector();
        this.evalContext = new EvalContext();
        this.parser = new ExpressionParser(new StringReader(""));
    }

    /**
     * Only the evaluation context, the given symbol table and a new error list are set up by this
     * constructor.
     */
    public ExprEvaluator(SymbolTable context) {
        this.evalContext = new EvalContext();
        this.context = context;
        this.errors = new Vector();
    }

    /**
     * Puts 25 named operators into the operator table, one new object per name.
     */
    public final void registerFunctions() {
        this.operatorTable.putOperator("sin", new SinFunction());
        this.operatorTable.putOperator("cos", new CosineFunction());
        this.operatorTable.putOperator("tan", new TanFunction());
        this.operatorTable.putOperator("asin", new ArcSineFunction());
        this.operatorTable.putOperator("acos", new AcosFunction());
        this.operatorTable.putOperator("atan", new ArcTangentOperator());
        this.operatorTable.putOperator("atan2", new Atan2Operator());
        this.operatorTable.putOperator("sinh", new SinhFunction());
        this.operatorTable.putOperator("cosh", new HyperbolicCosineFunction());
        this.operatorTable.putOperator("tanh", new TanhFunction());
        this.operatorTable.putOperator("asinh", new ArcSinhOperator());
        this.operatorTable.putOperator("acosh", new AcoshOperator());
        this.operatorTable.putOperator("atanh", new ArcTanhOperator());
        this.operatorTable.putOperator("log", new LogFunction());
        this.operatorTable.putOperator("ln", new NaturalLogFunction());
        this.operatorTable.putOperator("exp", new ExpFunction());
        this.operatorTable.putOperator("pow", new PowerOperation());
        this.operatorTable.putOperator("sqrt", new SquareRootOperation());
        this.operatorTable.putOperator("abs", new AbsFunction());
        this.operatorTable.putOperator("mod", new ModuloOperator());
        this.operatorTable.putOperator("sum", new SumOperator());
        this.operatorTable.putOperator("rand", new RandomFunction());
        this.operatorTable.putOperator("if", new IfOperator());
        this.operatorTable.putOperator("str", new ToStringOperator());
        this.operatorTable.putOperator("binom", new BinomialFunction());
    }

    /**
     * Both constants are stored as boxed Double values in the symbol table.
     */
    public final void registerConstants() {
        this.context.addConstant("pi", new Double(3.141592653589793d));
        this.context.addConstant("e", new Double(2.718281828459045d));
    }

    public final void resetState(boolean debug) {
        this.parsed = false;
    }

    public final void parse(String expression) {
        StringReader reader = new StringReader(expression);
        try {
            // Messages from an earlier parse or evaluation are dropped first, so afterwards the
            // list holds at most this parse's single failure.
            this.errors.removeAllElements();
            this.parsedExpression = this.parser.parse(reader, this);
        } catch (Throwable parseError) {
            this.parsedExpression = null;
            if (parseError instanceof ExpressionParseException) {
                this.errors.addElement(((ExpressionParseException) parseError).getMessage());
            } else {
                this.errors.addElement("Syntax error");
            }
        }
    }

    public final Object evaluate() {
        // Returns null without adding a message when parsing failed or old errors remain; for
        // example, after one failed evaluate every later evaluate also returns null until
        // clearErrors or parse empties the list.
        if (this.parsedExpression == null || hasError()) {
            return null;
        }
        try {
            return this.evalContext.evaluate(this.parsedExpression, this.context);
        } catch (ExpressionParseException evalError) {
            this.errors.addElement("Error during evaluation: " + evalError.getMessage());
            return null;
        } catch (RuntimeException arithmeticError) {
            // Runtime failures are recorded as the exception's class name, a colon and its
            // message, and the call returns null instead of throwing.
            this.errors.addElement(arithmeticError.getClass().getName() + ": " + arithmeticError.getMessage());
            return null;
        }
    }

    public final boolean hasError() {
        if (this.errors.isEmpty()) {
            return false;
        }
        return true;
    }

    public final void clearErrors() {
        this.errors.clear();
    }

    public final Vector getErrors() {
        // The live list is returned, so callers see later messages and can clear it directly.
        return this.errors;
    }

    public final SyntaxNode getParsedExpression() {
        return this.parsedExpression;
    }

    /**
     * A tree built elsewhere can be installed here; evaluate uses it only while the error list is
     * empty.
     */
    public final void setParsedExpression(SyntaxNode parsedExpression) {
        this.parsedExpression = parsedExpression;
    }

    public final SymbolTable getContext() {
        return this.context;
    }

    public final NumberParser getNumberParser() {
        return this.numberParser;
    }

    public final OperatorRegistry getOperatorRegistry() {
        return this.operatorRegistry;
    }
}
