/*
 * Undoable command that inserts its target into its owner at its index, then runs the base step.
 */
package esign;

public final class InsertItemCommand extends CurvePointCommand {

    @Override
    public final void execute() {
        getOwner().insertAt(getIndex(), getTarget());
        super.execute();
    }

    @Override
    public final void undo() {
        // Undo runs in reverse order: the base step is undone first, then the inserted item is
        // removed.
        super.undo();
        getOwner().removeAt(getIndex());
    }
}
