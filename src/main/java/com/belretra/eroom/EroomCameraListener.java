package com.belretra.eroom;

import com.belretra.eroom.representation.Representation3D;
import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.Camera;
import com.belretra.x3d.CameraAdapter;
import com.belretra.x3d.CameraPlacement;

import esign.Vector2d;
import esign.Vector32;
import esign.Viewer;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Hides walls that are facing away from camera.
 */
public class EroomCameraListener extends CameraAdapter {
   /**
    * Reference to viewer.
    */
   private Viewer viewer;

   /**
    * Cached maximal angle for hiding.
    */
   private double maxHorizontalAngleForHiding = Math.PI * 0.375;

   /**
    * Cached maximal vertical angle upward for hiding.
    */
   private double maxVerticalAngleUp = Math.PI * 0.0625;

   /**
    * Cached maximal vertical angle downward for hiding.
    */
   private double maxVerticalAngleDown = Math.PI * 0.25;

   /**
    * Instantiate invisibility listener.
    */
   public EroomCameraListener(Viewer viewer) {
      // Angles are in radians. Config values replace the defaults 3π/8, π/16 and π/4.
      this.viewer = viewer;
      String property;
      if ((property = ApplicationConfig.getProperty("EroomCameraListener.maxHorizontalAngleForHiding")) != null) {
         maxHorizontalAngleForHiding = new Double(property).doubleValue();
      }
      if ((property = ApplicationConfig.getProperty("EroomCameraListener.maxVerticalAngleUp")) != null) {
         maxVerticalAngleUp = new Double(property).doubleValue();
      }
      if ((property = ApplicationConfig.getProperty("EroomCameraListener.maxVerticalAngleDown")) != null) {
         maxVerticalAngleDown = new Double(property).doubleValue();
      }
   }

   /**
    * Updates wall visibility for the placed camera.
    */
   @Override
   public void cameraPlaced(CameraPlacement placement) {
      Vector wall_visibility = new Vector();
      Vector walls = new Vector();

      // The direction points from the camera position to its centre of rotation and is normalized
      // before the tilt test, so y is the sine of the pitch.
      Vector32 direction = placement.centerOfRotation.subtract(placement.position);
      direction.normalize();
      // Looking down more than 45 degrees by default (y below about -0.707), or up more than π/16,
      // makes every wall viewable.
      boolean verticalFlag = direction.y < -Math.sin(maxVerticalAngleDown)
            || direction.y > Math.sin(maxVerticalAngleUp);
      // Only the horizontal part is compared with the walls from here on.
      direction.y = 0;

      Vector points = new Vector();
      // Winding is taken from each wall's start point in getObjects order, so that order must
      // trace the room outline.
      for (Iterator i = ((EroomViewer)viewer).getObjects().iterator(); i.hasNext(); ) {
         Object obj = i.next();
         if (obj instanceof Wall) {
            points.add(((Wall)obj).getPoint(0));
         }
      }

      double[][] ccw_check = new double[points.size()][2];
      for (int i = 0; i < points.size(); i++) {
         ccw_check[i][0] = ((Vector2d)points.elementAt(i)).x;
         ccw_check[i][1] = ((Vector2d)points.elementAt(i)).y;
      }

      boolean clockwise = isClockwise(ccw_check);

      for (Iterator i = ((EroomViewer)viewer).getObjects().iterator(); i.hasNext(); ) {
         Object obj = i.next();
         if (obj instanceof Wall) {
            Wall wall = (Wall)obj;
            Vector2d p0 = wall.getPoint(0);
            Vector2d p1 = wall.getPoint(1);
            Vector32 wall_vec;
            // Orienting each wall along the room's winding makes the sign of the cross product
            // mean the same side for every wall.
            if (clockwise) {
               wall_vec = new Vector32((float)(p1.x - p0.x), 0,
                     (float)(p1.y - p0.y));
            } else {
               wall_vec = new Vector32((float)(p0.x - p1.x), 0,
                     (float)(p0.y - p1.y));
            }
            Vector32 wall_direction_cross = direction.cross(wall_vec);
            float angle = Vector32.angleBetween(direction, wall_vec);
            // With the default 3π/8, a wall is hidden only between about 22.5 and 157.5 degrees to
            // the view and with a negative cross y.
            double angle_min = Math.PI * 0.5d - maxHorizontalAngleForHiding;
            double angle_max = Math.PI * 0.5d + maxHorizontalAngleForHiding;
            boolean viewable_flag = !(angle > angle_min && angle < angle_max)
                  || !(wall_direction_cross.y < 0) || verticalFlag;
            wall_visibility.add(new Boolean(viewable_flag));
            walls.add(wall);
         }
      }
      // a viewable wall stays visible only if at least one direct neighbour
      // is viewable, too
      int size = walls.size();
      for (int i = 0; i < size; i++) {
         Wall wall = (Wall)walls.elementAt(i);
         boolean visible = ((Boolean)wall_visibility.elementAt(i)).booleanValue();
         // Neighbours are the previous and next walls in getObjects order, wrapping around. A
         // single wall is its own neighbour.
         boolean first_neigb = ((Boolean)wall_visibility.elementAt((i + 1) % size)).booleanValue();
         boolean second_neigb = ((Boolean)wall_visibility.elementAt((i - 1 + size) % size)).booleanValue();
         if (visible && (first_neigb || second_neigb)) {
            setWallVisibility(wall, true);
         } else {
            setWallVisibility(wall, false);
         }
      }
   }

   /**
    * Set visibility of the wall's 3D representations.
    */
   private static void setWallVisibility(Wall wall, boolean visible) {
      // Only 3D representations change; others keep their state.
      Vector representations = wall.getRepresentations();
      for (Enumeration r = representations.elements(); r.hasMoreElements(); ) {
         Object obj;
         if ((obj = r.nextElement()) instanceof Representation3D) {
            ((Representation3D)obj).setVisible(visible);
         }
      }
   }

   /**
    * Check if polygon of 2D points is defined in clockwise orientation.
    */
   private static boolean isClockwise(double[][] points) {
      // This is the shoelace sum, twice the signed area, and negative means clockwise. Fewer than
      // three points give zero and count as counterclockwise.
      boolean clockwise = false;
      int size = points.length;
      double sum = 0;
      // check counter clock wise
      for (int i = 0; i < size; i++) {
         sum += points[i][0] * points[(i + 1) % size][1]
               - points[i][1] * points[(i + 1) % size][0];
      }
      if (sum < 0) {
         clockwise = true;
      }
      return clockwise;
   }

   /**
    * Do nothing.
    */
   @Override
   public void setCamera(Camera camera) {
   }
}
