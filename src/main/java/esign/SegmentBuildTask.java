/*
 * Builds the render data for one drawing shape. It configures a fresh FloorLayout from the shape's
 * settings, builds it, and stores a RenderData in results[index]. Several builders can share the
 * results and flags arrays, each writing its own index, while flags[0] collects a build status.
 * The canvas supplies a per-shape pattern map and a default pattern.
 */
package esign;

import com.belretra.parquet.pattern.PatternModel;

// Referenced classes of package esign:
//            RenderData, SceneGraphNode, SeededRandomSource,
//            FloorLayout, DrawingShape, TextureCanvas, MeshData, ShapeArea

final class SegmentBuildTask
    implements Runnable
{

    private DrawingShape key;
    private int flags[];
    private RenderData results[];
    private int index;
    private TextureCanvas owner;

    SegmentBuildTask(TextureCanvas texturecanvas, DrawingShape drawingshape, int ai[], RenderData arenderdata[], int i)
    {
        owner = texturecanvas;
        key = drawingshape;
        flags = ai;
        results = arenderdata;
        index = i;
    }

    @Override
    public final void run()
    {
        SegmentBuildTask segmentbuildtask;
        segmentbuildtask = this;
        FloorLayout floorlayout;
        PatternModel patternmodel;
        RenderData renderdata;
        floorlayout = new FloorLayout();
        floorlayout.setDirectory(null);
        floorlayout.setOutputCallback(new SeededRandomSource());
        // A pattern registered for this shape takes precedence over the canvas-wide pattern.
        patternmodel = (PatternModel)segmentbuildtask.owner.patternByNode.get(segmentbuildtask.key);
        if (patternmodel != null)
        {
            floorlayout.applyPattern(patternmodel);
        } else
        {
            floorlayout.applyPattern(segmentbuildtask.owner.pattern);
        }
        floorlayout.setBasePolygon(segmentbuildtask.key.getClipArea());
        floorlayout.setAlternate(segmentbuildtask.key.isAutomaticAlignment());
        // A reference segment of -1 means there is no reference.
        if (segmentbuildtask.key.getReferenceSegment() == -1)
        {
            floorlayout.clearReference();
        } else
        {
            floorlayout.setReferenceSegment(segmentbuildtask.key.getReferenceSegment());
        }
        floorlayout.setShift(segmentbuildtask.key.getRefAngle());
        // With automatic alignment the start point is passed as null, so the shape's own starting
        // point is ignored.
        floorlayout.setStartPoint(segmentbuildtask.key.isAutomaticAlignment() ? null : segmentbuildtask.key.getStartingPoint(), false);
        int i = floorlayout.build();
        // Keeps only the first nonzero status: later nonzero codes don't overwrite it, and a zero
        // status never clears it.
        if (i != 0 && segmentbuildtask.flags[0] == 0)
        {
            segmentbuildtask.flags[0] = i;
        }
        renderdata = new RenderData();
        // The slot is filled before its fields are set, so readers must wait for run to finish.
        segmentbuildtask.results[segmentbuildtask.index] = renderdata;
        MeshData meshdata = floorlayout.buildData();

        renderdata.vertices = meshdata.uvs;
        renderdata.indices = meshdata.faces;
        renderdata.textureNames = meshdata.textureNames;
        renderdata.barTextureIndex = meshdata.indices;
        renderdata.outline = new ShapeArea(floorlayout.getBasePolygon());
        // key must also be a SceneGraphNode, or this cast throws.
        renderdata.setTransform(((SceneGraphNode)segmentbuildtask.key).getWorldMatrix());

    }
}
