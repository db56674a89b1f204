/*
 * Moves a curve point to the target and shifts the handles on both sides by the same offset. The
 * original points are kept so undo can put them back.
 */
package esign;

public final class SmoothPointCommand extends CurvePointCommand {

    public final void execute() {
        originalPoints = getOwner().getPath().getCurvePoints(getIndex());
        Vector2d newPoints[] = new Vector2d[3];

        // mode is set to -1 in the constructor and nowhere else, so this branch is the one taken.
        if (mode == -1) {
            // Subtracting the vector moves each handle by target minus original; moving a point
            // from (10,10) to (12,10) shifts a handle at (8,10) to (10,10). A missing handle stays
            // null.
            Vector2d vector = originalPoints[1].minus(getTarget());

            if (originalPoints[0] != null)
                newPoints[0] = originalPoints[0].minus(vector);

            newPoints[1] = getTarget();

            if (originalPoints[2] != null)
                newPoints[2] = originalPoints[2].minus(vector);
        }

        getOwner().addPoints(getIndex(), newPoints);
        super.execute();
    }

    public final void undo() {
        super.undo();
        getOwner().addPoints(getIndex(), originalPoints);
    }

    private int mode;
    private Vector2d originalPoints[];

    public SmoothPointCommand() {
        mode = -1;
    }
}
