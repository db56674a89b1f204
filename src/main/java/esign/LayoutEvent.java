package esign;

/**
 * Tells the dimension panels that the spacing at one level of a room layout changed.
 */
public final class LayoutEvent {
    private final int level;
    private final double spacing;

    public LayoutEvent(int level, double spacing) {
        this.level = level;
        this.spacing = spacing;
    }

    /** The node's level and spacing as they are now. */
    public LayoutEvent(StepSettings node) {
        this(node.level, node.spacing);
    }

    public int getLevel() {
        return level;
    }

    public double getSpacing() {
        return spacing;
    }
}
