package esign;

/**
 * Tool that refuses selection when its target is an {@link ItemResolver}.
 */
public class SelectableTool extends SpacePanHandler {
    @Override
    protected final boolean canSelect() {
        // Targets that are ItemResolver instances can never be selected.
        if (getTarget() instanceof ItemResolver) {
            return false;
        } // end if

        return super.canSelect();
    } // end boolean canSelect
} // end SelectableTool
