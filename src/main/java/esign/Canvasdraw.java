/*
 * Renders a parquet pattern laid out on a rectangular page into a component or image, and maps
 * points back to items. The constructor and setPageSize define a page centered on the origin,
 * addItem installs the item layout, and layout() builds or resets the FloorLayout and drops the
 * cached shapes. draw fits the page into the target area, converts the built layers into
 * device-space paths and builds per-item texture previews once per transform, then fills, outlines
 * and labels the paths according to the mode. hitTest reads the shapes cached by the last draw, so
 * it finds nothing before a paint.
 */
package esign;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.parquet.pattern.DelegatingItem;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternModel;
import com.belretra.parquet.pattern.PatternSegment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Canvasdraw {

   /**
    * Grayscale palette.
    */
   public static Color[] GRAYSCALE_COLORS = new Color[]{
      null,
      new Color(128, 128, 128),
      new Color(192, 192, 192),
      new Color(64, 64, 64),
      new Color(160, 160, 160),
      new Color(96, 96, 96),
      new Color(224, 224, 224),
      new Color(32, 32, 32),
      null,null, null, null};

   /**
    * Default color palette to use when none is specified.
    */
   private static Color[] DEFAULT_COLORS = new Color[]{
      new Color(255, 153, 0), new Color(102, 153, 255),
      new Color(255, 51, 0),  new Color(102, 51, 255),
      new Color(255, 255, 0), new Color(102, 255, 255),
      new Color(255, 102, 0), new Color(102, 102, 255),
      new Color(255, 204, 0), new Color(102, 204, 255)
   };

   /**
    * The Boden.
    */
   private FloorLayout boden;

   /**
    * The pattern.
    */
   private PatternModel pattern;

    /**
    * The page bounds.
    */
   private DoubleRectangle bounds = new DoubleRectangle();

   private int zeroCount = 0;

   private int zeroOffset = 0;

   /**
    * The alignment mode.
    */
   private int alignment = 0;

   /**
    * Whether to show element names.
    */
   private boolean showLabels = true;

   /**
    * Map of custom labels by element name.
    */
   private Map labels;

   /** Drawing mode: outline only */
   public static int MODE_OUTLINE = 0;
   /**
    * MODE_SKIP shares value 1 with MODE_FILL and MODE_NONE shares 0 with MODE_OUTLINE, so draw's
    * outline test on MODE_NONE also covers outline mode.
    */
   public static int MODE_SKIP = 1;
   private static int MODE_NONE = 0;
   /** Drawing mode: single-color fill */
   public static int MODE_FILL = 1;
   /** Drawing mode: texture fill */
   public static int MODE_TEXTURE = 2;

   /** Drawing mode */
   private int mode = MODE_FILL;

   /**
    * Outline width, in device units.
    */
   private int lineWidth = 1;

   /**
    * Last transform from pattern coordinates to component coordinates.
    */
   private AffineTransform lastTransform = null;

   /**
    * Shapes to draw. Cleared when the layout or the transform changes,
    * rebuilt on the next paint.
    */
   private ArrayList shapes = null;

   /**
    * Pattern preview items by item index.
    */
   private PatternPreview[] previews;

   /**
    * Fill palette.
    */
   private Color[] colors = DEFAULT_COLORS;
   /**
    * Constructor.
    */
   public Canvasdraw() {
      // The model starts with one leading segment at angle 0; addItem and draw both rely on
      // leadingSegment(0) existing.
      pattern = new PatternModel();
      PatternSegment segment = new PatternSegment();
      segment.setAngle(0);
      pattern.addLeading(segment);
      boden = new FloorLayout();
      boden.setDirectory( null);
      // A 1 x 1 page until the caller sets another size.
      setPageSize( 1.0, 1.0);
   }

   /**
    * Sets the item layout of the currently edited pattern.
    * @param slots item layout to set
    */
   public final void addItem(ItemSlots slots) {
      // Replaces the slots of the single leading segment rather than appending, so only the layout
      // from the last call is drawn.
      pattern.leadingSegment(0).setSlots(slots);
   }

   /**
    * Replaces each item of the given layout with one named after its
    * index and returns the generated map of item labels.
    * @param slots item layout to modify
    */
   public static Map numberItems(ItemSlots slots) {
      PatternDefinition layout = slots.getLayout();
      int[] indexMap = layout.buildIndexMap(false);
      HashMap map = new HashMap();
      int maxIndex = slots.getItemCount();
      int count = 0;
      for (int i = 0; i < maxIndex; ++i) {
         InstallableItem item = slots.itemAt(i);
         // Empty slots are skipped and use up no label number, so the generated labels stay
         // contiguous.
         if (item == null)
            continue;
         // indexMap[i] gives the item that slot i repeats; a slot mapping to itself gets the next
         // 1-based label, others copy the label stored under their target's name. Example:
         // indexMap {0,1,0} gives {"0":"1","1":"2","2":"1"}.
         int index = indexMap[i];
         String elemName = Integer.toString(i);
         // The wrapper's element name is the slot index as a string, which is also the key used in
         // the returned map.
         slots.setItemAt(i, new DelegatingItem(item, elemName));
         if (index == i)
            map.put(elemName, Integer.toString(++count));
         else
            map.put(elemName, (String)map.get(Integer.toString(index)));
      }
      // Labels are 1-based strings; draw parses a label and subtracts one to get a palette and
      // preview index.
      return map;
   }

   /**
    * Sets the page dimensions.
    * @param width page width
    * @param height page height
    */
   public final void setPageSize(double width, double height) {
      // The page is centered on the origin: a 4 x 2 page spans x -2..2 and y -1..1, and bounds
      // records the same rectangle for draw's scaling.
      double hw = width/2;
      double hh = height/2;
      PolygonArea page = PolygonArea.fromPolygon(new double[][]{
         new double[]{-hw, -hh}, new double[]{-hw, hh},
         new double[]{hw, hh}, new double[]{hw, -hh}});
      boden.setBasePolygon(page);
      bounds.x = -hw;
      bounds.y = -hh;
      bounds.width = width;
      bounds.height = height;
   }

   /**
    * Accessor method.
    */
   public final void setAlignment(int mode) {
      // Takes effect only on the next layout(false) call.
      alignment = mode;
   }

   /**
    * Accessor method.
    */
   public final void setShowLabels(boolean set) {
      showLabels = set;
   }

   /**
    * Accessor method.
    */
   public final void setLabels(Map labels) {
      // Labels are read when shapes are built (for color indices) and on every paint (for text),
      // so a new map changes text at once but colors only after the cache is rebuilt.
      this.labels = labels;
   }

   /**
    * Accessor method.
    */
   public final void setMode(int mode) {
      this.mode = mode;
   }

   /**
    * Accessor method.
    */
   public final void setColors(Color[] palette) {
      // The palette is handed to each ShapeInfo when shapes are built, so a new palette shows only
      // after layout() or a transform change rebuilds the cache.
      this.colors = palette;
   }


   /**
    * Resets the Boden or builds it from the pattern, and clears the
    * cached shapes.
    *
    * @param zeroLines whether to reset the Boden instead of building it
    *
    * @return the result of the build, or 0 after a reset.
    */
   public final int layout(boolean zeroLines) {
      int nZeroes = 0;
      if (zeroLines) {
         boden.reset();
      } else {
         boden.applyPattern(pattern);
         // Alignment 0 alternates rows against reference segment 1; any other value pins the start
         // point to the origin and uses reference segment 3.
         if (alignment == 0) {
            boden.setAlternate(true);
            boden.setReferenceSegment(1);
         } else {
            boden.setAlternate(false);
            boden.setStartPoint(new DoublePoint(0, 0), true);
            boden.setReferenceSegment(3);
         }
         nZeroes = boden.build();
      }
      // Both caches are cleared so the next draw rebuilds shapes and previews from the new layout
      // even when the transform is unchanged.
      lastTransform = null;
      shapes = null;
      return nZeroes;
   }

   /**
    * Draws the pattern on another image.
    * @param image target image for drawing
    */
   public final void renderToImage(BufferedImage image) {
      Graphics2D g = (Graphics2D) image.getGraphics();
      g.setPaint(Color.BLACK);
      // A one-pixel black frame is drawn first, and the clip inset by 2 pixels keeps the pattern
      // from painting over it.
      g.drawRect(0, 0, image.getWidth() - 1, image.getHeight() - 1);
      g.setClip(2, 2, image.getWidth() - 4, image.getHeight() - 4);
      draw(g, boden, image.getWidth(), image.getHeight());
      // The graphics was created here, so it is disposed here, unlike paint, which leaves the
      // caller's graphics open.
      g.dispose();
   }

   /**
    * Draws the pattern in the specified component.
    * @param cmp target component for drawing
    */
   public final void paint(Component cmp, Graphics g) {
      draw((Graphics2D)g, boden, cmp.getWidth(), cmp.getHeight());
   }

   /**
    * Draws the pattern of the given Boden.
    * @param g target graphics for drawing
    * @param width drawing area width
    * @param height drawing area height
    */
   private void draw(Graphics2D g, FloorLayout boden, int width, int height) {
      g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
      double scale = 1;
      // Fits the page while keeping its aspect ratio: a 2 x 1 page in a 400 x 300 area gives
      // min(200, 300) = 200; a zero width or height uses the other axis, and a 0 x 0 page keeps
      // scale 1.
      if (!(bounds.width == 0 && bounds.height == 0)) {
         if (bounds.width == 0)
            scale = height/bounds.height;
         else if (bounds.height == 0)
            scale = width/bounds.width;
         else
            scale = Math.min( width/bounds.width, height/bounds.height);
      }
      // The page center in device units, subtracted so the page center lands at the area center;
      // for a page centered on the origin both are 0.
      double charWidth = scale*(bounds.x + bounds.width/2);
      double charHeight = scale*(bounds.y + bounds.height/2);
      AffineTransform txform = new AffineTransform(
            scale, 0, 0, scale,
            width/2.0 - charWidth,
            height/2.0 - charHeight);

      BasicStroke lineStroke =
         new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
               BasicStroke.JOIN_BEVEL);

      // AffineTransform.equals compares the matrix values, so a new area size or page size
      // rebuilds the cache; after layout() lastTransform is null and the test always passes.
      if (!txform.equals(lastTransform)) {
         shapes = null;
      }
      lastTransform = txform;

      // fontm stays null when labels are off; the label pass below also runs only under
      // showLabels, so it never reads a null.
      FontMetrics fontm = null;
      if (showLabels) {
         Font font = g.getFont();
         font = font.deriveFont(Font.BOLD);
         g.setFont(font);
         fontm = g.getFontMetrics();
      }

      TextureDatabase db = TextureDatabase.getInstance();
      List itemRows = boden.getItemRows();
      // Shapes and previews are rebuilt only after the cache was cleared; with no item rows shapes
      // stays null and the empty-page mark is drawn instead.
      if (shapes == null && itemRows != null) {

         shapes = new ArrayList();
         for (int j = 0; j < itemRows.size(); ++j) {
            List row = (List) itemRows.get( j);
            shapes.ensureCapacity(shapes.size() + row.size());
            for (int i = 0; i < row.size(); ++i) {
               PatternLayer layer = (PatternLayer) row.get( i);
               if (layer.coordinates != null) {
                  List layers = layer.getSubItems();
                  if (layers == null)
                     layers = Collections.singletonList( layer);
                  // Sub-items are visited last to first, so the last one enters the list earliest
                  // and is painted underneath the others.
                  for (int k = layers.size() - 1; k >= 0; --k) {
                     PatternLayer subLayer = (PatternLayer) layers.get( k);
                     Shape shape;
                     // Several contours become one path so holes keep their winding rule; a single
                     // contour is built as a polygon from its x and y arrays.
                     if (subLayer.contourSizes.length > 1) {
                        shape = subLayer.toPath();
                     } else {
                        PolygonShape polygon = new PolygonShape();
                        polygon.setPoints( subLayer.coordinates[0],
                              subLayer.coordinates[1]);
                        shape = polygon;
                     }
                     // Baking txform into the stored path makes every cached shape device-space,
                     // which is why hitTest takes component coordinates and why a transform change
                     // drops the cache.
                     PathIterator pitr = shape.getPathIterator( txform);
                     Path2D.Double path = new Path2D.Double();
                     path.setWindingRule( pitr.getWindingRule());
                     path.append( pitr, false);
                     int weight = -1;
                     String name;
                     // The parent layer's name is looked up: label "3" gives index 2, while a
                     // missing or non-numeric label leaves -1, which findImage maps to no preview.
                     if (labels != null && (name=(String) labels.get( layer.name)) != null) {
                        try {
                           weight = Integer.parseInt( name);
                           weight -= 1; //we're 0-based, labels are 1-based
                        } catch (NumberFormatException e) {
                           /* ignore */
                        }
                     }
                     shapes.add( new ShapeInfo( path, subLayer, colors, weight));
                  }
               }
            }
         }

         // Previews are built in the same pass, so their pixel sizes belong to the same cached
         // scale as the shapes.
         ItemSlots slots = pattern.leadingSegment(0).getSlots();
         PatternDefinition layout = slots.getLayout();
         int itemCount = slots.getItemCount();
         previews = new PatternPreview[itemCount];
         for (int eid = 0; eid < itemCount; ++eid) {
            BufferedImage bufImage = null;
            Rectangle2D sizeInfo = null;
            InstallableItem item = slots.rawItemAt( eid);
            if (item != null) {
               Texture texture = null;
               String label = item.getLabel();
               if (label != null)
                  texture = db.getTexture( label);
               if (texture != null) {
                  Rectangle cr = new Rectangle();
                  BufferedImage textureImage = texture.getPreview();
                  // Composite items (kind 1) are trimmed along column 30, others along column 0; a
                  // trimmed region is copied into a new ARGB image starting at its top-left
                  // corner.
                  if (trimImage( textureImage, cr, item.getKind() == 1)) {
                     textureImage = new BufferedImage(
                           cr.width, cr.height, BufferedImage.TYPE_INT_ARGB);
                     Graphics g2 = textureImage.getGraphics();
                     g2.drawImage( texture.getPreview(), -cr.x, -cr.y, null);
                     g2.dispose();
                  }

                  AffineTransform rotFlip = new AffineTransform();
                  // Maps the texture's pixel size onto the item's size in device pixels: an item
                  // 0.5 long at scale 200 over a 50-pixel-wide texture gives scaleX 2.
                  double scaleX = item.getLength()*scale/textureImage.getWidth();
                  double scaleY = item.getWidth()*scale/textureImage.getHeight();

                  PatternElement slot = layout.getElement( eid);
                  boolean rotate = slot.getRotation() != 0;

                  if (rotate)
                     rotFlip.rotate(-slot.getRotation());
                  // Concatenated after the rotation, so points are scaled first and then rotated.
                  rotFlip.scale(scaleX, scaleY);

                  sizeInfo = computeBounds( rotFlip,
                        textureImage.getWidth(),
                        textureImage.getHeight());
                  // Pre-concatenating the negative bounds origin shifts the rotated image so its
                  // top-left corner lands at pixel (0, 0) of the destination.
                  rotFlip.preConcatenate(
                        AffineTransform.getTranslateInstance(
                              -sizeInfo.getX(), -sizeInfo.getY()));

                  // Sizes round to at least one pixel so BufferedImage gets positive dimensions;
                  // when the height is under 2 pixels the y axis is stretched by 2/height.
                  int cwidth = (int) Math.round( sizeInfo.getWidth());
                  if (cwidth <= 0) cwidth = 1;
                  int cheight = (int) Math.round( sizeInfo.getHeight());
                  if (cheight == 0) cheight = 1;
                  if (cheight < 2)
                     rotFlip.scale( 1, 2/sizeInfo.getHeight());
                  BufferedImage destImage = new BufferedImage( cwidth, cheight,
                        BufferedImage.TYPE_INT_ARGB);

                  // For a rotated item the texture is first stretched over the whole destination,
                  // then the transform op draws the rotated image on top of it.
                  if (rotate) {
                     Graphics g2 = destImage.getGraphics();
                     g2.drawImage( textureImage, 0, 0,
                           destImage.getWidth(), destImage.getHeight(), null);
                     g2.dispose();
                  }

                  AffineTransformOp transformOp = new AffineTransformOp(
                        rotFlip, AffineTransformOp.TYPE_BICUBIC);
                  // With an explicit destination the op writes into destImage, using bicubic
                  // interpolation.
                  bufImage = transformOp.filter( textureImage, destImage);
               }
            }
            // A preview is stored even without a texture, with a null image and bounds, so array
            // positions match item indices.
            previews[eid] = new PatternPreview( item, bufImage, sizeInfo);
         }
      }

      if (shapes != null) {
         int shapeTotal = shapes.size();

         for (int i = 0; i < shapeTotal; ++i) {
            ShapeInfo basePath = (ShapeInfo) shapes.get( i);

            int style = mode;

            if (style == MODE_TEXTURE) {
               // If no image is available, switch to single color fill.
               PatternPreview prev = findImage( basePath);
               if (prev != null && prev.getImage() != null) {
                  // The preview bounds hold the rotated image's offset; adding the anchor mapped
                  // to device space, or else the shape's top-left, sets the tile origin so the
                  // texture lines up with the item.
                  Rectangle2D.Double texCoords =
                     (Rectangle2D.Double)prev.getBounds().clone();
                  Vector2d anchorDev = basePath.style.anchor;
                  if (anchorDev != null) {
                     Point2D anchor = new Point2D.Double(anchorDev.x, anchorDev.y);
                     txform.transform(anchor, anchor);
                     texCoords.x += anchor.getX();
                     texCoords.y += anchor.getY();
                  } else {
                     Rectangle2D bounds = basePath.getBounds();
                     texCoords.x += bounds.getX();
                     texCoords.y += bounds.getY();
                  }
                  g.setPaint(new TexturePaint(prev.getImage(), texCoords));
                  g.fill(basePath.getShape());
               } else
                  style = MODE_FILL;
            }
            // Shapes without a color are left unfilled but still get their outline below.
            if (style == MODE_FILL && basePath.getColor() != null) {
               g.setPaint( basePath.getColor());
               g.fill( basePath.getShape());
            }

            // This covers outline and fill modes, and texture mode after its fallback; shapes
            // painted with a texture get no outline.
            if (style == MODE_NONE || style == MODE_FILL) {
               g.setPaint(Color.BLACK);
               // Thin shapes get a 1.5 times wider stroke: with lineWidth 1, a shape 0.8 pixels
               // wide is outlined 1.5 pixels thick.
               if (basePath.getBounds().getWidth() < lineWidth
                     || basePath.getBounds().getHeight() < lineWidth)
                  g.setStroke(new BasicStroke(
                        1.5f*lineWidth,
                        BasicStroke.CAP_SQUARE,
                        BasicStroke.JOIN_BEVEL));
               else
                  g.setStroke(lineStroke);
               g.draw(basePath.getShape());
            }
         }

         // Labels are drawn in a separate pass so text stays above every fill and outline.
         if (showLabels) {
            g.setPaint( Color.BLACK);
            for (int i = 0; i < shapeTotal; ++i) {
               ShapeInfo path = (ShapeInfo) shapes.get( i);

               PatternPreview prev = null;
               // Shapes painted with a texture are not labeled.
               if (mode == MODE_TEXTURE) {
                  prev = findImage(path);
                  if (prev != null && prev.getImage() != null)
                     continue;
               }

               Rectangle2D bounds = path.getBounds();
               String text = null;
               // The label map overrides the text; without an entry the stored layer's raw name is
               // shown.
               if (labels != null)
                  text=(String)labels.get(
                     path.getStyle().name);
               if (text == null)
                  text=path.getStyle().name;
               int strwid = fontm.stringWidth(
                             text);
               int strhei = fontm.getHeight();
               // Centers the text in the shape's bounds: at x 20 with width 100, a 30-pixel string
               // starts at 55; adding the ascent turns the top-centered box into a baseline.
               double strx = bounds.getX() +
                             (bounds.getWidth() - strwid)/2;
               double stry = bounds.getY() +
                             (bounds.getHeight() - strhei)/2 +
                             fontm.getAscent();
               g.drawString( text, (int)strx, (int)stry);
            }
         }
      } else {
         // Indicate empty page.
         int ox = (width/2), oy = (height/2);
         g.setPaint(Color.RED);
         g.drawLine(ox - 10, oy - 10, ox + 10, oy + 10);
         g.drawLine(ox - 10, oy + 10, ox + 10, oy - 10);
      }
   }

   /**
    * Computes bounds for the specified affine transform applied on
    * the rectangle (0,0 w,h).
    * @param t affine transform
    * @param w rectangle width
    * @param h rectangle height
    */
   private static Rectangle2D computeBounds(AffineTransform t, double w, double h) {
      // The four corners are transformed and their extremes taken: rotating a 10 x 5 image by -90
      // degrees gives corners (0,0), (0,-10), (5,-10), (5,0), so bounds (0, -10, 5, 10).
      double hull[] = new double[]{0,0, w,0, w,h, 0,h};
      t.transform(hull, 0, hull, 0, 4);
      double minx = hull[0], maxx = hull[0], miny = hull[1], maxy = hull[1];
      // else-if is enough because the first corner sets both minimum and maximum, so a value above
      // the maximum cannot also be below the minimum.
      for (int i = 2; i < 8; i += 2) {
         if (hull[i] > maxx)
            maxx = hull[i];
         else if (hull[i] < minx)
            minx = hull[i];
         if (hull[i+1] > maxy)
            maxy = hull[i+1];
         else if (hull[i+1] < miny)
            miny = hull[i+1];
      }
      return new Rectangle2D.Double(minx,miny, maxx - minx, maxy - miny);
   }

   /** Sets <tt>cr</tt> to the area of <tt>img</tt> bounded by the fully
    *  opaque pixels found along a sample column and row; and returns
    *  whether this area differs from the whole image. */
   private static boolean trimImage(BufferedImage img, Rectangle cr,
         boolean isComposite) {
      // Samples column 30 for composite items and column 0 otherwise, so a composite image must be
      // more than 30 pixels wide.
      int prev = isComposite ? 30 : 0;
      int colorY = 0, ch = 0, cw = 0;
      cr.x = cr.y = 0; cr.width = img.getWidth(); cr.height = img.getHeight();
      int i = img.getHeight() - 1;
      // Scans the sample column from the bottom: if it is opaque from row 5 to row 44 of a 50-row
      // image, this stops at 44 and the top scan then gives y 5 and height 40.
      for (; i >= colorY; --i)
         if ((img.getRGB(prev,i) >>> 24) == 0xFF)
            break;
      // i is -1 when the column has no opaque pixel, in which case the full height is kept.
      if (i != -1) {
         cr.height = i + 1;
         for (i = 0; i < cr.height - 1; ++i)
            if ((img.getRGB(prev,i) >>> 24) == 0xFF) {
               cr.y = i; cr.height -= i;
               break;
            }
      }
      // Row ch is the bottom row of the vertical crop and serves as the sample row for the width.
      ch = cr.y + cr.height - 1;
      i = img.getWidth() - 1;
      for (; i >= cw; --i)
         if ((img.getRGB(i,ch) >>> 24) == 0xFF)
               break;
      if (i != -1) {
         cr.width = i + 1;
         // The left edge is trimmed only for composite items, so other items keep x 0.
         if (prev > 0)
            for (i = 0; i < cr.width - 1; ++i)
               if ((img.getRGB( i, ch) >>> 24) == 0xFF) {
                  cr.x = i; cr.width -= i;
                  break;
               }
      }
      // True when either axis was trimmed or the origin moved, telling draw to copy the cropped
      // region.
      if (!(cr.width == img.getWidth()
            && cr.height == img.getHeight()) || cr.x != 0 || cr.y != 0)
         return true;
      return false;
   }
   /**
    * Returns the pattern preview for the item index of the given shape,
    * or null if there is none.
    */
   private PatternPreview findImage(ShapeInfo path) {
      // Indexes of -1 from unlabeled shapes, or any index outside the preview array, yield null.
      int cid = path.getColorIndex();
      return (cid >= 0 && previews != null && cid < previews.length
            ? previews[cid]
            : null);
   }

   /**
    * Returns the index of the topmost shape at
    *    (<tt>x</tt>, <tt>y</tt>) (component coordinates), or -1.
    */
   public final int hitTest(int x, int y) {
      ShapeInfo location = null;
      if (shapes != null) {
         // Searched from the end because later shapes are painted on top, so the first hit is the
         // topmost.
         for (int i = shapes.size() - 1; i >= 0; --i) {
            ShapeInfo item = (ShapeInfo) shapes.get( i);
            // The bounds test is a cheap rejection before the exact shape containment test.
            if (item.getBounds().contains(x, y)
                  && item.getShape().contains(x, y)) {
               location = item;
               break;
            }
         }
      }
      // Returns the color index, the label-derived value findImage uses, not the shape's position
      // in the list.
      return (location == null ? -1 : location.getColorIndex());
   }
}
