package esign;

import java.util.Hashtable;

/**
 * The functions an expression may call, kept by name.
 */
public final class OperatorTable extends Hashtable
{
    public final void putOperator(String name, PostfixMathCommand function)
    {
        put(name, function);
    }

    public final PostfixMathCommand getOperator(String name)
    {
        return (PostfixMathCommand) get(name);
    }
}
