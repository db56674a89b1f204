/*
 * Builds one 3D strip shape around a boundary polygon, coloured with an average colour taken from
 * the textures of other scene objects. updateAverageColor counts how often each appearance occurs
 * among a group's grandchildren. It samples the top-left pixel of each appearance's image texture
 * and takes a count-weighted average; if no sample is usable, the colour stays as it was. The
 * public buildShape wraps the strip in a new transform. The private buildShape makes an indexed
 * face set of vertical quads between y = -depth/100 and y = 0 for every point of the first
 * polygon. The colour must be set before building, because the material reads it then.
 */
package esign;

import com.belretra.x3d.X3DBrowser;
import com.belretra.x3d.java3d.ImageTexture;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Texture;

public final class TextureColorShape extends BaseLayout {

    /**
     * A mid grey that stays in use until a usable texture average replaces it.
     */
    private Color color = new Color(175,175,175);
    /** Depth of the floor's side strip in cm; at 0 the strip is flat. */
    private double depth;

    public TextureColorShape(X3DBrowser X3DBrowser) {
        super(X3DBrowser, null);
    }

    public final void updateAverageColor(com.belretra.x3d.GroupNode parentModel) {
        com.belretra.x3d.NamedNode[] children = parentModel.getChildren();
        int childCount = children.length;

        // Keyed by appearance object, so a shared appearance is sampled once and weighted by how
        // many shapes use it.
        Map colorMap = new HashMap();

        for (int i = 0; i < childCount; ++i) {
            // The casts expect every child to be a transform and each of its children to be a
            // shape; anything else throws ClassCastException.
            com.belretra.x3d.TransformNode layoutObject = (com.belretra.x3d.TransformNode) children[i];
            com.belretra.x3d.NamedNode[] children1 = layoutObject.getChildren();
            for (int j = 0; j < children1.length; ++j) {
                com.belretra.x3d.SceneBinding viewComponent = (com.belretra.x3d.SceneBinding) children1[j];
                com.belretra.x3d.NodeContainer textureAttributes = viewComponent.getAppearance();
                int[] count = (int[]) colorMap.get(textureAttributes);
                if (count == null) {
                    count = new int[] {1};
                    colorMap.put(textureAttributes, count);
                }
                else
                    count[0]++;
            }
        }

        Color newColor;
        if (colorMap.size() == 0) {
            newColor = null;
        }
        else {
            // red starts at -1 as a marker for "no sample yet". Suppose one appearance used 3
            // times has red 200 and another used once has red 100. Then red = 3*200 + 100 = 700,
            // colorCount = 4, and the average red is 175.
            float red = -1.0f;
            float green = 0f;
            float blue = 0f;
            int colorCount = 0;

            Iterator i = colorMap.entrySet().iterator();

            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                com.belretra.x3d.NodeContainer textureAttributes = (com.belretra.x3d.NodeContainer) entry.getKey();
                int count = ((int[]) entry.getValue())[0];

                // A pixel of -1, which is opaque white in ARGB, is treated like a missing texture
                // and skipped, as is a texture whose image did not load.
                int pixel = -1;

                com.belretra.x3d.ImageNode texture = textureAttributes.getTexture();
                if (texture != null && texture instanceof ImageTexture && ((ImageTexture) texture).getTexture() != null) {
                    ImageTexture imageTexture = (ImageTexture) texture;
                    Texture texture2D = imageTexture.getTexture();
                    // Reads the image at the texture's maximum mipmap level. For a texture with
                    // only a base image, that level is 0.
                    ImageComponent imageComponent = texture2D.getImage(texture2D.getMaximumLevel());
                    BufferedImage image = ((ImageComponent2D) imageComponent).getImage();
                    pixel = image.getRGB(0, 0);
                }

                if (pixel != -1) {
                    if (red == -1f) {
                        // The channels are taken by shifting, and alpha is ignored. For pixel
                        // 0xFF336699 the channels are 51, 102 and 153, each multiplied by the
                        // appearance's count.
                        red = count * (0xff & (pixel >> 16));
                        green = count * (0xff & (pixel >> 8));
                        blue = count * (0xff & pixel);
                    }
                    else {
                        red += count * (0xff & (pixel >> 16));
                        green += count * (0xff & (pixel >> 8));
                        blue += count * (0xff & pixel);
                    }

                    colorCount += count;
                }
            }

            // Each channel sum is divided by the total count and truncated to int.
            newColor = red == -1f ? null : new Color((int) (red / colorCount),
                    (int) (green / colorCount), (int) (blue / colorCount));
        }

