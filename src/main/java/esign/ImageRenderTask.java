/*
 * Renders one image for a TextureCanvas as a Callable whose result is the rendered BufferedImage,
 * then copies that image into the canvas's output image. Before rendering it records the running
 * future and the progress monitor on the canvas and hands the monitor to the renderer. After
 * copying it clears all three again. What the renderer receives depends on the canvas's gridShown
 * and smoothing flags.
 */
package esign;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

// Referenced classes of package esign:
//            OSMesaRenderer, RenderData, ProgressMonitor, TextureCanvas

final class ImageRenderTask
    implements Callable
{

    /**
     * Only tasks[0] is read; it becomes the canvas's current render task while this call runs.
     */
    private FutureTask tasks[];
    private ProgressMonitor state;
    private Rectangle origin;
    private TextureCanvas owner;

    ImageRenderTask(TextureCanvas texturecanvas, FutureTask afuturetask[], ProgressMonitor progressmonitor, Rectangle rectangle)
    {
        owner = texturecanvas;
        tasks = afuturetask;
        state = progressmonitor;
        origin = rectangle;
    }

    @Override
    public final Object call()
    {
        ImageRenderTask imagerendertask;
        BufferedImage bufferedimage;
        imagerendertask = this;
        imagerendertask.owner.renderTask = imagerendertask.tasks[0];
        imagerendertask.owner.cancelFlag = imagerendertask.state;
        imagerendertask.owner.renderer.setProgressMonitor(imagerendertask.owner.cancelFlag);
        // There are three modes. With the grid shown only slot 0's outline is rendered, no
        // smoothing renders nothing but the base, and otherwise all slots are rendered.
        if (imagerendertask.owner.gridShown)
        {
            OSMesaRenderer osmesarenderer;
            RenderData renderdata;
            osmesarenderer = imagerendertask.owner.renderer;
            renderdata = new RenderData(null, null, null, null, imagerendertask.owner.renderSlots[0].outline);
            bufferedimage = osmesarenderer.render(new RenderData[] {
                renderdata
            });
        } else
        if (!imagerendertask.owner.smoothing)
        {
            bufferedimage = imagerendertask.owner.renderer.render(new RenderData[0]);
        } else
        {
            bufferedimage = imagerendertask.owner.renderer.render(imagerendertask.owner.renderSlots);
        }
        // Mirrors origin.y vertically, so k = outputHeight - origin.y - imageHeight; for example,
        // output height 600, origin.y 100 and image height 200 give j = 499 and k = 300, so the
        // image fills rows 300 to 499.
        int i = imagerendertask.origin.y;
        int j = imagerendertask.owner.outputImage.getHeight() - 1 - i;
        int k = j - (bufferedimage.getHeight() - 1);
        TextureCanvas.copyPixels(imagerendertask.owner, bufferedimage, imagerendertask.owner.outputImage, imagerendertask.origin.x, k);
        imagerendertask.owner.cancelFlag = null;
        imagerendertask.owner.renderer.setProgressMonitor(imagerendertask.owner.cancelFlag);
        imagerendertask.owner.renderTask = null;
        return bufferedimage;
    }
}
