/*
 * Models a door placed in a wall, with four variants (inner or outer, left or right) held in two
 * booleans and chosen by an index 0–3. update() picks a wall side from the wall's
 * closedGroupOrientation, setToSide sets rotation and niche depths for that side, and
 * updateTransform turns rotation and handedness into the matrix that getDoorPolygon applies to its
 * plan outline. Texture choices are indices into one static list of files read from a directory on
 * first construction and shared by every door. The door's settings are saved and restored through
 * writeAttributes and parseAttributes.
 */
package com.belretra.eroom;

import com.belretra.eroom.undoable.ReshapeWallComponentUndoableEdit;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.KeyValuePair;
import com.belretra.util.Log;
import com.belretra.xml.XMLWriter;

import esign.AxisAngle2;
import esign.Matrix;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class Door extends WallComponent {
   /**
    * Rebuilt by updateTransform from rotation.angle, rightDoor and frontShape.width;
    * getDoorPolygon maps its local outline through it.
    */
   private Matrix transform = new Matrix();
   /**
    * Only the angle is changed, by setToSide, to exactly 0 or (float)PI, which lets
    * updateTransform compare it with 0.
    */
   private AxisAngle2 rotation = new AxisAngle2(0, 1, 0, 0);

   /**
    * Is door inner or outer.
    */
   private boolean innerDoor = true;

   /**
    * Is door right oriented.
    */
   private boolean rightDoor = false;

   /**
    * <code>Vector</code> of <code>KeyValuePair</code>. Key part contains filename
    * of type image. Value part contains localized string.
    */
   private Vector doorTypes = new Vector();

   /**
    * Path to door texture file.
    */
   private String doorTexture = null;

   /**
    * Path to frame texture file.
    */
   private String frameTexture = null;

   /**
    * Door color.
    */
   private Color doorColor = Color.WHITE;

   /**
    * Frame color.
    */
   private Color frameColor = Color.WHITE;

   /**
    * <code>Vector</code> of <code>KeyValuePair</code> with texture file paths as keys.
    */
   private static Vector doorTextures = null;

   /**
    * Create new <code>Door</code> with default width and height.
    */
   public Door() {
      // The config values replace the 1 by 2 size after the chained constructor has run; a
      // non-numeric value throws NumberFormatException.
      this(1d, 2d);

      String width;
      if ((width = ApplicationConfig.getProperty("Door.width")) != null) {
         this.frontShape.width = new Double(width).doubleValue();
      }
      String height;
      if ((height = ApplicationConfig.getProperty("Door.height")) != null) {
         this.frontShape.height = new Double(height).doubleValue();
      }
   }

   public Door(double width, double height) {
      super(width, height, Color.green);
      frontShape.y = 0;

      String door_type;
      // Door.type picks a variant through setType; an integer outside 0–3 keeps the defaults
      // (inner, left), and a non-integer throws NumberFormatException.
      if ((door_type = ApplicationConfig.getProperty("Door.type")) != null) {
         setType(Integer.valueOf(door_type).intValue());
      }

      // The order of these four entries must match the indices used by setType and
      // getDoorTypesChoice: 0 inner-left, 1 inner-right, 2 outer-left, 3 outer-right.
      KeyValuePair inner_left = new KeyValuePair("media/tuerblatt_re_unten_up.gif", getLocalizedString("inner_left"));
      doorTypes.addElement(inner_left);
      KeyValuePair inner_right = new KeyValuePair("media/tuerblatt_li_unten_up.gif", getLocalizedString("inner_right"));
      doorTypes.addElement(inner_right);
      KeyValuePair outer_left = new KeyValuePair("media/tuerblatt_re_oben_up.gif", getLocalizedString("outer_left"));
      doorTypes.addElement(outer_left);
      KeyValuePair outer_right = new KeyValuePair("media/tuerblatt_li_oben_up.gif", getLocalizedString("outer_right"));
      doorTypes.addElement(outer_right);

      // Filled only by the first door built; later doors reuse the same list, so files added to
      // the directory afterwards are not picked up.
      if (doorTextures == null) {
         doorTextures = new Vector();
         addFilesFrom(doorTextures, "media/door", null);
      }

      // Both textures default to the first listed file; if the directory is missing or empty they
      // stay null and writeAttributes leaves them out.
      if (doorTexture == null && doorTextures.size() > 0) {
         doorTexture = ((KeyValuePair)doorTextures.get(0)).getKey().toString();
      }
      if (frameTexture == null && doorTextures.size() > 0) {
         frameTexture = ((KeyValuePair)doorTextures.get(0)).getKey().toString();
      }

      ParameterGroup mainGroup = new ParameterGroup("ParameterGroup");
      mainGroup.setPrefix("Door.param.");
      mainGroup.setControllType(2);
      parameters.add(mainGroup);
      mainGroup.add(new Parameter("PositionX"));
      mainGroup.add(new Parameter("Width", ReshapeWallComponentUndoableEdit.class));
      mainGroup.add(new Parameter("Height", ReshapeWallComponentUndoableEdit.class));
      mainGroup.add(new Parameter("DoorTypes"));

      ParameterGroup group = new ParameterGroup("LookGroup", 1);
      group.setPrefix("Door.param.");
      group.setControllType(1);
      parameters.add(group);
      group.add(new Parameter("DoorTextures"));
   }

   /**
    * Returns "Door".
    */
   @Override
   public String getXMLTagName() {
      return "Door";
   }

   /**
    * Makes room around itself.
    */
   @Override
   public void processAdd() {
      // Goes through update(), so the door must already have a wall.
      update();
   }

   /**
    * Move. Updates transformation matrix.
    */
   @Override
   public void move(double dx, double dy) {
      super.move(dx, dy);
      updateTransform();
   }

   /**
    * Resize. Updates transform matrix and representations.
    */
   @Override
   public void resize(double dw, double dh) {
      super.resize(dw, dh);
      // Width changes feed the translation in updateTransform, so the matrix is rebuilt before the
      // representations are refreshed.
      updateTransform();
      updateRepresentations();
   }

   /**
    * Includes the niche in the floor when its depth is not zero.
    */
   @Override
   public boolean includeNicheInFloor(int side) {
      // Any nonzero depth counts; setToSide uses 0.001 rather than 0 for the other side, so after
      // it runs both sides return true.
      if (nicheDepths[side] == 0) {
         return false;
      } else {
         return true;
      }
   }

   public double[][] getDoorPolygon() {
      if (wall == null) {
         return null;
      }

      // Local outline: x runs along the wall from 0 to width, y across it from -d to +d.
      double d = wall.getDepthInternal() / 2;

      double fraction = 0.7;
      double base = frontShape.width * (1 - fraction);
      double miter_x = base - 0.04;
      double miter_t = frontShape.width * fraction + d;

      // Row 0 holds x, row 1 holds y. Example: width 1, wall depth 0.2 gives d 0.1, base 0.3,
      // miter_x 0.26, miter_t 0.8, so the points are (0,0.1), (0,-0.1), (1,-0.1), (1,0.1),
      // (0.3,0.8), (0.26,0.76), (0.96,0.1): a rectangle through the wall followed by a shape
      // reaching out on the +d side.
      double[][] path = new double[][] {
         {0, 0, frontShape.width, frontShape.width, base, miter_x, frontShape.width - 0.04},
         {d, -d, -d, d, miter_t, miter_t - 0.04, d},
      };

      // Transformed in place about the local origin, before the shift by frontShape.x and the side
      // offset.
      transform.transformPoints(path, 0, path, 0, path[0].length);

      // Only the sign of closedGroupOrientation matters. Negative moves the outline by -d, positive by +d,
      // and zero leaves it centred.
      double closed_group = wall.closedGroupOrientation();
      double y = 0;
      if (closed_group < 0) {
         y = -d;
      } else if (closed_group > 0) {
         y = d;
      }

      for (int i = 0; i < path[0].length; i++) {
         path[0][i] += frontShape.x;
         path[1][i] += y;
      }

      return path;
   }

   /**
    * Get door type.
    */
   public boolean isInner() {
      return innerDoor;
   }

   /**
    * Get door type.
    */
   public boolean isRight() {
      return rightDoor;
   }

   /**
    * Returns the live object, so changing it changes what the next updateTransform builds.
    */
   public AxisAngle2 getRotation() {
      return rotation;
   }

   /**
    * Get transformation matrix.
    */
   public Matrix getTransform() {
      return transform;
   }

   /**
    * Four cases: angle 0 and left gets rotation 0 only; angle 0 and right gets rotation, mirror
    * and a shift by width; angle PI and right gets rotation PI and mirror; angle PI and left gets
    * rotation PI and a shift by width.
    */
   public void updateTransform() {
      if (rotation.angle == 0) {
         transform.setToRotation(0);
         if(!rightDoor) {
            return;
         }
         transform.concatenate(Matrix.scaling(-1,1));
      } else {
         transform.setToRotation(Math.PI);
         if(rightDoor) {
            transform.concatenate(Matrix.scaling(-1,1));
            return;
         }
      }
      transform.concatenate(Matrix.translation(frontShape.width, 0));
   }

   /**
    * Update door transformation and model data when door type changes.
    */
   @Override
   public void update() {
      // Dereferences wall, so update must not run before the door is attached to one.
      double closedGroup = wall.closedGroupOrientation();
      boolean side;
      if (innerDoor) {
         // Inner doors go to side 1 when closedGroupOrientation is zero or negative, outer doors when it is
         // positive, so the two kinds always face opposite sides.
         side = closedGroup <= 0;
      } else {
         side = (closedGroup > 0);
      }
      setToSide(side ? 1 : 0);
      updateTransform();

      // Runs after setToSide because the niche depths have just changed.
      wall.updateGeometry(false, false, null);

      updateRepresentations();
   }

   /**
    * Sets door type mapping.
    * @param type Should be between 0 and 3.
    */
   private void setType(int type) {
      // Inverse of getDoorTypesChoice; any other value leaves both flags as they were.
      switch (type) {
         case 0:
            innerDoor = true;
            rightDoor = false;
            return;
         case 1:
            innerDoor = true;
            rightDoor = true;
            return;
         case 2:
            innerDoor = false;
            rightDoor = false;
            return;
         case 3:
            innerDoor = false;
            rightDoor = true;
      }
   }

   /**
    * Places the door on the given wall side.
    */
   public void setToSide(int side) {
      // Side 0 turns the door by PI and gives side 0 a niche of three quarters of the wall depth,
      // e.g. 0.15 for a depth of 0.2, while side 1 gets a token 0.001; side 1 is the mirror of
      // this.
      if (side == 0) {
         rotation.angle = (float)Math.PI;
         nicheDepths[0] = wall.getDepthInternal() * 0.75;
         nicheDepths[1] = 0.001;
      } else {
         rotation.angle = 0;
         nicheDepths[0] = 0.001;
         nicheDepths[1] = wall.getDepthInternal() * 0.75;
      }
   }

   private static void addFilesFrom(List files, String dirname,
         String fileFilter) {
      // File.list returns null when the path is not a readable directory, leaving the list empty;
      // the path is relative to the working directory and the listing order is not specified, so
      // which file is first can vary.
      String[] textureFiles = (new File(dirname)).list();
      if (textureFiles != null) {
         for (int i = 0; i < textureFiles.length; i++) {
            files.add(new KeyValuePair(dirname + "/" + textureFiles[i], null)); // no name
         }
      }
   }

   /**
    * Get the doorTexture.
    */
   public String getDoorTexture() {
      return doorTexture;
   }

   /**
    * Set the doorTexture and update door representation.
    */
   public void setDoorTexture(String doorTexture) {
      // Also overwrites frameTexture, so parseAttributes must apply frameTexture after doorTexture
      // for a saved frame texture to survive.
      this.doorTexture = doorTexture;
      frameTexture = doorTexture;
      updateRepresentations();
   }

   /**
    * Get the frameTexture.
    */
   public String getFrameTexture() {
      return frameTexture;
   }

   /**
    * Set the frameTexture and update frame representation.
    */
   public void setFrameTexture(String frameTexture) {
      this.frameTexture = frameTexture;
      updateRepresentations();
   }

   /**
    * Sets the flag without update(); the caller must call update for transform and niches to
    * follow.
    */
   public void setInnerInternal(boolean innerDoor) {
      this.innerDoor = innerDoor;
   }

   public void setRightInternal(boolean rightDoor) {
      this.rightDoor = rightDoor;
   }

   /**
    * Write <tt>Door</tt>'s XML attribute.
    */
   @Override
   public void writeAttributes(XMLWriter xml) throws IOException {
      super.writeAttributes(xml);
      xml.writeAttribute("innerDoor", new Boolean(innerDoor).toString());
      xml.writeAttribute("rightDoor", new Boolean(rightDoor).toString());
      if (doorTexture != null && doorTexture.length() > 0) {
         xml.writeAttribute("doorTexture", doorTexture);
      }
      if (doorColor != null) {
         // getRGB is written as a signed decimal int, e.g. white is written as "-1".
         xml.writeAttribute("doorColor", "" + doorColor.getRGB());
      }
      if (frameTexture != null && frameTexture.length() > 0) {
         xml.writeAttribute("frameTexture", frameTexture);
      }
      if (frameColor != null) {
         xml.writeAttribute("frameColor", "" + frameColor.getRGB());
      }
   }

   /**
    * Parse XML attributes.
    */
   @Override
   public boolean parseAttributes(Hashtable attributes) {
      String value;
      // innerDoor
      if ((value = (String)attributes.get("innerDoor")) != null) {
         // Boolean.valueOf yields true only for "true" in any letter case; anything else reads as
         // false.
         innerDoor = Boolean.valueOf(value).booleanValue();
      }
      // rightDoor
      if ((value = (String)attributes.get("rightDoor")) != null) {
         rightDoor = Boolean.valueOf(value).booleanValue();
      }

      // doorTexture
      if ((value = (String)attributes.get("doorTexture")) != null) {
         File file;
         // A path that does not exist is logged and skipped, keeping the default texture.
         if ((file = new File(value)).exists()) {
            setDoorTexture(value);
         } else {
            Log.log("Door: doorTexture file " + file + " cannot be opened, ignoring.");
         }
      }

      // doorColor
      if ((value = (String)attributes.get("doorColor")) != null) {
         // new Color(int) ignores the alpha byte, so restored colors are always opaque; a
         // non-numeric value throws NumberFormatException.
         setDoorColor(new Color(new Integer(value).intValue()));
      }

      // frameTexture
      if ((value = (String)attributes.get("frameTexture")) != null) {
         File file;
         if ((file = new File(value)).exists()) {
            setFrameTexture(value);
         } else {
            Log.log("Door: frameTexture file " + file + " cannot be opened, ignoring.");
         }
      }

      // frameColor
      if ((value = (String)attributes.get("frameColor")) != null) {
         setFrameColor(new Color(new Integer(value).intValue()));
      }
      // Door attributes are applied first and the superclass result is returned.
      return super.parseAttributes(attributes);
   }

   public Vector getDoorTypes() {
      return doorTypes;
   }

   public int getDoorTypesChoice() {
      int choice = -1;
      if (innerDoor) {
         if (rightDoor) {
            choice = 1;
         } else {
            choice = 0;
         }
      } else {
         if (rightDoor) {
            choice = 3;
         } else {
            choice = 2;
         }
      }
      return choice;
   }

   public void setDoorTypesChoice(int choice) {
      setType(choice);
      // update() runs even if the choice is out of range, re-placing the door with the current
      // flags.
      update();
   }

   public Vector getDoorTextures() {
      return doorTextures;
   }

   public int getDoorTexturesChoice() {
      int index = -1;
      // Linear search by key; returns -1 when doorTexture is null or names a file outside the
      // shared list, such as one loaded from XML.
      for (int i = 0, c = doorTextures.size(); i < c; i++) {
         KeyValuePair pair = (KeyValuePair)doorTextures.elementAt(i);
         if (pair.getKey().equals(doorTexture)) {
            index = i;
            break;
         }
      }
      return index;
   }

   public void setDoorTexturesChoice(int choice) {
      // An index outside the list makes elementAt throw ArrayIndexOutOfBoundsException.
      KeyValuePair pair = (KeyValuePair)doorTextures.elementAt(choice);
      setDoorTexture((String)pair.getKey());
   }

   public Vector getFrameTextures() {
      // Frame choices come from the same shared list as door textures.
      return doorTextures;
   }

   public int getFrameTexturesChoice() {
      int index = -1;
      for (int i = 0, c = doorTextures.size(); i < c; i++) {
         KeyValuePair pair = (KeyValuePair)doorTextures.elementAt(i);
         if (pair.getKey().equals(frameTexture)) {
            index = i;
            break;
         }
      }
      return index;
   }

   public void setFrameTexturesChoice(int choice) {
      KeyValuePair pair = (KeyValuePair)doorTextures.elementAt(choice);
      // Changes only the frame, unlike setDoorTexturesChoice, which sets both textures.
      setFrameTexture((String)pair.getKey());
   }

   public Color getDoorColor() {
      return doorColor;
   }

   public void setDoorColor(Color doorColor) {
      // Each call refreshes the representations, so parsing both colors triggers two refreshes.
      this.doorColor = doorColor;
      updateRepresentations();
   }

   public Color getFrameColor() {
      return frameColor;
   }

   public void setFrameColor(Color frameColor) {
      this.frameColor = frameColor;
      updateRepresentations();
   }
}
