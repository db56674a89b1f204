/*
 * Lays the items of a pattern model inside a base polygon and collects them as rows of
 * PatternLayer entries plus, when an X3DBrowser is set, an X3D scene group. applyPattern must run
 * before build: it stores the pattern and reads its first leading and trailing segments into
 * pattern types, frieze sizes and textures. build offsets the base polygon by borderOffset and
 * per-vertex heights through buildPolygon, lets createLayer pick and run a layout class, hands the
 * remaining band to the FrieseGenerator and falls back to simpler layers when a frieze fails.
 * Afterwards getItem, replaceItem, getInstalledItems, buildData and exportData read the rows that
 * addLayer filled.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternModel;
import com.belretra.parquet.pattern.PatternSegment;
import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;
import com.belretra.x3d.X3DException;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FloorLayout {

  private static Logger log = Logger.getLogger("com.belretra.parquet.FloorLayout");

  /**
   * Passed to PlainTile.setMode for pattern keys that are not in patternNames; starts at -1 until
   * resetCounter sets it to 0.
   */
  private int patternIndex = -1;

  /**
   * Diffuse grey for appearances without a material; loadTextures clones it before adding offsets,
   * so the shared array keeps its values.
   */
  private final static float[] defaultColor = new float[]{0.7f, 0.7f, 0.7f};

  /**
   * Static, so it holds for every instance; when false, pattern types 4 and 8 fit their frieze to
   * lastPolygon, the outline the layout actually filled.
   */
  private static boolean friezeWidthStrict = true;

  /**
   * Set by createLayer: true for pattern types outside 4 to 7, otherwise from
   * StabBarLayout.uniqueSizes for types 5 to 7, and false for type 4.
   */
  private boolean completed = true;

  public FloorLayout() {
    borderFitter = new FrieseGenerator(this);
  }

  /**
   * The start point of the last layout that createLayer built; reset clears it.
   */
  private Vector2d layerTransform = null;

  /**
   * Result of build: 0 when all went well, else one of the codes errorMessage names; build resets
   * it to 0 at its start.
   */
  public int errorCode = 0;

  X3DBrowser x3dBrowser = null;

  protected ProgressMonitor progressMonitor;

  protected RandomPicker outputCallback;

  /**
   * Passed to each layout as setMinRemainder.
   */
  double tileScale = 0.006;

  private FrieseGenerator borderFitter;

  /**
   * The last layout built; rotateByLayerAngle reads its rotationAngle.
   */
  private BaseLayout lastLayer = null;

  /**
   * lastPolygon holds the simplified single-piece outline of the last TilePattern or StabBarLayout
   * for types 4 and 8 in non-strict mode; build passes it to the frieze generator.
   */
  private PolygonArea basePolygon = null, lastPolygon = null;

  private double area = 0;

  /**
   * True while build runs; reset sets it to false, and build then returns 0 at its next check
   * after a layer or the final shape is made.
   */
  boolean building = false;

  /**
   * Edge offsets for the vertices of all rings of the base polygon, outer ring first, indexed in
   * the same flat order buildPolygon uses.
   */
  private double[] heights = null;

  /**
   * Flags for points of the outer ring; build keeps only runs of four flagged points, and
   * buildPolygon drops each such group from the ring.
   */
  private boolean[] cornerMask = null;

  /**
   * Extra offset of the outer ring for the border; 0 means build lays no frieze.
   */
  double borderOffset = 0;

  private boolean dirty = false;

  int rowCount = 0;

  /**
   * Index into patternNames chosen by applyPattern; 5 for unknown keys, and createLayer switches
   * it to 10 when layoutMode is 1.
   */
  private int firstPatternType = 0;

  /**
   * Index into patternNames for the first trailing segment, or 5 when its key is unknown.
   */
  int secondPatternType = 5;

  /**
   * True only while build runs its fallback branches; createLayer then asks TilePattern to draw
   * all tiles and StabBarLayout to alternate.
   */
  private boolean inBorderFallback = false;

  /**
   * The kind of the first leading item; createLayer treats 1 as a request for RowPatternFill.
   */
  private int layoutMode = 0;
  int secondLayoutMode = 0;

  /**
   * Flat vertex index over all rings of the base polygon set by setReferenceSegment, or -1 when
   * none was chosen.
   */
  private int referenceSegmentIndex = -1;

  /**
   * Segment index the last layout reported through previousSegmentIndex; getReferenceSegment falls
   * back to it.
   */
  private int cachedReferenceSegment = -1;

  /**
   * Ring of the base polygon that holds referenceSegmentIndex.
   */
  private int referenceRing = 0;

  /**
   * Set by clearReference; createLayer then calls useNoReference instead of snapping to
   * referenceStart.
   */
  private boolean referenceDefault;

  /**
   * Start point of the reference edge in x-z space, with y 0.
   */
  Vector32 referenceStart = null;

  /**
   * Direction of the reference edge (end minus start), not its end point.
   */
  Vector32 referenceEnd = null;

  /**
   * Optional start point handed to each layout, relative to the bounds when startRelativeToBounds
   * is true.
   */
  private Vector2d startPoint = null;

  private boolean startRelativeToBounds = true;

  /**
   * totalShift is shift plus the angle of the current leading segment, set through applyShift;
   * createLayer passes it on only when nonzero.
   */
  private double shift, totalShift = 0;

  boolean mirrored = false;

  private boolean alternate = false;

  /**
   * Filled by configureFrieze from the first leading item's length and width; createLayer compares
   * their ratio to pick the layout for type 4.
   */
  private double friezeWidth = 2.2, friezeSpacing = 0.18;

  /**
   * The same values for the first trailing item, set by configureSecondFrieze; buildPolygon and
   * setBorderOffset nudge offsets that are multiples of secondFriezeSpacing.
   */
  double secondFriezeWidth = 1.5, secondFriezeSpacing = 0.1;

  private String friezeKey;

  String secondFriezeKey;

  private boolean friezeMirror = false;

  boolean secondFriezeMirror = false;

  /**
   * Texture appearances for the first leading item; build loads a default set when a browser is
   * present and none was loaded.
   */
  private NodeContainer[] textureNodes = null;

  /**
   * Texture appearances for the trailing item, or the same array as textureNodes after build loads
   * the default set.
   */
  NodeContainer[] textures = null;

  /**
   * Static cache shared by all instances; loadTextures looks names up here before loading, and
   * setLightmap changes its owner for everyone.
   */
  public static GeometryCache textureCache = new GeometryCache(6);

  private String[] friezeTextureNames = null;

  String[] secondFriezeTextureNames = null;

  Color highlightColor = Color.orange;

  Color fillColor = new Color(190, 170, 110);

  private Color selectionColor = Color.yellow;

  List<DropTarget> sortedItems = null;

  /**
   * One list of PatternLayer entries per layer that addLayer added, in layer order.
   */
  List itemRows = null;

  /**
   * Runs parallel to itemRows; a non-null entry replaces the itemRows entry of the same index in
   * buildData and getAllItems.
   */
  List altItemRows = null;

  /**
   * X3D group that build fills: one child per layer in itemRows order, then the average colour
   * shape.
   */
  private GroupNode scene = null;

  float lineWidth;

  boolean thin = false;

  /**
   * Directory that item texture names are split against and that buildData makes texture paths
   * absolute in.
   */
  private File x3dDirectory = new File("x3d");

  X3dImageBuilder lightmap = null;

  protected PatternModel pattern;

  /**
   * The position of a name here is the pattern type that createLayer switches on, for example
   * "Boxedi" is type 8.
   */
  private static String patternNames[] = new String[] {
      "Herringbonei", "Double_Herringbonei", "Tripple_Herringbonei",
      "Irregulari", "Paralleli", "Regular_1_2i", "Regular_1_3i", "Regular_1_4i",
      "Boxedi", "Ladderi"};

  /**
   * Indices into patternNames that isAllowedPattern accepts.
   */
  private static int[] patternIds = new int[] {3, 4, 5, 6, 7, 10};

  /**
   * Linear search; null or an unknown key gives -1, for example "Ladderi" gives 9.
   */
  public static int indexOfPattern(final String key) {
    if (key != null) {
      for (int i = 0; i < patternNames.length; i++) {
        if (key.equals(patternNames[i])) {
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * Null for an index outside 0 to patternNames.length - 1.
   */
  public static String patternName(final int index) {
    String patternName = null;

    if (index >= 0 && index < patternNames.length) {
      patternName = patternNames[index];
    }

    return patternName;
  }

  /**
   * A key that is not in patternNames, null included, is allowed; a known key is allowed only if
   * its index is in patternIds, so "Herringbonei" (0) gives false and "Paralleli" (4) gives true.
   */
  public static boolean isAllowedPattern(final String key) {
    int idx;
    if ((idx = indexOfPattern(key)) != -1) {
      for (int i = 0; i < patternIds.length; i++) {
        if (patternIds[i] == idx) {
          return true;
        }
      }

      return false;
    }

    return true;
  }

  public final void setBrowser(final X3DBrowser browser) {
    this.x3dBrowser = browser;
  }

  public final void setProgressMonitor(final ProgressMonitor monitor) {
    this.progressMonitor = monitor;
  }

  public final void setOutputCallback(final RandomPicker callback) {
    this.outputCallback = callback;
  }

  public final PolygonArea getBasePolygon() {
    return this.basePolygon;
  }

  public final void setBasePolygon(final PolygonArea polygon) {
    this.basePolygon = polygon;
  }

  /**
   * The same lightmap returns at once; otherwise the shared texture cache gets the lightmap's
   * camera as owner, or null.
   */
  public final void setLightmap(final X3dImageBuilder lightmap) {
    if (lightmap == this.lightmap) {
      return;
    }

    this.lightmap = lightmap;

    if (this.lightmap == null) {
      textureCache.setOwner(null);
    } else {
      textureCache.setOwner(this.lightmap.getCamera());
    }
  }

  /**
   * An offset that is a multiple of secondFriezeSpacing within 0.001 is lowered by 0.001, for
   * example 0.2 with spacing 0.1 gives remainder 0 and becomes 0.199; offsets within 0.001 of 0
   * are kept.
   */
  public final void setBorderOffset(double offset) {
    if (Math.abs(offset) > 0.001
        && Math.abs(offset % this.secondFriezeSpacing) < 0.001) {
      offset -= 0.001;
    }

    this.borderOffset = offset;
    this.dirty = false;
  }

  /**
   * Static: changes the frieze mode of every instance.
   */
  public static void setFriezeWidthStrict(final boolean value) {
    friezeWidthStrict = value;
  }

  public final void setHeights(final double[] values) {
    this.heights = values;
  }

  public final void setCornerMask(final boolean[] values) {
    this.cornerMask = values;
  }

  /**
   * Returns false, leaving pattern unchanged, when the first leading segment lacks slots, a layout
   * or a first item; missing trailing data still returns true. rowCount is taken even when the
   * method fails.
   */
  public final boolean applyPattern(final PatternModel pattern) {
    this.rowCount = pattern.getMode();

    int layers;
    if ((layers = pattern.leadingCount()) == 0) {
      return false;
    }

    PatternSegment baseLayer;
    ItemSlots baseSlots;
    if ((baseSlots = (baseLayer = pattern.leadingSegment(0)).getSlots()) == null) {
      return false;
    }

    PatternDefinition baseLayout;
    if ((baseLayout = baseSlots.getLayout()) == null) {
      return false;
    }

    if (baseSlots.getItemCount() == 0) {
      return false;
    }

    InstallableItem baseItem;
    if ((baseItem = baseSlots.rawItemAt(0)) == null) {
      return false;
    }

    this.pattern = pattern;

    // Known keys configure the frieze here; for unknown keys createLayer's PlainTile branch
    // configures it from the item instead.
    final int key;
    if ((key = indexOfPattern(baseLayout.getKey())) != -1) {
      this.firstPatternType = key;

      // Sets totalShift to shift plus the segment angle before the frieze is configured.
      applyShift(baseLayer.getAngle());
      // The item's length becomes friezeWidth and its width friezeSpacing; alignment 3 turns on
      // friezeMirror, and the item kind becomes layoutMode.
      configureFrieze(
        baseItem.getLength(), baseItem.getWidth(), baseItem.getKey(),
        baseItem.getLabel(), baseItem.splitFile(this.x3dDirectory), null,
        baseItem.getAlignment() == 3, baseItem.getKind()
      );
    } else {
      this.firstPatternType = 5;
    }

    // From here every early return is true, because the leading segment alone is enough to build.
    if (pattern.trailingCount() == 0) {
      return true;
    }

    PatternSegment overlayLayer;
    ItemSlots overlaySlots;
    if ((overlaySlots = (overlayLayer = pattern.trailingSegment(0)).getSlots()) == null) {
      return true;
    }

    PatternDefinition overlayLayout;
    if ((overlayLayout = overlaySlots.getLayout()) == null) {
      return true;
    }

    if (overlaySlots.getItemCount() == 0) {
      return true;
    }

    InstallableItem overlayItem;
    if ((overlayItem = overlaySlots.rawItemAt(0)) == null) {
      return true;
    }

    final int overlayKey;
    if ((overlayKey = indexOfPattern(overlayLayout.getKey())) != -1) {
      this.secondPatternType = overlayKey;

      configureSecondFrieze(
        overlayItem.getLength(), overlayItem.getWidth(), overlayItem.getKey(),
        overlayItem.getLabel(), overlayItem.splitFile(this.x3dDirectory), null,
        overlayItem.getAlignment() == 3, overlayItem.getKind()
      );
    } else {
      this.secondPatternType = 5;
    }

    return true;
  }

  /**
   * Loads textures only when a browser is set, so without one textureNodes keeps its previous
   * value while the names and sizes change.
   */
  private void configureFrieze(final double width, final double spacing,
      final String key, final String label, final String[] textureNames,
      final float[] offset, final boolean mirror, final int mode) {
    this.friezeWidth = width;
    this.friezeSpacing = spacing;

    if (this.x3dBrowser != null) {
      this.textureNodes = loadTextures(label, textureNames, null);
    }

    this.friezeTextureNames = textureNames;
    this.friezeKey = key;
    this.friezeMirror = mirror;
    this.layoutMode = mode;
  }

  /**
   * Swaps the item at a flat index, counted over all entries of all rows in order, for another
   * item: it retextures the scene nodes of that entry and rebuilds its PatternLayer with the new
   * item while keeping the geometry. An index past the end changes nothing in the rows.
   */
  public final void replaceItem(final int index, final InstallableItem item,
      final float[] offset, final boolean preserveHighlight) {
    String targetUrl = null;

    // All texture names of the new item; one is chosen at random per node.
    String[] selectionOptions = item.splitFile(this.x3dDirectory);

    // With a browser the scene nodes are found first: row index picks the child of scene, and the
    // column is the count of nodes before the entry, where an entry with sub-items has one node
    // per sub-item.
    if (this.x3dBrowser != null) {
      int matchRow = 0;
      int[] rowAndColumn = null;
      PatternLayer matchedItem = null;
      int flatIndex = 0;

      for (int rowIndex = 0; rowIndex < this.itemRows.size(); rowIndex++) {
        List entries = (List) this.itemRows.get(rowIndex);
        // matchRow restarts per row because each row has its own scene group.
        matchRow = 0;

        for (int columnIndex = 0; columnIndex < entries.size(); columnIndex++) {
          PatternLayer candidate = (PatternLayer) entries.get(columnIndex);
          // Example: a row A (no sub-items), B (3 sub-items), C and index 2 stop at C with
          // matchRow 1 + 3 = 4, so C's node is child 4 of the row group.
          if (flatIndex == index) {
            matchedItem = candidate;
            rowAndColumn = new int[] {rowIndex, matchRow};

            break;
          }

          flatIndex += 1;

          if (candidate.getSubItems() == null) {
            matchRow += 1;
          } else {
            matchRow += candidate.getSubItems().size();
          }
        }

        if (matchedItem != null) {
          break;
        }
      }

      NodeContainer[] textures = loadTextures(
        item.getLabel(), selectionOptions, null);

      NamedNode[] rootChildren = this.scene.getChildren();

      if (matchedItem != null) {
        TransformNode rowGroup;
        NamedNode[] replacements = (rowGroup = (TransformNode) rootChildren[rowAndColumn[0]]).getChildren();

        // One node to replace for a plain entry, or one per sub-item.
        final int replacementCount = matchedItem.getSubItems() == null
          ? 1
          : matchedItem.getSubItems().size();

        final int baseColumn = rowAndColumn[1];

        for (int slot = 0; slot < replacementCount; slot++) {
          // Drawn per slot, so each sub-item may get a different texture of the set.
          final int textureIndex = (int) (Math.random() * (double) selectionOptions.length);

          final SceneBinding binding = (SceneBinding) replacements[baseColumn + slot];
          final NodeContainer replacementNode = textureCache.fetchShape(textures, textureIndex);
          binding.setAppearance(replacementNode);
          // The url of the last replaced node is what the rebuilt PatternLayer records.
          targetUrl = replacementNode.getTexture().getUrl();
        }
      }

    } else {
      // Without a browser there are no nodes; a random texture name stands in for the url.
      targetUrl = selectionOptions[(int) (Math.random() * (double) selectionOptions.length)];
    }

    // The new entry is coloured with selectionColor unless preserveHighlight keeps the fill or
    // highlight colour of the old one.
    Color color = this.selectionColor;

    if (this.itemRows != null) {
      final int rowCount = this.itemRows.size();
      int flatIndex = 0;
      for (int i = 0; i < rowCount; i++) {
        final List row = (List) this.itemRows.get(i);
        final int oldCurrentIndex = flatIndex;
        flatIndex += row.size();
        // Skips rows that end at or before index; with row sizes 3 and 4, index 5 passes the first
        // row (flatIndex 3) and takes entry 5 - 3 = 2 of the second.
        if (index >= flatIndex) {
          continue;
        }

        final PatternLayer modifiedItem = (PatternLayer) row.get(index - oldCurrentIndex);

        // A filled entry wins over flag 32 when both hold.
        if (preserveHighlight) {
          if (modifiedItem.isFilled()) {
            color = this.fillColor;
          } else if ((modifiedItem.flags & 32) > 0) {
            color = this.highlightColor;
          }
        }

        // Position, coordinates, contour sizes, flags, float coordinates and anchor come from the
        // old entry, so the geometry stays where it was.
        PatternLayer newItem = new PatternLayer(
          item.getKey(), modifiedItem.position, modifiedItem.coordinates, modifiedItem.contourSizes,
          color, modifiedItem.flags, 3, targetUrl, modifiedItem.floatCoordinates,
          modifiedItem.anchor, item
        );
        // Keeps the sub-items so buildData and getAllItems expand the new entry as before.
        newItem.setSubItems(modifiedItem.getSubItems());
        row.set(index - oldCurrentIndex, newItem);

        if (log.isLoggable(Level.FINE)) {
          log.fine("modify new PatternLayer Object curent index barIndex: "
            + index + " oldCurrentIndex" + oldCurrentIndex);
        }

        return;
      }
    }
  }

  /**
   * Like configureFrieze but for the trailing item; textures are loaded only when a browser is
   * set.
   */
  public final void configureSecondFrieze(final double width,
      final double spacing, final String key, final String label,
      final String[] textureNames, final float[] offset, final boolean mirror,
      final int mode) {
    this.secondFriezeWidth = width;
    this.secondFriezeSpacing = spacing;
    this.secondFriezeKey = key;
    this.secondLayoutMode = mode;

    if (this.x3dBrowser != null) {
      this.textures = loadTextures(label, textureNames, null);
    }

    this.secondFriezeTextureNames = textureNames;
    this.secondFriezeMirror = mirror;
  }

  /**
   * Turns a flat vertex index over all rings into a ring and a local point, and stores the edge
   * from that point to the next, wrapping at the ring end. Needs basePolygon; -1 clears the
   * reference.
   */
  public final void setReferenceSegment(final int index) {
    this.referenceSegmentIndex = index;
    this.referenceDefault = false;

    if (index == -1) {
      this.referenceStart = null;
      this.referenceEnd = null;

      return;
    }

    int pointIndex, localIndex, previousIndex;

    double[][][] rings = this.basePolygon.toPolygons();
    pointIndex = index;
    localIndex = 0;
    previousIndex = 0;

    // With rings of 4 and 3 points, index 5 passes ring 0 (ends at 4) and lands in ring 1 at point
    // 5 - 4 = 1, so the edge is points 1 to 2; index 6 gives point 2 and the edge wraps to point
    // 0.
    for (int ringIndex = 0; ringIndex < rings.length; ringIndex++) {
      localIndex += rings[ringIndex].length;

      if (index < localIndex) {
        this.referenceRing = ringIndex;
        pointIndex -= previousIndex;

        break;
      }

      previousIndex = localIndex;
    }

    // Points are stored in x-z space, with the 2D y becoming z.
    int ringLength = rings[this.referenceRing].length;

    this.referenceStart = new Vector32(
      (float) rings[this.referenceRing][pointIndex][0], 0.0F,
      (float) rings[this.referenceRing][pointIndex][1]);

    this.referenceEnd = new Vector32(
      (float) rings[this.referenceRing][(pointIndex + 1) % ringLength][0],
      0.0F,
      (float) rings[this.referenceRing][(pointIndex + 1) % ringLength][1]);

    // referenceEnd becomes a direction relative to referenceStart, which is what snapReferenceTo
    // receives.
    this.referenceEnd = this.referenceEnd.subtract(this.referenceStart);
  }

  /**
   * An explicit segment wins; otherwise the segment the last layout used.
   */
  public final int getReferenceSegment() {
    if (this.referenceSegmentIndex != -1) {
      return this.referenceSegmentIndex;
    }

    return this.cachedReferenceSegment;
  }

  /**
   * A unit x direction at the origin keeps referenceStart non-null, while referenceDefault makes
   * createLayer call useNoReference.
   */
  public final void clearReference() {
    this.referenceDefault = true;
    this.referenceSegmentIndex = -1;
    this.referenceStart = new Vector32(0, 0, 0);
    this.referenceEnd = new Vector32(1, 0, 0);
  }

  public final void setStartPoint(final Vector2d point, final boolean relativeToBounds) {
    this.startPoint = point;
    this.startRelativeToBounds = relativeToBounds;
  }

  public final void setAlternate(final boolean alternate) {
    this.alternate = alternate;
  }

  /**
   * totalShift becomes shift alone here; createLayer adds the segment angle again through
   * applyShift.
   */
  public final void setShift(final double shift) {
    this.shift = shift;
    applyShift(0);
  }

  private void applyShift(final double angle) {
    this.totalShift = this.shift + angle;
  }

  public final Vector2d getLayerTransform() {
    return this.layerTransform;
  }

  public final void setTileScale(final double scale) {
    this.tileScale = scale;
  }

  public final double getTileScale() {
    return this.tileScale;
  }

  public final double getArea() {
    return this.area;
  }

  /**
   * lineWidth is set to 0.00025 whichever value is passed.
   */
  public final void setThin(final boolean value) {
    this.thin = value;
    this.lineWidth = 0.00025F;
  }

  /**
   * Returns the same polygon when no layer was built or its angle is 0; otherwise every point of
   * every ring is rotated about the y axis, with the 2D point read as (x, 0, y).
   */
  public final PolygonArea rotateByLayerAngle(final PolygonArea polygon) {
    final double angle = this.lastLayer == null
      ? 0
      : this.lastLayer.rotationAngle;

    if (angle == 0) {
      return polygon;
    }

    // Rotation about the y axis by the last layout's angle.
    final Matrix4 rotation = Matrix4.fromRotation(new AxisAngle2(
      0.0F, 1.0F, 0.0F, (float) angle));

    final double[][][] rings = polygon.toPolygons();

    for (int i = 0; i < rings.length; i++) {
      for (int j = 0; j < rings[i].length; j++) {
        Vector32 point = new Vector32(
          (float) rings[i][j][0], 0.0F, (float) rings[i][j][1]);
        point = rotation.transformedCopy(point);
        rings[i][j][0] = point.x;
        rings[i][j][1] = point.z;
      }
    }

    return PolygonArea.fromPolygons(rings);
  }

  /**
   * Builds the layers for the current pattern and returns errorCode, or 0 when reset stopped it.
   * With borderOffset 0 the base polygon, offset by heights when given, is laid directly; with a
   * border offset the polygon inside the border gets the pattern and the band around it a frieze,
   * falling back to the whole base polygon when that fails.
   */
  public final int build() {
    this.building = true;

    // runs of flagged corner points whose length is not a multiple of four are cleared
    if (this.cornerMask != null) {
      // Example: a mask starting true, true, true, false, then four trues loses its first run of
      // three and keeps the run of four.
      for (int i = 0; i < this.cornerMask.length; i++) {
        int switchIndex = 0;

        for (; i < this.cornerMask.length && this.cornerMask[i]; i++) {
          switchIndex++;
        }

        if (switchIndex % 4 == 0) {
          continue;
        }

        final int switchStartIndex = i - switchIndex;

        for (int j = 0; j < switchIndex; j++) {
          this.cornerMask[j + switchStartIndex] = false;
        }
      }
    }

    // Ten built-in images under the name TestTexture serve both texture fields when no item
    // textures were loaded.
    if (this.x3dBrowser != null && this.textureNodes == null) {
      this.textureNodes = loadTextures(
        "TestTexture", new String[] {
          "media/buche01.jpg", "media/buche02.jpg", "media/buche03.jpg",
          "media/buche04.jpg", "media/buche05.jpg", "media/buche06.jpg",
          "media/buche07.jpg", "media/buche08.jpg", "media/buche09.jpg",
          "media/buche10.jpg"}, null);

      this.textures = this.textureNodes;
    }

    // Each build starts from fresh rows, so earlier layers and scene are dropped.
    this.errorCode = 0;

    this.itemRows = new ArrayList();
    this.altItemRows = new ArrayList();

    this.sortedItems = new ArrayList();

    if (this.x3dBrowser != null) {
      this.scene = this.x3dBrowser.createGroup();
    }

    // heights offset every ring and the corner mask is not applied; a null result sets errorCode 1
    // and applyBorder falls back to the base polygon.
    if (this.borderOffset == 0) {
      applyBorder(
        this.heights == null
          ? this.basePolygon
          : buildPolygon(this.heights, true, true, 0.0005)
      );
    } else if (this.borderOffset != 0 && this.heights != null) {
      // Becomes true only when the frieze generator succeeds for the current layer.
      boolean friesAndBorderOk = false;

      final double[][][] rings = this.basePolygon.toPolygons();

      // Outer-ring entries get borderOffset added, other rings keep their heights; outer heights
      // 0.1 with borderOffset 0.3 give 0.4.
      final double[] onlyBorderHeight = new double[this.heights.length];
      final int ringLength = rings[0].length;

      for (int i = 0; i < ringLength; i++) {
        onlyBorderHeight[i] = this.heights[i] + this.borderOffset;
      }

      for (int i = ringLength; i < this.heights.length; i++) {
        onlyBorderHeight[i] = this.heights[i];
      }

      // All rings are offset and flagged corner groups are dropped from the outer ring.
      // buildPolygon lowers near-multiples of secondFriezeSpacing in the array it gets, so
      // this.heights may change in the next call.
      final PolygonArea onlyBorderPolygon = buildPolygon(
        onlyBorderHeight, true, false, 0.0005);

      // Only the outer ring is offset, by heights alone, and corners are kept.
      final PolygonArea frieseAndBorderPolygon = buildPolygon(
        this.heights, false, true, 0.0005);

      // Error 4 unless buildPolygon already reported more than one region (1024).
      if (onlyBorderPolygon == null || frieseAndBorderPolygon == null) {
        if (this.errorCode != 1024) {
          log.info("Die angebenen Randfries- und Randbreiten sind zu groß!");
          this.errorCode = 4;
        }
      } else {
        // The pattern is laid in the border polygon first; in non-strict mode createLayer also
        // leaves lastPolygon for the frieze.
        SceneParts parts = createLayer(onlyBorderPolygon);
        if (!this.building) {
          return 0;
        }

        // Types 4 and 8 fit the frieze to the outline the layout produced; error 35 when no single
        // outline was left.
        if (!friezeWidthStrict) {
          if (this.firstPatternType == 4) {
            if (this.lastPolygon != null) {
              friesAndBorderOk = this.borderFitter.generateFries(
                this.scene, frieseAndBorderPolygon, this.lastPolygon, true);
            } else {
              log.info("Es konnten kein angepasster Randfries erzeugt werden!");
              this.errorCode = 35;
            }
          } else if (this.firstPatternType == 8) {
            if (this.lastPolygon != null) {
              friesAndBorderOk = this.borderFitter.generateFriesForPolygons(
                this.scene, frieseAndBorderPolygon, this.lastPolygon);
            } else {
              log.info("Es konnten kein angepasster Randfries erzeugt werden!");
              this.errorCode = 35;
            }
          } else {
            friesAndBorderOk = this.borderFitter.generateFriesForPolygons(
              this.scene, frieseAndBorderPolygon, onlyBorderPolygon);
          }
        } else {
          // Strict mode always puts the frieze between the two computed polygons.
          friesAndBorderOk = this.borderFitter.generateFriesForPolygons(
            this.scene, frieseAndBorderPolygon, onlyBorderPolygon);
        }

        // The layer is kept only with a frieze, and the area counts the polygon that includes the
        // frieze.
        if (friesAndBorderOk) {
          if (!this.building) {
            return 0;
          }

          addLayer(parts);
          this.area = computeArea(frieseAndBorderPolygon);
        }
      }

      // inBorderFallback makes createLayer draw all tiles or alternate bars, and the frieze goes
      // between the computed polygons; if that fails too, the whole base polygon is laid without
      // frieze.
      if (!friesAndBorderOk) {
        this.inBorderFallback = true;

        if (frieseAndBorderPolygon != null && onlyBorderPolygon != null) {
          boolean borderAndShapeOk = false;

          SceneParts parts = createLayer(onlyBorderPolygon);
          if (!this.building) {
            return 0;
          }

          borderAndShapeOk = this.borderFitter.generateFriesForPolygons(
            this.scene, frieseAndBorderPolygon, onlyBorderPolygon);

          if (borderAndShapeOk) {
            addLayer(parts);
            this.area = computeArea(frieseAndBorderPolygon);
          } else {
            // The layer built with the frieze polygon is discarded here and replaced by one over
            // the base polygon.
            parts = createLayer(this.basePolygon);
            if (!this.building) {
              return 0;
            }

            addLayer(parts);
            this.area = computeArea(this.basePolygon);
          }
        } else {
          final SceneParts parts = createLayer(this.basePolygon);
          if (!this.building) {
            return 0;
          }

          addLayer(parts);
          this.area = computeArea(this.basePolygon);
        }

        this.inBorderFallback = false;
      }
    } else if (this.borderOffset != 0) {
      // Without heights, every outer edge is offset by borderOffset alone.
      final PolygonArea polygon = computeOffsetPolygon(
        this.borderOffset, false);

      boolean respectBorder = false;

      // The same frieze steps as above, but the band runs between the base polygon and the offset
      // polygon.
      if (polygon != null) {
        final SceneParts parts = createLayer(polygon);
        if (!this.building) {
          return 0;
        }

        if (!friezeWidthStrict) {
          if (this.firstPatternType == 4) {
            if (this.lastPolygon != null) {
              respectBorder = this.borderFitter.generateFries(
                this.scene, this.basePolygon, this.lastPolygon, true);
            } else {
              log.info("Es konnten kein angepasster Randfries erzeugt werden!");
              this.errorCode = 35;
            }
          } else if (this.firstPatternType == 8) {
            if (this.lastPolygon != null) {
              respectBorder = this.borderFitter.generateFriesForPolygons(
                this.scene, this.basePolygon, this.lastPolygon);
            } else {
              log.info("Es konnten kein angepasster Randfries erzeugt werden!");
              this.errorCode = 35;
            }
          } else {
            respectBorder = this.borderFitter.generateFriesForPolygons(
              this.scene, this.basePolygon, polygon);
          }
        } else {
          respectBorder = this.borderFitter.generateFriesForPolygons(
            this.scene, this.basePolygon, polygon);
        }

        if (respectBorder) {
          if (!this.building) {
            return 0;
          }

          addLayer(parts);
          this.area = computeArea(this.basePolygon);
        }
      } else {
        // Error 2: the offset polygon could not be built, so the fallback below lays the base
        // polygon.
        log.info("Die angebene Randfriesbreite ist zu groß!");
        this.errorCode = 2;
      }

      // The fallback keeps the layer even if this frieze attempt fails, since its result is not
      // checked.
      if (!respectBorder) {
        this.inBorderFallback = true;

        SceneParts parts;
        if (polygon != null) {
          parts = createLayer(polygon);

          if (!this.building) {
            return 0;
          }

          // The frieze result is ignored here; the layer is added either way.
          this.borderFitter.generateFriesForPolygons(
            this.scene, this.basePolygon, polygon);
        } else {
          parts = createLayer(this.basePolygon);

          if (!this.building) {
            return 0;
          }
        }

        addLayer(parts);
        this.area = computeArea(this.basePolygon);

        this.inBorderFallback = false;
      }
    }

    // Adds one more shape built from the scene's average colour over the base polygon, after all
    // layers.
    if (this.x3dBrowser != null) {
      TextureColorShape shapeFactory = new TextureColorShape(this.x3dBrowser);
      shapeFactory.setBoundary(this.basePolygon);
      shapeFactory.updateAverageColor(this.scene);

      if (!this.building) {
        return 0;
      }

      this.scene.addChild(shapeFactory.buildShape(
        (ProgressMonitor) null));
    }

    if (log.isLoggable(Level.FINE)) {
      log.fine("\n################ Area of Polygon: " + this.area);
    }

    // building is cleared only on the full path; early returns leave it false already.
    this.building = false;
    return this.errorCode;
  }

  /**
   * A null polygon sets error 1 and retries with the base polygon.
   */
  private void applyBorder(final PolygonArea polygon) {
    if (polygon != null) {
      addLayer(createLayer(polygon));
      this.area = computeArea(polygon);

      return;
    }

    log.info("Die angebene Randbreite ist zu groß!");
    this.errorCode = 1;
    applyBorder(this.basePolygon);
  }

  /**
   * Null for 0 and for any code not listed.
   */
  public static String errorMessage(final int code) {
    switch (code) {
    case 1: {
      return new String("ERROR_BORDER_TOO_LARGE");
    }
    case 2: {
      return new String("ERROR_FRIEZE_TOO_LARGE");
    }
    case 4: {
      return new String("ERROR_FRIEZE_AND_BORDER_TOO_LARGE");
    }
    case 8: {
      return new String("ERROR_FRIEZE_GEFLOCHTEN_ONLY_FOR_RIGHT_ANGLES");
    }
    case 16: {
      return new String("ERROR_FRIEZE_STUMPF_ONLY_FOR_RIGHT_ANGLES");
    }
    case 256: {
      return new String("ERROR_MINIMUM_OFFSET_DEKO_CUBES");
    }
    case 1024: {
      return new String("ERROR_MORE_THAN_ONE_REGION");
    }
    case 512: {
      return new String("ERROR_FRIEZE_ERROR");
    }
    case 35: {
      return new String("ERROR_NO_ALIGNED_FRIESE_COULD_BE_CREATED");
    }
    }

    return null;
  }

  /**
   * Clears build results, heights, corner mask and reference, but keeps pattern, frieze settings,
   * textures and the base polygon; setting building false stops a build that is still running.
   */
  public final void reset() {
    this.scene = null;

    this.itemRows = null;
    this.altItemRows = null;

    this.completed = true;
    this.layerTransform = null;

    this.heights = null;
    this.cornerMask = null;

    this.referenceDefault = false;
    this.referenceSegmentIndex = -1;
    this.referenceStart = null;
    this.referenceEnd = null;

    this.area = 0.0;

    this.building = false;
  }

  public final GroupNode getScene() {
    return this.scene;
  }

  /**
   * Same flat indexing as replaceItem: f2 is the flat index of the row's first entry; null when no
   * rows exist or index is past the end.
   */
  public final PatternLayer getItem(final int index) {
    if (this.itemRows == null) {
      return null;
    }

    PatternLayer item = null;
    final int rowCount = this.itemRows.size();
    int f1 = 0;
    int f2 = 0;
    for (int i = 0; i < rowCount; i++) {
      final List row = (List) this.itemRows.get(i);
      f2 = f1;
      f1 += row.size();

      if (index >= f1) {
        continue;
      }

      item = (PatternLayer) row.get(index - f2);
      break;
    }

    return item;
  }

  public final List getItemRows() {
    return this.itemRows;
  }

  public final void setItemRows(final List itemRows, final List altRows) {
    this.itemRows = itemRows;
    this.altItemRows = altRows;
  }

  /**
   * Counts the installed items per item key into ItemStatistics. Rows must not be empty, since the
   * first entry of each row is read.
   */
  public final List getInstalledItems() {
    if (this.itemRows == null) {
      return Collections.emptyList();
    }

    final Map items = new HashMap();
    final List result = new ArrayList();
    boolean filled = false;

    for (int i = 0; i < this.itemRows.size(); i++) {
      final List row = (List) this.itemRows.get(i);
      final PatternLayer actualEntry = (PatternLayer) row.get(0);

      // When the filled state of a row's first entry changes, the groups so far are flushed, so
      // the same key can appear once for unfilled and once for filled runs; rows unfilled,
      // unfilled, filled give one flush before the third row.
      if (filled != actualEntry.isFilled()) {
        result.addAll(items.values());
        items.clear();
        filled = actualEntry.isFilled();
      }

      for (int k = 0; k < row.size(); k++) {
        final PatternLayer info = (PatternLayer) row.get(k);
        final PatternLayer actualCurrent = info;

        if (info.item == null) {
          continue;
        }

        // Entries of kind 2 are not counted; entries without an item were skipped above.
        if (actualCurrent.kind != 2) {
          final String key = actualCurrent.item.getKey();
          final ItemStatistics entry = (ItemStatistics) items.get(
            key);

          if (entry != null) {
            entry.addSample(actualCurrent);
            // The selected flag follows the last sample added for that key.
            entry.setSelected(actualCurrent.hasAreaOverride());
          } else {
            final ItemStatistics val = new ItemStatistics(actualCurrent);
            val.setSelected(actualCurrent.hasAreaOverride());
            items.put(key, val);
          }
        }
      }
    }

    // Flushes the last group; the order within a group follows the HashMap.
    if (items.size() > 0) {
      result.addAll(items.values());
    }

    return result;
  }

  public final File getDirectory() {
    return this.x3dDirectory;
  }

  public final void setDirectory(final File dir) {
    this.x3dDirectory = dir;
  }

  /**
   * Returns null when there are no rows.
   */
  public final Object[] exportData() {
    MeshData data;

    if ((data = buildData()) == null) {
      return null;
    }

    // Negates every fifth float from index 1 of each array; in the layout buildData writes (x, y,
    // 0, u, v per point) that is the y coordinate.
    for (int i = 0; i < data.uvs.length; i++) {
      for (int k = 1; k < data.uvs[i].length; k += 5) {
        data.uvs[i][k] = -data.uvs[i][k];
      }
    }

    return new Object[] {data.uvs, data.textureNames, data.indices};
  }

  /**
   * Flattens the rows into per-piece arrays: one pass counts pieces to size the arrays, the next
   * fills them. Each plain entry or sub-item is one piece with five floats per point, its contour
   * sizes and an index into a list of distinct texture paths. Null when there are no rows.
   */
  public final MeshData buildData() {
    if (this.itemRows == null) {
      return null;
    }

    int totalSize = 0;

    // An entry with sub-items counts once per sub-item, the same way the fill pass expands it.
    for (int i = this.itemRows.size() - 1; i >= 0; i--) {
      List row;
      // altItemRows must have an entry for every row; a null entry means the itemRows list is
      // used.
      if ((row = (List) this.altItemRows.get(i)) == null) {
        row = (List) this.itemRows.get(i);
      }

      for (int j = row.size() - 1; j >= 0; j--) {
        PatternLayer bar;
        if ((bar = (PatternLayer) row.get(j)).getSubItems() == null) {
          totalSize++;
        } else {
          totalSize += bar.getSubItems().size();
        }
      }
    }

    final float[][] pathCoordinates = new float[totalSize][];
    final int[][] pathIndizes = new int[totalSize][];
    final int[] textureIndizes = new int[totalSize];

    final List textureNames = new ArrayList();
    final Map hash = new HashMap();

    int actualIndex = 0;

    for (int i = 0; i < this.itemRows.size(); i++) {
      List row;
      if ((row = (List) this.altItemRows.get(i)) == null) {
        row = (List) this.itemRows.get(i);
      }

      for (int k = 0; k < row.size(); k++) {
        PatternLayer info;
        final List subs = (info = (PatternLayer) row.get(k)).getSubItems() == null
          ? Collections.singletonList(info)
          : info.getSubItems();

        for (int j = 0; j < subs.size(); j++) {
          PatternLayer cur = (PatternLayer) subs.get(j);

          // Paths are made absolute so equal labels map to one texture name.
          String name;
          if (this.x3dDirectory != null) {
            name = new File(
              this.x3dDirectory, cur.label).getAbsolutePath();
          } else {
            name = new File(cur.label).getAbsolutePath();
          }

          // Indices follow first appearance: labels a, b, a give names [a, b] and indices 0, 1, 0.
          if (!hash.containsKey(name)) {
            hash.put(name, new Integer(hash.size()));
            textureNames.add(name);
            textureIndizes[actualIndex] = hash.size() - 1;
          } else {
            textureIndizes[actualIndex] = ((Integer) hash.get(
              name)).intValue();
          }

          final float[][] info2 = cur.floatCoordinates;

          final double[][] coords = cur.coordinates;
          // coordinates holds x values in row 0 and y values in row 1, one column per point;
          // floatCoordinates is read with the same layout.
          final int coordinatesSize = coords[0].length;
          pathCoordinates[actualIndex] = new float[coordinatesSize * 5];
          pathIndizes[actualIndex] = (int[]) cur.contourSizes.clone();

          for (int l = 0; l < coordinatesSize; l++) {
            pathCoordinates[actualIndex][l * 5] = (float) coords[0][l];
            pathCoordinates[actualIndex][l * 5 + 1] = (float) coords[1][l];
            pathCoordinates[actualIndex][l * 5 + 2] = 0.0F;

            pathCoordinates[actualIndex][l * 5 + 3] = info2[0][l];
            pathCoordinates[actualIndex][l * 5 + 4] = info2[1][l];
          }

          actualIndex++;
        }
      }
    }

    final String[] textureNameArray = new String[textureNames.size()];

    for (int i = 0; i < textureNames.size(); i++) {
      textureNameArray[i] = (String) textureNames.get(i);
    }

    return new MeshData(
      pathCoordinates, pathIndizes, textureNameArray, textureIndizes);
  }

  /**
   * Like buildData's traversal but returns the entries themselves, with sub-items in place of
   * their parent; null when there are no rows.
   */
  public final List getAllItems() {
    if (this.itemRows == null) {
      return null;
    }

    final ArrayList result = new ArrayList();

    for (int i = 0; i < this.itemRows.size(); i++) {
      List row;

      if ((row = (List) this.altItemRows.get(i)) == null) {
        row = (List) this.itemRows.get(i);
      }

      result.ensureCapacity(result.size() + row.size());

      for (int j = 0; j < row.size(); j++) {
        PatternLayer bar;

        if ((bar = (PatternLayer) row.get(j)).getSubItems() == null) {
          result.add(bar);
        } else {
          final List subs = bar.getSubItems();

          for (int k = 0; k < subs.size(); k++) {
            result.add(subs.get(k));
          }
        }
      }
    }

    return result;
  }

  /**
   * Largest distance between any two points, found by comparing squared distances of every pair
   * and taking one root at the end; a unit square gives the square root of 2, and fewer than two
   * points give 0.
   */
  static double polygonDiameter(final double[][] ring) {
    int length = ring.length;
    double max = 0;

    for (int i = 0; i < length; i++) {
      for (int j = 0; j < i; j++) {
        final double sqr = (ring[j][0] - ring[i][0])
            * (ring[j][0] - ring[i][0])
            + (ring[j][1] - ring[i][1]) * (ring[j][1] - ring[i][1]);

        if (sqr > max) {
          max = sqr;
        }
      }
    }

    return Math.sqrt(max);
  }

  /**
   * Moves each point to where its two neighbouring edges meet after both are shifted by -offset;
   * null if any pair of shifted edges gives no intersection.
   */
  private static double[][] insetPolygon(final double[][] loop,
      final double offset) {
    final double[][] inset = new double[loop.length][2];
    final int count = loop.length;

    for (int i = 0; i < count; i++) {
      final int prevIndex = (i - 1 + count) % count;
      final int actualIndex = i;
      final int nextIndex = (i + 1) % count;

      final Vector2d previous = new Vector2d(
        loop[prevIndex][0], loop[prevIndex][1]);

      final Vector2d actual = new Vector2d(
        loop[actualIndex][0], loop[actualIndex][1]);
      final Vector2d next = new Vector2d(
        loop[nextIndex][0], loop[nextIndex][1]);

      // The edge ending at the point and the edge starting at it, each shifted by the same amount.
      final LineSegment segmentA = LineSegment.offsetLine(previous, actual, -offset);
      final LineSegment segmentB = LineSegment.offsetLine(actual, next, -offset);
      final Vector2d point = LineSegment.intersectLines(segmentA, segmentB);

      if (point == null) {
        return null;
      }

      inset[i][0] = point.x;
      inset[i][1] = point.y;
    }

    return inset;
  }

  /**
   * Builds one quadrilateral per edge of the first ring: the edge's two points, then the matching
   * two points of the second ring, in an order that keeps the quad from crossing itself; each quad
   * is then inset by smoothing.
   */
  private static double[][][] buildStrip(final double[][] outer,
      final double[][] inner, final double smoothing) {
    final int length = outer.length;
    final double[][][] result = new double[length][4][];

    for (int i = 0; i < length; i++) {
      int actualIndex = i;
      int nextIndex = (i + 1) % length;

      result[actualIndex][0] = outer[actualIndex];
      result[actualIndex][1] = outer[nextIndex];

      double actualVector, nextVector;
      actualVector = outer[nextIndex][0] - outer[actualIndex][0];
      nextVector = outer[nextIndex][1] - outer[actualIndex][1];

      // A positive dot product means both edges run the same way, so the second ring's points are
      // taken in reverse: edge (0,0)-(1,0) with (0,1)-(1,1) gives (0,0), (1,0), (1,1), (0,1).
      if (actualVector * (inner[nextIndex][0] - inner[actualIndex][0])
          + nextVector
          * (inner[nextIndex][1] - inner[actualIndex][1]) > 0.0) {
        result[actualIndex][2] = inner[nextIndex];
        result[actualIndex][3] = inner[actualIndex];
      } else {
        result[actualIndex][2] = inner[actualIndex];
        result[actualIndex][3] = inner[nextIndex];
      }

      // A quad whose inset fails becomes null, which makes the later union throw and buildPolygon
      // retry with larger smoothing.
      result[actualIndex] = insetPolygon(result[actualIndex], smoothing);
    }

    return result;
  }

  /**
   * Offsets every edge of the outer ring by the same amount; only the outer ring gets strips.
   */
  private PolygonArea computeOffsetPolygon(final double offset,
      final boolean retainOriginalHull) {
    final double[][][] innerRings = this.basePolygon.toPolygons();

    final double[] offsetHeights = new double[innerRings[0].length];

    for (int i = 0; i < offsetHeights.length; i++) {
      offsetHeights[i] = offset;
    }

    return buildPolygon(offsetHeights, false, false, 0.0005);
  }

  /**
   * Offsets rings of the base polygon edge by edge, by building a strip for each edge and joining
   * all strips to the polygon. Edge j runs from point j to j + 1 and uses offsetHeights at its
   * flat index. Returns the base polygon when all offsets are 0, null when a point or union fails,
   * the polygon falls apart into several solid pieces, or retries run out.
   */
  private PolygonArea buildPolygon(final double[] offsetHeights, final boolean ring,
      final boolean onlyOutline, final double smoothing) {
    int fixedCount = 0;

    // Near-multiples of secondFriezeSpacing are lowered by 0.001 in the caller's array; only exact
    // zeros count as fixed.
    for (int i = 0; i < offsetHeights.length; i++) {
      if (offsetHeights[i] != 0.0
          && Math.abs(offsetHeights[i] % this.secondFriezeSpacing) < 0.001) {
        offsetHeights[i] -= 0.001;
        continue;
      }

      if (offsetHeights[i] != 0.0) {
        continue;
      }

      fixedCount++;
    }

    // All offsets 0 means nothing to build.
    if (fixedCount == offsetHeights.length) {
      return this.basePolygon;
    }

    double[] targetOffsets = offsetHeights;
    final double[][][] innerRings = this.basePolygon.toPolygons();

    // Outside outline mode, flagged corner groups are removed from both the offsets and the outer
    // ring, so indices of the two keep matching.
    if (!onlyOutline) {
      int cornerCount = 0;

      double[] scaledHeights = offsetHeights;

      if (this.cornerMask != null) {
        for (int i = 0; i < this.cornerMask.length; i++) {
          if (this.cornerMask[i]) {
            cornerCount++;
          }
        }
      }

      // Offsets of flagged points are skipped; with 8 offsets and 4 flags, 4 offsets remain.
      if (cornerCount != 0) {
        scaledHeights = new double[offsetHeights.length - cornerCount];
        for (int sourceIndex = 0, k = 0; sourceIndex < offsetHeights.length; sourceIndex++) {
          if (sourceIndex < this.cornerMask.length && this.cornerMask[sourceIndex]) {
            continue;
          }

          scaledHeights[k] = offsetHeights[sourceIndex];
          k++;
        }

        targetOffsets = scaledHeights;
      }

      cornerCount = 0;

      if (this.cornerMask != null) {
        for (int j = 0; j < this.cornerMask.length; j++) {
          if (this.cornerMask[j]) {
            cornerCount++;
          }
        }
      }

      final int cornerSize = innerRings[0].length;

      PolygonArea[] marginArcs = null;

      // flagged corner points come in groups of four and are dropped from the outer ring
      if (cornerCount != 0) {
        final double[][] newCoords = new double[cornerSize - cornerCount][2];
        marginArcs = new PolygonArea[newCoords.length];

        for (int targetIndex = 0, sourceIndex = 0; targetIndex < newCoords.length
            + 1 && sourceIndex < this.cornerMask.length; sourceIndex++, targetIndex++) {
          while (sourceIndex < this.cornerMask.length
              && this.cornerMask[sourceIndex]) {
            final double[][] fourCoords = new double[4][2];

            for (int j = 0; j < 4; j++) {
              fourCoords[j] = innerRings[0][sourceIndex + j];
            }

            final double distance = 0.005;
            double minX = 10000, maxX = -10000;
            double minY = 10000, maxY = -10000;

            for (int j = 0; j < fourCoords.length; j++) {
              if (fourCoords[j][0] < minX) {
                minX = fourCoords[j][0];
              }

              if (fourCoords[j][0] > maxX) {
                maxX = fourCoords[j][0];
              }

              if (fourCoords[j][1] < minY) {
                minY = fourCoords[j][1];
              }

              if (fourCoords[j][1] > maxY) {
                maxY = fourCoords[j][1];
              }
            }

            for (int j = 0; j < fourCoords.length; j++) {
              if (Math.abs(fourCoords[j][0] - minX) < 0.001) {
                fourCoords[j][0] -= distance;
              } else if (Math.abs(fourCoords[j][0] - maxX) < 0.001) {
                fourCoords[j][0] += distance;
              }

              if (Math.abs(fourCoords[j][1] - minY) < 0.001) {
                fourCoords[j][1] -= distance;
              } else if (Math.abs(fourCoords[j][1] - maxY) < 0.001) {
                fourCoords[j][1] += distance;
              }
            }

            PolygonArea cornerShape = PolygonArea.fromPolygon(fourCoords);

            final int arcIndex = (targetIndex - 1 + marginArcs.length) % marginArcs.length;
            if (marginArcs[arcIndex] == null) {
              marginArcs[arcIndex] = cornerShape;
            } else {
              marginArcs[arcIndex] = PolygonArea.combine(
                marginArcs[arcIndex], cornerShape,
                0);
            }

            // Jumps past the whole group of four and checks whether another group follows.
            sourceIndex += 4;
          }

          // The first point after the groups takes the next free slot of the shortened ring.
          if (targetIndex < newCoords.length) {
            newCoords[targetIndex] = innerRings[0][sourceIndex];
          }
        }

        // From here the outer ring has no flagged points.
        innerRings[0] = newCoords;
      }
    }

    int baseIndex = 0;
    // With ring false only the outer ring gets strips, although all rings stay in the joined
    // polygon.
    final int count = ring ? innerRings.length : 1;

    final double[][][][] strips = new double[count][][][];

    for (int i = 0; i < count; i++) {
      final int ringSize = innerRings[i].length;

      double[][] ringInset;
      // When some edges keep offset 0, the ring used for the strips is shifted by 0.000001, so a
      // zero-offset edge does not give a quad with all four points on one line.
      if (fixedCount > 0) {
        ringInset = insetPolygon(innerRings[i], 0.000001);
      } else {
        ringInset = innerRings[i];
      }

      final double[][] outerPoints = new double[ringSize][2];

      for (int j = 0; j < ringSize; j++) {
        final int backIndex = (j - 1 + ringSize) % ringSize;
        final int targetIndex = j;
        final int frontIndex = (j + 1) % ringSize;

        final Vector2d leftReference = new Vector2d(
          innerRings[i][backIndex][0], innerRings[i][backIndex][1]);

        final Vector2d reference = new Vector2d(
          innerRings[i][targetIndex][0], innerRings[i][targetIndex][1]);

        final Vector2d rightReference = new Vector2d(
          innerRings[i][frontIndex][0], innerRings[i][frontIndex][1]);

        // Each point of the offset ring is where its two neighbouring edges meet, each shifted by
        // its own offset.
        final LineSegment left = LineSegment.offsetLine(
          leftReference, reference, targetOffsets[backIndex + baseIndex]);

        final LineSegment right = LineSegment.offsetLine(
          reference, rightReference, targetOffsets[targetIndex + baseIndex]);

        final Vector2d outer = LineSegment.intersectLines(left, right);

        // Shifted neighbouring edges without an intersection end the whole build with null.
        if (outer == null) {
          return null;
        }

        outerPoints[j][0] = outer.x;
        outerPoints[j][1] = outer.y;
      }

      // The ring (possibly shifted) comes first and the offset points second, so each strip spans
      // from the ring to its offset.
      strips[i] = buildStrip(ringInset, outerPoints, smoothing);

      // Moves the flat offset index to the first point of the next ring.
      baseIndex += ringSize;
    }

    // The strips are joined onto the polygon built from the (possibly shortened) rings.
    PolygonArea shape = PolygonArea.fromPolygons(innerRings);

    try {
      for (int i = 0; i < count; i++) {
        final int ringSize = innerRings[i].length;

        for (int j = 0; j < ringSize; j++) {
          // A null union ends the build with null.
          shape = PolygonArea.combine(
            shape, PolygonArea.fromPolygon(strips[i][j]), 2);

          if (shape == null) {
            return null;
          }
        }
      }
    } catch (final NullPointerException ex) {
      if (log.isLoggable(Level.FINE)) {
        log.fine(
          "Error in generateInlyingPolygon with epsilon value " + smoothing);
      }

      if (smoothing > 0.001) {
        return null;
      }

      // From 0.0005 the smoothing grows in steps of 0.00005 per retry and gives up once it exceeds
      // 0.001.
      return buildPolygon(offsetHeights, ring, onlyOutline, smoothing + 0.00005);
    }

    double[][][] shapeRings;

    // Fewer rings than the input means rings merged or vanished.
    if ((shapeRings = shape.toPolygons()).length < innerRings.length) {
      return null;
    }

    // Pieces form a circular list through next; this counts them by walking back to the start.
    int ringCount = 1;
    PolygonArea first = shape.next, current = shape;

    while (first != current) {
      ringCount++;
      first = first.next;
    }

    // Several pieces are accepted only if at most one has an area above 0.01; that piece is kept.
    if (ringCount != 1) {
      double solidCount = 0;
      PolygonArea candidate = null;
      first = shape;

      for (int i = 0; i < ringCount; i++) {
        if (computePieceArea(first) > 0.01) {
          solidCount++;
          candidate = first;
        }

        first = first.next;
      }

      // More than one solid region: error 1024, which build does not overwrite with error 4.
      if (solidCount > 1.0) {
        this.errorCode = 1024;

        return null;
      }

      shape = candidate;
    }

    return simplifyPolygon(shape);
  }

  /**
   * Like buildPolygon for any shape: every ring is offset by offsetHeights in flat order and the
   * strips are joined, with fixed smoothing 0.0005, no corner handling, no nudging of offsets and
   * no retry. Null when an edge pair has no intersection, a union fails or more than one piece has
   * area above 0.01.
   */
  public static PolygonArea mergeStrips(PolygonArea shape,
      final double[] offsetHeights, final boolean ring) {
    final double[][][] innerRings = shape.toPolygons();

    final int count = innerRings.length;

    final double[][][][] strips = new double[count][][][];

    int baseIndex = 0;
    for (int i = 0; i < count; i++) {
      final int ringSize = innerRings[i].length;

      final double[][] inset = innerRings[i];
      final double[][] outer = new double[ringSize][2];

      for (int j = 0; j < ringSize; j++) {
        final int leftIndex = (j - 1 + ringSize) % ringSize;
        final int centerIndex = j;
        final int rightIndex = (j + 1) % ringSize;

        final Vector2d leftReference = new Vector2d(
          innerRings[i][leftIndex][0], innerRings[i][leftIndex][1]);

        final Vector2d reference = new Vector2d(
          innerRings[i][centerIndex][0], innerRings[i][centerIndex][1]);

        final Vector2d rightReference = new Vector2d(
          innerRings[i][rightIndex][0], innerRings[i][rightIndex][1]);

        final LineSegment left = LineSegment.offsetLine(
          leftReference, reference, offsetHeights[leftIndex + baseIndex]);

        final LineSegment right = LineSegment.offsetLine(
          reference, rightReference, offsetHeights[centerIndex + baseIndex]);

        final Vector2d offset = LineSegment.intersectLines(left, right);

        if (offset == null) {
          return null;
        }

        outer[j][0] = offset.x;
        outer[j][1] = offset.y;
      }

      // Strips run from the shape's own points to their offsets.
      strips[i] = buildStrip(inset, outer, 0.0005);

      baseIndex += ringSize;
    }

    for (int i = 0; i < count; i++) {
      final int ringSize = innerRings[i].length;

      for (int j = 0; j < ringSize; j++) {
        final PolygonArea item = PolygonArea.fromPolygon(strips[i][j]);

        if ((shape = PolygonArea.combine(
          shape, item, 2)) == null) {
          return null;
        }
      }
    }

    double[][][] shapeRings;
    if ((shapeRings = shape.toPolygons()).length < innerRings.length) {
      return null;
    }

    int ringCount = 1;
    PolygonArea first = shape.next, candidate = shape;

    while (first != candidate) {
      ringCount++;
      first = first.next;
    }

    if (ringCount != 1) {
      double solidCount = 0;
      PolygonArea solid = null;
      first = shape;

      for (int i = 0; i < ringCount; i++) {
        if (computePieceArea(first) > 0.01) {
          solidCount++;
          solid = first;
        }

        first = first.next;
      }

      if (solidCount > 1.0) {
        return null;
      }

      shape = solid;
    }

    return simplifyPolygon(shape);
  }

  /**
   * Sets patternIndex to 0, which the next PlainTile layout gets as its mode.
   */
  public final void resetCounter(final int areaIndex) {
    this.patternIndex = 0;
  }

  /**
   * Picks a layout class for firstPatternType, gives it the polygon, frieze sizes, textures,
   * reference and shift, and builds its scene node. For types 4 and 8 in non-strict mode the
   * layout's outline is kept in lastPolygon. Returns the root, the layout's fills and, for type
   * 10, its shapes; null for a type the switch does not handle.
   */
  private SceneParts createLayer(final PolygonArea polygon) {
    BaseLayout layout = null;

    PolygonArea shape;

    PatternSegment layer;
    ItemSlots layerGroup;
    InstallableItem primaryItem;

    // Only the first item of the first leading segment is laid.
    primaryItem = (layerGroup = (layer = this.pattern.leadingSegment(0)).getSlots()).rawItemAt(0);

    PatternDefinition layout2;
    final int typeIndex;
    if ((typeIndex = indexOfPattern(
      (layout2 = layerGroup.getLayout()).getKey())) != -1) {
      // This change stays in firstPatternType, so build's checks for types 4 and 8 see type 10
      // afterwards.
      if (this.layoutMode == 1) {
        this.firstPatternType = 10;
      }

      // Types follow patternNames: 0 to 2 are herringbone with 1 to 3 bars, 3 is
      // WilderBondPattern, 5 to 7 are StabBarLayout patterns 1 to 3, 8 is TilePattern, 9
      // StairPattern, 10 RowPatternFill.
      switch (this.firstPatternType) {
      case 5:
        layout = buildLayout(1, primaryItem);

        break;
      case 3: {
        layout = new WilderBondPattern(
          this.x3dBrowser, 0, primaryItem);
        ((WilderBondPattern) layout).setAlternating(this.friezeMirror);

        break;
      }
      case 8: {
        layout = new TilePattern(this.x3dBrowser, primaryItem);

        // Only a non-strict frieze outside the fallback asks the tiles not to be drawn all.
        if (this.borderOffset != 0 && !this.inBorderFallback
            && !friezeWidthStrict) {
          ((TilePattern) layout).setDrawAll(false);
        } else {
          ((TilePattern) layout).setDrawAll(true);
        }

        break;
      }
      case 1: {
        layout = new HerringboneFloor(2, this.x3dBrowser, primaryItem);

        break;
      }
      case 0: {
        layout = new HerringboneFloor(1, this.x3dBrowser, primaryItem);

        break;
      }
      case 2: {
        layout = new HerringboneFloor(3, this.x3dBrowser, primaryItem);

        break;
      }
      case 9: {
        layout = new StairPattern(this.x3dBrowser, primaryItem);

        break;
      }
      case 4: {
        final double stripTotalWidth = this.friezeWidth;
        final double stripSpacing = this.friezeSpacing;

        // The rounded ratio of friezeWidth to friezeSpacing picks the layout: the defaults 2.2 /
        // 0.18 give 12, so stab bars; 0.2 / 0.18 gives 1, so tiles.
        if (Math.round((float) stripTotalWidth / (float) stripSpacing) > 1) {
          layout = buildLayout(0, primaryItem);

          if (this.borderOffset != 0 && !this.inBorderFallback
              && !friezeWidthStrict) {
            ((StabBarLayout) layout).setAlternating(false);
          } else {
            ((StabBarLayout) layout).setAlternating(true);
          }
        } else {
          layout = new TilePattern(this.x3dBrowser, primaryItem);

          if (this.borderOffset != 0 && !this.inBorderFallback
              && !friezeWidthStrict) {
            ((TilePattern) layout).setDrawAll(false);
          } else {
            ((TilePattern) layout).setDrawAll(true);
          }
        }

        break;
      }
      case 6:
        layout = buildLayout(2, primaryItem);

        break;
      case 7:
        layout = buildLayout(3, primaryItem);

        break;
      case 10:
        layout = new RowPatternFill(this.x3dBrowser, primaryItem);

        break;
      default:
        log.severe("FloorLayout.generateParkett: Unbekannte Verlegeart");
        return null;
      }
    } else {
      // Keys outside patternNames get a PlainTile, and the frieze is reconfigured from the item
      // with its length scaled by the first layout element's rotation value.
      layout = new PlainTile(this.x3dBrowser, this);
      ((PlainTile) layout).setMode(this.patternIndex);

      primaryItem = layerGroup.rawItemAt(0);

      PatternElement leadingElement = layerGroup.getLayout().getElement(0);

      double rotation = leadingElement.getRotation();

      // A rotation value of 0 counts as 1, so length 0.5 stays 0.5, while rotation 2 makes it 1.0.
      if (rotation == 0.0) {
        rotation = 1.0;
      }

      final double value = primaryItem.getLength() * rotation;

      configureFrieze(
        value, primaryItem.getWidth(), primaryItem.getKey(),
        primaryItem.getLabel(), primaryItem.splitFile(this.x3dDirectory), null,
        primaryItem.getAlignment() == 3, primaryItem.getKind());
    }

    // Adds the segment angle to shift for setRotationOffset below.
    applyShift(layer.getAngle());

    // The boundary must be set before the frieze values and the build.
    layout.setBoundary(polygon);

    layout.addBothSides(
      this.friezeWidth, this.friezeSpacing, this.textureNodes, this.friezeTextureNames, this.friezeKey,
      this.highlightColor);

    layout.setLightmap(this.lightmap);

    if (this.startPoint != null) {
      layout.setReferencePoint(this.startPoint, this.startRelativeToBounds);
    }

    layout.setShowMarker(false);
    layout.setAnchorToEdge(this.alternate);

    layout.setMinRemainder(this.tileScale);
    layout.setNudge(this.thin, this.lineWidth);

    // A zero shift is not passed, leaving the layout's own rotation.
    if (this.totalShift != 0) {
      layout.setRotationOffset(this.totalShift);
    }

    // With no reference stored the layout chooses one; its choice is copied into the fields after
    // the build.
    if (this.referenceStart != null) {
      if (this.referenceDefault) {
        layout.useNoReference();
      } else {
        layout.snapReferenceTo(this.referenceStart, this.referenceEnd);
      }
    }

    // The progress writer gets half the monitor's range when a border follows, otherwise all of
    // it.
    TextFragmentWriter writer = null;
    if (this.progressMonitor != null) {
      this.progressMonitor.begin("", 100);

      if (this.borderOffset != 0) {
        writer = new TextFragmentWriter(this.progressMonitor, 50);
      } else {
        writer = new TextFragmentWriter(this.progressMonitor, 100);
      }
    }

    TransformNode sceneRoot;

    // Builds the layout's scene node; everything read from the layout below needs this call first.
    sceneRoot = layout.buildShape(writer);

    // The outline is reduced to one piece: several pieces with more than one above area 0.001 set
    // error 1024 and clear lastPolygon, so build reports error 35.
    if (this.firstPatternType == 8 && !friezeWidthStrict) {
      if (layout instanceof TilePattern) {
        this.lastPolygon = ((TilePattern) layout).getOutline();
      }

      if (this.lastPolygon != null) {
        int shapeCount = 1;
        PolygonArea candidate = null;
        shape = this.lastPolygon.next;
        while (shape != this.lastPolygon) {
          shape = shape.next;
          shapeCount++;
        }

        // Several pieces: the one with area above 0.001 is kept.
        if (shapeCount != 1) {
          double increment = 0;

          shape = this.lastPolygon;
          for (int i = 0; i < shapeCount; i++) {
            if (computePieceArea(shape) > 0.001) {
              increment++;
              candidate = shape;
            }

            shape = shape.next;
          }

          if (increment > 1.0) {
            this.errorCode = 1024;

            this.lastPolygon = null;
          } else {
            this.lastPolygon = candidate;
          }
        }

        if (this.lastPolygon != null) {
          this.lastPolygon = simplifyPolygon(this.lastPolygon);
        }
      }
    }

    // The same reduction for type 4, whose layout may be a TilePattern or a StabBarLayout.
    if (this.firstPatternType == 4 && !friezeWidthStrict) {
      if (layout instanceof TilePattern) {
        this.lastPolygon = ((TilePattern) layout).getOutline();
      } else {
        this.lastPolygon = ((StabBarLayout) layout).getOutline();
      }

      if (this.lastPolygon != null) {
        int shapeCount = 1;
        PolygonArea candidate = null;
        shape = this.lastPolygon.next;
        while (shape != this.lastPolygon) {
          shape = shape.next;
          shapeCount++;
        }

        if (shapeCount != 1) {
          double increment = 0;

          shape = this.lastPolygon;
          for (int i = 0; i < shapeCount; i++) {
            if (computePieceArea(shape) > 0.001) {
              increment++;
              candidate = shape;
            }

            shape = shape.next;
          }

          if (increment > 1.0) {
            this.errorCode = 1024;

            this.lastPolygon = null;
          } else {
            this.lastPolygon = candidate;
          }
        }

        if (this.lastPolygon != null) {
          this.lastPolygon = simplifyPolygon(this.lastPolygon);
        }
      }
    }

    // Only types 5 to 7 built as StabBarLayout can be complete; non-unique sizes there set error
    // 256.
    if (this.firstPatternType != 4 && this.firstPatternType != 5
        && this.firstPatternType != 6 && this.firstPatternType != 7) {
      this.completed = true;
    } else {
      this.completed = false;

      if (layout instanceof StabBarLayout && this.firstPatternType != 4) {
        this.completed = ((StabBarLayout) layout).uniqueSizes;

        if (!this.completed) {
          this.errorCode = 256;
        }
      }
    }

    this.layerTransform = layout.startPoint;

    // Kept for getReferenceSegment when no segment was set.
    this.cachedReferenceSegment = layout.previousSegmentIndex();

    // The first layout's reference is stored, so later layers of the same build snap to the same
    // edge.
    if (this.referenceEnd == null) {
      this.referenceEnd = layout.getReferenceNormal();
      this.referenceStart = layout.getReferenceStart();
    }

    // Called after the build, since the fills returned below are read afterwards.
    layout.addRemainderBlends();

    List shapes = null;
    if (this.firstPatternType == 10) {
      shapes = ((RowPatternFill) layout).getShapes();
    }

    // rotateByLayerAngle uses this layout's angle.
    this.lastLayer = layout;

    return new SceneParts(sceneRoot, layout.fills, shapes);
  }

  /**
   * Wraps StabBarLayout creation; friezeMirror sets its alternate offset.
   */
  private BaseLayout buildLayout(final int pattern,
      final InstallableItem item) {
    BaseLayout layout;
    layout = new StabBarLayout(pattern, 0, this.x3dBrowser, item);
    ((StabBarLayout) layout).setAlternateOffset(this.friezeMirror);

    return layout;
  }

  /**
   * Appends to both row lists together so their indices match, and appends the root to scene so
   * the scene child index equals the row index, which replaceItem depends on.
   */
  private void addLayer(final SceneParts parts) {
    this.itemRows.add(parts.parts);
    this.altItemRows.add(parts.nodes);

    if (this.x3dBrowser != null) {
      this.scene.addChild(parts.root);
    }
  }

  /**
   * Returns appearances for the given texture names, from the shared cache when the name is known,
   * else by loading appearance nodes from a resource file. A non-null offset is added to the
   * diffuse colour and becomes part of the cache name.
   */
  public final NodeContainer[] loadTextures(final String key,
      final String[] names, final float[] offset) {
    String name = key;

    // Offsets are appended to the cache name, so each colour variant is cached on its own.
    if (offset != null) {
      name = key + offset[0] + "" + offset[1] + "" + offset[2];
    }

    NodeContainer[] textures;

    textures = null;
    // A cached set is returned even when its size differs from names; only a warning is logged.
    if ((textures = textureCache.findGeometry(name)) != null
        && names.length != textures.length) {
      log.warning("Anzahl der Texturen im Cache stimmt nicht mit gew" + "\u00fc" +
          "nschter Anzahl" + " " + "\u00fc" + "berein!");
    }

    if (textures == null) {
      textures = new NodeContainer[names.length];
      NamedNode[] views;

      final int size = 10;
      // Appearances come in batches of ten per loaded file: 3 names load one batch, 10 names load
      // two.
      final int applicationsCount = names.length / size + 1;
      views = new NamedNode[applicationsCount * size];

      final String file = ApplicationConfig.instance.getResource(
        "x3d/appearance.wrl").toString();

      try {
        for (int i = 0; i < applicationsCount; i++) {
          final NamedNode[] view = this.x3dBrowser.loadRootNodes(file);

          for (int j = 0; j < size; j++) {
            views[i * size + j] = view[j];
          }
        }
      } catch (final X3DException e) {
        e.printStackTrace();
      }

      // Only the first names.length nodes are used.
      for (int i = 0; i < names.length; i++) {
        textures[i] = ((SceneBinding) views[i]).getAppearance();
      }

      MaterialNode appearance = null;
      float[] diffuseColor = null;

      // Without a material, the appearance comes from x3dBrowser.createMaterial() with a grey of 0.7.
      if ((appearance = textures[0].getMaterial()) == null) {
        appearance = this.x3dBrowser.createMaterial();
        diffuseColor = defaultColor.clone();
      } else {
        final Color color = appearance.getDiffuseColor();
        diffuseColor = new float[] {
          color.getRed() / 255.0F, color.getGreen() / 255.0F,
          color.getBlue() / 255.0F
        };
      }

      // Each offset is added to a channel and clamped to 0 to 1: 0.7 plus 0.4 gives 1.0.
      if (offset != null) {
        for (int i = 0; i < 3; i++) {
          diffuseColor[i] += offset[i];

          if (diffuseColor[i] > 1.0F) {
            diffuseColor[i] = 1.0F;
          }

          if (diffuseColor[i] < 0.0F) {
            diffuseColor[i] = 0.0F;
          }
        }

        appearance.setDiffuseColor(new Color(
          diffuseColor[0], diffuseColor[1], diffuseColor[2]));
      }

      // the cache clears each name once its texture is set, so it gets a copy, not the item's own
      textureCache.store(name, textures, names.clone(), appearance);
    }

    return textures;
  }

  /**
   * Drops points of the outer ring that lie within 0.001 of the polygon's diameter from a kept
   * point; other rings are left as they are.
   */
  private static double[][][] removeCollinear(final double[][][] outerloops) {
    final double diameter = polygonDiameter(outerloops[0]);

    final int polyLength = outerloops[0].length;

    Vector2d previous = new Vector2d(
      outerloops[0][0][0], outerloops[0][0][1]);

    List coords;
    coords = new ArrayList();
    coords.add(new double[] {previous.x, previous.y});

    int i = 1;
    while (i < polyLength) {
      final Vector2d actual = new Vector2d(
        outerloops[0][i % polyLength][0], outerloops[0][i % polyLength][1]);

      Vector2d lastLastSubtract = new Vector2d(
        previous.x - actual.x, previous.y - actual.y);

      // The distance is measured from the first point of the ring and scaled by the diameter: with
      // diameter 10, points closer than 0.01 are dropped.
      if (lastLastSubtract.getEuklidNorm() / diameter > 0.001) {
        coords.add(new double[] {actual.x, actual.y});
      }

      // skip following points that lie too close to the current one
      do {
        i++;

        final Vector2d actualNext = new Vector2d(
          outerloops[0][i % polyLength][0],
          outerloops[0][i % polyLength][1]);

        lastLastSubtract = new Vector2d(
          actualNext.x - actual.x, actualNext.y - actual.y);
      } while (lastLastSubtract.getEuklidNorm() / diameter < 0.001);
    }

    // The outer ring is replaced in place in the array passed in.
    outerloops[0] = new double[coords.size()][2];

    for (int k = 0; k < coords.size(); k++) {
      outerloops[0][k] = (double[]) coords.get(k);
    }

    return outerloops;
  }

  /**
   * Removes outer-ring points where the direction changes by less than 0.01 radians or turns back
   * by nearly pi, then drops close points again; inner rings are kept as they are.
   */
  static PolygonArea simplifyPolygon(final PolygonArea shape) {
    double[][][] outerloops;
    outerloops = shape.toPolygons();

    outerloops = removeCollinear(outerloops);

    int length = outerloops[0].length;
    int difference = 0;

    for (int i = 0; i < length; i++) {
      final Vector32 lastLast = new Vector32(
        (float) outerloops[0][(i - 1 + length) % length][0], 0.0F,
        (float) outerloops[0][(i - 1 + length) % length][1]);

      final Vector32 last = new Vector32(
        (float) outerloops[0][i][0], 0.0F,
        (float) outerloops[0][i][1]);

      final Vector32 actual = new Vector32(
        (float) outerloops[0][(i + 1) % length][0], 0.0F,
        (float) outerloops[0][(i + 1) % length][1]);

      final double angle = Vector32.angleBetween(
        last.subtract(lastLast), actual.subtract(last));

      // A point in the middle of a straight edge gives angle 0 and is counted for removal.
      if (Math.abs(angle) < 0.01
          || Math.abs(Math.PI - angle) < 0.01) {
        difference++;
      }
    }

    // Nothing to drop: the ring without close points is returned.
    if (difference == 0) {
      return PolygonArea.fromPolygons(outerloops);
    }

    // Counting first sizes the new array exactly; each point is judged against its original
    // neighbours, so runs of collinear points go in one pass.
    final double[][] newCoords = new double[length - difference][2];

    int newCount = 0;
    for (int i = 0; i < length; i++) {
      final Vector32 lastLast = new Vector32(
        (float) outerloops[0][(i - 1 + length) % length][0], 0.0F,
        (float) outerloops[0][(i - 1 + length) % length][1]);

      final Vector32 last = new Vector32(
        (float) outerloops[0][i][0], 0.0F,
        (float) outerloops[0][i][1]);

      final Vector32 actual = new Vector32(
        (float) outerloops[0][(i + 1) % length][0], 0.0F,
        (float) outerloops[0][(i + 1) % length][1]);

      final double angle = Vector32.angleBetween(
        last.subtract(lastLast), actual.subtract(last));

      if (Math.abs(angle) < 0.01
          || Math.abs(Math.PI - angle) < 0.01) {
        continue;
      }

      newCoords[newCount] = outerloops[0][i];
      newCount++;
    }

    outerloops[0] = newCoords;

    // Dropping points can bring others close together, so the check runs again.
    outerloops = removeCollinear(outerloops);

    return PolygonArea.fromPolygons(outerloops);
  }

  /**
   * Shoelace formula, returned as absolute value so ring direction does not matter; a unit square
   * gives 1.
   */
  private static double polygonArea(final double[][] coords) {
    final int length = coords.length;
    double area = 0;

    for (int i = 0; i < length; i++) {
      area += coords[i][0] * coords[(i + 1) % length][1]
        - coords[i][1] * coords[(i + 1) % length][0];
    }

    return Math.abs(0.5 * area);
  }

  /**
   * Sums each piece of the circular list: its outer ring minus its holes; a 10 by 10 square with a
   * 2 by 2 hole gives 96. The do-while counts the first piece even when it has no successor other
   * than itself.
   */
  public static double computeArea(final PolygonArea shape) {
    PolygonArea shapeWalker = shape;
    double area = 0.0;

    do {
      final double[][][] rings = shapeWalker.toPolygons();
      area += polygonArea(rings[0]);

      for (int i = 1; i < rings.length; i++) {
        area -= polygonArea(rings[i]);
      }
    } while ((shapeWalker = shapeWalker.next) != shape);

    return area;
  }

  /**
   * Area of one piece only, outer ring minus holes; used for the solid-piece thresholds.
   */
  private static double computePieceArea(final PolygonArea shape) {
    final double[][][] rings = shape.toPolygons();
    double area = polygonArea(rings[0]);

    for (int i = 1; i < rings.length; i++) {
      area -= polygonArea(rings[i]);
    }

    return area;
  }

}
