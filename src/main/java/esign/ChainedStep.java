package esign;

final class ChainedStep extends CompoundCommand {
    ChainedStep(AbstractCommand outer) {
    }

    /**
     * Adds c to this compound and returns it, so appends can chain.
     */
    @Override
    public final AbstractCommand append(AbstractCommand c) {
        add(c);
        return this;
    }
}
