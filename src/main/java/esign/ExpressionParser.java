/*
 * Turns expression text into a syntax tree by recursive descent. parse resets the character
 * stream; assignment then calls binary, which works down through the operator levels to unary,
 * postfix and primary, and each rule wraps the operators it meets in FunctionSymbol nodes. Tokens
 * are scanned lazily: peek scans one only when the last consumed token has no next, and consume
 * moves onto it, so the tokens form a linked chain that error hands to ExpressionParseException.
 * The evaluator kept by parse supplies operators, functions, the number parser and variables to
 * every rule, so it must be set before any rule runs.
 */
package esign;

import java.io.IOException;
import java.io.Reader;

/**
 * Parses an expression into the syntax tree that ExprEvaluator evaluates: a StartNode
 * holding ConstantNode, VariableExpr and FunctionSymbol nodes. Operators are taken from the
 * evaluator's OperatorRegistry, functions from its OperatorTable and variables from its
 * SymbolTable (a variable is created there the first time it is named). Precedence, lowest first:
 * =, ||, &amp;&amp;, == !=, &lt; &gt; &lt;= &gt;=, + -, * / % . ^^, unary - and !, ^, [index].
 */
public final class ExpressionParser
{
    static final int EOF = 0;
    static final int NUMBER = 1;
    static final int IDENTIFIER = 2;
    /** Symbol tokens; the kind of a symbol is 3 + its index. Longer symbols come first. */
    private static final String[] SYMBOLS = {
        "^^", "==", "!=", "<=", ">=", "&&", "||",
        "+", "-", "*", "/", "%", "^", ".", "(", ")", "[", "]", ",", "=", "<", ">", "!"
    };
    /**
     * Kinds 0 to 2 come first, then one slot per symbol, so the array has 26 entries; "(" is at
     * index 14, giving kind 17 and the image "\"(\"".
     */
    static final String[] tokenImage = new String[3 + SYMBOLS.length];

    static
    {
        tokenImage[EOF] = "<EOF>";
        tokenImage[NUMBER] = "<NUMBER>";
        tokenImage[IDENTIFIER] = "<IDENTIFIER>";
        for (int i = 0; i < SYMBOLS.length; i++)
        {
            tokenImage[3 + i] = "\"" + SYMBOLS[i] + "\"";
        }
    }

    private SimpleCharStream input;
    /** The last token consumed; its next is the lookahead. */
    private Token token;
    private ExprEvaluator evaluator;

    public ExpressionParser(Reader reader)
    {
        input = new SimpleCharStream(reader, 1, 1);
    }

    public final SyntaxNode parse(Reader reader, ExprEvaluator evaluator) throws ExpressionParseException
    {
        // parse reads from its own reader; the one given to the constructor is replaced here.
        input.ReInit(reader, 1, 1);
        this.evaluator = evaluator;
        // A fresh empty token acts as the consumed token, so the first peek scans into its next
        // and no chain from an earlier parse is reused.
        token = new Token();
        StartNode start = new StartNode(0);
        start.addChild(assignment(), 0);
        // Leftover input after a complete expression is an error; "1 2" stops with NUMBER 2 here,
        // and EOF is reported as expected.
        if (peek().kind != EOF)
        {
            throw error(new int[] {EOF});
        }
        return start;
    }

    private SyntaxNode assignment() throws ExpressionParseException
    {
        SyntaxNode left = binary(0);
        if (isSymbol("="))
        {
            consume();
            // Recursing into assignment makes = right-associative: "a=b=c" becomes assign(a,
            // assign(b, c)).
            return function(evaluator.getOperatorRegistry().getAssignOp(), left, assignment());
        }
        return left;
    }

    /** Operator levels from the loosest binding to the tightest. */
    private static final String[][] LEVELS = {
        {"||"}, {"&&"}, {"==", "!="}, {"<", ">", "<=", ">="}, {"+", "-"}, {"*", "/", "%", ".", "^^"}
    };

    /**
     * Each level parses its operands one level tighter and loops, so operators on one level group
     * to the left: "1-2-3" becomes subtract(subtract(1, 2), 3).
     */
    private SyntaxNode binary(int level) throws ExpressionParseException
    {
        if (level == LEVELS.length)
        {
            return unary();
        }
        SyntaxNode left = binary(level + 1);
        // The scanner has already fixed each token's kind, so the order of symbols within a level
        // does not affect "<" versus "<=".
        for (String symbol; (symbol = symbolOf(LEVELS[level])) != null;)
        {
            consume();
            left = function(binaryOperator(symbol), left, binary(level + 1));
        }
        return left;
    }

