/*
 * Turns map-viewer events into ViewCamera state. A press picks the mode, a release sets focus and
 * yaw, a drag sets scale and pivot and rebuilds the mode-10 frame, a move records the canvas size,
 * a hover switches pose sending on or off, and a view change supplies the panel. Most handlers end
 * by recomputing the camera.
 */
package com.belretra.x3d;

import esign.EmptyVisitor;
import esign.ItemTransform;
import esign.Vector2d;
import esign.Viewer;

public final class ViewCameraListener extends EmptyVisitor {
  private ViewCamera camera;

  @Override
  public final void onPress(ItemTransform press) {
    // Indices other than 1 and 2 are stored as they are, so updateCamera places nothing for them.
    camera.viewMode = press.getIndex();
    if (press.getIndex() == 2) {
      camera.viewMode = 10;
    }
    else if (press.getIndex() == 1) {
      camera.viewMode = 11;
    }
    camera.updateCamera();
  }

  @Override
  public final void onRelease(ItemTransform release) {
    // The release's start point becomes the map focus and its angle the yaw used in mode 11.
    camera.focus = release.getStart();
    camera.mapYaw = release.getAngle();
    camera.updateCamera();
  }

  @Override
  public final void onReset() {
    camera.updateOverlay();
    camera.notifyCameraPlaced(new CameraPlacement(camera.viewpoint.getPosition(), camera.viewpoint.getOrientation(), camera.centerOfRotation));
  }

  @Override
  public final void onDrag(ItemTransform drag) {
    camera.scale = drag.getScale();
    camera.pivot = drag.getEnd();

    if (camera.viewMode == 10) {
      // The first drag after a resize takes its scale as the baseline (1 if the scale is 0), so
      // domeScale starts at domeHeight and then follows the scale relative to it: baseline 2 and
      // scale 4 give twice domeHeight.
      if (camera.needsReset)
        camera.lastScale = camera.scale == 0.0D ? 1.0D : camera.scale;
      camera.needsReset = false;
      camera.domeScale = camera.domeHeight * camera.scale / camera.lastScale;
    }

    // Recompute the zoomed map frame around the canvas centre
    if (camera.pivot != null && camera.canvasSize != null) {
    	// The look-at point is the canvas centre projected through the current scale and pivot.
    	camera.cameraParams[4] = ViewCamera.projectX(camera.scale, camera.pivot, (double)camera.canvasSize.width / 2.0D);
    	camera. cameraParams[5] = camera.groundHeight;
    	camera. cameraParams[6] = ViewCamera.projectY(camera.scale, camera.pivot, (double)camera.canvasSize.height / 2.0D);

      // zoomCenter keeps the look-at point fixed under zoom: with look-at x 100 and zoom 2 the
      // offset is -100, and projecting the canvas centre through zoomScale and zoomCenter still
      // gives 100.
      double offsetX = camera.cameraParams[4] * (1.0D - camera.zoom);
      double offsetY = camera.cameraParams[6] * (1.0D - camera.zoom);

      camera.zoomScale = camera.scale * camera.zoom;
      camera.zoomCenter = new Vector2d(camera.pivot.x * camera.zoom + offsetX, camera.pivot.y * camera.zoom + offsetY);

      // The zoomed frame origin and extent, read by the dome sines in updateCamera.
      camera.cameraParams[0] = ViewCamera.projectX(camera.zoomScale, camera.zoomCenter, 0.0D);
      camera.cameraParams[1] = ViewCamera.projectY(camera.zoomScale, camera.zoomCenter, 0.0D);
      camera.cameraParams[2] = camera.zoomScale * (double)camera.canvasSize.width;
      camera.cameraParams[3] = camera.zoomScale * (double)camera.canvasSize.height;
    }

    camera.updateOverlay();
    camera.updateCamera();
    if (camera.focusOnWindow)
    	camera.browser.getComponent().requestFocus();
  }

  @Override
  public final void onMove(ItemTransform move) {
    camera.canvasSize = move.getSize();
    // Makes the next mode-10 drag reset the dome baseline.
    camera.needsReset = true;
  }

  @Override
  public final void onHover(ItemTransform hover) {
    // Index 0 resumes pushing poses to the viewpoint and index 1 pauses it; other indices leave
    // the flag unchanged.
    if (hover.getIndex() == 0)
      camera.sendEvents = true;
    else if (hover.getIndex() == 1)
      camera.sendEvents = false;
  }

  @Override
  public final void onViewChanged(Viewer panel) {
    // The camera needs this before it can draw its overlay or move the cursor.
    camera.panel = panel;
  }

  ViewCameraListener(ViewCamera vc) {
    this.camera = vc;
  }
}
