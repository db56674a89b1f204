package esign;

/**
 * A node of a pair-balanced layout whose spacing was recomputed.
 */
public final class NodeChange {
    final StepSettings node;

    public NodeChange(StepSettings node) {
        this.node = node;
    }
}
