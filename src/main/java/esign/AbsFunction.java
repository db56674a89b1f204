/*
 * Implements the one-argument abs function: it pops the argument from the evaluation stack and
 * pushes its absolute value.
 */
package esign;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * The <tt>abs</tt> function calculates the absolute value
 * of its numeric parameter.
 */
public final class AbsFunction
      extends PostfixMathCommand {
   public AbsFunction() {
      super.numberOfParams = 1;
   }

   @Override
   public final void run(Stack stack) throws ExpressionParseException {
      checkStack(stack);
      Object param = stack.pop();
      Number result;
      // BigDecimal stays exact, a Complex becomes its abs() as a Double, and other Numbers use
      // Math.abs (-2.5 gives 2.5); anything else throws.
      if (param instanceof BigDecimal)
         result = ((BigDecimal)param).abs();
      else if(param instanceof Complex)
         result = new Double(((Complex)param).abs());
      else if (param instanceof Number)
         result = new Double(Math.abs(
               ((Number)param).doubleValue()));
      else
         throw new ExpressionParseException("Invalid parameter type");
      stack.push(result);
   }
}
