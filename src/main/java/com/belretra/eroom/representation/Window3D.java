/*
 * Places a 3D window model, loaded from a VRML resource, into the wall opening and applies the
 * window's colours and textures. update loads the model once and remembers its bounding box, along
 * with the parts named for the glass and the frame. On every call it then scales and translates
 * the model so its box fills the window's front rectangle and the wall's depth. It then copies the
 * texture URL and diffuse colour onto each part that has them, changing only the values that
 * differ.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.Window;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.x3d.ImageNode;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.TransformNode;

import esign.DoubleRectangle;
import esign.Util3D;
import esign.Vector32;

import java.awt.Color;

/**
 * 3D <code>Window</code> representation.
 */
public class Window3D extends Representation3D {
    private Window window;

    /**
     * Bounding box of the loaded model in its own units, filled once after loading. The scale and
     * translation math uses it.
     */
    private Vector32 modelMin = new Vector32();
    private Vector32 modelMax = new Vector32();

    /**
     * Glass part found by node name. It stays null when the model has no such node, and the
     * appearance updates for it are then skipped.
     */
    private NodeContainer windowNode;
    private NodeContainer frameNode;

    public Window3D(Window window) {
        super(window);
        this.window = window;
    }

    public void update() {
        // If loading fails, the error is logged and node stays null, so the next update tries to
        // load again.
        if (node == null) {
            String url = ApplicationConfig.instance.getResource("/x3d/Window.wrl").toString();
            NamedNode[] rootNodes = null;
            try {
                rootNodes = browser.loadRootNodes(url);
            } catch (Exception e) {
                Log.log(2L, "error loading " + url);
                return;
            }
            node = (TransformNode) rootNodes[0];
            Util3D.computeBBoxFromRootNodes(rootNodes, modelMin, modelMax);
            windowNode = (NodeContainer) findNode(node, "WindowApp");
            frameNode = (NodeContainer) findNode(node, "WindowFrameApp");

            attachNode();
        }
        double depth = window.getWall().getDepthInternal();
        double [] wallDepth = window.getWall().getDepthCoords();
        DoubleRectangle frontShape = window.getFrontShape();
        Vector32 modelSize = modelMax.subtract(modelMin);
        Vector32 scale = new Vector32();
        // Each axis maps the model extent onto the target size. For example, a model 2 units wide
        // and a front shape 1.2 wide give scale.x = 0.6.
        scale.x = (float) frontShape.width / modelSize.x;
        scale.y = (float) frontShape.height / modelSize.y;
        scale.z = (float) depth / modelSize.z;
        node.setScale(scale);
        Vector32 translation = new Vector32();
        // Moves the scaled modelMin onto the front shape corner. With modelMin.x = -1 and scale.x
        // = 0.6, translation.x is frontShape.x + 0.6.
        translation.x = (float) frontShape.x - scale.x * modelMin.x;
        translation.y = (float) frontShape.y - scale.y * modelMin.y;
        // The depth is anchored at the first wall depth coordinate, and scale.z stretches the
        // model across the wall's internal depth.
        translation.z = (float) wallDepth[0] - scale.z * modelMin.z;
        node.setTranslation(translation);

        if (this.windowNode!=null) {
            ImageNode texture = this.windowNode.getTexture();
            if ( texture!=null ) {
                String url = window.getWindowTexture();
                if ( url!=null ) {
                    // The URL is compared before it is set, so repeated updates do not reassign an
                    // unchanged texture. A null URL from the window keeps the model's own texture.
                    if ( !url.equals( texture.getUrl() ) ) texture.setUrl( url );
                }
            }

            MaterialNode material = this.windowNode.getMaterial();
            if ( material!=null ) {
                Color diffuseColor = window.getWindowColor();
                if ( diffuseColor!=null ) {
                    if ( !diffuseColor.equals(material.getDiffuseColor())) material.setDiffuseColor( diffuseColor );
                }
            }
        }

        if (this.frameNode!=null) {
            ImageNode texture = this.frameNode.getTexture();
            if ( texture!=null ) {
                String url = window.getFrameTexture();
                if ( url!=null ) {
                    if ( !url.equals( texture.getUrl() ) ) texture.setUrl( url );
                }
            }

            MaterialNode material = this.frameNode.getMaterial();
            if ( material!=null ) {
                Color diffuseColor = window.getFrameColor();
                if ( diffuseColor!=null ) {
                    if ( !diffuseColor.equals(material.getDiffuseColor())) material.setDiffuseColor( diffuseColor );
                }
            }
        }
    }
}
