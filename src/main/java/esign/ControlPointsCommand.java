/*
 * Property command for curved shapes that keeps the four control points of the first Bezier
 * segment of the path. It copies them before the property change runs and writes them back after
 * super.undo. It then sets the path again so the shape picks up the restored points.
 */
package esign;

public final class ControlPointsCommand extends
    SetPropertyValueCommand {

    public ControlPointsCommand(String name) {
        super(name);
        savedPoints = new double[8];
    }

    public final void execute() {
        PolylineShape esignparametricpath = ((CurvedShape)getModel()).getPath();
        BezierPath parametricpath = esignparametricpath.getCurve(0);
        int i = 0;

        for (int j = 0; j < 4; j++) {
            Vector2d vector2d = parametricpath.getPoint(j);
            savedPoints[i++] = vector2d.x;
            savedPoints[i++] = vector2d.y;
        }

        super.execute();
    }

    public final void undo() {
        super.undo();
        CurvedShape curvedshape = (CurvedShape)getModel();
        PolylineShape esignparametricpath = curvedshape.getPath();
        BezierPath parametricpath = esignparametricpath.getCurve(0);
        int i = 0;

        for (int j = 0; j < 4; j++) {
            Vector2d vector2d = parametricpath.getPoint(j);
            vector2d.x = savedPoints[i++];
            vector2d.y = savedPoints[i++];
        }

        curvedshape.setPath(esignparametricpath);
    }

    /**
     * Holds x and y pairs for points 0 to 3 in order, eight doubles in all, filled by execute and
     * read by undo.
     */
    private double savedPoints[];
}
