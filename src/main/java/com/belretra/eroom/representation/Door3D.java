/*
 * Shows a door in the 3D scene by loading a door mesh from a bundled resource once and then
 * fitting it to the model on every update. The bounding box of the mesh's "DoorFrame" child sets
 * the scale that stretches the mesh to the door's front width and height and to the wall depth,
 * and a translation that puts the mesh origin at the front shape corner and the wall's first depth
 * coordinate. A switch node picks the right- or left-handed variant, and door and frame texture
 * and colour are copied to their appearance nodes when they differ.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.Door;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.SwitchNode;
import com.belretra.x3d.ImageNode;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.NamedNode;

import esign.Util3D;
import esign.Vector32;
import esign.DoubleRectangle;

import java.awt.Color;

public class Door3D extends Representation3D {
  private Door door;

  /**
   * Mesh bounding box corners, filled once after loading and used to turn model sizes into scale
   * factors.
   */
  private Vector32 meshOrigin = new Vector32();
  private Vector32 meshBounds = new Vector32();
  private SwitchNode rightSwitch;
  /**
   * Last switch choice applied; the mesh starts with choice 0, matching false.
   */
  private boolean rightState = false;
  private NodeContainer doorGroup, frameGroup;

  public Door3D(Door door) {
    super(door);
    this.door = door;
  }

  public void update() {
    if(node==null) {
      // If loading fails the error is logged and node stays null, so the next update tries to load
      // again.
      String fileName = ApplicationConfig.instance.getResource("/x3d/Door.wrl").toString();
      NamedNode[] nodes = null;
      try {
        nodes = browser.loadRootNodes(fileName);
      }
      catch (Exception ex) {
        Log.log(2L, "error loading "+fileName);
        return;
      }
      node = (TransformNode)nodes[0];
      Util3D.computeBBoxFromRootNodes(
          new TransformNode[]{
            (TransformNode)node.getChildByName("DoorFrame")
          },
          meshOrigin, meshBounds
      );

      rightSwitch = (SwitchNode)findNode(node, "isRight");
      doorGroup = (NodeContainer)findNode(node, "DoorApp");
      frameGroup = (NodeContainer)findNode(node, "DoorFrameApp");

      attachNode();
    }

    double doorHeight = door.getWall().getDepthInternal();
    double[] depthCoords = door.getWall().getDepthCoords();
    DoubleRectangle shape = door.getFrontShape();
    Vector32 meshSize = meshBounds.subtract(meshOrigin);
    Vector32 scale = new Vector32();
    // A mesh 2 units wide and a front shape 1 unit wide give scale.x 0.5.
    scale.x = (float)shape.width/meshSize.x;
    scale.y = (float)shape.height/meshSize.y;
    scale.z = (float)doorHeight/meshSize.z;

    node.setScale(scale);

    Vector32 position = new Vector32();
    // Subtracting the scaled mesh origin makes the box corner land on the shape corner; with
    // origin x -1 and scale 0.5, x becomes shape.x+0.5.
    position.x = (float)shape.x-meshOrigin.x*scale.x;
    position.y = (float)shape.y-meshOrigin.y*scale.y;
    position.z = (float)depthCoords[0]-meshOrigin.z*scale.z;
    node.setTranslation(position);

    node.setRotation(door.getRotation());

    // The switch is written only when the model's handedness changes; choice 1 is used for a
    // right-handed door.
    if(rightState!=door.isRight()) {
      rightState = !rightState;
      rightSwitch.setWhichChoice(rightState ? 1 : 0);
    }

    if(doorGroup!=null) {
      ImageNode doorTexture = doorGroup.getTexture();
      if(doorTexture!=null) {
        String doorFileName = door.getDoorTexture();
        // The URL is set only for a non-null, different file name, so an unchanged texture is not
        // reloaded.
        if(doorFileName!=null&&(!doorFileName.equals(doorTexture.getUrl())))
          doorTexture.setUrl(doorFileName);
      }
      MaterialNode doorMaterial = doorGroup.getMaterial();
      if(doorMaterial!=null) {
        Color diffuseColor = door.getDoorColor();
        if(diffuseColor!=null&&(!diffuseColor.equals(doorMaterial.getDiffuseColor())))
          doorMaterial.setDiffuseColor(diffuseColor);
      }
    }

    if(frameGroup!=null) {
      ImageNode frameTexture= frameGroup.getTexture();
      if(frameTexture != null) {
        String frameFileName = door.getFrameTexture();
        if(frameFileName != null && (!frameFileName.equals(frameTexture.getUrl())))
          frameTexture.setUrl(frameFileName);
      }
      MaterialNode frameMaterial = frameGroup.getMaterial();
      if(frameMaterial!=null) {
        Color diffuseColor = door.getFrameColor();
        if(diffuseColor!=null&&(!diffuseColor.equals(frameMaterial.getDiffuseColor())))
          frameMaterial.setDiffuseColor(diffuseColor);
      }
    }
  }
}
