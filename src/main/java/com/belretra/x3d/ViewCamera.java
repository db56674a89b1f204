/*
 * Drives the viewpoint from gestures on a 2D map viewer and draws the camera's footprint back onto
 * that map. Its listener writes the mode, focus, pivot, scale and canvas size into the
 * package-visible fields and then calls updateCamera, which maps the map point into world
 * coordinates and sets the viewpoint's position and orientation. updateOverlay places a small view
 * pyramid at the viewpoint pose, intersects it with a plane and draws the result as a polygon. The
 * listener must supply panel before the overlay is enabled or updated.
 */
package com.belretra.x3d;

import com.belretra.util.ApplicationConfig;

import esign.AxisAngle2;
import esign.Matrix;
import esign.PolygonElement;
import esign.ShapeElement;
import esign.SvgDocument;
import esign.SvgRootElement;
import esign.Util3D;
import esign.Vector2d;
import esign.Vector32;
import esign.Viewer;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Camera that travels across the scene and provide a simple map overlay for orientation.
 */
public final class ViewCamera extends Camera {
 
  /**
   * Set by the listener: 11 places the camera at ground level at the map focus, and 10 flies it
   * over a dome above the zoomed map frame; for any other value updateCamera places nothing.
   */
  int viewMode;
  private double borderHeight;
  /**
   * domeScale is the current dome amplitude, which drags rescale from the configured domeHeight;
   * zoom is the magnification for mode 10 and for the cursor mapping.
   */
  double domeScale = 10.0D;
  double domeHeight = 10.0D;
  double zoom = 2.0D;
  private double centerHeight;
  private double avatarSize;
  Vector2d focus = new Vector2d(0.0D, 0.0D);
  Vector2d pivot;
  Vector2d zoomCenter;
  double mapYaw;
  private double angleDown = 0.0D;
  double scale = 1.0D;
  double zoomScale = 1.0D;
  double groundHeight;
  private double offsetX;
  private double offsetY;
  private double offsetZ;
  /**
   * Mode-10 frame written on drag: [0] and [1] are the zoomed frame origin, [2] and [3] its width
   * and height, [4] and [6] the look-at map point, and [5] the ground height.
   */
  double[] cameraParams = new double[7];
  Dimension canvasSize;
  public ViewCameraListener listener;
  Viewer panel = null;
  private PolygonElement overlay;
  /**
   * Five pyramid points, one per row: row 0 is the eye at the origin and rows 1 to 4 are the
   * corners of the far rectangle; worldMatrix holds them after they are moved to the viewpoint
   * pose.
   */
  private double[][] worldMatrix = new double[5][3];
  private double[][] panelMatrix = new double[5][3];
  private boolean enabled = false;
  /**
   * A canvas resize sets needsReset, so the next mode-10 drag takes its scale as lastScale and
   * domeScale starts again at domeHeight.
   */
  boolean needsReset = false;
  double lastScale = 1.0D;
  private int[][] faceIndices;
  private Color overlayColor = null;

  boolean focusOnWindow = false;

  /**
   * When false, updateCamera still computes poses but does not push them to the viewpoint.
   */
  boolean sendEvents = true;

