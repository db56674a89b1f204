package esign;

import java.awt.Rectangle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts to the zoom slider and to the transform input fields of the editor panel.
 */
public final class ZoomChangeListener implements ChangeListener {

  private EditorPanel owner;

  protected ZoomChangeListener(final EditorPanel owner) {
      super();
      this.owner = owner;
  }

    @Override
    public final void stateChanged(final ChangeEvent e)
    {
        if (e.getSource() == owner.zoomSpinner) {
            // Ratio-based rescaling applies only when both the stored and the new zoom are at
            // least 1.0; any other case falls back to a full zoom update.
            if (owner.zoomModel.getScale() >= 1.0 && owner.getZoomFactor() >= 1.0) {

                // rescale the canvas and get the area to keep visible
                final double ratio = owner.getZoomFactor() / owner.zoomModel.getScale();
                // The ratio above must read the previous zoom before it is overwritten here; e.g.
                // going from 2.0 to 3.0 gives 1.5.
                owner.zoomModel.setScale(owner.getZoomFactor());
                owner.imageView.setScale(owner.getZoomFactor());
                final Rectangle r = owner.imageView.scaledViewRect(ratio);

                // reset the layout and restore the visible area of the document
                if (owner.viewportListener != null) {
                    // The adjusting flag is raised only around the revalidation below and is
                    // lowered right after it.
                    owner.viewportListener.suppressed = true;
                }

                owner.imageView.getParent().invalidate();
                owner.imageView.getParent().validate();

                if (owner.viewportListener != null) {
                    owner.viewportListener.suppressed = false;
                }

                // Scrolling waits until after validation so the rectangle is applied to the
                // resized layout.
                owner.imageView.scrollRectToVisible(r);
            }
            else {
                owner.refreshImage(true);
            }
        }
        else {
            // apply the values of the transform fields
            final Number x = (Number)owner.gridSpacingXSpinner.getValue();
            final Number y = (Number)owner.gridSpacingYSpinner.getValue();
            final Number w = (Number)owner.gridSpacingZSpinner.getValue();
            final Number h = (Number)owner.gridOffsetXSpinner.getValue();
            final Number rot = (Number)owner.gridOffsetYSpinner.getValue();
            final Number skewbar = (Number)owner.gridOffsetZSpinner.getValue();
            owner.photoModel.setTransform(x.floatValue(), y.floatValue(), w.floatValue(), h.floatValue(), rot.floatValue(), skewbar.floatValue());
            final Number scx = (Number)owner.xPositionSpinner.getValue();
            final Number scy = (Number)owner.zPositionSpinner.getValue();
            owner.photoModel.setOffset(scx.floatValue(), scy.floatValue());
            // the grid is drawn into the rendered image: render it again
            owner.scheduleRender();
        }
    }

}
