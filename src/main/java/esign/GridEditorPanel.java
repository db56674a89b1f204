/*
 * Light-gray figure that paints a grid through CanvasUtils from an IntPoint model and a cell size,
 * repainting only when either value changes.
 */
package esign;

import java.awt.Color;

public final class GridEditorPanel extends LayoutContainer {

	private int gridX = 12;
	private int gridY = 12;

	private IntPoint model;

	public GridEditorPanel() {
		model = new IntPoint();
		setBackgroundColor(Color.lightGray);
	}

	@Override
	public final IntDimension getPreferredSize(int index, int layoutAxis) {
		return new IntDimension();
	}

	@Override
	protected final void paintFigure(AbstractGraphics g) {
		super.paintFigure(g);
		CanvasUtils.drawGrid(g, model, gridX, gridY);
	}

	public final void setModel(IntPoint model) {
		if (model == null) model = new IntPoint();
		if (!this.model.equals(model)) {
			this.model = model;
			repaint();
		}
	}

	public final void setCellSize(IntDimension step) {
		// Null falls back to 12x12. A zero width or height keeps the current spacing on that axis,
		// so (0, 20) applied to 12x12 gives 12x20.
		if (step == null) step = new IntDimension(12, 12);
		IntDimension gridSize = step;
		if (!gridSize.hasSize(gridX, gridY)) {
			gridX = gridSize.width != 0 ? gridSize.width : gridX;
			gridY = gridSize.height != 0 ? gridSize.height : gridY;
			repaint();
		}
	}
}
