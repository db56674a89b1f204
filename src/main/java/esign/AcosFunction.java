/*
 * Pops one operand and pushes its arc cosine. A Complex value uses Complex.acos, and any other
 * Number uses Math.acos, which gives NaN outside [-1, 1].
 */
package esign;

import java.util.Stack;

public final class AcosFunction extends PostfixMathCommand {
   public AcosFunction() {
      this.numberOfParams = 1;
   }

   public final void run(Stack stack) throws ExpressionParseException {
      this.checkStack(stack);
      Object value;
      if((value = stack.pop()) instanceof Complex) {
         value = ((Complex)value).acos();
      } else {
         if(!(value instanceof Number)) {
            throw new ExpressionParseException("Invalid parameter type");
         }

         value = new Double(Math.acos(((Number)value).doubleValue()));
      }

      stack.push(value);
   }
}
