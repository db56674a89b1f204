/*
 * Tests an expression evaluator by parsing a string, evaluating the parsed tree and checking
 * either the numeric result or the error list. Within a test one evaluator is reused, so a
 * variable assigned by one expression keeps its value for later ones.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExprEvaluatorTest {

    /**
     * Functions and constants are registered before any parse, so names such as sqrt, if and pi
     * resolve, while an unknown name such as foo is reported as unrecognized.
     */
    private static ExprEvaluator evaluator() {
        ExprEvaluator evaluator = new ExprEvaluator();
        evaluator.registerFunctions();
        evaluator.registerConstants();
        return evaluator;
    }

    private static double eval(ExprEvaluator evaluator, String expression) {
        evaluator.parse(expression);
        Object result = evaluator.evaluate();
        // The message carries the expression and its errors, so a failing case names its input.
        // The cast below assumes a Number result.
        assertTrue(!evaluator.hasError(), expression + ": " + evaluator.getErrors());
        return ((Number) result).doubleValue();
    }

    @Test
    void evaluatesArithmeticFunctionsAndVariables() {
        ExprEvaluator evaluator = evaluator();
        assertEquals(7.0, eval(evaluator, "1+2*3"));
        assertEquals(9.0, eval(evaluator, "(1+2)*3"));
        assertEquals(1.0, eval(evaluator, "sin(pi/2)"), 1e-12);
        assertEquals(4.0, eval(evaluator, "sqrt(16)"));
        // Both (-2)^3 and -(2^3) give -8, so this case does not show how unary minus binds against
        // the power.
        assertEquals(-8.0, eval(evaluator, "-2^3"));
        assertEquals(1.0, eval(evaluator, "if(3 > 2 && 1 != 2, 1, 0)"));
        assertEquals(6.0, eval(evaluator, "x = 2*3"));
        // x still holds 6 from the assignment above, so 2*6+1 gives 13.
        assertEquals(13.0, eval(evaluator, "2*x + 1"));
        // a parsed tree is evaluated again with the variable's new value
        evaluator.parse("x * width");
        ((ObservableProperty) evaluator.getContext().get("width")).setValue(Double.valueOf(0.5));
        // With x at 6 and width set to 0.5 through the context, the stored tree yields 6*0.5 = 3.
        assertEquals(3.0, ((Number) evaluator.evaluate()).doubleValue());
    }

    @Test
    void reportsErrors() {
        ExprEvaluator evaluator = evaluator();
        evaluator.parse("1 + * 2");
        assertTrue(evaluator.hasError());
        // Column 5 is where "*" sits in "1 + * 2", counting from 1.
        assertTrue(evaluator.getErrors().get(0).toString().startsWith("Encountered \"*\" at line 1, column 5."),
            evaluator.getErrors().toString());

        evaluator.parse("foo(1)");
        assertEquals("Unrecognized function \"foo\" at line 1, column 1.", evaluator.getErrors().get(0));

        evaluator.parse("sqrt(1, 2)");
        assertTrue(evaluator.hasError());

        // a variable without a value fails when evaluated, not when parsed
        evaluator.parse("2 * y");
        assertTrue(!evaluator.hasError());
        // A failed evaluation returns null and records its reason in the error list.
        assertNull(evaluator.evaluate());
        assertEquals("Error during evaluation: Could not evaluate y: no value set for the variable.",
            evaluator.getErrors().get(0));

        // constants can't be assigned
        evaluator.parse("pi = 3");
        assertNull(evaluator.evaluate());
        assertTrue(evaluator.getErrors().get(0).toString().contains("constant pi"));
    }
}
