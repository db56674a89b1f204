/*
 * A syntax-tree leaf that carries an arbitrary constant value; visitors reach it through accept,
 * and toString prints it after "Constant: ".
 */
package esign;

public final class ConstantNode extends SyntaxNode {
    
    public ConstantNode(int type) {
        super(4);
    }

    public final void setValue(Object val) {
        value = val;
    }
    
    public final Object getValue() {
        return value;
    }
    
    /**
     * Double dispatch: the visitor's apply overload for ConstantNode runs.
     */
    @Override
    public final Object accept(ValueVisitor visitor, Object data) {
        return visitor.apply(this, data);
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder().append("Constant: ");
        sb.append(value);
        return sb.toString();
    }
    
    /**
     * Starts null until setValue is called.
     */
    private Object value;
    
}