    private NamedOperator binaryOperator(String symbol)
    {
        OperatorRegistry ops = evaluator.getOperatorRegistry();
        switch (symbol)
        {
            case "||": return ops.getOrOp();
            case "&&": return ops.getAndOp();
            case "==": return ops.getEqualOp();
            case "!=": return ops.getNotEqualOp();
            case "<": return ops.getLessOp();
            case ">": return ops.getGreaterOp();
            case "<=": return ops.getLessEqualOp();
            case ">=": return ops.getGreaterEqualOp();
            case "+": return ops.getAddOp();
            case "-": return ops.getSubtractOp();
            case "*": return ops.getMultiplyOp();
            case "/": return ops.getDivideOp();
            case "%": return ops.getModOp();
            case ".": return ops.getDotOp();
            // "^^" is the only symbol in LEVELS not matched above, so it alone reaches the xor
            // operator.
            default: return ops.getXorOp();
        }
    }

    private SyntaxNode unary() throws ExpressionParseException
    {
        // Prefix operators recurse into unary, so "--x" nests two minus nodes; a leading "+" adds
        // no node at all.
        if (isSymbol("-"))
        {
            consume();
            return function(evaluator.getOperatorRegistry().getUnaryMinusOp(), unary());
        }
        if (isSymbol("!"))
        {
            consume();
            return function(evaluator.getOperatorRegistry().getNotOp(), unary());
        }
        if (isSymbol("+"))
        {
            consume();
            return unary();
        }
        SyntaxNode base = postfix();
        // The minus is taken before the power, so "-2^2" becomes minus(power(2, 2)); the right
        // side is a unary, so "2^3^2" groups as power(2, power(3, 2)) and "2^-1" is accepted.
        if (isSymbol("^"))
        {
            consume();
            return function(evaluator.getOperatorRegistry().getPowerOp(), base, unary());
        }
        return base;
    }

    private SyntaxNode postfix() throws ExpressionParseException
    {
        SyntaxNode node = primary();
        // Indexing repeats, so "a[1][2]" becomes index(index(a, 1), 2); the index can be any full
        // expression.
        while (isSymbol("["))
        {
            consume();
            SyntaxNode index = assignment();
            expect("]");
            node = function(evaluator.getOperatorRegistry().getIndexOp(), node, index);
        }
        return node;
    }

    private SyntaxNode primary() throws ExpressionParseException
    {
        Token t = peek();
        if (t.kind == NUMBER)
        {
            consume();
            ConstantNode constant = new ConstantNode(NUMBER);
            constant.setValue(evaluator.getNumberParser().parse(t.image));
            return constant;
        }
        if (t.kind == IDENTIFIER)
        {
            consume();
            if (!isSymbol("("))
            {
                VariableExpr variable = new VariableExpr(IDENTIFIER);
                variable.setSymbol(evaluator.getContext().makeVarIfNeeded(t.image));
                return variable;
            }
            // The lookup happens before "(" is consumed, so an unknown name is reported at its own
            // line and column.
            PostfixMathCommand body = evaluator.operatorTable.getOperator(t.image);
            if (body == null)
            {
                throw new ExpressionParseException("Unrecognized function \"" + t.image + "\" at line "
                    + t.beginLine + ", column " + t.beginColumn + ".");
            }
            consume();
            FunctionSymbol node = new FunctionSymbol(IDENTIFIER);
            node.setFunction(t.image, body);
            int count = 0;
            if (!isSymbol(")"))
            {
                // consume never returns null, so the test in the loop condition only steps past
                // each comma; "f()" skips the loop and leaves count at 0.
                do
                {
                    node.addChild(assignment(), count++);
                }
                while (isSymbol(",") && consume() != null);
            }
            expect(")");
            // The count is checked only after ")", so "f(1,2" reports the missing ")" first.
            if (!body.acceptsParamCount(count))
            {
                throw new ExpressionParseException("Function \"" + t.image + "\" does not take " + count + " parameters.");
            }
            return node;
        }
        if (isSymbol("("))
        {
            consume();
            SyntaxNode inner = assignment();
            expect(")");
            return inner;
        }
        if (isSymbol("["))
        {
            consume();
            FunctionSymbol list = new FunctionSymbol(0);
            list.initFrom(evaluator.getOperatorRegistry().getListOp());
            int count = 0;
            // A list literal needs at least one element: for "[]", assignment reaches primary on
            // "]" and fails there.
            do
            {
                list.addChild(assignment(), count++);
            }
            while (isSymbol(",") && consume() != null);
            expect("]");
            return list;
        }
        // Any other token, such as ")" or EOF, ends here, and the message lists five single-token
        // alternatives.
        throw error(new int[] {NUMBER}, new int[] {IDENTIFIER}, new int[] {kindOf("(")}, new int[] {kindOf("[")}, new int[] {kindOf("-")});
    }