  /** Create camera with given parameters. */
  public ViewCamera(X3DBrowser b, ViewpointNode vp) {
    super(b, vp);
 
    listener = new ViewCameraListener(this);
 
    String s;
    // Each property that is present overrides its default; a value that is not a number makes
    // Double.valueOf throw out of the constructor.
    if ((s = ApplicationConfig.getProperty("B3DCamera.BorderHeight")) != null)
      borderHeight = Double.valueOf(s);

    if ((s = ApplicationConfig.getProperty("B3DCamera.DomeHeight")) != null)
      domeHeight = Double.valueOf(s);

    if ((s = ApplicationConfig.getProperty("B3DCamera.CenterHeight")) != null)
      centerHeight = Double.valueOf(s);

    if ((s = ApplicationConfig.getProperty("B3DCamera.Zoom")) != null)
      zoom = Double.valueOf(s);

    if ((s = ApplicationConfig.getProperty("B3DCamera.AvatarSize")) != null)
      avatarSize = Double.valueOf(s);

    if ((s = ApplicationConfig.getProperty("B3DCamera.GroundHeight")) != null)
      groundHeight = Double.valueOf(s);

    if ((s = ApplicationConfig.getProperty("B3DCamera.AngleDown")) != null) {
      angleDown = Double.valueOf(s);
    }

    // Only the exact strings true or TRUE turn this on.
    if ((s = ApplicationConfig.getProperty("B3DCamera.focusOnX3DWindow")) != null && (s.equals("true") || s.equals("TRUE"))) {
      focusOnWindow = true;
    }

    float fov = viewpoint.getFieldOfView();
    Dimension size = new Dimension(50, 50);
    double[][] m = panelMatrix;
    double f = 1.0D;
    double w = size.width / 2.0D;
    double h = size.height / 2.0D;
    // Depth at which the half-size rectangle fills the field of view: with fov π/2 and a 50 by 50
    // size, tan(π/4) is 1, so z is -25.
    double z = -f * Math.min(w, h) / Math.tan(fov / 2.0D);
    m[1][2] = (m[2][2] = m[3][2] = m[4][2] = z);
    // Corners go round the rectangle: row 1 is (-w,-h), row 2 (-w,h), row 3 (w,h) and row 4
    // (w,-h), in the order the faces below expect.
    m[1][0] = (m[2][0] = -f * w);
    m[3][0] = (m[4][0] = f * w);
    m[1][1] = (m[4][1] = -f * h);
    m[2][1] = (m[3][1] = f * h);
 
    // Four side triangles that share the eye, then the far rectangle, each indexing rows of the
    // pyramid matrices.
    faceIndices = new int[][] { { 0, 1, 2 }, 
    		{ 0, 2, 3 }, { 0, 3, 4 }, { 0, 4, 1 }, { 4, 3, 2, 1 } };
  }

  /** Enable or disable this camera's map overlay. */
  public final void setEnabled(boolean on) {
    enabled = on;
    // Enabling draws the overlay at once through onAnimationFinished; disabling detaches it from
    // the document root and drops it, so the next enable builds a fresh polygon.
    if (on) {
      onAnimationFinished();
    } else {
      ((SvgRootElement)panel.getDocument().getRootElement()).setReference((ShapeElement)null);
      
      panel.getDocument().setFormatted(true);
      panel.getGraphicsManager().repaint();
      
      overlay = null;
    }
  }

  public final void setOverlayColor(Color color) {
    // When enabled, the replacement polygon has no points until the next updateOverlay; when
    // disabled, the color is used the next time updateOverlay builds a polygon.
    overlayColor = color;
    if (enabled){
    	SvgDocument document = panel.getDocument();
    	overlay = new PolygonElement(null, document);
    	overlay.setStrokeWidth(0.01D);
    	overlay.setStrokeColor(Color.black);
    	overlay.setFillColor(overlayColor);
    	
    	((SvgRootElement)document.getRootElement()).setReference(overlay);
    }
  }

  /**
   * Linear map from a map coordinate: scale 2, pivot.x 10 and x 3 give 16.
   */
  static double projectX(double scale, Vector2d pivot, double x) {
    return pivot.x + scale * x;
  }

  static double projectY(double scale, Vector2d pivot, double y) {
    return pivot.y + scale * y;
  }

