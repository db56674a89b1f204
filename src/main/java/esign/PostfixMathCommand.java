package esign;

import java.util.Stack;

/**
 * The super class of postfix math commands.
 */
public class PostfixMathCommand {

  /**
   * The number of parameters for this command. A value of -1 is used to indicate
   * that the command takes a variable number of arguments 
   */
  protected int numberOfParams = 0;

  /** The current number of parameters for this command
   */
  protected int curNumberOfParams = 0;

  /**
   * Throws an EvalException if the given stack is null.
   */
  protected static void checkStack(Stack s) throws ExpressionParseException {
    // Subclasses call this before touching the stack, so a null stack becomes an EvalException.
    if (null == s) {
      throw new ExpressionParseException("Stack argument null");
    }
  }

  /**
   * Return the number of parameters for this command
   * @return The number parameters
   */
  public final int getNumberOfParams() {
    return numberOfParams;
  }

  /**
   * Set the current number of parameters for this command.
   */
  public final void setCurNumberOfParams(int numParams) {
    this.curNumberOfParams = numParams;
  }

  /**
   * Returns true if <em>i</em> is a valid number of arguments for this command
   * @param i The hypothetical number of arguments
   * @return true if the number of arguments is valid
   **/
  public boolean acceptsParamCount(int i) {
    // -1 accepts any count. Otherwise only an exact match is accepted: with numberOfParams 2, the
    // count 2 passes but 1 and 3 fail.
    if (numberOfParams == -1) {
      return true;
    }
    if (numberOfParams == i) {
      return true;
    }
    return false;
  }

  /**
   * Run the command
   */
  public void run(Stack stack) throws ExpressionParseException {
    // The base implementation always throws, so every usable command must override this.
    throw new ExpressionParseException("run() method of PostfixMathCommand called");
  }
}