    private static FunctionSymbol function(NamedOperator operator, SyntaxNode... arguments)
    {
        FunctionSymbol node = new FunctionSymbol(0);
        node.initFrom(operator);
        for (int i = 0; i < arguments.length; i++)
        {
            node.addChild(arguments[i], i);
        }
        return node;
    }

    private static int kindOf(String symbol)
    {
        for (int i = 0; i < SYMBOLS.length; i++)
        {
            if (SYMBOLS[i].equals(symbol))
            {
                return 3 + i;
            }
        }
        // No scanned token has kind -1, because scan throws for an unknown character, so an
        // unknown symbol never matches in isSymbol.
        return -1;
    }

    private boolean isSymbol(String symbol) throws ExpressionParseException
    {
        return peek().kind == kindOf(symbol);
    }

    private String symbolOf(String[] symbols) throws ExpressionParseException
    {
        for (int i = 0; i < symbols.length; i++)
        {
            if (isSymbol(symbols[i]))
            {
                return symbols[i];
            }
        }
        return null;
    }

    private void expect(String symbol) throws ExpressionParseException
    {
        if (!isSymbol(symbol))
        {
            throw error(new int[] {kindOf(symbol)});
        }
        consume();
    }

    private ExpressionParseException error(int[]... expected)
    {
        // Every caller has already peeked, so the token after the consumed one is scanned, and the
        // message can echo it with its position.
        return new ExpressionParseException(token, expected, tokenImage);
    }

    private Token peek() throws ExpressionParseException
    {
        // Each token is scanned once and linked, so repeated peeks return the same object.
        if (token.next == null)
        {
            token.next = scan();
        }
        return token.next;
    }

    private Token consume() throws ExpressionParseException
    {
        token = peek();
        return token;
    }

    private int read()
    {
        try
        {
            return input.readChar();
        }
        catch (IOException e)
        {
            // Every loop in scan treats -1 as no further character.
            return -1;
        }
    }

    /** Reads the next token: a number, an identifier or a symbol. */
    private Token scan() throws ExpressionParseException
    {
        Token t = new Token();
        char c;
        try
        {
            // Whitespace restarts the token; an IOException while skipping it ends the input and
            // yields an EOF token with an empty image at the end position.
            do
            {
                c = input.BeginToken();
            }
            while (Character.isWhitespace(c));
        }
        catch (IOException e)
        {
            t.kind = EOF;
            t.image = "";
            t.beginLine = input.getEndLine();
            t.beginColumn = input.getEndColumn();
            return t;
        }
        t.beginLine = input.getBeginLine();
        t.beginColumn = input.getBeginColumn();
        // One character of lookahead is read past the token; if one was read, backup(1) below
        // returns it, so GetImage covers only the token.
        int next = read();
        // A number starts with a digit, or with "." followed by a digit as in ".5", then takes
        // digits and dots, so "1.2.3" is one NUMBER whose text goes to the number parser whole.
        if (Character.isDigit(c) || (c == '.' && next >= 0 && Character.isDigit((char) next)))
        {
            while (next >= 0 && (Character.isDigit((char) next) || next == '.'))
            {
                next = read();
            }
            t.kind = NUMBER;
        }
        else if (Character.isLetter(c) || c == '_')
        {
            // Dots continue an identifier, so "a.b" is one IDENTIFIER, while "a . b" uses the dot
            // operator.
            while (next >= 0 && (Character.isLetterOrDigit((char) next) || next == '_' || next == '.'))
            {
                next = read();
            }
            t.kind = IDENTIFIER;
        }
        else
        {
            t.kind = -1;
            // Two-character symbols are listed first, so '<' followed by '=' matches "<=" at index
            // 3 before "<" is tried; the loop stops at the first match.
            for (int i = 0; i < SYMBOLS.length && t.kind < 0; i++)
            {
                String symbol = SYMBOLS[i];
                if (symbol.charAt(0) == c && (symbol.length() == 1 || symbol.charAt(1) == next))
                {
                    t.kind = 3 + i;
                    if (symbol.length() == 2)
                    {
                        // The second character of the symbol belongs to the token, so the
                        // lookahead moves one further.
                        next = read();
                    }
                }
            }
            if (t.kind < 0)
            {
                // A character that starts no symbol, such as '#', fails here.
                throw new ExpressionParseException("Lexical error at line " + t.beginLine + ", column "
                    + t.beginColumn + ". Encountered: \"" + c + "\"");
            }
        }
        if (next >= 0)
        {
            input.backup(1);
        }
        t.image = input.GetImage();
        return t;
    }
}
