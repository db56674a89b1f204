/*
 * Connection part that, after building the base figure, installs a CurveTool as "CurvesEditPolicy"
 * and answers bendpoint requests with a CurveBendpointEditPolicy.
 */
package esign;

public final class CurvesEditor extends AbstractConnectionPart {

    @Override
    protected final void createFigure() {
        super.createFigure();
        installEditPolicy("CurvesEditPolicy",
          new CurveTool());
    }

    @Override
    protected final Tool createBendpointPolicy() {
        return new CurveBendpointEditPolicy();
    }
}
