package esign;

import java.util.Stack;
import java.util.Vector;

/**
 * Implements an element selection function for arrays: The first parameter is
 * the array (a <code>Vector</code>), the second parameter defines the 1-based
 * index to select.
 * JEP supports only arrays with one dimension. The index parameter can be either
 * a <code>Number</code> or a <code>Vector</code> with one single element.
 */
public final class ElementFunction extends PostfixMathCommand {

    public ElementFunction() {
        numberOfParams = 2;
    }

    @Override
    public final void run(Stack inStack) throws ExpressionParseException {
        checkStack(inStack);
        // The index was pushed last, so it is popped first, and the array lies below it.
        Object index = inStack.pop();
        Object tmp = inStack.pop();
        if (!(tmp instanceof Vector)) {
            throw new ExpressionParseException("Ele: lhs must be an instance of Vector");
        }
        Vector array = (Vector) tmp;
        if (index instanceof Number) {
            // The index is 1-based and truncated by intValue, so 2.7 selects elementAt(1). An
            // out-of-range index throws from elementAt.
            int i = ((Number) index).intValue();
            inStack.push(array.elementAt(i - 1));
            return;
        }
        if (index instanceof Vector) {
            Vector indexAr = (Vector) index;
            if (indexAr.size() == 1) {
                // The single element must be a Number, otherwise the cast throws
                // ClassCastException.
                int i = ((Number) indexAr.firstElement()).intValue();
                inStack.push(array.elementAt(i - 1));
                return;
            }
        }

        // this here is only reached if the index argument is not
        // a Number nor a Vector of size 1
        throw new ExpressionParseException("Ele: only single dimension arrays supported in JEP");
    }
}