        // A null result leaves the previous colour in place.
        if (newColor != null)
            color = newColor;
    }

    @Override
    public final com.belretra.x3d.TransformNode buildShape(ProgressMonitor predicate) {

        // Replaces the inherited shapes vector on each call; it holds exactly one shape.
        shapes = new Vector();
        shapes.addElement(buildShape());

        com.belretra.x3d.NamedNode[] changedObjects = new com.belretra.x3d.NamedNode[shapes.size()];

        for (int i = 0; i < shapes.size(); i++) {
            changedObjects[i] = (com.belretra.x3d.NamedNode)shapes.elementAt(i);
        }

        // A new transform is created on each call, and its children are the shapes in vector
        // order.
        com.belretra.x3d.TransformNode parentGroup = browser.createTransform();
        parentGroup.addChildren(changedObjects);
        return parentGroup;
    }

    private com.belretra.x3d.SceneBinding buildShape() {

        com.belretra.x3d.SceneBinding layout = browser.createShape();
        com.belretra.x3d.GeometryNode layoutProperties = browser.createIndexedFaceSet();
        // Non-solid faces render from both sides, so the strip is visible from inside and outside
        // the boundary.
        layoutProperties.setSolid(false);

        layout.setGeometry(layoutProperties);

        com.belretra.x3d.NodeContainer scene = browser.createAppearance();
        layout.setAppearance(scene);

        com.belretra.x3d.MaterialNode colorData = browser.createMaterial();
        colorData.setDiffuseColor(new Color(0,0,0));
        // Only the emissive color carries the averaged color; the diffuse color stays black.
        colorData.setEmissiveColor(color);

        scene.setMaterial(colorData);

        // side-strip nodes

        double[][][] coords = boundary.toPolygons();

        // Only the first polygon of the boundary is used.
        int count = coords[0].length;

        // Two vertices per boundary point, three floats each. The first count vertices lie at
        // startDepth and the next count at y = 0. A 4-point boundary gives 8 vertices and 24
        // floats.
        float[] vertCoords = new float[count * 6];

        // Divided by 100 and negated so the lower ring lies below y = 0; a depth of 15 gives
        // -0.15.
        double startDepth = -depth / 100.0;

        for (int i = 0; i < count; ++i) {
            // The polygon's two coordinates map to X and Z, and Y is vertical.
            vertCoords[3 * i] = (float) coords[0][i][0];
            vertCoords[3 * i + 1] = (float) startDepth;
            vertCoords[3 * i + 2] = (float) coords[0][i][1];

            vertCoords[3 * (i + count)] = (float) coords[0][i][0];
            vertCoords[3 * (i + count) + 1] = 0;
            vertCoords[3 * (i + count) + 2] = (float) coords[0][i][1];
        }

        int loopLength = vertCoords.length / 6;
        // The index array holds one loop over the lower ring, then a -1 separator, then for each
        // edge four quad indices and a -1. A 4-point boundary needs 4 + 1 + 20 = 25 entries.
        int[] coordIndices = new int[loopLength + 1 + loopLength * 5];

        for (int i = 0; i < loopLength; ++i)
            coordIndices[i] = i;

        coordIndices[loopLength] = -1;
        int index = loopLength + 1;

        for (int i = 0; i < loopLength; ++i) {
            // The quad for edge i runs from lower i to lower i+1 (wrapping), then to upper i+1 and
            // upper i. With 4 points, the last quad is 3, 0, 4, 7.
            coordIndices[index++] = i;
            coordIndices[index++] = (i + 1) % loopLength;
            coordIndices[index++] = (i + 1) % loopLength + loopLength;
            coordIndices[index++] = i + loopLength;
            coordIndices[index++] = -1;
        }

        int[][] splitCoordIndices = Util3D.splitIndexLoops(coordIndices);
        float[][] verts3D = Util3D.toPoints3D(vertCoords, 3);
        float[][][] vertexGroups = Util3D.gatherFaceVertices(verts3D, splitCoordIndices);
        // now apply the standard rectangular texture coordinates
        float[] textureCoords = new float[] { 0f, 1f, 0f, 0f, 0f, 0f, 1f, 1f };
        float[][] _texCoords = new float[splitCoordIndices.length][];

        // Every face, including the lower loop, gets the same rectangle of texture coordinates.
        for (int i = 0; i < splitCoordIndices.length; ++i) {
            _texCoords[i] = textureCoords;
        }

        int[] newCoordIndices;
        // The result decides which of two index-building paths produces the final list set on the
        // geometry.
        boolean flipNormal = Util3D.hasFlippedNormal(vertexGroups, _texCoords);
        if (flipNormal) {
            int[][][] triangulatedFaceIndices = Util3D.triangulateAllFaces(vertexGroups, _texCoords);
            int[][] faceIndices = Util3D.remapFaceIndices(splitCoordIndices, triangulatedFaceIndices);
            newCoordIndices = Util3D.joinIndexLoops(faceIndices);
        }
        else {
            newCoordIndices = Util3D.fanToTriangleIndices(splitCoordIndices);
        }

        com.belretra.x3d.CoordinateNode points = browser.createCoordinate();
        // The indices refer into this full vertex array of both rings.
        points.setValues(vertCoords);
        layoutProperties.setCoordinate(points);
        layoutProperties.setIndices(newCoordIndices);

        return layout;
    }
}
