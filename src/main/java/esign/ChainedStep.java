/*
 * Compound command whose chain adds the given command and returns itself.
 */
package esign;

final class ChainedStep extends CompoundCommand {
    ChainedStep(EditCommand outer) {
    }

    @Override
    public final EditCommand chain(EditCommand c) {
        add(c);
        return this;
    }
}
