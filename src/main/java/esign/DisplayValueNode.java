/*
 * Property-tree node whose value edits are applied as undoable commands. A write on a child climbs
 * to the root through applyValues, adding one nested command group per level, and the root
 * executes the whole group on its command stack as a single step. Only the public constructor
 * attaches a command stack and a refresh listener.
 */
package esign;

public final class DisplayValueNode extends PropertyNode {

    @Override
    protected final PropertyNode createChild() {
        return new DisplayValueNode();
    }

    @Override
    public final void dispose() {
        // Nodes made by createChild have no stack, so only a node built with one removes its
        // listener.
        if(undoManager != null)
        {
            undoManager.removeChangeListener(refreshListener);
        }
        super.dispose();
    }

    @Override
    protected final void writeChildValues(PropertyNode propertynode) {
        applyValues((DisplayValueNode)propertynode, new UndoableCompoundCommand());
    }

    private void applyValues(DisplayValueNode displayvaluenode, CompoundCommand compoundcommand) {
        CompoundCommand compoundcommand1 = new CompoundCommand();
        compoundcommand.add(compoundcommand1);
        // One command is made per value of this node: the model comes from this node's value i,
        // while the target and new value come from the child, so the child must hold at least as
        // many values.
        for(int i = 0; i < getValues().length; i++)
        {
            SetPropertyValueCommand setpropertyvaluecommand = new SetPropertyValueCommand(displayvaluenode.getDisplayName());
            setpropertyvaluecommand.setModel(resolveNode(getValues()[i]));
            setpropertyvaluecommand.setTarget(displayvaluenode.getFeature().getId());
            setpropertyvaluecommand.setNewValue(displayvaluenode.getValues()[i]);
            compoundcommand1.add(setpropertyvaluecommand);
        }

        if(getParentNode() != null)
        {
            ((DisplayValueNode)getParentNode()).applyValues(this, compoundcommand);
            return;
        }
        else
        {
            undoManager.execute(compoundcommand);
            return;
        }
    }

    private DisplayValueNode() { }

    public DisplayValueNode(CommandStack commandStack) {
        super();
        DisplayValueNode displayvaluenode = this;
        undoManager = commandStack;
        displayvaluenode.refreshListener = new OwnerRefreshAdapter(displayvaluenode);
        commandStack.addChangeListener(displayvaluenode.refreshListener);
    }

    private CommandStack undoManager;
    private CommandStackListener refreshListener;
}
