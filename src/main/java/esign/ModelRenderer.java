/*
 * Command factory whose delete requests always yield the shared no-op command, so deletions
 * through it change nothing.
 */
package esign;

public final class ModelRenderer extends TreeCommandFactory {
    @Override
    protected final EditCommand createDeleteCommand(ObjectRequest delRequest) {
        return NoOpCommand.NOOP;
    }   
}