  protected final void updateCamera() {
    // Get focus back to the X3D window if necessary
    if (focusOnWindow)
    	browser.getComponent().requestFocus();
    // Ground-level mode: the camera stands avatarSize above groundHeight at the projected focus,
    // turned by mapYaw and tilted by the configured angleDown, whose cosines and signs go to
    // computeQuaternion separately.
    if (viewMode == 11) {
      if (pivot == null || focus == null || viewpoint == null)
        return;
      float x = (float)projectX(scale, pivot, focus.x);
      float y = (float)(groundHeight + avatarSize);
      float z = (float)projectY(scale, pivot, focus.y);
      double ddy = mapYaw < 0.0D ? -1.0D : 1.0D;
      double ddp = angleDown < 0.0D ? -1.0D : 1.0D;

      double cosy = Math.cos(mapYaw);
      double cosp = Math.cos(angleDown);
      if (sendEvents)
        viewpoint.setPositionAndOrientation(new Vector32(x, y, z), new AxisAngle2(computeQuaternion(cosy, cosp, ddy, ddp)));
    } else if (viewMode == 10) {
      if (zoomCenter == null || focus == null || viewpoint == null)
        return;
      // Mode 10 projects the focus through the zoomed frame, not through the plain pivot and
      // scale.
      Vector2d projected = new Vector2d(projectX(zoomScale, zoomCenter, focus.x), projectY(zoomScale, zoomCenter, focus.y));

      // Dome over the zoomed frame: at its middle both sines are 1, so the height is ground +
      // borderHeight + domeScale; at its edges they are 0 and the height falls to ground +
      // borderHeight.
      double height = cameraParams[5] + borderHeight + domeScale * Math.sin((projected.x - cameraParams[0]) * 3.141592653589793D / cameraParams[2])
    		  * Math.sin((projected.y - cameraParams[1]) * 3.141592653589793D / cameraParams[3]);
      double x = cameraParams[4];
      double y = cameraParams[5] + centerHeight;
      double z = cameraParams[6];

      // The camera looks at the frame's centre point raised by centerHeight.
      setViewDirection(new Vector32((float)x, (float)y, (float)z));

      offsetX = (projected.x - x);
      offsetY = (height - y);
      offsetZ = (projected.y - z);

      // Horizontal distance to the look-at point; when the camera is directly above, it is zero
      // and the yaw cosine falls back to 1.
      double length = Math.sqrt(offsetX * offsetX + offsetZ * offsetZ);

      if (sendEvents)
        viewpoint.setPositionAndOrientation(new Vector32((float)projected.x, (float)height, (float)projected.y), new AxisAngle2(computeQuaternion(length > 0.0D ? offsetZ / length : 1.0D, length / Math.sqrt(offsetX * offsetX + offsetZ * offsetZ + offsetY * offsetY), offsetX < 0.0D ? -1.0D : 1.0D, offsetY < 0.0D ? -1.0D : 1.0D)));
    }
  }

  @Override
  protected final void onAnimationFinished()
  {
    // The overlay is refreshed first from the viewpoint's current pose.
    updateOverlay();

    Matrix matrix = new Matrix(this.panel.getWorldToPanelTransformation());

    // The cursor is scaled by 1/dz about the canvas centre: with zoom 2 and an 800-wide canvas,
    // eye is 0.5 and dx is 200, so x 400 stays 400; mode 11 uses dz 1 and applies no scaling.
    double dz = viewMode == 11 ? 1.0D : zoom;
    double eye = canvasSize == null ? 1.0D : 1.0D / dz;
    double dx = canvasSize == null ? 0.0D : (1.0D - eye) * canvasSize.width / 2.0D;
    double dy = canvasSize == null ? 0.0D : (1.0D - eye) * canvasSize.height / 2.0D;
    
    matrix.multiply(new Matrix(eye, 0.0D, 0.0D, eye, dx, dy));
    // Viewpoint x and z serve as map x and y, as in projectX and projectY.
    Vector2d position = new Vector2d(this.viewpoint.getPosition().x, this.viewpoint.getPosition().z);

    matrix.transform(position, position);
    this.panel.moveCursor((int)position.x, (int)position.y, false);

    notifyCameraPlaced(new CameraPlacement(this.viewpoint.getPosition(), this.viewpoint.getOrientation(), this.centerOfRotation));
  }

  final void updateOverlay() {
    if (enabled) {
      // Util3D places the pyramid at the viewpoint's position and orientation, then intersects its
      // faces with the plane at 0 to get the polygon points.
      worldMatrix = Util3D.buildAxisRotationMatrices(viewpoint.getPosition().toArray(), viewpoint.getOrientation().toArray(), panelMatrix);

      double[][] points = Util3D.intersectPlaneWithFaces(worldMatrix, faceIndices, 0.0D);

      SvgDocument document = panel.getDocument();

      // Built lazily, so a polygon dropped by setEnabled(false) comes back with the current
      // overlayColor.
      if (overlay == null) {
        overlay = new PolygonElement(null, document);
        overlay.setStrokeWidth(0.01D);
        overlay.setStrokeColor(Color.black);
        overlay.setFillColor(this.overlayColor);

        ((SvgRootElement)document.getRootElement()).setReference(overlay);
      }
      // With no intersection the previous polygon stays and no repaint happens.
      if (points[0].length > 0) {
        overlay.setPoints(points);

        document.setFormatted(true);
        panel.getGraphicsManager().repaint();
      }
    }
  }
}
