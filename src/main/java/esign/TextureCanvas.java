/*
 * Renders floor patterns into an offscreen image and blends that image with a background photo.
 * prepareRender fills renderSlots, either from a single default PatternModel laid out by a
 * FloorLayout, or, once a render source tree is set, with one slot per DrawingShape node, built in
 * parallel on a pool sized to the processor count. renderFrame runs an ImageRenderTask on a lazily
 * created single-thread executor and blocks until it ends. getClippedImage then merges the
 * inherited background image with outputImage into one reused result image, in one of three ways
 * chosen by the blend and grid flags. setViewRect must come before resize, and a renderer must
 * exist before the GridPainter setters are called.
 */
package esign;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.parquet.pattern.BasicItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternModel;
import com.belretra.parquet.pattern.PatternSegment;
import com.belretra.util.ApplicationConfig;
import com.sun.opengl.ByteBufferDataBuffer;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TextureCanvas extends ImageRenderer {
   private static Logger log = Logger.getLogger("com.belretra.parkettstudio.photo_fx.InteractiveImageGenerator");
   private GLRenderer textureLibrary;
   private FloorLayout patternEditor;
   protected PatternModel pattern;
   protected BufferedImage outputImage;
   private BufferedImage cachedImage;
   /**
    * Bumped on every setImage; it counts up to 65535 and then wraps to 0.
    */
   protected AtomicInteger pendingCount = new AtomicInteger();
   private Rectangle viewRect;
   /**
    * Holds one entry per drawable node, or a single entry for the default pattern; findRenderSlot
    * searches it by outline identity.
    */
   protected RenderData[] renderSlots;
   protected boolean gridShown = false;
   private boolean useBlend = true;
   protected boolean smoothing = true;
   private EmptyItem renderSource;
   /**
    * Keyed by DrawingShape; as a WeakHashMap it drops an entry once its node is no longer strongly
    * reachable.
    */
   protected WeakHashMap patternByNode = new WeakHashMap();
   private SeededRandomSource renderOptions = new SeededRandomSource();
   private int threadCount;
   private ExecutorService executor;
   private ExecutorService singleExecutor;
   /**
    * renderTask and cancelFlag are read by waitForCompletion.
    */
   FutureTask renderTask;
   ProgressMonitor cancelFlag;

   public TextureCanvas() {
      // The pool has one thread per available processor and is shared by all later
      // buildRenderSlots calls.
      this.threadCount = Runtime.getRuntime().availableProcessors();
      this.executor = Executors.newFixedThreadPool(this.threadCount);
      this.singleExecutor = null;
      this.renderSlots = new RenderData[]{new RenderData()};
      this.pattern = new PatternModel();
      PatternSegment segment = new PatternSegment();
      // The default model has one leading segment whose slots use the "regular_1_2" half-brick
      // layout; applyTexture later writes into slot 0 of that segment.
      this.pattern.addLeading(segment);
      ItemSlots slots = new ItemSlots();
      segment.setSlots(slots);
      new PatternFactory();
      slots.setLayout(PatternFactory.createHalfBrickPattern("regular_1_2"));
      this.patternEditor = new FloorLayout();
      this.patternEditor.setDirectory(null);
      this.patternEditor.setOutputCallback(this.renderOptions);
   }

   /**
    * Returns the count from whichever build path runs: the node path when a render source is set,
    * otherwise the default-pattern path through the FloorLayout.
    */
   public final int prepareRender() {
      if (this.renderSource != null) {
         return this.buildRenderSlots();
      } else {
         this.patternEditor.applyPattern(this.pattern);
         int count = this.patternEditor.build();
         // The existing first slot is reused and its geometry fields are overwritten, so the array
         // keeps its length of one on this path.
         RenderData slot = this.renderSlots[0];
         MeshData mesh = this.patternEditor.buildData();
         slot.vertices = mesh.uvs;
         slot.indices = mesh.faces;
         slot.textureNames = mesh.textureNames;
         slot.barTextureIndex = mesh.indices;
         // The outline wraps the editor's base polygon object itself; findRenderSlot's fallback
         // relies on that same reference.
         slot.outline = new ShapeArea(this.patternEditor.getBasePolygon());
         return count;
      }
   }

   public final void setRenderSource(EmptyItem source) {
      this.renderSource = source;
   }

   /**
    * Wraps the slots in a new single-segment model; binding the same node again replaces the
    * earlier model.
    */
   public final void bindPattern(DrawingShape node, ItemSlots slots) {
      PatternModel model = new PatternModel();
      PatternSegment segment = new PatternSegment();
      model.addLeading(segment);
      segment.setSlots(slots);
      this.patternByNode.put(node, model);
   }

   private int buildRenderSlots() {
      // A one-element array lets the build tasks write the count that this method returns.
      int[] result = new int[1];
      TextureCanvas canvas = this;
      ArrayList nodes = new ArrayList();
      canvas.collectNodes(canvas.renderSource, nodes);

      int index;
      // Walking backwards keeps later indices valid while entries are removed; nodes without a
      // clip area get no slot.
      for(index = nodes.size() - 1; index >= 0; --index) {
         if (((DrawingShape)nodes.get(index)).getClipArea() == null) {
            nodes.remove(index);
         }
      }

      RenderData[] slots = new RenderData[nodes.size()];
      Future[] futures = new Future[nodes.size()];

      for(index = 0; index < nodes.size(); ++index) {
         DrawingShape node;
         // Bit 1 of the content type sends the node to a pool task, and bit 4 gets a solid-colour
         // slot built here; if both bits are set, bit 1 wins. A node with neither bit leaves a
         // null entry in slots.
         if (((node = (DrawingShape)nodes.get(index)).getContentType() & 1) != 0) {
            futures[index] = this.executor.submit(new SegmentBuildTask(this, node, result, slots, index));
         } else if ((node.getContentType() & 4) != 0) {
            RenderData slot;
            (slot = slots[index] = new RenderData()).setColor(node.getDefaultColor());
            slot.outline = new ShapeArea(node.getClipArea());
            Matrix4 matrix;
            if ((matrix = ((SceneGraphNode)node).getWorldMatrix()) != null) {
               slot.setTransform(matrix);
            } else if (node.getContentType() == 4) {
               slot.invalidateMatrix();
            }
         }
      }

      // The catch is outside the loop, so the first failure or interrupt is logged, waiting for
      // the later futures stops there, and the slots are still published below.
      try {
         for(index = 0; index < futures.length; ++index) {
            if (futures[index] != null) {
               futures[index].get();
            }
         }
      } catch (ExecutionException e) {
         log.log(Level.SEVERE, "", e);
      } catch (InterruptedException e) {
         log.log(Level.SEVERE, "", e);
      }

      // The whole array is replaced in one assignment rather than filled in place.
      this.renderSlots = slots;
      return result[0];
   }

   /**
    * Matches by reference equality of the clip area objects, not by shape equality.
    */
   public final RenderData findRenderSlot(DrawingShape node) {
      RenderData slot;
      for(int index = 0; index < this.renderSlots.length; ++index) {
         if ((slot = this.renderSlots[index]) != null && slot.outline != null && slot.outline instanceof ShapeArea && ((ShapeArea)slot.outline).getArea() == node.getClipArea()) {
            return slot;
         }
      }

      // The fallback applies only on the default single-slot path and only for ground nodes;
      // everything else yields null.
      if (this.renderSlots.length == 1 && (slot = this.renderSlots[0]) != null && slot.outline != null && slot.outline instanceof ShapeArea && ((ShapeArea)slot.outline).getArea() == this.patternEditor.getBasePolygon() && ((DrawingShape)node).isGround()) {
         return slot;
      }

      return null;
   }

   /**
    * Depth-first and pre-order, so each DrawingShape appears in the list before its descendants.
    * Only children that are CompositeNodes are examined or descended into.
    */
   private void collectNodes(CompositeNode parent, List nodes) {
      for (Object child : parent.getChildren()) {
         if (child instanceof CompositeNode) {
            CompositeNode childParent = (CompositeNode)child;
            DrawingShape curve = child instanceof DrawingShape ? (DrawingShape)child : null;
            if (curve != null) {
               nodes.add(curve);
            }

            this.collectNodes(childParent, nodes);
         }
      }
   }

   /**
    * Returns false when the id is null, no item matches it, the item has no "texture" property, or
    * the database has no such texture. Otherwise it places a BasicItem in the default pattern and
    * returns true.
    */
   public final boolean applyTexture(Identifier id, ItemContainer container, TextureDatabase database) {
      if (id == null) {
         return false;
      } else {
         PriceItem item;
         if ((item = container.findItem(id)) == null) {
            return false;
         } else {
            String textureKey;
            Texture texture = null;
            if ((textureKey = (String)item.getProperty("texture")) != null) {
               texture = database.getTexture(textureKey);
            }

            if (texture == null) {
               return false;
            } else {
               String directory = database.getFullSizeDirectory();
               ArrayList fileNames;
               String[] paths = new String[(fileNames = texture.getFileNames()).size()];

               for(int index = 0; index < fileNames.size(); ++index) {
                  // Stored names may use backslashes; on a platform with '/' as separator,
                  // "oak\a.jpg" becomes "oak/a.jpg" under the full-size directory.
                  paths[index] = directory + File.separator + fileNames.get(index).toString().replace('\\', File.separatorChar);
               }

               // sizes are stored in millimetres
               double length = Double.valueOf((String)item.getProperty("length")) / 1000.0D;
               // A missing "length" or "width" property throws here, since Double.valueOf rejects
               // null. A value of 1200 gives 1.2.
               double width = Double.valueOf((String)item.getProperty("width")) / 1000.0D;
               BasicItem basicItem;
               (basicItem = new BasicItem(id.getIdentifier())).setNominal(length);
               basicItem.setWidth(width);
               basicItem.setUnit(texture.getId());
               basicItem.setAlternates(paths);
               basicItem.setAlignment(0);
               basicItem.setVerticalAlign(0);
               // Only slot 0 of the first leading segment is replaced; the layout and any other
               // slots stay as they were.
               this.pattern.leadingSegment(0).getSlots().setItemAt(0, basicItem);
               return true;
            }
         }
      }
   }

   public final void configureSegment(PolygonArea polygon) {
      this.patternEditor.setBasePolygon(polygon);
      this.patternEditor.setAlternate(true);
      this.patternEditor.setReferenceSegment(1);
   }

   public final void setTextureLibrary(GLRenderer library) {
      this.textureLibrary = library;
   }

   /**
    * Synchronizing on pendingCount makes the wrap-or-increment and the image swap a single step.
    * From 65535 the counter goes to 0 rather than 65536.
    */
   @Override
   public final void setImage(BufferedImage image) {
      synchronized(this.pendingCount) {
         if (!this.pendingCount.compareAndSet(65535, 0)) {
            this.pendingCount.incrementAndGet();
         }

         super.setImage(image);
      }
   }

   @Override
   protected final void resize(int width, int height) {
      // The parent's render surface takes the view rectangle's size, while outputImage takes the
      // requested size; viewRect must already be set.
      super.resize(this.viewRect.width, this.viewRect.height);
      // Type 6 is TYPE_4BYTE_ABGR, so the overlay carries an alpha byte.
      this.outputImage = new BufferedImage(width, height, 6);
      DrawRegion region = new DrawRegion();
      // The region object is registered first and sized afterwards; because the overlay holds the
      // same object, it sees the new width and height.
      this.renderer.getOverlay().setCamera(region);
      region.width = width;
      region.height = height;
   }

   @Override
   protected final OSMesaRenderer createRenderer() {
      OSMesaRenderer created;
      (created = new GridPainter()).setCacheSize(120);
      if (created.getOsMesaEnabled()) {
         created.setAutoDispose(false);
      }

      if (this.textureLibrary != null) {
         created.setCustomRenderer(this.textureLibrary);
      }

      created.setOverlay(new ViewProjection(created.getGlu()));
      created.setUseTextures(false);
      String sizeLimit;
      // Boolean.valueOf gives false for a missing property, so the 2048 limit applies only when
      // the setting is "true".
      if (Boolean.valueOf(sizeLimit = ApplicationConfig.getProperty("Gallery.textureSizeLimit"))) {
         created.setMaxTextureSize(2048);
      }

      return created;
   }

   @Override
   public final void renderArea(Rectangle area) {
      DrawRegion region = this.renderer.getOverlay().getCamera();
      Rectangle target;
      // The area is stored as the camera viewport, with null meaning the full region, and then
      // shifted by the view origin. With viewRect at (100,50) and area (10,20,30,40), the target
      // is (110,70,30,40).
      if ((region.viewport = area) == null) {
         target = new Rectangle(this.viewRect.x, this.viewRect.y, region.width, region.height);
      } else {
         target = new Rectangle(this.viewRect.x + area.x, this.viewRect.y + area.y, area.width, area.height);
      }

      super.renderArea(target);
   }

   public final Rectangle getViewRect() {
      return this.viewRect;
   }

   /**
    * Without a renderer, only the rectangle is stored; otherwise it re-renders the stored viewport
    * at the new origin.
    */
   public final void setViewRect(Rectangle viewRect) {
      this.viewRect = viewRect;
      if (this.renderer == null) {
         return;
      }

      DrawRegion region = this.renderer.getOverlay().getCamera();
      Rectangle bounds = region.viewport;
      Rectangle target;
      if (bounds == null) {
         target = new Rectangle(this.viewRect.x, this.viewRect.y, region.width, region.height);
      } else {
         target = new Rectangle(this.viewRect.x + bounds.x, this.viewRect.y + bounds.y, bounds.width, bounds.height);
      }

      super.renderArea(target);
   }

   /**
    * The roll of the camera last given to the renderer, in radians (its third Euler angle, as
    * ViewpointState reads it); 0 while no renderer or camera is set.
    */
   public final float getRollAngle() {
      return this.renderer != null && this.renderer.transform != null ? this.renderer.transform.extractEulerAngles()[2] : 0f;
   }

   public final GridPainter getGridPainter() {
      return (GridPainter)this.renderer;
   }

   public final boolean isGridShown() {
      return this.gridShown;
   }

   public final void setGridShown(boolean gridShown) {
      // The flag also selects blendImagesKeepingGridLines in getClippedImage.
      this.gridShown = gridShown;
      // The cast requires the renderer built by createRenderer; calling this before a renderer
      // exists fails.
      GridPainter painter = (GridPainter)this.renderer;
      painter.gridEnabled = gridShown;
   }

   /**
    * The values are copied into the painter as given, with no checks.
    */
   public final void setTransform(float originX, float gridSpacingX, float gridSpacingZ, float offsetX, float offsetY, float gridSpacingY) {
      GridPainter painter = (GridPainter)this.renderer;
      painter.originX = originX;
      painter.gridSpacingX = gridSpacingX;
      painter.gridSpacingZ = gridSpacingZ;
      painter.offsetX = offsetX;
      painter.offsetY = offsetY;
      painter.gridSpacingY = gridSpacingY;
   }

   public final void setShadowEnabled(boolean enabled) {
      GridPainter painter = (GridPainter)this.renderer;
      painter.secondaryGridEnabled = enabled;
   }

   public final void setOffset(float shiftX, float shiftY) {
      GridPainter painter = (GridPainter)this.renderer;
      painter.shiftX = shiftX;
      painter.shiftY = shiftY;
   }

   public final boolean isBlendEnabled() {
      return this.useBlend;
   }

   public final void setBlendEnabled(boolean enabled) {
      this.useBlend = enabled;
   }

   public final void setSmoothing(boolean smoothing) {
      this.smoothing = smoothing;
   }

   /**
    * Returns false only when the monitor reports cancellation. A task that throws is logged and
    * still returns true.
    */
   public final boolean renderFrame() {
      FutureTask[] taskHolder = new FutureTask[1];
      ProgressMonitor monitor = new CancellableProgressMonitor();
      // The rectangle is copied so that later setViewRect calls do not change the area of a render
      // already under way.
      Rectangle area = this.viewRect != null ? new Rectangle(this.viewRect) : null;
      FutureTask task = new FutureTask(new ImageRenderTask(this, taskHolder, monitor, area));
      // The holder gives the task a reference to its own FutureTask, which can exist only after
      // the task is constructed.
      taskHolder[0] = task;
      if (this.singleExecutor == null) {
         this.singleExecutor = Executors.newSingleThreadExecutor();
      }

      this.singleExecutor.execute(task);

      try {
         // Blocks the caller until the render finishes on the single render thread.
         task.get();
      } catch (Exception e) {
         log.log(Level.SEVERE, "Exception while rendering", e);
      }

      if (monitor.isCanceled()) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * If cancel is true, requests cancellation through cancelFlag if one is set, then waits for renderTask. An
    * interrupt restores the thread's interrupt status instead of propagating.
    */
   public final synchronized void waitForCompletion(boolean cancel) {
      if (this.renderTask != null) {
         if (cancel && this.cancelFlag != null) {
            this.cancelFlag.setCancelled(true);
         }

         try {
            this.renderTask.get();
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         } catch (ExecutionException e) {
            log.log(Level.SEVERE, "Exception while waitForCompletion", e);
         }
      }
   }

   public final BufferedImage getViewImage() {
      return this.getClippedImage(this.viewRect);
   }

   /**
    * Returns null when there is no background image. The same cachedImage instance is returned on
    * every call and is only reallocated (as TYPE_3BYTE_BGR) when the background size changes, so a
    * later call overwrites an image already returned.
    */
   public final BufferedImage getClippedImage(Rectangle area) {
      if (this.image == null) {
         return null;
      } else if (this.cachedImage == null || this.cachedImage.getWidth() != this.image.getWidth() || this.cachedImage.getHeight() != this.image.getHeight()) {
         this.cachedImage = new BufferedImage(this.image.getWidth(), this.image.getHeight(), 5);
      }

      if (this.useBlend) {
         if (this.gridShown) {
            this.blendImagesKeepingGridLines(this.image, this.outputImage, this.cachedImage, area);
         } else {
            this.blendImages(this.image, this.outputImage, this.cachedImage, area);
         }
      } else {
         this.compositeOverBackground(this.outputImage, this.cachedImage);
      }

      return this.cachedImage;
   }

   // Blends the overlay onto the background, reading the overlay rows bottom-up.
   private void blendImagesKeepingGridLines(BufferedImage background, BufferedImage overlay, BufferedImage target, Rectangle area) {
      WritableRaster backgroundRaster = background.getRaster();
      WritableRaster overlayRaster = overlay.getRaster();
      WritableRaster targetRaster = target.getRaster();
      boolean backgroundHasAlpha = background.getColorModel().hasAlpha();
      boolean overlayHasAlpha = overlay.getColorModel().hasAlpha();
      int width = target.getWidth();
      int height = target.getHeight();
      byte[] backgroundPixel = new byte[backgroundRaster.getNumDataElements()];
      byte[] overlayPixel = new byte[overlayRaster.getNumDataElements()];
      byte[] targetPixel = new byte[targetRaster.getNumDataElements()];
      // Derived from the inherited midpoint and shadowGain, and passed to adjustPixel only when
      // levels are used.
      float levelFactor = this.midpoint / this.shadowGain - this.midpoint;
      int startX = 0;
      int startY = 0;
      int areaWidth = width;
      int areaHeight = height;
      // Negative offsets are clamped to 0 without shortening the width or height, which is only
      // trimmed at the right and bottom edges. For example, (-10,5,100,50) on a 640x480 image
      // covers x 0..99 and y 5..54.
      if (area != null) {
         if (area.x > 0) {
            startX = area.x;
         }

         if (area.y > 0) {
            startY = area.y;
         }

         areaWidth = area.width;
         if (startX + areaWidth > width) {
            areaWidth = width - startX;
         }

         areaHeight = area.height;
         if (startY + areaHeight > height) {
            areaHeight = height - startY;
         }
      }

      int endY = areaHeight + startY;
      int endX = areaWidth + startX;
      // Overlay rows run opposite to target rows: target row y reads overlay row height-1-y, so on
      // a 480-row image row 0 reads row 479.
      int overlayY = height - startY - 1;

      for(int y = startY; y < endY; ++y) {
         for(int x = startX; x < endX; ++x) {
            backgroundRaster.getDataElements(x, y, backgroundPixel);
            overlayRaster.getDataElements(x, overlayY, overlayPixel);
            // pure red, green or blue overlay pixels are copied unchanged
            if ((overlayPixel[0] & 255) == 255 && (overlayPixel[1] & 255) == 0 && (overlayPixel[2] & 255) == 0 || (overlayPixel[0] & 255) == 0 && (overlayPixel[1] & 255) == 255 && (overlayPixel[2] & 255) == 0 || (overlayPixel[0] & 255) == 0 && (overlayPixel[1] & 255) == 0 && (overlayPixel[2] & 255) == 255) {
               targetPixel[0] = overlayPixel[0];
               targetPixel[1] = overlayPixel[1];
               targetPixel[2] = overlayPixel[2];
            } else {
               int overlayAlpha;
               // An overlay without alpha counts as fully opaque (255).
               boolean overlayVisible = (overlayAlpha = overlayHasAlpha ? overlayPixel[3] & 255 : 255) > 0;
               int backgroundOpacity = 255;
               boolean keepBackground;
               if (backgroundHasAlpha) {
                  // backgroundOpacity is 255 minus the background alpha byte; a byte of 255 gives
                  // 0 and keeps the background pixel as it is.
                  backgroundOpacity = 255 - (backgroundPixel[3] & 255);
                  keepBackground = backgroundOpacity == 0;
               } else if (this.skipGrey) {
                  // With skipGrey, only grey background pixels (equal first three bytes) take the
                  // overlay; coloured ones are kept.
                  keepBackground = backgroundPixel[0] != backgroundPixel[1] || backgroundPixel[0] != backgroundPixel[2];
               } else {
                  keepBackground = false;
               }

               if (!keepBackground && overlayVisible) {
                  if (this.useLevels) {
                     this.adjustPixel(backgroundPixel, overlayPixel, targetPixel, levelFactor);
                  } else {
                     targetPixel[0] = overlayPixel[0];
                     targetPixel[1] = overlayPixel[1];
                     targetPixel[2] = overlayPixel[2];
                  }

                  if (overlayAlpha != 255) {
                     // Dividing by 256 rather than 255 darkens slightly. Background 0, overlay 200
                     // and alpha 128 give (0*127+200*128)/256 = 100.
                     targetPixel[0] = (byte)(((backgroundPixel[0] & 255) * (255 - overlayAlpha) + (targetPixel[0] & 255) * overlayAlpha) / 256);
                     targetPixel[1] = (byte)(((backgroundPixel[1] & 255) * (255 - overlayAlpha) + (targetPixel[1] & 255) * overlayAlpha) / 256);
                     targetPixel[2] = (byte)(((backgroundPixel[2] & 255) * (255 - overlayAlpha) + (targetPixel[2] & 255) * overlayAlpha) / 256);
                  }

                  // Without background alpha, backgroundOpacity stays 255 and this pass is
                  // skipped.
                  if (backgroundOpacity != 255) {
                     targetPixel[0] = (byte)(((backgroundPixel[0] & 255) * (255 - backgroundOpacity) + (targetPixel[0] & 255) * backgroundOpacity) / 256);
                     targetPixel[1] = (byte)(((backgroundPixel[1] & 255) * (255 - backgroundOpacity) + (targetPixel[1] & 255) * backgroundOpacity) / 256);
                     targetPixel[2] = (byte)(((backgroundPixel[2] & 255) * (255 - backgroundOpacity) + (targetPixel[2] & 255) * backgroundOpacity) / 256);
                  }
               } else {
                  targetPixel[0] = backgroundPixel[0];
                  targetPixel[1] = backgroundPixel[1];
                  targetPixel[2] = backgroundPixel[2];
               }
            }

            // Only the first three bytes of targetPixel are set, which matches the three-byte
            // result image that getClippedImage passes in.
            targetRaster.setDataElements(x, y, targetPixel);
         }

         --overlayY;
      }

   }

   /**
    * Averages the first three bytes over a 3x3 window clamped at the image edges, so a corner
    * pixel uses a 2x2 window with a count of 4.
    */
   public final int averageNeighborhood(int x, int y, int ignored) {
      WritableRaster raster;
      byte[] pixel = new byte[(raster = this.image.getRaster()).getNumDataElements()];
      int left = x - 1;
      int right = x + 1;
      if (left < 0) {
         left = 0;
      }

      if (right >= this.image.getWidth()) {
         right = this.image.getWidth() - 1;
      }

      int top = y - 1;
      int bottom = y + 1;
      if (top < 0) {
         top = 0;
      }

      if (bottom >= this.image.getHeight()) {
         bottom = this.image.getHeight() - 1;
      }

      int count = (right - left + 1) * (bottom - top + 1);
      int[] sums = new int[3];

      for(int row = top; row <= bottom; ++row) {
         for(int column = left; column <= right; ++column) {
            raster.getDataElements(column, row, pixel);
            sums[0] += pixel[0] & 255;
            sums[1] += pixel[1] & 255;
            sums[2] += pixel[2] & 255;
         }
      }

      return (sums[0] + sums[1] + sums[2]) / (count * 3);
   }

   /**
    * The mean of the first three bytes over every pixel of the background image. Long sums keep
    * large images from overflowing, but a zero-size image leaves count at 0 and the division
    * throws ArithmeticException.
    */
   public final int averageBrightness(int ignored) {
      int count = 0;
      WritableRaster raster;
      byte[] pixel = new byte[(raster = this.image.getRaster()).getNumDataElements()];
      int width = this.image.getWidth();
      int height = this.image.getHeight();
      this.image.getColorModel().hasAlpha();
      long[] sums = new long[3];

      for(int row = 0; row < height; ++row) {
         for(int column = 0; column < width; ++column) {
            raster.getDataElements(column, row, pixel);
            sums[0] += (long)(pixel[0] & 255);
            sums[1] += (long)(pixel[1] & 255);
            sums[2] += (long)(pixel[2] & 255);
            ++count;
         }
      }

      return (int)((sums[0] + sums[1] + sums[2]) / (long)(count * 3));
   }

   // Copies the source pixels into the target at (x, y), reversing the byte order of each four-byte pixel.
   static void copyPixels(TextureCanvas canvas, BufferedImage source, BufferedImage target, int x, int y) {
      // The source must be backed by JOGL's ByteBufferDataBuffer and the target by a byte array.
      ByteBuffer sourceData = ((ByteBufferDataBuffer)source.getRaster().getDataBuffer()).getData();
      ComponentSampleModel sourceModel;
      int sourcePixelStride = (sourceModel = (ComponentSampleModel)source.getSampleModel()).getPixelStride();
      int sourceScanlineStride = sourceModel.getScanlineStride();
      byte[] targetData = ((DataBufferByte)target.getRaster().getDataBuffer()).getData();
      ComponentSampleModel targetModel;
      int targetPixelStride = (targetModel = (ComponentSampleModel)target.getSampleModel()).getPixelStride();
      int targetScanlineStride = targetModel.getScanlineStride();
      int maxX = target.getWidth() - 1;
      int maxY = target.getHeight() - 1;
      int sourceRow = 0;
      int height = source.getHeight();
      int targetY = y;
      // A negative y skips that many source rows. With y = -3 and a source height of 10, copying
      // starts at source row 3, covers 7 rows and lands at target row 0.
      if (y < 0) {
         sourceRow = -y;
         height += y;
         targetY = 0;
      }

      // Trims rows that would pass the target's bottom edge. With a target height of 5, targetY 0
      // and 7 rows, only 5 are copied.
      if (maxY < targetY + height - 1) {
         height = maxY - targetY + 1;
      }

      int sourceColumn = 0;
      int width = source.getWidth();
      int targetX = x;
      if (x < 0) {
         sourceColumn = -x;
         width += x;
         targetX = 0;
      }

      if (maxX < targetX + width - 1) {
         width = maxX - targetX + 1;
      }

      // The inner loop moves four bytes per step, so both images need four-byte pixels for the row
      // length and offsets to line up.
      int rowBytes = width * sourcePixelStride;
      int sourceOffset = sourceRow * sourceScanlineStride + sourceColumn * sourcePixelStride;
      int targetOffset = targetY * targetScanlineStride + targetX * targetPixelStride;
      // A source placed entirely off the target copies nothing.
      if (width > 0 && height > 0) {
         for(int row = 0; row < height; ++row) {
            int sourceIndex = sourceOffset;
            int targetIndex = targetOffset;
            int targetEnd = targetOffset + rowBytes;

            while(targetIndex < targetEnd) {
               byte first = sourceData.get(sourceIndex++);
               byte second = sourceData.get(sourceIndex++);
               byte third = sourceData.get(sourceIndex++);
               targetData[targetIndex++] = sourceData.get(sourceIndex++);
               targetData[targetIndex++] = third;
               targetData[targetIndex++] = second;
               targetData[targetIndex++] = first;
            }

            sourceOffset += sourceScanlineStride;
            targetOffset += targetScanlineStride;
         }
      }
   }
}
