/*
 * Filters edit parts for a polyline creation tool, judging each part by whether it holds the
 * tool's current command.
 */
package esign;

final class ContainsFilter implements ItemFilter {
    private PolylineCreationTool owner;

    ContainsFilter (PolylineCreationTool owner) {
        this.owner = owner;
    } // end ContainsFilter

    @Override
    public final boolean accepts (EditPart part) {
        // Rejects the part when findChild finds nothing.
        if (part.findChild (owner.getCommand()) != null)
            return true;

        return false;
    } // end boolean accepts
} // end ContainsFilter
