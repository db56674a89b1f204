package esign;

/**
 * One frieze piece to lay: its outline, the index of its reference side and the reference point
 * the laying starts from.
 */
final class DropTarget {
    public PolygonArea target;
    public int index;
    public Vector2d location;

    public DropTarget(PolygonArea target, int index, Vector2d location) {
        this.target = target;
        this.index = index;
        this.location = location;
    }
}
