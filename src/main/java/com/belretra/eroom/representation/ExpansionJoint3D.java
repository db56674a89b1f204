/*
 * Shows an expansion joint in the 3D scene as a flat black rectangle. On the first update it
 * builds a transform node holding one indexed-face-set shape made from a shared unit quad, then
 * attaches that node. Every update, including the first, then copies width, depth, translation and
 * rotation from the joint onto the transform. The quad's fixed coordinates put one edge at the
 * local origin and centre it on z, so scaling places the rectangle relative to the joint's
 * translation point.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.ExpansionJoint;
import com.belretra.x3d.GeometryNode;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.SceneBinding;

import esign.AxisAngle2;
import esign.Vector32;

import java.awt.Color;

/**
 * 3D - view counterpart of ExpansionJoint
 */
public class ExpansionJoint3D extends Representation3D {
    private ExpansionJoint expansionJoint;

    /**
     * Unit quad in the y = 0 plane, with x from 0 to 1 and z from -0.5 to 0.5; it is static, so
     * every instance shares these arrays.
     */
    private static float[] vertices = new float[] {
            0f, 0f, -0.5f,
            0f, 0f, 0.5f,
            1f, 0f, 0.5f,
            1f, 0f, -0.5f
    };

    /**
     * A single face through the four vertices in order.
     */
    private static int[] indices = new int[] {0, 1, 2, 3};

    public ExpansionJoint3D(ExpansionJoint expansionJoint)
    {
        super(expansionJoint);
        this.expansionJoint = expansionJoint;
    }

    @Override
    public void update()
    {
        // The scene nodes are built only on the first update; later calls only refresh scale,
        // translation and rotation from the joint.
        if (node == null) {
            node = browser.createTransform();

            TransformNode n = node;

            // shape child
            SceneBinding shape = browser.createShape();
            GeometryNode geometry = browser.createIndexedFaceSet();
            shape.setGeometry(geometry);

            // Appearance
            NodeContainer appearance = browser.createAppearance();
            shape.setAppearance(appearance);
            MaterialNode material = browser.createMaterial();
            material.setDiffuseColor(new Color(0, 0, 0));
            appearance.setMaterial(material);

            // Geometry, Vertices
            CoordinateNode data = browser.createCoordinate();
            data.setValues(vertices);
            geometry.setCoordinate(data);
            geometry.setIndices(indices);

            // The shape goes under the transform, so the scale, translation and rotation set below
            // apply to its vertices.
            n.addChild(shape);

            attachNode();
        }

        double w = expansionJoint.getWidthInternal();
        double h = expansionJoint.getDepthInternal();
        // x is scaled by width and z by depth; y stays 1 because the quad is flat. Example: width
        // 0.02 and depth 0.3 give a rectangle 0.02 long in x and 0.3 deep in z.
        Vector32 scale = new Vector32((float) w, 1f, (float) h);
        node.setScale(scale);

        Vector32 translation = expansionJoint.getTranslation();
        node.setTranslation(translation);

        AxisAngle2 rotation = expansionJoint.getRotation();
        node.setRotation(rotation);
    }
}
