package esign;

/**
 * Tool that refuses selection when its target is an {@link ItemResolver}.
 */
public class SelectableTool extends SpacePanHandler {
    @Override
    protected final boolean accepts(PatternView target) {
        // Targets that are ItemResolver instances can never be selected.
        if (target instanceof ItemResolver) {
            return false;
        } // end if

        return super.accepts(target);
    } // end boolean canSelect
} // end SelectableTool
