package esign;

import java.util.Hashtable;

/**
 * The variables and constants of an expression evaluator, kept by name as ObservableProperty
 * objects made by the NodeFactory.
 */
public final class SymbolTable extends Hashtable
{
    private NodeFactory factory;

    public SymbolTable(NodeFactory factory)
    {
        this.factory = factory;
    }

    public final ObservableProperty addConstant(String name, Object value)
    {
        ObservableProperty symbol = NodeFactory.createWithValue(name, value);
        symbol.setConstant(true);
        put(name, symbol);
        return symbol;
    }

    /**
     * Returns the variable of this name, creating it without a value the first time.
     */
    public final ObservableProperty makeVarIfNeeded(String name)
    {
        ObservableProperty symbol = (ObservableProperty) get(name);
        if (symbol == null)
        {
            symbol = NodeFactory.create(name);
            put(name, symbol);
        }
        return symbol;
    }
}
