package esign;

/**
 * An integer point as PointList.get hands it out.
 */
public class PointListEntry {
    public int x;
    public int y;

    public PointListEntry(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
