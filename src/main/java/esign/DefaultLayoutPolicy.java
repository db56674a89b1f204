/*
 * Answers every preferred-size query with a new no-argument IntDimension, whatever width and
 * height are asked for.
 */
package esign;

final class DefaultLayoutPolicy extends HitTestContainer {

    DefaultLayoutPolicy(DiagramRootPart root) {
    }

    @Override
    public final IntDimension getPreferredSize(int width, int height) {
        IntDimension size = new IntDimension();
        return size;
    }
}
