package esign;

public final class InsertItemCommand extends Command2 {

    @Override
    public final void execute() {
        getOwner().insertItem(getIndex(), getTarget());
        super.execute();
    }

    @Override
    public final void undo() {
        super.undo();
        getOwner().removeItem(getIndex());
    }
}
