/*
 * Package-private mutable record of an id, position, size, margin and two LinkedNode neighbours.
 */
package esign;

final class PointRecord {

    int id;
    int x;
    int y;
    int width;
    int height;
    int margin;
    LinkedNode leftLink;
    LinkedNode rightLink;

    PointRecord(EdgeIntersector edgeintersector) {
    }
}
