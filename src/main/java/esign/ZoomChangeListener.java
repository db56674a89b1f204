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
        if (e.getSource() == owner.zoomSlider) {
            // Ratio-based rescaling applies only when both the stored and the new zoom are at
            // least 1.0; any other case falls back to a full zoom update.
            if (owner.zoomState.zoom() >= 1.0 && owner.zoom() >= 1.0) {

                // rescale the canvas and get the area to keep visible
                final double ratio = owner.zoom() / owner.zoomState.zoom();
                // The ratio above must read the previous zoom before it is overwritten here; e.g.
                // going from 2.0 to 3.0 gives 1.5.
                owner.zoomState.setZoom(owner.zoom());
                owner.canvas.setScale(owner.zoom());
                final Rectangle r = owner.canvas.rescale(ratio);

                // reset the layout and restore the visible area of the document
                if (owner.layoutGuard != null) {
                    // The adjusting flag is raised only around the revalidation below and is
                    // lowered right after it.
                    owner.layoutGuard.adjusting = true;
                }

                owner.canvas.getParent().invalidate();
                owner.canvas.getParent().validate();

                if (owner.layoutGuard != null) {
                    owner.layoutGuard.adjusting = false;
                }

                // Scrolling waits until after validation so the rectangle is applied to the
                // resized layout.
                owner.canvas.scrollRectToVisible(r);
            }
            else {
                owner.updateZoom(true);
            }
        }
        else {
            // apply the values of the transform fields
            final Number x = (Number)owner.xField.getValue();
            final Number y = (Number)owner.yField.getValue();
            final Number w = (Number)owner.widthField.getValue();
            final Number h = (Number)owner.heightField.getValue();
            final Number rot = (Number)owner.rotationField.getValue();
            final Number skewbar = (Number)owner.skewField.getValue();
            owner.transform.setGeometry(x.floatValue(), y.floatValue(), w.floatValue(), h.floatValue(), rot.floatValue(), skewbar.floatValue());
            final Number scx = (Number)owner.scaleXField.getValue();
            final Number scy = (Number)owner.scaleYField.getValue();
            owner.transform.setScaling(scx.floatValue(), scy.floatValue());
            // The transform is applied only when the setters left it dirty, and the flag is
            // cleared first.
            if (owner.transform.isDirty()) {
                owner.transform.clearDirty();
                owner.applyTransform(owner.transform.getMatrix());
            }
        }
    }

}
