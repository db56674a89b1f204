package esign;

/**
 * Completes the owning tool on matching detail events when no connection part is found.
 */
final class DetailListener implements CommandStackEventListener {
    private PolylineCreationTool owner;

    DetailListener (PolylineCreationTool owner) {
        this.owner = owner;
    } // end DetailListener

    @Override
    public final void handle (DetailEvent u) {
        boolean da = (0 != (u.getDetail() & CommandStack.POST_MASK));

        // Completes only in bendpoint mode or creation type 1, and only when the target has no
        // connection part.
        if (da && (owner.bendpointMode || (owner.creationType == 1))) {
            if (PolylineCreationTool
                        .findConnectionPart (owner.getView()) == null)
                owner.complete(); // end if
        } // end if
    } // end void handle
} // end DetailListener
