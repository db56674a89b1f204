/*
 * Models one editable region of a room's floor: a closed outline with per-edge borders, fixed
 * flags and edge accessories, plus the pattern choices and the FloorLayout that installs items
 * inside it. Outline changes go through setArea, set or setPath, which rebuild the per-edge arrays
 * in rebuildSegments; point and segment moves go through three shared PathPoint cursors and are
 * reported to the owning Floor and an optional listener. Installation is staged: updateParquet
 * clears the layout and hands ParquetUpdater to the room's update thread, whose doUpdateParquet
 * configures and builds the layout, then re-applies exchanged bars. Parameter getters and setters
 * serve the GUI, and pending edits are marked by a "bold" value on the parquet parameter.
 */
package com.belretra.eroom;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.eroom.geom.Path;
import com.belretra.eroom.geom.PathIterator;
import com.belretra.eroom.geom.PathPoint;
import com.belretra.eroom.geom.PathProducer;
import com.belretra.eroom.geom.PathUtilities;
import com.belretra.eroom.undoable.ChangeFloorRegionAutomaticAlignmentAction;
import com.belretra.eroom.undoable.ChangeFloorRegionManualStartPointAction;
import com.belretra.eroom.undoable.ChangeFloorRegionSegmentReferenceAction;
import com.belretra.eroom.undoable.ChangeParquetAction;
import com.belretra.eroom.undoable.FloorRegionExchangeElementUndoableEdit;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternModel;
import com.belretra.parquet.pattern.PatternSegment;
import com.belretra.unit.AngleUnits;
import com.belretra.unit.AreaUnits;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.KeyValuePair;
import com.belretra.util.Log;
import com.belretra.util.Utilities;
import com.belretra.xml.XMLWriter;

import esign.CatalogManager;
import esign.Dismissible;
import esign.FloorLayout;
import esign.FloorMatcher;
import esign.Identifier;
import esign.ItemContainer;
import esign.MessageLog;
import esign.PatternFactory;
import esign.PatternLayer;
import esign.PolygonArea;
import esign.PriceItem;
import esign.Polygon2D;
import esign.ProcessorRegistry;
import esign.ProcessorSetup;
import esign.ProgressMonitor;
import esign.DoubleRectangle;
import esign.UndoRedoManager;
import esign.Vector2d;
import esign.Bounds3D;
import esign.TextureItem;

import java.awt.EventQueue;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ListModel;

/**
 * The fields room and parameters and the methods getLocalizedString, updateRepresentations,
 * updateDimensioningLines, registerParameter and loadParameters are used here without being
 * declared in this class, so they come from RoomObject or its supertypes.
 */
public class FloorRegion extends RoomObject {

	// owning floor and its parquet layout
	Floor floor;
	/**
	 * Layout engine for this region; it is reset whenever the outline is rebuilt or the parquet
	 * cleared, and doUpdateParquet feeds it base polygon, borders, reference segment, corner mask
	 * and start point before calling build.
	 */
	private FloorLayout parquet;
	/**
	 * Full parameter table built once in initialize; functionalLevelChanged filters it into the
	 * inherited parameters field, so it must be assigned before that call.
	 */
	private Hashtable allParameters;
	
	// unspecific parameters for object
	public boolean parquetDirty = false;
	/**
	 * Both dirty flags are only ever set to true here; update sets both, while exchangeBar and
	 * refreshBarTexture set only parquetDirty.
	 */
	public boolean dimensionsDirty = false;

	// hull definition parameters
	private Vector points = new Vector ();
	/**
	 * The outline path and the points Vector are kept in step: points holds one Vector2d per
	 * outline point, and every per-edge array (borders, fixed, accessories) is indexed by the
	 * point that starts the edge.
	 */
	private Path outline = new Path ();
	/**
	 * Three reusable cursors over the outline, shared by geometry, move and stretch methods; each
	 * method repositions them with goTo before use, so no method may rely on their position after
	 * calling another.
	 */
	private PathPoint previousPoint = new PathPoint ();
	private PathPoint currentPoint = new PathPoint ();
	private PathPoint nextPoint = new PathPoint ();
	
	// segment selection parameters
	private int selectedBar = -1;
	/**
	 * Index of the segment the GUI edits; rebuildSegments remaps it to the new outline and falls
	 * back to 0.
	 */
	private int selectedSegment = 0;
	/**
	 * 0 means the selected segment's start point is in focus, 1 its end point; most methods step
	 * the cursor one point forward when it is 1.
	 */
	private int selectedPoint = 0;
	/**
	 * Length of the selected segment, refreshed by updateSegmentGeometry from the incoming or
	 * outgoing vector.
	 */
	private double segmentWidth;
    /**
     * Direction of the outgoing edge in radians, signed by the y component: outgoing (0,1) gives
     * -pi/2 and (0,-1) gives +pi/2.
     */
    private double absoluteAngle;
    /**
     * Turn at the focused point in radians within [-pi, pi]; a straight continuation yields -pi,
     * shown as 180 degrees.
     */
    private double angle = 0;

	// pattern parameters
	private PatternModel floorInstallation = new PatternModel ();
	/**
	 * Bars whose item number was exchanged by the user; doUpdateParquet re-applies them after a
	 * rebuild and drops those that no longer match.
	 */
	private List bars = new Vector ();
	/**
	 * Index into the room's pattern list, or -1 when no main pattern is set or found.
	 */
	private int mainPatternChoice = -1;
	/**
	 * Zero-based room pattern index or -1 for no frieze; the GUI index is one higher because the
	 * frieze choice list starts with a "no frieze" entry.
	 */
	private int friezePatternChoice = -1;

	// edge accessories parameters
	private ArrayList[] accessories = new ArrayList[0];

	// edge segmentation parameters
	public boolean[] fixed = new boolean[0];
	/**
	 * Border width per edge; rebuildSegments fills new edges with defaultBorder.
	 */
	public double[] borders = new double[0];
	/**
	 * Used for edges without a carried-over border; initialize can override it from
	 * FloorRegion.defaultBorder in ApplicationConfig.
	 */
	private double defaultBorder = 0.01;

	// segment reference parameters
	public int referenceSegment = -1;
	/**
	 * Angle in radians handed to the leading pattern segment; the GUI shows and enters it in
	 * degrees.
	 */
	public double referenceAngle = 0.0;

	// docking parameters
	public double friezeWidth = 0.32;
	/**
	 * Passed to FloorLayout only when a frieze pattern is set, together with friezeWidth as border
	 * offset.
	 */
	public boolean friezeWidthStrict = true;
	
	// start point parameters
	public boolean automaticAlignment = true;
	/**
	 * Non-null exactly while a manual start point is active; getManualStartPoint reports that
	 * state and doUpdateParquet passes it to the layout.
	 */
	private Vector2d manualStartPoint;
	/**
	 * Start point remembered from the last automatic layout or read from XML; setManualStartPoint
	 * copies it when switching to a manual start point.
	 */
	public Vector2d savedStartPoint = null;

	// listener notified of moved points
	private FloorRegionListener listener = null;
	
	// supporting objects
	private static FloorMatcher productCatalog;
	/**
	 * Parameters kept in fields so their enabled state or refresh flag can be toggled later; the
	 * frieze ones start disabled until a frieze pattern is chosen.
	 */
	private Parameter barTexturesParameter, cornerJointsParameter, friezeWidthParameter, friezeWidthStrictParameter;
	private Parameter parquetParameter, startPointXParameter, startPointYParameter;
	private Parameter segmentsParameter;
	

	// transient (intermediate calculation objects)
	private GeneralPath path = new GeneralPath ();
	/**
	 * Cached two-row coordinate array (x row, y row) returned by getFloorRegionPolygon and
	 * reallocated only when the point count changes.
	 */
	private double[][] polygon;
	/**
	 * Edge vectors and their lengths from the last updateSegmentGeometry; the rotate methods read
	 * them, so geometry must be current before a rotation.
	 */
	private Vector2d incomingVector = new Vector2d ();
	private Vector2d outgoingVector = new Vector2d ();
	private double incomingLength;
	private double outgoingLength;
	/**
	 * Runnable handed to the room's update thread by updateParquet; it calls doUpdateParquet.
	 */
	private ParquetUpdater parquetUpdater = new ParquetUpdater (this);
	/**
	 * When false, regionMessage returns at once, so install problems are not shown and the caller
	 * is not blocked.
	 */
	private boolean showMessages = true;
	/**
	 * Bar the texture list currently refers to; it may be a new Bar that is not yet in bars until
	 * a texture is chosen.
	 */
	private Bar textureBar;
	/**
	 * barTextureChoices and barTextureItemNumbers run in parallel: entry i of the item numbers is
	 * the item behind choice i.
	 */
	private Vector barTextureChoices, barTextureItemNumbers = new Vector ();
	/**
	 * Index of the selected bar's current item number in barTextureItemNumbers, or -1.
	 */
	private int barTextureChoice = 0;
	/**
	 * Posted to the AWT event queue by setBarTexturesChoice so the texture swap runs later through
	 * refreshBarTexture.
	 */
	private BarTextureUpdater barTextureUpdater = new BarTextureUpdater (this);
	

	// reference objects for faster display
	private UnitValue 
		friezeWidthValue = new UnitValue (LengthUnits.getSymbols ()),
		startPointXValue = new UnitValue (LengthUnits.getSymbols ()),
		startPointYValue = new UnitValue (LengthUnits.getSymbols ()),
		referenceAngleValue = new UnitValue (AngleUnits.getSymbols ()),
		segmentXValue = new UnitValue (LengthUnits.getSymbols ()),
		segmentYValue = new UnitValue (LengthUnits.getSymbols ()),
		segmentWidthValue = new UnitValue (LengthUnits.getSymbols ()),
		segmentAngleValue = new UnitValue (AngleUnits.getSymbols ()),
		segmentBorderValue = new UnitValue (LengthUnits.getSymbols ());
    /**
     * Formats are built from localized patterns when the field initializers run, before any
     * constructor body.
     */
    private MessageFormat 
    	basicInfoFormat = new MessageFormat (getLocalizedString ("BasicInfo")),
    	barInfoFormat = new MessageFormat (getLocalizedString ("BarInfo"));
    /**
     * Reused by getRegionInfo, which clears it with setLength(0) on every call.
     */
    private StringBuffer infoBuffer = new StringBuffer (300);

	
	/**
	 * Creates a region without a floor; no outline is set, so points stays empty and
	 * rebuildSegments does not run until set, setPath or parseAttributes supplies one.
	 */
	public FloorRegion () {
		initialize (null);
	}
	
	/**
	 * Covers the whole floor by converting the floor's points to an area and delegating to the
	 * PolygonArea constructor.
	 */
	public FloorRegion (Floor floor) {
		this (floor, Floor.toArea (floor.getPoints ()));
	}

	/**
	 * Clips the given outline against the floor's area with PolygonArea.combine mode 1, the same
	 * combination trimToFloor uses to cut overlapping zones.
	 */
	public FloorRegion (Floor floor, Path outline) {
		initialize (floor);
		PolygonArea shape, floorArea;
		shape = PathUtilities.toArea (outline);
		floorArea = Floor.toArea (floor.getPoints ());
		setArea (PolygonArea.combine (shape, floorArea, 1));
	}
	
	/**
	 * initialize must run before setArea, since rebuildSegments needs parquet and
	 * segmentsParameter.
	 */
	public FloorRegion (Floor floor, PolygonArea area) {
		initialize (floor);
		setArea (area);
	}

	/**
	 * Shared setup for all constructors: creates the catalog matcher once for the class, reads
	 * configured defaults, builds corner-joint choices and registers every GUI parameter.
	 */
	private void initialize (Floor floor) {
		// productCatalog is static, so the first region created builds it and all later regions
		// share it.
		if (productCatalog == null) {
			productCatalog = new FloorMatcher (CatalogManager.getInstance ());
		}
		
		this.floor = floor;
		// The layout must exist before the cut width below is applied, because setCutWidth writes
		// the tile scale into it.
		parquet = new FloorLayout ();
		
		// read defaults from collection in ApplicationConfig
		String defaultBorderValue;
		// Each configured value is parsed with Double.valueOf, so a malformed entry throws
		// NumberFormatException from the constructor.
		if ((defaultBorderValue = ApplicationConfig.getProperty ("FloorRegion.defaultBorder")) != null) {
			defaultBorder = Double.valueOf (defaultBorderValue).doubleValue ();
		}
		String friezeWidthValueText;
		if ((friezeWidthValueText = ApplicationConfig.getProperty ("FloorRegion.friezeWidth")) != null) {
			friezeWidth = Double.valueOf (friezeWidthValueText).doubleValue ();
		}
		String cutWidthValue;
		if ((cutWidthValue = ApplicationConfig.getProperty ("FloorRegion.cutWidth")) != null) {
			setCutWidth (Double.valueOf (cutWidthValue).doubleValue ());
		}
		
		// Three choices, each an icon path paired with a localized label; getCornerJointsChoice
		// maps the selected index to the pattern model's mode.
		cornerJoints = new Vector (3);
		KeyValuePair pair;
		pair = new KeyValuePair ("media/buttons/ev_gehrung.gif", getLocalizedString ("mitre"));
		cornerJoints.add (pair);
		pair = new KeyValuePair ("media/buttons/ev_geflochten.gif", getLocalizedString ("twisted"));
		cornerJoints.add (pair);
		pair = new KeyValuePair ("media/buttons/ev_stumpf.gif", getLocalizedString ("blunt"));
		cornerJoints.add (pair);
		
		// create parameters
		Hashtable parameters = new Hashtable ();
		ParameterGroup group;
		
		// outline parameters
		group = new ParameterGroup ("ParameterGroup");
		// Each group is registered first and its parameters follow directly after it.
		group.setPrefix ("FloorRegion.param.");
		group.setControllType (1);
		registerParameter (parameters, group);
		
		// segment group parameters
		group = new ParameterGroup ("SegmentGroup", 1);
		group.setPrefix ("FloorRegion.param.");
		group.setControllType (1);
		registerParameter (parameters, group);
		// Kept in a field so rebuildSegments can force the segment list to refresh after the
		// outline changes.
		segmentsParameter = new Parameter ("Segments");
		registerParameter (parameters, segmentsParameter);


		group = new ParameterGroup ("SegmentLayoutGroup", 1);
		group.setPrefix ("FloorRegion.param.");
		group.setControllType (1);
		registerParameter (parameters, group);
		registerParameter (parameters, new Parameter ("SegmentBorder"));
		registerParameter (parameters, new Parameter ("SegmentReference", ChangeFloorRegionSegmentReferenceAction.class));

		group = new ParameterGroup ("SegmentSizeGroup", 1);
		group.setPrefix ("FloorRegion.param.");
		group.setControllType (2);
		registerParameter (parameters, group);
		registerParameter (parameters, new Parameter ("SegmentX"));
		registerParameter (parameters, new Parameter ("SegmentY"));
		registerParameter (parameters, new Parameter ("SegmentWidth"));
		registerParameter (parameters, new Parameter ("SegmentAngle"));
		registerParameter (parameters, new Parameter ("SegmentFixed"));
		
		// direction parameters
		group = new ParameterGroup ("DirectionGroup", 1);
		group.setPrefix ("FloorRegion.param.");
		group.setControllType (1);
		registerParameter (parameters, group);
		registerParameter (parameters, new Parameter ("AutomaticAlignment", ChangeFloorRegionAutomaticAlignmentAction.class));
		registerParameter (parameters, new Parameter ("ManualStartPoint", ChangeFloorRegionManualStartPointAction.class));
		// Start point coordinates stay disabled until setManualStartPoint(true) enables them.
		startPointXParameter = new Parameter ("StartPointX");
		startPointXParameter.setEnabled (false);
		registerParameter (parameters, startPointXParameter);
		startPointYParameter = new Parameter ("StartPointY");
		startPointYParameter.setEnabled (false);
		registerParameter (parameters, startPointYParameter);
		registerParameter (parameters, new Parameter ("ReferenceAngle"));

		// design parameters
		group = new ParameterGroup ("DesignGroup");
		group.setPrefix ("FloorRegion.param.");
		group.setControllType (1);
		registerParameter (parameters, group);
		registerParameter (parameters, new Parameter ("Name"));
		registerParameter (parameters, new Parameter ("MainPatterns"));
		registerParameter (parameters, new Parameter ("FriezePatterns"));
		barTexturesParameter = new Parameter ("BarTextures", FloorRegionExchangeElementUndoableEdit.class);
		registerParameter (parameters, barTexturesParameter);
		// Corner joints, frieze width and strictness stay disabled until a frieze pattern is
		// chosen in setFriezePatternsChoice or found by resolveIDs.
		cornerJointsParameter = new Parameter ("CornerJoints");
		cornerJointsParameter.setEnabled (false);
		registerParameter (parameters, cornerJointsParameter);
		friezeWidthParameter = new Parameter ("FriezeWidth");
		friezeWidthParameter.setEnabled (false);
		registerParameter (parameters, friezeWidthParameter);
		friezeWidthStrictParameter = new Parameter ("FriezeWidthStrict");
		friezeWidthStrictParameter.setEnabled (false);
		registerParameter (parameters, friezeWidthStrictParameter);
		// setBoldFlag stores its "bold" value on this parameter.
		parquetParameter = new Parameter ("Parquet", ChangeParquetAction.class);
		registerParameter (parameters, parquetParameter);
		
		// info display
		group = new ParameterGroup ("InfoGroup", 4);
		group.setPrefix ("FloorRegion.param.");
		group.setControllType (1);
		registerParameter (parameters, group);
		registerParameter (parameters, new Parameter ("RegionInfo", null, 8));
		
		// build final collection of parameters according to newbie mode
		allParameters = parameters;
		// Builds the visible parameter set from allParameters; it throws if
		// FloorRegion.functionalLevel holds an unknown level.
		functionalLevelChanged ();

	}
	
	/**
	 * Replaces the outline with the first outline PathUtilities.fromArea derives from the area and
	 * rebuilds the per-edge data from the old outline.
	 */
	protected final void setArea (PolygonArea area) {
		// Points are unregistered from the floor before the outline changes; rebuildSegments
		// registers the new ones.
		if (points.size () != 0) {
			floor.unregisterPoints (this);
		}
		Path old = outline;
		outline = PathUtilities.fromArea (area)[0];
		points = PathUtilities.getPoints (outline);
		rebuildSegments (old);	
	}

	/**
	 * Carries per-edge borders, fixed flags and accessories over to the new outline by edge
	 * matching, resets the layout and remaps selection and reference segment. Every outline setter
	 * calls it after refreshing points.
	 */
	private void rebuildSegments (Path oldOutline) {
		// Rebinds the shared cursors to the current outline, which may be a new Path object.
		previousPoint.set (outline);
		currentPoint.set (outline);
		nextPoint.set (outline);
		
		// A region without a floor (no-arg constructor) skips registration.
		if (points.size () != 0 && floor != null) {
			floor.registerPoints (this);
		}

		// calculate mapping				
		int[] map;
		// map is indexed by old edge and holds the matching new edge or -1; without an old outline
		// nothing is carried over.
		if (oldOutline != null) {
			map = PathUtilities.findCoincidentEdges (oldOutline, outline);
		} else {
			map = new int[0];
		}
		
		// update parameters
		double[] newBorders;
		// Example: old borders {0.02, 0.05, 0.03, 0.04} with map {0, -1, 1, 2} and 3 new points
		// give {0.02, 0.03, 0.04}; new edges without a match keep defaultBorder.
		Arrays.fill (newBorders = new double[points.size ()], defaultBorder);
		// The i < borders.length check guards against a map longer than the old array, for
		// instance after parsed attributes of another length.
		for (int i = 0; i < map.length; i++) {
			if (i < borders.length) {
				int index = map[i];
				if (index != -1) {
					newBorders[index] = borders[i];
				}
			}
		}
		borders = newBorders;

		// Unmatched edges become unfixed.
		boolean[] newFixed;
		Arrays.fill (newFixed = new boolean[points.size ()], false);
		for (int i = 0; i < map.length; i++) {
			if (i < fixed.length) {
				int index = map[i];
				if (index != -1) {
					newFixed[index] = fixed[i];
				}
			}
		}
		fixed = newFixed;
		
		ArrayList[] newAccessories;
		// Unmatched edges get no accessories; matched slots share the same list objects as before.
		Arrays.fill (newAccessories = new ArrayList[points.size ()], null);
		for (int i = 0; i < map.length; i++) {
			if (i < accessories.length) {
				int index = map[i];
				if (index != -1) {
					newAccessories[index] = accessories[i];
				}
			}
		}
		accessories = newAccessories;

		// The old installation no longer fits the new outline, so it is discarded and the bar
		// selection cleared.
		parquet.reset ();
		selectedBar = -1;

		// Example: selectedSegment 1 with map {0, -1, 1, 2} maps to -1 and falls back to 0; with
		// map {0, 2, ...} it becomes 2.
		if (selectedSegment >= 0 && selectedSegment < map.length) {
			selectedSegment = map[selectedSegment];
			if (selectedSegment == -1) {
				selectedSegment = 0;
			}
		} else {
			selectedSegment = 0;
		}
		// Unlike the selection, an unmatched reference segment stays -1 instead of falling back to
		// 0.
		if (referenceSegment >= 0 && referenceSegment < map.length) {
			referenceSegment = map[referenceSegment];
		} else {
			referenceSegment = -1;
		}
		updateSegmentGeometry ();
		
		// Forces the GUI to reread getSegments, whose length follows the point count.
		segmentsParameter.setForceRefresh (true);
	}
	
	/**
	 * Takes the given Path object itself as the new outline; later changes to that Path change
	 * this region.
	 */
	public void set (Path outline) {
		if (points.size () != 0) {
			floor.unregisterPoints (this);
		}
		Path old = this.outline;
		this.outline = outline;
		points = PathUtilities.getPoints (outline);
		rebuildSegments (old);
	}

	public String getXMLTagName () {
		return "FloorRegion";
	}

	/**
	 * Builds a name from the localized "defaultName" pattern and the region count, incrementing
	 * the number until no region in the room uses it.
	 */
	public String createName () {
		List currentRegions = new ArrayList ();
		for (int i = 0; i < getRoom ().getObjects ().size (); i++) {
			RoomObject object = (RoomObject) getRoom ().getObjects ().get (i);
			if (object instanceof FloorRegion) {
				FloorRegion region = (FloorRegion) object;
				currentRegions.add (region);
			}
		}
		// Example: with two regions the first try formats 2; if one is already named that way the
		// number goes to 3 and the scan restarts from the first region.
		Object[] args = new Object[] { new Integer (currentRegions.size ()) };
		String pattern;
		String newName = MessageFormat.format (pattern = getLocalizedString ("defaultName"), args);
		
		boolean success;
		// The loop rescans all regions after each increment, since a new number can collide with a
		// region checked earlier.
		do {
			success = true;
			for (int j = 0; j < currentRegions.size (); j++) {
				FloorRegion current = (FloorRegion) currentRegions.get (j);
				if (newName.equals (current.getName ())) {
					int n = ((Integer) args[0]).intValue ();
					args[0] = new Integer (++n);
					newName = MessageFormat.format (pattern, args);
					success = false;
					break;
				}
			}
		} while (success == false);
		
		return newName;
	}
	
	// returns parameters as they are set by GUI 
	public PatternModel getFloorInstallation () {
		return floorInstallation;
	}

	public void setFloorInstallation (PatternModel floorInstallation) {
		this.floorInstallation = floorInstallation;
	}
	
	/**
	 * Returns the layout's item rows, with one extra row of PatternLayer entries for the edge
	 * accessories when any exist; null means no installation yet.
	 */
	public Object getObjectData() {
		List rows = parquet.getItemRows ();
		if (rows != null) {
			Vector borders = new Vector ();
			PathPoint point = new PathPoint (outline);
			// Accessories are turned into layers whose only geometry is the edge length, given as
			// an x-only vector.
			for (int i = 0; i < accessories.length; i++) {
				ArrayList parts = accessories[i];
				if (parts != null) {
					point.goTo (i);
					Vector2d p1 = point.getPoint ();
					point.nextInSubpath ();
					Vector2d p2 = point.getPoint ();
					Vector2d forward = new Vector2d (p1.x - p2.x, p1.y - p2.y);
					double length = forward.getEuklidNorm ();
					forward.set (length, .0);
					for (int j = 0; j < parts.size (); j++) {
						Part part = (Part) parts.get (j);
						String id = part.getIdentifier ();
						if (id != null) {
							PatternLayer layer = new PatternLayer (id, forward, null, null, null, 16, 0, null, null, null, null);
							borders.addElement (layer);
						}
					}
				}
			}
			// The rows list is cloned before appending, so the layout's own row list does not gain
			// the accessory row.
			if (borders.size () > 0) {
				rows = (List) ((ArrayList) rows).clone ();
				rows.add (borders);
			}
		}
		return rows;
	}

	public List getInstalledItems () {
		return parquet.getInstalledItems ();
	}

	/**
	 * Totals accessory length per part identifier by summing the lengths of the edges it is
	 * attached to, then keys the totals by catalog item.
	 */
	public Map getInstalledAccessories () {
		Map part2Quantity = new HashMap ();
		PathPoint point = new PathPoint (outline);
		for (int i = 0; i < accessories.length; i++) {
			ArrayList parts = accessories[i];
			if (parts != null) {
				point.goTo (i);
				Vector2d p1 = point.getPoint ();
				point.nextInSubpath ();
				Vector2d p2 = point.getPoint ();
				Vector2d forward = new Vector2d (p1.x - p2.x, p1.y - p2.y);
				double length = forward.getEuklidNorm ();
				// Example: part "A" on two edges of length 2.0 and 3.5 gets 5.5.
				for (int j = 0; j < parts.size (); j++) {
					Part part = (Part) parts.get (j);
					String id = part.getIdentifier ();
					if (id != null) {
						Double count = (Double) part2Quantity.get (id);
						if (count != null) {
							count = new Double (count.doubleValue () + length);
						} else {
							count = new Double (length);
						}
						part2Quantity.put (id, count);
					}
				}
			}
		}

		// convert itemnumbers to items
		Map item2Quantity = new HashMap (part2Quantity.size ());
		// Identifiers the catalog does not know are dropped from the result.
		ItemContainer dataStore = productCatalog.getModel ().getDataStore ();		
		for (Iterator it = part2Quantity.entrySet ().iterator (); it.hasNext ();) {
			Map.Entry entry = (Map.Entry) it.next ();
			Identifier id = new Identifier ((String) entry.getKey ());
			PriceItem item = dataStore.findItem (id);
			if (item != null) {
				item2Quantity.put (item, entry.getValue ());
			}
		}
		
		return item2Quantity;
	}
	
	/**
	 * Takes the 2D bounds of the outline polygon and moves their y extent into z/depth, leaving y
	 * and height zero.
	 */
	public Bounds3D getBounds () {
		Bounds3D bounds = toBounds (getFloorRegionPolygon ());
		bounds.z = bounds.y;
		bounds.y = 0;
		bounds.depth = bounds.height;
		bounds.height = 0;
		return  bounds;
	}

	// pass-through function	
	public FloorRegionListener getFloorRegionListener () {
		return listener;
	}

	public void setFloorRegionListener (FloorRegionListener listener) {
		this.listener = listener;
	}
	
	public Floor getFloor () {
		return floor;
	}
	
	public double getDefaultBorder () {
		return defaultBorder;
	}

	public void setDefaultBorder (double defaultBorder) {
		this.defaultBorder = defaultBorder;
	}
	
	public List getBars () {
		return bars;
	}
	
	public boolean containsBar (Bar bar) {
		return bars.contains (bar);
	}
	
	public void add (Bar bar) {
		bars.add (bar);
	}
	
	public void remove (Bar bar) {
		bars.remove (bar);
	}
	
	public void removeAll () {
		while (bars.size () != 0) {
			Bar bar = (Bar) bars.get (0);
			bars.remove (bar);
		}
	}
	
	/**
	 * Returns the tracked bar at this layout index, or a new untracked Bar built from the item's
	 * name, flags and polygon bounds; null for a negative index or a missing item.
	 */
	public Bar getBar (int index) {
		if (index < 0)
			return null;
		
		PatternLayer layer = parquet.getItem (index);
		if (layer == null) {
			return null;
		}

		Bar bar = null;
		for (Iterator it = bars.iterator (); it.hasNext ();) {
			Bar test = (Bar) it.next ();
			if (test.getIndex () == index) {
				bar = test;
				break;
			}
		}
		if (bar == null) {
			Polygon2D area = new Polygon2D ();
			area.setCoordinates (layer.coordinates[0], layer.coordinates[1]);
			String itemnumber = new String (layer.name);
			bar = new Bar (index, itemnumber, layer.flags, area.getBounds ());
		}
		return bar;
	}

	/**
	 * Applies newBar in place of oldBar: newBar takes oldBar's item number, the layout item is
	 * replaced through updateBar, and newBar stays tracked only if oldBar was tracked and the
	 * update succeeded.
	 */
	public boolean exchangeBar (Bar oldBar, Bar newBar) {
		
		// prepare for undo
		FloorRegionExchangeElementUndoableEdit edit = null;
		UndoRedoManager undoManager = getRoom ().getUndoManager ();
		// An undo edit is created before anything changes and posted only after the change, and
		// only while the undo manager records updates.
		if (undoManager.getUpdateLevel () > 0) {
			edit = new FloorRegionExchangeElementUndoableEdit (this, oldBar, newBar); 
		}		
		
		// When oldBar is not tracked, the replacement is done with insert set and newBar is not
		// kept in bars afterwards.
		boolean needsRemoval = !bars.contains (oldBar);
		newBar.setItemnumber (oldBar.getItemnumber ());
		if (!needsRemoval) {
			if (!bars.contains (newBar)) {
				add (newBar);
			}
		}
		boolean applied = updateBar (newBar, needsRemoval);
		if (!applied || needsRemoval) {
			remove (newBar);
		}

		// finalize undo
		if (edit != null) {
			undoManager.postEdit (edit);
		}
		
		parquetDirty = true;
		updateRepresentations ();
		return applied;
	}
	
	/**
	 * Adds a part to an edge, creating the edge's list on first use; returns false for an edge out
	 * of range or a part already in the list by equals.
	 */
	public boolean addPart (int edge, Part part) {
		if (edge >= 0 && edge < accessories.length) {
			if (accessories[edge] != null) {
				if (!accessories[edge].contains (part)) {
					accessories[edge].add (part);
					return true;
				}
			} else {
				accessories[edge] = new ArrayList ();
				accessories[edge].add (part);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The edge must be within the accessories array, since it is indexed without a range check;
	 * parts are matched by identifier.
	 */
	public Part getAccessory (int edge, String partnumber) {
		ArrayList parts = accessories[edge];
		if (parts != null) {
			for (int i = 0; i < parts.size (); i++) {
				Part part = (Part) parts.get (i);
				if (part.getIdentifier ().equals (partnumber)) {
					return part;
				}
			}
		}
		return null;
	}

	public boolean addAccessory (int edge, String partnumber) {
		Part part = getAccessory (edge, partnumber);
		if (part == null) {
			return addPart (edge, new Part (partnumber, edge));
		}
		return false;
	}

	/**
	 * Returns true only when the part was found and removed.
	 */
	public boolean removeAccessory (int edge, String partnumber) {
		Part part = getAccessory (edge, partnumber);
		if (part != null) {
			boolean result = false;
			if (edge >= 0 && edge < accessories.length) {
				if (accessories[edge] != null) {
					result = accessories[edge].remove (part);
					// An emptied slot goes back to null, keeping slots either null or non-empty;
					// writeAttributes reads the first part of every non-null slot.
					if (accessories[edge].size () == 0) {
						accessories[edge] = null;
					}
				}
				return result;
			}
			return false;
		}
		return false;
	}
	
	public ArrayList[] getEdgeAccessories () {
		return accessories;
	}

	/**
	 * A null slot yields a new empty list that is not stored, so adding to it does not attach
	 * anything to the edge.
	 */
	public ArrayList getAccessories (int edge) {
		ArrayList parts = accessories[edge];
		if (parts == null) {
			parts = new ArrayList ();
		}
		return parts;	
	}
	
	/**
	 * Empty lists are stored as null to keep slots either null or non-empty.
	 */
	public void setAccessories (int edge, ArrayList parts) {
		if (parts != null && parts.size () == 0) {
			parts = null;
		}
		accessories[edge] = parts;
	}
	
	/**
	 * Returns false when the outline has no area or nothing remains after cutting; the region is
	 * changed only when combine mode 2 with the floor shape gives a non-null area.
	 */
	public boolean trimToFloor () {

		PolygonArea area = PathUtilities.toArea (outline);
		if (area == null) {
			return false;
		}
		PolygonArea floorShape = Floor.toArea (floor.getPoints ());

		// check if region is outside main floor area		
		PolygonArea test = PolygonArea.combine (area, floorShape, 2);
		if (test != null) {
			// cut overlapping zones
			area = PolygonArea.combine (area, floorShape, 1);
			if (area == null) {
				return false;
			}
			setArea (area);
		}

		return true;
	}
	
	/**
	 * Detaches the region from its floor when it has one.
	 */
	public void processRemoval () {
		if (floor != null) {
			floor.remove (this);
		}
	}

	/**
	 * Rebuilds the shared GeneralPath from the outline, narrowing coordinates to float; the same
	 * object is returned on every call and overwritten by the next.
	 */
	public GeneralPath getFloorRegionPath () {
		path.reset ();
		
		PathIterator outlineIt = outline.getPathIterator ();
		Vector2d[] vec = new Vector2d[3];
		int type;
		while (!outlineIt.isDone ()) {
		    type = outlineIt.currentSegment (vec);
		    switch (type) {
			    case 0: 
					path.moveTo ((float) vec[0].x, (float) vec[0].y);
				break;
			    case 1:
					path.lineTo ((float) vec[0].x, (float) vec[0].y);
				break;
			    case 2: 
					path.quadTo ((float) vec[0].x, (float) vec[0].y, (float) vec[1].x, (float) vec[1].y);
				break;
			    case 3:
					path.curveTo ((float) vec[0].x, (float) vec[0].y, (float) vec[1].x, (float) vec[1].y, (float) vec[2].x, (float) vec[2].y);
				break;
			    case 4:
		    		path.closePath ();
				break;
			    // Segment types 0 to 4 map to moveTo, lineTo, quadTo, curveTo and closePath; any
			    // other value throws Error.
			    default: 
			    	throw new Error ();
		    }
		    outlineIt.next ();
		}

		return path;
	}


	
	/**
	 * The returned array is the shared cache, so it is overwritten by the next call.
	 */
	public double[][] getFloorRegionPolygon () {
		if (polygon == null || polygon[0].length != points.size ()) {
			polygon = new double[2][points.size ()];
		}
		for (int i = 0; i < polygon[0].length; i++) {
			Vector2d point = (Vector2d) points.elementAt (i);
			polygon[0][i] = point.x;
			polygon[1][i] = point.y;
		}
		return polygon;
	}

	/**
	 * Returns the outline area shrunk by the per-edge borders, or the unshrunk outline area when
	 * merging fails or returns null.
	 */
	public PolygonArea substractBorderFromArea () {
		PolygonArea floorShape = PathUtilities.toArea (outline);
		
		// make sure there is no null pointer exception
		PolygonArea shrunkShape = null;
		try {
			shrunkShape = FloorLayout.mergeStrips (floorShape, borders, true);
		} catch (NullPointerException e) {
			// internal error, we cannot generate the correct shape
			Log.log ("NullPointerException in Boden.shrinkArea()");
			Log.logDebug (e);
		}
		
		if (shrunkShape == null) {
			shrunkShape = floorShape;
		}
		return shrunkShape;
	}


	/**
	 * Computes the signed area of the region's outline (shoelace formula).
	 */
	public double getArea () {
		double area = 0;
		PathPoint one = new PathPoint (outline);
		PathPoint two = new PathPoint (outline);
		// Each point is paired with its successor inside its own subpath, so the closing edge is
		// included. Example: square (0,0),(1,0),(1,1),(0,1) sums 0 + 1 + 1 + 0 = 2, giving area 1.
		do {
			two.set (one);
			two.nextInSubpath ();
			
			Vector2d p1 = one.getPoint ();
			Vector2d p2 = two.getPoint ();
			area += p1.x * p2.y - p1.y * p2.x;
		} while (one.next ());		
		return area / 2.0;
	}
	
	public double getAreaOfParquet () {
		return parquet.getArea ();
	}

	/**
	 * Perimeter: sums the length of every edge, closing edges included; a 1 by 1 square gives 4.
	 */
	public double getAdmeasurement () {
		double admeasurement = 0;
		PathPoint one = new PathPoint (outline);
		PathPoint two = new PathPoint (outline);
		Vector2d difference = new Vector2d ();
		do {
			two.set (one);
			two.nextInSubpath ();
			
			Vector2d p1 = one.getPoint ();
			Vector2d p2 = two.getPoint ();
			difference.set (p1.x - p2.x, p1.y - p2.y);
			admeasurement += difference.getEuklidNorm ();
		} while (one.next ());
		return admeasurement;
	}

	/**
	 * Checks, if the FloorRegion is counter clockwise.
	 */
	public boolean isCCW () {
		// Returns true for fewer than three points or a negative signed area; the square
		// (0,0),(1,0),(1,1),(0,1) has area +1 and gives false.
		if (points.size () < 3 || getArea () < 0) {
			return true;
		}
		return false;
	}

	/**
	 * Appends the coordinate arrays of all installed items to alignPolygons and returns whether
	 * anything was added; other floor regions never get alignment polygons.
	 */
	public boolean getAligningPolygons (RoomObject other, Vector alignPolygons) {
		
		// floor regions do not align to one another
		if (other instanceof FloorRegion) {
			return false;
		}

		int count = alignPolygons.size ();
		
		// try tiles
		List bodeninhalt = parquet.getItemRows ();
		if (bodeninhalt != null) {
			for (int i = 0; i < bodeninhalt.size (); i++) {
				List reihe = (List) bodeninhalt.get (i);
				for (int j = 0; j < reihe.size (); j++) {
					PatternLayer item;
					item = (PatternLayer) reihe.get (j);
					alignPolygons.addElement (item.coordinates);
				}
			}
		}
		
		if (count != alignPolygons.size ()) {
			return true;
		} else {
			return false;		
		}
	}

	public Vector getPoints () {
		return points;
	}

	/**
	 * Unlike set, copies the given path into the existing outline object and refills the existing
	 * points Vector, so outside references to both stay valid.
	 */
	public void setPath (Path path) {
		if (points.size () != 0) {
			floor.unregisterPoints (this);
		}
		// A clone is needed because the outline is reset in place and rebuildSegments must compare
		// the old edges with the new ones.
		Path old = (Path) outline.clone ();
		outline.reset ();
		outline.append (path.getPathIterator (), false);
		PathUtilities.getPoints (path, points);
		rebuildSegments (old);
	}
	
	/**
	 * Swaps coordinates in the outline and refreshes points only if at least one coordinate
	 * matched; per-edge data and selection are left as they are.
	 */
	public void replacePoint (Vector2d oldPoint, Vector2d newPoint) {
		int count = outline.replaceCoord (oldPoint, newPoint);
		if (count > 0) {
			PathUtilities.getPoints (outline, points);
		}
	}

	public Path getPath () {
		return outline;
	}

	
	/**
	 * A point is fixed when the edge it starts or the edge ending at it is fixed. Example:
	 * fixed[2] true blocks points 2 and 3.
	 */
	public boolean isFixed (int index) {
		currentPoint.goTo (index);
		previousPoint.set (currentPoint);
		previousPoint.previousInSubpath ();
		if (fixed[currentPoint.getPosition ()] || fixed[previousPoint.getPosition ()]) {
			return true;
		}
		return false;		
	}
	
	/**
	 * Moves one outline point unless it is fixed, then tells the floor and listener and refreshes
	 * geometry, display and dimensioning lines.
	 */
	public void movePoint (int index, double toX, double toY) {

		if (isFixed (index))
			return;
		
		// The vector returned by getPoint is set directly, so the old coordinates are saved first
		// for the listener.
		currentPoint.goTo (index);
		Vector2d destination = currentPoint.getPoint ();
		double oldX = destination.x;
		double oldY = destination.y;
		destination.set (toX, toY);
		
		// floor should perform logical steps to update overlapping objects, too
		floor.pointMoved (destination);
		
		// pass through to listener
		if (listener != null) {
			listener.pointMoved (index, toX, toY, oldX, oldY);
		}
		
		updateSegmentGeometry ();
		updateRepresentations ();
		updateDimensioningLines ();
	}

	/**
	 * Like movePoint, but the floor snaps the requested position into the point.
	 */
	public void movePointSnap (int index, double toX, double toY) {
		if (isFixed (index))
			return;

		currentPoint.goTo (index);
		Vector2d destination = currentPoint.getPoint ();
		double oldX = destination.x;
		double oldY = destination.y;
		
		Vector roomObjects = new Vector ();
		roomObjects.addElement (this);
		
		// floor should perform logical steps to update overlapping objects, too
		floor.snapPoint (this, toX, toY, destination);
		
		// pass through to listener
		if (listener != null) {
			// The listener receives the requested position, not the snapped one.
			listener.pointMoved (index, toX, toY, oldX, oldY);
		}
		
		updateSegmentGeometry ();
		updateRepresentations ();
		updateDimensioningLines ();
	}

	/**
	 * Shifts both endpoints of a segment by the same offset. Example: segment (0,0)-(2,0) by (1,1)
	 * yields (1,1)-(3,1).
	 */
	public void moveSegment (int index, double byX ,double byY) {
		Vector2d[] newPoints = new Vector2d[2];
		currentPoint.goTo (index);
		Vector2d destination = currentPoint.getPoint ();
		newPoints[0] = new Vector2d (destination.x + byX, destination.y + byY);
		nextPoint.set (currentPoint);
		nextPoint.nextInSubpath ();
		destination = nextPoint.getPoint ();
		newPoints[1] = new Vector2d (destination.x + byX, destination.y + byY);
		moveSegment (index, newPoints);
	}
	
	/**
	 * Moves a segment's two endpoints to new positions unless the segment or either neighbouring
	 * edge is fixed; it refreshes only the segment geometry, not the display.
	 */
	public void moveSegment (int index, Vector2d[] newPoints) {
		currentPoint.goTo (index);
		previousPoint.set (currentPoint);
		previousPoint.previousInSubpath ();
		nextPoint.set (currentPoint);
		nextPoint.nextInSubpath ();
		
		// check if segment or neighbors are fixed
		if (fixed[previousPoint.getPosition ()] || fixed[currentPoint.getPosition ()] || fixed[nextPoint.getPosition ()])
			return;

		Vector2d destination = currentPoint.getPoint ();
		double oldX = destination.x;
		double oldY = destination.y;
		destination.set (newPoints[0].x, newPoints[0].y);
		floor.pointMoved (destination);
		if (listener != null) {
			listener.pointMoved (index, newPoints[0].x, newPoints[0].y, oldX, oldY);
		}
		
		// second point
		destination = nextPoint.getPoint ();
		oldX = destination.x;
		oldY = destination.y;
		destination.set (newPoints[1].x, newPoints[1].y);
		floor.pointMoved (destination);
		if (listener != null) {
			listener.pointMoved (nextPoint.getPosition (), newPoints[1].x, newPoints[1].y, oldX, oldY);
		}
		
		updateSegmentGeometry ();
	}

	/**
	 * Snapping counterpart of moveSegment: computes both shifted endpoints and delegates.
	 */
	public void moveSegmentSnap (int index, double byX ,double byY) {
		Vector2d[] newPoints = new Vector2d[2];
		currentPoint.goTo (index);
		Vector2d destination = currentPoint.getPoint ();
		newPoints[0] = new Vector2d (destination.x + byX, destination.y + byY);
		nextPoint.set (currentPoint);
		nextPoint.nextInSubpath ();
		destination = nextPoint.getPoint ();
		newPoints[1] = new Vector2d (destination.x + byX, destination.y + byY);
		moveSegmentSnap (index, newPoints);		
	}

	/**
	 * Snaps only the endpoint in focus (selectedPoint) and derives the other endpoint from it and
	 * the two requested points with sub and add, so both ends move together.
	 */
	public void moveSegmentSnap (int index, Vector2d[] newPoints) {
		currentPoint.goTo (index);
		previousPoint.set (currentPoint);
		previousPoint.previousInSubpath ();
		nextPoint.set (currentPoint);
		nextPoint.nextInSubpath ();
		
		// check if segment or neighbors are fixed
		if (fixed[previousPoint.getPosition ()] || fixed[currentPoint.getPosition ()] || fixed[nextPoint.getPosition ()])
			return;

		Vector2d p1 = currentPoint.getPoint ();
		Vector2d oldP1 = new Vector2d (p1);
		Vector2d p2 = nextPoint.getPoint ();
		Vector2d oldP2 = new Vector2d (p2);
		if (selectedPoint == 0) {
			floor.snapPoint (this, newPoints[0].x, newPoints[0].y, p1);
			p1 = currentPoint.getPoint ();
			p2.sub (p1, newPoints[0]);
			p2.add (newPoints[1]);
			floor.pointMoved (p2);
		} else {
			floor.snapPoint (this, newPoints[1].x, newPoints[1].y, p2);
			p2 = nextPoint.getPoint ();
			p1.sub (p2, newPoints[1]);
			p1.add (newPoints[0]);
			floor.pointMoved (p1);
		}
		
		if (listener != null) {
			listener.pointMoved (index, p1.x, p1.y, oldP1.x, oldP1.y);
			listener.pointMoved (nextPoint.getPosition (), p2.x, p2.y, oldP2.x, oldP2.y);
		}

		updateSegmentGeometry ();
	}

	public int getSelectedPoint () {
		return selectedPoint;
	}
	
	/**
	 * Changes the segment and endpoint in focus and refreshes the cached geometry and the display.
	 */
	public void setSelectedSegment (int selectedSegment, int selectedPoint) {
		this.selectedSegment = selectedSegment;
		this.selectedPoint = selectedPoint;
		updateSegmentGeometry ();
		updateRepresentations ();
	}
	
	/**
	 * Fills the incoming and outgoing vectors, their lengths, segment width and both angles for
	 * the point in focus; the setters for segment size and angle read these cached values.
	 */
	private void updateSegmentGeometry () {
		

		// compile parameter information from current polygon		
		currentPoint.goTo (selectedSegment);
		// With the end point in focus, the cursor moves to it, so the incoming edge is the
		// selected segment.
		if (selectedPoint == 1) {
			currentPoint.nextInSubpath ();
		}
		Vector2d currentPointVector = currentPoint.getPoint ();
		
		previousPoint.set (currentPoint);
		previousPoint.previousInSubpath ();
		Vector2d previousPointVector = previousPoint.getPoint ();
		
		nextPoint.set (currentPoint);
		nextPoint.nextInSubpath ();
		Vector2d nextPointVector = nextPoint.getPoint ();
	

		incomingVector.set (currentPointVector.x - previousPointVector.x, currentPointVector.y - previousPointVector.y);
		outgoingVector.set (nextPointVector.x - currentPointVector.x, nextPointVector.y - currentPointVector.y);

    	// segment width
    	incomingLength = incomingVector.getEuklidNorm ();
    	outgoingLength = outgoingVector.getEuklidNorm ();
    	
    	// Both branches yield the selected segment's own length: the incoming edge when its end is
    	// in focus, the outgoing edge otherwise.
    	segmentWidth = selectedPoint == 1 ? incomingLength : outgoingLength;
    	
    	// segment's absolute angle
    	if (outgoingLength != 0) {
        	// Example: outgoing (0,3) gives alpha 0 and beta 1, so absoluteAngle is -acos(0) =
        	// -pi/2. A zero-length outgoing edge leaves both angles at their previous values.
        	double alpha = outgoingVector.x / outgoingLength;
	    	double beta = outgoingVector.y / outgoingLength;
	    	if (beta < 0) {
	    		absoluteAngle = Math.acos (alpha);
	    	} else {
	    		absoluteAngle = -Math.acos (alpha);
	    	}
	    	
	    	// segment's relative angle
	    	if (incomingLength != 0) {
		    	double c = incomingVector.x * outgoingVector.x + incomingVector.y * outgoingVector.y;
		    	double phi = c / (incomingLength * outgoingLength); 
		    	// Rounding can push the cosine slightly past 1 or -1, where Math.acos returns NaN.
		    	if (phi > 1) {
		    		phi = 1;
		    	} else if (phi < -1) {
		    		phi = -1;
		    	}
		    	// z's sign picks the turn side. Example: incoming (1,0), outgoing (0,1) gives phi
		    	// 0, z -1, angle -pi/2; incoming and outgoing both (1,0) give angle -pi.
		    	double z = incomingVector.y * outgoingVector.x - incomingVector.x * outgoingVector.y;
		    	if (z > 0) {
		    		angle = Math.PI - Math.acos (phi);
		    	} else {
		    		angle = -Math.PI + Math.acos (phi);
		    	}
	    	}
		}
	}
	
	/**
	 * The relative angle is shifted from [-pi, pi] into positive values; -pi/2 becomes 3pi/2.
	 */
	public double getAngle (boolean absolute) {
		double result = absolute ? absoluteAngle : angle < 0 ? angle + Math.PI * 2 : angle;
		
		return result;
	}
	
	public FloorLayout getBoden () {
		return parquet;
	}
	
	public double getCutWidth () {
		return parquet.getTileScale ();
	}
	
	/**
	 * Stored as the layout's tile scale.
	 */
	public void setCutWidth (double cutWidth) {
		parquet.setTileScale (cutWidth);
	}
	
	/**
	 * Clears installed items.
	 */
	public void clearParquet () {
		// Bar selection and texture list are dropped together with the items they referred to.
		selectedBar = -1;
		barTexturesParameter.setForceRefresh (true);
		parquet.reset ();
		update ();
	}
	
	/**
	 * Clears the installed items and schedules a new installation
	 * of the configured patterns.
	 */
	public void updateParquet () {
		// The cleared state is drawn immediately, before the new installation is queued on the
		// room's update thread.
		clearParquet ();
		room.updateRepresentationsImmediately ();
		room.updateThread.invoke (parquetUpdater);
	}
	
	/**
	 * Installs the configured patterns into the region; runs through ParquetUpdater on the room's
	 * update thread. Steps: validate outline and patterns, configure the layout with edge data
	 * compacted for weeded corners, build, report messages, then re-apply exchanged bars.
	 */
	public void doUpdateParquet () {

		// create new area and weed out nickes at the original path
		Vector nickes = new Vector ();
		// nickes receives the indices of outline points weeded out while building the area;
		// per-edge arrays are compacted below to match the reduced polygon.
		PolygonArea area = PathUtilities.toArea (outline, nickes);
		MessageLog messages = new MessageLog ();
		if (area.isSelfIntersecting ()) {
			String message;
			message = ApplicationConfig.getLocalizedString ("FloorRegion.Self_Intersect_Error");
			messages.showError (message);
		}
		
		// Both calls are made for their side effect of syncing the pattern choices, selecting
		// index 0 when the stored pattern is not in the room's list.
		getMainPatterns ();
		getFriezePatterns ();

		PatternFactory factory = PatternFactory.instance;
		DefaultMessageResources util = new DefaultMessageResources (ApplicationConfig.instance);
		factory.checkPattern (floorInstallation, room.getPatternManager (), messages, util);
		
		// handle obvious problems
		if (messages.getErrorMessages ().size () > 0) {
			// On errors the user is told and nothing is installed; regionMessage blocks until the
			// message has been shown.
			String message = ApplicationConfig.getLocalizedString ("FloorRegion.cannot_install");
			regionMessage (message, messages);
			return;
		}
		// A failed applyPattern ends the install without a message.
		if (parquet.applyPattern (floorInstallation) == false) {
			return;
		}
		
		// The processor registry is created once, on the first install that finds none.
		if (ProcessorRegistry.getInstance () == null) {
			new ProcessorSetup ();
			ProcessorRegistry.setInstance (new ProcessorRegistry ());
		}
		
		ProcessorRegistry processorRegistry = ProcessorRegistry.getInstance ();
		
		ItemSlots slots = floorInstallation.leadingSegment (0).getSlots ();
		
		InstallableItem id = slots.rawItemAt (0);
		Dismissible activeDb = processorRegistry.findActiveDb (id);
		// parquet.resetCounter(0) comes before progress reporting and the build.
		parquet.resetCounter (0);
	
		// set progress info for install
		ProgressMonitor progressMonitor = room.createProgressMonitor ();
		parquet.setProgressMonitor (progressMonitor);
		
		// set corner mask
		boolean[] cornerMask = floor.getNichePoints (this);
		
		// update values
		parquet.setBasePolygon (area);
		
		// handle deleted corners
		int referenceSegment = this.referenceSegment;
		// Compacted arrays drop one entry per weeded point; index is the number of weeded points
		// at or before the reference segment, subtracted now and added back after the build.
		double[] borders = new double[this.borders.length - nickes.size ()];
		boolean[] keptCornerMask = new boolean[this.borders.length - nickes.size ()];
		int index = 0;
		if (referenceSegment != -1) {
			
			// remove base segment if it was weeded out
			index = nickes.size ();
			// Example: nickes {2, 4}, reference 3: nick 2 is skipped, nick 4 gives index 1, so the
			// reference becomes 2. With reference 4, nick 4 matches and index 2 makes it 2; with
			// reference 5 index stays 2, giving 3.
			for (int i = 0; i < nickes.size (); i++) {
				Integer nicke = (Integer) nickes.elementAt (i);
				if (nicke.intValue () < referenceSegment) {
					continue;
				}
				if (nicke.intValue () == referenceSegment) {
					index = i + 1;
				} else {
					index = i;
				}
				break;
			}
			referenceSegment -= index;
		}
		// collect borders which were not weeded out
		for (int i = 0, j = 0; i < this.borders.length; i++) {
			// cornerMask is indexed by the uncompacted edges, the same as borders.
			Integer borderIndex = new Integer (i);
			if (!nickes.contains (borderIndex)) {
				borders[j] = this.borders[i];
				keptCornerMask[j] = cornerMask[i];
				j++;
			}
		}

		// Borders and corner mask go to the layout in compacted form, so they line up with the
		// polygon built from the area.
		parquet.setHeights (borders);
		parquet.setReferenceSegment (referenceSegment);
		floorInstallation.leadingSegment (0).setAngle (referenceAngle);
		parquet.setCornerMask (keptCornerMask);
		
		// The frieze width is used only with a frieze pattern; FloorLayout.setFriezeWidthStrict is
		// called on the class, so it is not kept per layout.
		if (getPattern (1) != null) {
			parquet.setBorderOffset (friezeWidth);
			FloorLayout.setFriezeWidthStrict (friezeWidthStrict);
		} else {
			parquet.setBorderOffset (0.0);
		}

		// start point parameters
		parquet.setAlternate (automaticAlignment);
		// A null start point is passed when no manual start point is active.
		parquet.setStartPoint (manualStartPoint, false);
		
		// update the layout
		parquet.setLightmap (floor.getLightmap ());
		// A nonzero status is reported as an info message keyed "Parquet." plus
		// FloorLayout.errorMessage(status), and the rest of the update still runs.
		int status = parquet.build ();
		if (status != 0) {
			String message = FloorLayout.errorMessage (status);
			messages.showInfo (ApplicationConfig.getLocalizedString ("Parquet." + message));
		}
		
		// report messages
		if (messages.size () > 0) {
			String defaultMessage = ApplicationConfig.getLocalizedString ("FloorRegion.error_during_install");
			regionMessage (defaultMessage, messages);
		}

		// In automatic mode the resulting layer transform is saved, so switching to a manual start
		// point later begins from the computed one.
		if (manualStartPoint == null) {
			savedStartPoint = parquet.getLayerTransform ();
		}
		// Adds back the weeded count subtracted before the build, returning to uncompacted edge
		// numbering.
		this.referenceSegment = parquet.getReferenceSegment () + index;
		selectedBar = -1;
		barTexturesParameter.setForceRefresh (true);
		
		// re-apply Bars
		setBoldFlag (true);
		// A copy is iterated because bars that no longer fit are removed from the live list in the
		// loop.
		Vector currentBars = new Vector (bars);
		for (Enumeration e = currentBars.elements (); e.hasMoreElements ();) {
			boolean gotUpdated = false;
			Bar bar = (Bar) e.nextElement ();
			PatternLayer layer = parquet.getItem (bar.getIndex ());
			if (layer != null && layer.coordinates != null) {
				Polygon2D area2 = new Polygon2D ();
				area2.setCoordinates (layer.coordinates[0], layer.coordinates[1]);
				DoubleRectangle bounds = area2.getBounds ();
				// A bar survives only if the new item at its index has the same flags, overlaps
				// the bar's old bounds and is among the bar's texture choices; otherwise it is
				// dropped.
				if (layer.flags == bar.getType ()) {
					if (bar.getBarBounds ().intersects (bounds.x, bounds.y, bounds.width, bounds.height)) {
						Vector matchingItemnumbers = new Vector ();
						getBarTextureChoices (bar, matchingItemnumbers);
						if (matchingItemnumbers.contains (layer.name)) {
							gotUpdated = updateBar (bar, false);
						}
					}
				}
			}
			if (!gotUpdated) {
				remove (bar);
			}
		}

		update ();

		// close progress monitor if exist
		if (progressMonitor != null) {
			progressMonitor.done ();
		}
		
		// output memory utilization
		System.gc ();
		// After a forced garbage collection, memory use is printed to standard output in whole
		// megabytes.
		Runtime runtime = Runtime.getRuntime ();
		double free = runtime.freeMemory ();
		double all = runtime.totalMemory ();
		double used = all - free;		
		System.out.println ("[" + new Double (used / (1024 * 1024)).intValue () + " MB used, " +
			new Double (free / (1024 * 1024)).intValue () + " MB Free Memory, " + 	
			new Double (all / (1024 * 1024)).intValue () + " MB Total Memory]");
	}

	public void setShowRegionMessages (boolean showMessages) {
		this.showMessages = showMessages;
	}
	
	/**
	 * Shows a message on the AWT event queue and blocks the caller until RegionMessage has set
	 * closed, so it must not be called on the event dispatch thread itself; it returns immediately
	 * when messages are switched off.
	 */
	public void regionMessage (String message, MessageLog messages) {
		if (!showMessages)
			return;
		
		RegionMessage r = new RegionMessage (this, this, message, messages);
		EventQueue.invokeLater (r);
		synchronized (r) {
			try {
				// The loop rechecks closed after each wake-up; an interrupt restores the thread's
				// interrupt flag and stops waiting.
				while (!r.closed) {
					r.wait ();
				}
			} catch (InterruptedException e) {
				Thread.currentThread ().interrupt ();
			}
		}
	}
	
	
	/**
	 * Looks up the bar's catalog item, reads its "texture" property and loads that texture;
	 * returns false when any lookup fails.
	 */
	public boolean updateBar (Bar bar, boolean insert) {
		String itemnumber = null;
		PriceItem item = null;
		if ((item = productCatalog.getModel ().getDataStore ().findItem (new Identifier (bar.getItemnumber ()))) != null) {
			itemnumber = (String) item.getProperty ("texture");
		}
		TextureDatabase textureDb = TextureDatabase.getInstance ();
		Texture texture = null;
		if (itemnumber != null) {
			texture = textureDb.getTexture (itemnumber);
		}
		if (texture != null) {
			TextureItem textureItem = new TextureItem (item, texture, textureDb);
			// Without item rows nothing is replaced, yet true is still returned because a texture
			// was found.
			if (parquet.getItemRows () != null) {
				parquet.replaceItem (bar.getIndex (), textureItem, null, insert);
			}
		} else {
			return false;			
		}
		return true;
	}

	/**
	 * Lists the room's patterns, with a placeholder at index 0 for frieze choices, and for main
	 * choices only when the room has no patterns.
	 */
	private ArrayList getPatternChoices (int patternType) {
		ListModel patternModel = room.getPatterns ();
		ArrayList choices = new ArrayList (patternModel.getSize ());
		if (patternType == 0 && patternModel.getSize () == 0) {
			choices.add (new KeyValuePair (null, getLocalizedString ("NoConfiguration")));
		} else if (patternType == 1) {
			choices.add (new KeyValuePair (null, getLocalizedString ("NoFriezeConfiguration")));
		}
		for (int i = 0; i < patternModel.getSize (); i++) {
			choices.add (patternModel.getElementAt (i));
		}
		return choices;
	}
	
	/**
	 * Reads the slots of the first leading segment (type 0) or first trailing segment (type 1);
	 * any other type, or no segment, gives null.
	 */
	public ItemSlots getPattern (int patternType) {
		List segments = null;
		if (patternType == 0) {
			segments = floorInstallation.getLeadingSegments ();
		} else if (patternType == 1) {
			segments = floorInstallation.getTrailingSegments ();
		} else {
			return null;
		}
		if (segments.size () == 0) {
			return null;
		}
		PatternSegment segment = (PatternSegment) segments.get (0);
		return segment.getSlots ();
	}
	
	/**
	 * Reuses the first leading or trailing segment, creating one only when a non-null pattern is
	 * set; clearing a pattern keeps the segment with null slots.
	 */
	public void setPattern (int patternType, ItemSlots pattern) {
		PatternSegment slot = null;
		if (patternType == 0) {
			if (floorInstallation.leadingCount () > 0) {
				slot = floorInstallation.leadingSegment (0);
			} else if (pattern != null) {
				slot = new PatternSegment ();
				floorInstallation.addLeading (slot);
			}
		} else if (patternType == 1) {
			if (floorInstallation.trailingCount () > 0) {
				slot = floorInstallation.trailingSegment (0);
			} else if (pattern != null) {
				slot = new PatternSegment ();
				floorInstallation.addTrailing (slot);
			}
		}
		if (slot != null) {
			slot.setSlots (pattern);
		}
	}
	
	private int indexOfPattern (ItemSlots keyPattern) {
		ListModel patternModel = room.getPatterns ();
		for (int i = 0; i < patternModel.getSize (); i++) {
			// Matches by identity, so an equal but different ItemSlots object is not found and
			// gives -1.
			if (patternModel.getElementAt (i) == keyPattern) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Builds texture choices for a bar, filling itemnumbers in parallel with the returned choices;
	 * an item not in the catalog gives empty lists.
	 */
	private static Vector getBarTextureChoices (Bar bar, Vector itemnumbers) {
		
		Vector choices = new Vector ();
		String itemnumber;
		PriceItem item;
		ItemContainer dataStore = productCatalog.getModel ().getDataStore ();
		if ((item = dataStore.findItem (new Identifier (bar.getItemnumber ()))) != null) {
			TextureDatabase textureDb = TextureDatabase.getInstance ();
			String type = (String) item.getProperty ("barForm");
			int barForm = 0;
			if (type != null) {
				barForm = Integer.valueOf (type).intValue ();
			}
			// barForm 1 offers only the bar's own item; other values offer catalog matches with
			// the same textureL and textureW properties.
			if (barForm == 1) {
				Texture texture = null;
				if ((itemnumber = (String) item.getProperty ("texture")) != null) {
					texture = textureDb.getTexture (itemnumber);
				}
				String name = item.getLocalizedName (0);
				itemnumbers.addElement (item.getDefinition ().getIdentifier ());
				choices.addElement (new KeyValuePair (texture, name));
				return choices;
			} else {
				Texture texture;
				List items = productCatalog.findMatchingItems (item, false);
				Object textureLength = item.getProperty ("textureL");
				Object textureWidth = item.getProperty ("textureW");
loop:			for (int i = 0; i < items.size (); i++) {
					PriceItem foundItem = (PriceItem) items.get (i);
					Object foundTextureLength = foundItem.getProperty ("textureL");
					Object foundTextureWidth = foundItem.getProperty ("textureW");
					if (!Utilities.equals (textureLength, foundTextureLength)) {
						continue loop;
					} else if (!Utilities.equals (textureWidth, foundTextureWidth)) {
						continue loop;
					}
					
					texture = null;
					if ((itemnumber = (String) foundItem.getProperty ("texture")) != null) {
						texture = textureDb.getTexture (itemnumber);
					}
					String name = foundItem.getLocalizedName (0);
					itemnumbers.addElement (foundItem.getDefinition ().getIdentifier ());
					choices.addElement (new KeyValuePair (texture, name));
				}
			}
		}
		return choices;
	}

	/**
	 * Copies from other into this region, not the reverse.
	 */
	public void copyParameters (FloorRegion other) {
		other.floorInstallation.copyTo (this.floorInstallation, false);
	}
	
	// update display and dimensions
	public void update () {
		// Marks both layout and dimensions stale and redraws both.
		parquetDirty = true;
		dimensionsDirty = true;
		updateRepresentations ();
		updateDimensioningLines ();
	}

	/**
	 * Only a real change marks the parquet parameter and redraws.
	 */
	public void setReferenceSegment (int referenceSegment) {
		if (referenceSegment != this.referenceSegment) {
			this.referenceSegment = referenceSegment;
			setBoldFlag (false);
			updateRepresentations ();
		}
	}
	
	public int getReferenceSegment () {
		return referenceSegment;
	}
	
	public Vector2d getStartPoint () {
		return manualStartPoint;
	}
	
	/**
	 * Ignored unless a manual start point is active.
	 */
	public void setStartPoint (double x2, double y2) {
		if (manualStartPoint != null) {
			manualStartPoint.set (x2, y2);
			setBoldFlag (false);
			updateRepresentations ();
		}
	}

	public int getSelectedBar () {
		return selectedBar;
	}
	
	/**
	 * Forces the texture list to be rebuilt for the new selection before redrawing.
	 */
	public void setSelectedBar (int selectedBar) {
		this.selectedBar = selectedBar;
		barTexturesParameter.setForceRefresh (true);
		Log.debug ("the curently selected bar is: " + selectedBar);
		updateRepresentations ();
	}
	
	/**
	 * true removes the "bold" marker by storing null, false stores a fresh object; setters that
	 * change layout input pass false, and doUpdateParquet passes true after installing.
	 */
	private void setBoldFlag (boolean value) {
		Object attribute = value ? (Object) null : new Object ();
		parquetParameter.putValue ("bold", attribute);
	}
	
	/**
	 * Levels compare case-insensitively; a missing property means AllParameters and any other
	 * value throws.
	 */
	public void functionalLevelChanged () {
		String level;
		if ((level = ApplicationConfig.getProperty ("FloorRegion.functionalLevel")) != null) {
			if (!level.equalsIgnoreCase ("AllParameters") && !level.equalsIgnoreCase ("BeginnerParameters")) {
				throw new RuntimeException ("FloorRegion: unkown level '" + level + "'for property FloorRegion.functionalLevel");
			}
		} else {
			level = "AllParameters";
		}
		parameters = loadParameters (allParameters, level);
	}

	/**
	 * Writes the tracked bars, then every accessory part of every edge.
	 */
	public void writeChildren (XMLWriter writer) throws IOException {
		for (Iterator it = bars.iterator (); it.hasNext ();) {
			Bar bar = (Bar) it.next ();
			bar.writeXML (writer);
		}
		for (int i = 0; i < accessories.length; i++) {
			ArrayList parts = accessories[i];
			if (parts != null) {
				for (int j = 0; j < parts.size (); j++) {
					Part part = (Part) parts.get (j);
					// The part's edge is set to its current slot before writing, so it stays
					// correct after edges were renumbered.
					part.setEdge (i);
					part.writeXML (writer);
				}
			}
		}
	}


	/**
	 * Writes the region's settings; list attributes are comma-plus-space separated and parsed back
	 * by the construct methods.
	 */
	public void writeAttributes (XMLWriter writer) throws IOException {
		super.writeAttributes (writer);
		
		if (referenceSegment != -1) {
			writer.writeAttribute ("reference", Integer.toString (referenceSegment));
		}
		writer.writeAttribute ("referenceAngle", Double.toString (referenceAngle));
		writer.writeAttribute ("automaticAlignment", automaticAlignment ? "true" : "false");
		if (manualStartPoint != null) {
			writer.writeAttribute ("startx", Double.toString (manualStartPoint.x));
			writer.writeAttribute ("starty", Double.toString (manualStartPoint.y));
		}
		
		writer.writeAttribute ("friezeWidth", Double.toString (friezeWidth));
		writer.writeAttribute ("friezeWidthStrict", friezeWidthStrict ? "true" : "false");
		writer.writeAttribute ("path", outline.toString ());
		
		
		// The first entry creates the buffer and later ones are prefixed with ", ".
		StringBuffer value = null;
		for (int i = 0; i < fixed.length; i++) {
			if (value != null) {
				value.append (", ");
			} else {
				value = new StringBuffer ();
			}
			value.append (fixed[i] ? "true" : "false");
		}
		writer.writeAttribute ("fixed", value.toString ());
		
		value = null;
		for (int i = 0; i < borders.length; i++) {
			if (value != null) {
				value.append (", ");
			} else {
				value = new StringBuffer ();
			}
			value.append (borders[i]);
		}
		writer.writeAttribute ("borders", value.toString ());
		
		value = null;
		for (int i = 0; i < accessories.length; i++) {
			if (value != null) {
				value.append (", ");
			} else {
				value = new StringBuffer ();
			}
			// Only the first part of each edge is written here, and empty edges write the text
			// "null", which constructStringList turns back into null; further parts come from the
			// child elements. Example: "A, null, B".
			ArrayList parts = accessories[i];
			if (parts != null) {
				String itemnumber = ((Part) parts.get (0)).getIdentifier ();
				value.append (itemnumber);
			} else {
				value.append ((String) null);
			}
		}
		writer.writeAttribute ("accessories", value.toString ());

	}

	/**
	 * Bars are tracked directly; a part is added only if its edge does not already hold one with
	 * the same identifier, since parseAttributes may have added it from the accessories list.
	 */
	public boolean parseChildren (Object child, String name) {
		if (child instanceof Bar) {
			add ((Bar) child);
		} else if (child instanceof Part) {
			Part part = (Part) child;
			if (getAccessory (part.getEdge (), part.getIdentifier ()) == null) {
				addPart (part.getEdge (), part);
			}
		}
		return super.parseChildren (child, name);
	}
	
	/**
	 * Restores settings from XML. Order matters: the path is applied before fixed and borders,
	 * because set rebuilds those arrays with defaults that the stored lists then replace.
	 */
	public boolean parseAttributes (Hashtable attributes) {

		String value;
		if ((value = (String) attributes.get ("reference")) != null) {
			referenceSegment = Integer.valueOf (value).intValue ();
		}
		if ((value = (String) attributes.get ("referenceAngle")) != null) {
			referenceAngle = Double.valueOf (value).doubleValue ();
		}
		if ((value = (String) attributes.get ("automaticAlignment")) != null) {
			automaticAlignment = Boolean.valueOf (value).booleanValue ();
		}
		if ((value = (String) attributes.get ("startx")) != null) {
			if (savedStartPoint == null) {
				savedStartPoint = new Vector2d ();
			}
			savedStartPoint.x = Double.valueOf (value).doubleValue ();
		}
		if ((value = (String) attributes.get ("starty")) != null) {
			if (savedStartPoint == null) {
				savedStartPoint = new Vector2d ();
			}
			savedStartPoint.y = Double.valueOf (value).doubleValue ();
		}
		// A stored start point turns on the manual start point, which also switches automatic
		// alignment off.
		if (savedStartPoint != null) {
			setManualStartPoint (true);
		}

		if ((value = (String) attributes.get ("friezeWidth")) != null) {
			friezeWidth = Double.valueOf (value).doubleValue ();
		}
		if ((value = (String) attributes.get ("friezeWidthStrict")) != null) {
			friezeWidthStrict = Boolean.valueOf (value).booleanValue ();
		}
		
		// if this is an old format xml-file, use points attribute
		boolean convertFormat = false;
		// A path that fails to parse is logged and skipped, leaving the outline unchanged.
		if ((value = (String) attributes.get ("path")) != null) {

			Path path = null;
			try {
				path = PathProducer.createPath (value);
			} catch (ParseException e) {
				Log.logDebug (e);
			} catch (IOException e) {
				Log.logDebug (e);
			}
			if (path != null) {
				set (path);
			}
		}
		// Older files give a flat point list in which repeated coordinates close a subpath; the
		// outline is rebuilt from it below.
		if ((value = (String) attributes.get ("points")) != null) {
			points = constructPointListV (value);
			accessories = new ArrayList[points.size ()];
			convertFormat = true;
			Log.log ("FloorRegion: converting from old xml format");
		}
		
		if ((value = (String) attributes.get ("fixed")) != null) {
			fixed = constructBooleanList (value); 
		}
		if ((value = (String) attributes.get ("borders")) != null) {
			borders = constructList (value); 
		}
		
		// this is a special handling, not to overwrite xml defined parts list
		if ((value = (String) attributes.get ("accessories")) != null) {
			// Parts are attached by list position, so entry i goes to edge i; entries read as null
			// are skipped.
			String[] partList = constructStringList (value);
			for (int i = 0; i < partList.length; i++) {
				if (partList[i] != null) {
					addAccessory (i, partList[i]);
				}
			}
		}

		// Rebuilds the outline from the old point list, one closed subpath per origin, and records
		// the index of each repeated closing point so per-edge arrays can drop those entries.
		if (convertFormat) {
			// resolve vector in a way that no doubled point occurs in the outline 
			Vector points = this.points;
			FloorRegion region = this;
			
			ArrayList nickes = new ArrayList ();
			region.outline.reset ();
			boolean createInitialMove = false;
			int dst = points.size ();
			double x, y;
			// Example: [P0,P1,P2,P0,P4,P5,P6,P4], with repeats as the same instances, gives two
			// triangles and nickes {3, 7}; indices 0,1,2,4,5,6 are kept in borders, fixed and
			// accessories.
			for (int i = 0; i < dst;) {
				if (createInitialMove) {
					nickes.add (new Integer (i));
					i++;
				}
				Vector2d origin = (Vector2d) points.elementAt (i);
				i++;
				x = origin.x;
				y = origin.y;
				region.outline.moveTo (new Vector2d (x, y));
				Vector2d current = null;
				for (; i < dst; i++) {
					current = (Vector2d) points.elementAt (i);
					if (current != origin) {
						x = current.x;
						y = current.y;
						region.outline.lineTo (new Vector2d (x, y));
					} else {
						if (createInitialMove) {
							nickes.add (new Integer (i));
							i++;
						}
						break;
					}
				}
				region.outline.closePath ();
				createInitialMove = true;
			}
			
			// Reference segment handling matches doUpdateParquet: it is lowered by the number of
			// removed indices at or before it.
			if (nickes.size () > 0) {
				double[] borders = new double[region.borders.length - nickes.size ()];
				boolean[] cornerMask = new boolean[region.fixed.length - nickes.size ()];
				ArrayList[] accessories = new ArrayList[region.accessories.length - nickes.size ()];
				
				// handle referenceSegment
				int index = 0;
				if (region.referenceSegment != -1) {
					
					// remove base segment if it was weeded out
					index = nickes.size ();
					for (int i = 0; i < nickes.size (); i++) {
						Integer nicke = (Integer) nickes.get (i);
						if (nicke.intValue () < region.referenceSegment) {
							continue;
						}
						if (nicke.intValue () == region.referenceSegment) {
							index = i + 1;
						} else {
							index = i;
						}
						break;
					}
					region.referenceSegment -= index;
				}

				// collect borders which were not weeded out
				for (int i = 0, j = 0; i < region.borders.length; i++) {
					Integer borderIndex = new Integer (i);
					if (!nickes.contains (borderIndex)) {
						borders[j] = region.borders[i];
						cornerMask[j] = region.fixed[i];
						accessories[j] = region.accessories[i];
						j++;
					}
				}
				region.borders = borders;
				region.fixed = cornerMask;
				region.accessories = accessories;
			}
			// Clearing points first makes set skip the floor unregister step for points that were
			// never registered.
			region.points.clear ();
			region.set (region.outline);
		}
		
		return super.parseAttributes (attributes);
	}
	
	/**
	 * Parses "x y" pairs split at spaces and commas; a coordinate equal to the subpath's origin
	 * becomes that same Vector2d instance, which the old-format conversion uses to detect closing
	 * points.
	 */
	public Vector constructPointListV (String points) {
		Vector2d last = null;
		Vector2d next = null;
		boolean hadMoveTo = false;
		Vector result = new Vector ();
		StringTokenizer tokenizer = new StringTokenizer (points, " ,", false);
		while (tokenizer.hasMoreTokens ()) {
			try {
				double x = Double.valueOf (tokenizer.nextToken ()).doubleValue ();
				double y = Double.valueOf (tokenizer.nextToken ()).doubleValue ();
				Vector2d current = new Vector2d (x, y);
				
				// find repititive points
				if (last != null) {
					// Inside a later subpath, last holds its first point, so the closing repeat is
					// replaced by that instance.
					if (last.x == current.x && last.y == current.y) {
						current = last;
						last = null;
					}
				}
				
				// find points which are now beeing repeated
				if (hadMoveTo) {
					last = current;
					hadMoveTo = false;
				}
				// next keeps the very first point; a repeat of it closes the first subpath and
				// sets hadMoveTo, so the following point is remembered as the next origin.
				if (next == null) {
					next = current;
				} else if (next.x == current.x && next.y == current.y) {
					current = next;
					last = null;
					hadMoveTo = true;
				}
				result.addElement (current);
			} catch (NoSuchElementException e) {
				break;
			}
		}
		return result;
	}

	/**
	 * Splits on spaces and commas; any token other than "true" in any case becomes false.
	 */
	public boolean[] constructBooleanList (String option) {
		Vector a = new Vector ();
		StringTokenizer tokenizer = new StringTokenizer (option, " ,", false);
		while (tokenizer.hasMoreTokens ()) {
			try {
				a.addElement (Boolean.valueOf (tokenizer.nextToken ()));
			} catch (NoSuchElementException e) {
				break;
			}
		}
		boolean[] b = new boolean[a.size ()];
		for (int i = 0; i < b.length; i++) {
			b[i] = ((Boolean) a.elementAt (i)).booleanValue ();
		}
		return b;
	}

	/**
	 * Splits on spaces and commas; a non-numeric token throws NumberFormatException, which is not
	 * caught here.
	 */
	public double[] constructList (String option) {
		Vector a = new Vector ();
		StringTokenizer tokenizer = new StringTokenizer (option, " ,", false);
		while (tokenizer.hasMoreTokens ()) {
			try {
				a.addElement (Double.valueOf (tokenizer.nextToken ()));
			} catch (NoSuchElementException e) {
				break;
			}
		}
		double[] b = new double[a.size ()];
		for (int i = 0; i < b.length; i++) {
			b[i] = ((Double) a.elementAt (i)).doubleValue ();
		}
		return b;
	}

	/**
	 * Splits on spaces and commas; the literal "null" becomes a null entry.
	 */
	public String[] constructStringList (String option) {
		Vector a = new Vector ();
		StringTokenizer tokenizer = new StringTokenizer (option, " ,", false);
		while (tokenizer.hasMoreTokens ()) {
			try {
				a.addElement (tokenizer.nextToken ());
			} catch (NoSuchElementException e) {
				break;
			}
		}
		String[] b = new String[a.size ()];
		for (int i = 0; i < b.length; i++) {
			String s = (String) a.elementAt (i);
			if (s.equals ("null")) {
				s = null;
			}
			b[i] = s;
		}
		return b;
	}


	/**
	 * Only enables the frieze controls when a frieze pattern is present; it never disables them.
	 */
	public void resolveIDs () {
		if (getPattern (1) != null) {
			cornerJointsParameter.setEnabled (true);
			friezeWidthParameter.setEnabled (true);
			friezeWidthStrictParameter.setEnabled (true);
		}
	}

	/**
	 * Also resynchronises mainPatternChoice; a pattern missing from the room list makes it select
	 * index 0.
	 */
	public ArrayList getMainPatterns () {
		ArrayList choices = getPatternChoices (0);
		ItemSlots pattern = getPattern (0);
		if (pattern == null) {
			mainPatternChoice = -1;
		} else {
			mainPatternChoice = indexOfPattern (pattern);
		}
		if (mainPatternChoice == -1) {
			setMainPatternsChoice (0);
		}
		return choices;
	}
	
	public int getMainPatternsChoice () {
		return mainPatternChoice;
	}

	/**
	 * An index outside the room's list clears the main pattern; only a changed index marks and
	 * redraws.
	 */
	public void setMainPatternsChoice (int pattern) {
		boolean changed;
		changed = mainPatternChoice != pattern;
		mainPatternChoice = pattern;
		if (pattern >= 0 && pattern < room.getPatterns ().getSize ()) {
			setPattern (0, (ItemSlots) room.getPatterns ().getElementAt (pattern));
		} else {
			setPattern (0, null);
		}
		
		if (changed) {
			setBoldFlag (false);
			updateRepresentations ();
		}
	}
	
	/**
	 * Same resync as getMainPatterns, applied to the frieze slot.
	 */
	public ArrayList getFriezePatterns () {
		ArrayList choices = getPatternChoices (1);
		ItemSlots pattern = getPattern (1);
		if (pattern == null) {
			friezePatternChoice = -1;
		} else {
			friezePatternChoice = indexOfPattern (pattern);
		}
		if (friezePatternChoice == -1) {
			setFriezePatternsChoice (0);
		}
		return choices;
	}
	
	/**
	 * Shifts by one for the "no frieze" entry at list index 0.
	 */
	public int getFriezePatternsChoice () {
		return friezePatternChoice + 1;
	}
	
	/**
	 * Example: GUI index 0 becomes -1 and removes the frieze; index 1 selects room pattern 0.
	 */
	public void setFriezePatternsChoice (int pattern) {
		pattern--;
		boolean changed = false;
		changed = friezePatternChoice != pattern;
		friezePatternChoice = pattern;
		if (pattern >= 0 && pattern < room.getPatterns ().getSize ()) {
			setPattern (1, (ItemSlots) room.getPatterns ().getElementAt (pattern));
		} else {
			setPattern (1, null);
		}
		
		// The frieze controls follow whether a frieze is set, and a change of their state alone
		// also counts as a change.
		boolean enabled = pattern >= 0;
		if (friezeWidthParameter.isEnabled () != enabled) {
			friezeWidthParameter.setEnabled (enabled);
			friezeWidthStrictParameter.setEnabled (enabled);
			cornerJointsParameter.setEnabled (enabled);
			changed = true;
		}
		
		if (changed) {
			setBoldFlag (false);
			updateRepresentations ();
		}
	}

	/**
	 * Returns texture choices for the selected bar and sets barTextureChoice to its current item
	 * number's index; with no selection or no installation it returns an empty list and textureBar
	 * is cleared.
	 */
	public Vector getBarTextures () {
		barTextureChoice = -1;
		Bar previousBar = textureBar;
		textureBar = null;
		if (selectedBar != -1&& parquet.getItemRows () != null) {
			PatternLayer layer = parquet.getItem (selectedBar);
			String itemnumber = new String (layer.name);
			for (Iterator it = bars.iterator (); it.hasNext ();) {
				Bar bar = (Bar) it.next ();
				if (bar.getIndex () == selectedBar) {
					textureBar = bar;
					break;
				}
			}
			if (textureBar == null) {
				Polygon2D area = new Polygon2D ();
				area.setCoordinates (layer.coordinates[0], layer.coordinates[1]);
				textureBar = new Bar (selectedBar, itemnumber, layer.flags, area.getBounds ());
			}
			String oldNumber = textureBar.getItemnumber ();
			// The choice lists are rebuilt only when the bar type or item number differs from the
			// previous target bar.
			if (previousBar == null || previousBar.getType () != textureBar.getType () || !Utilities.equals (oldNumber, previousBar.getItemnumber ())) {
				barTextureItemNumbers.removeAllElements ();
				barTextureChoices = getBarTextureChoices (textureBar, barTextureItemNumbers);
			}
			barTextureChoice = barTextureItemNumbers.indexOf (oldNumber);
		} else {
			barTextureChoices = new Vector ();
		}
		return barTextureChoices;
	}
	
	public int getBarTexturesChoice () {
		return barTextureChoice;
	}
	
	
	/**
	 * Returns the item number's index in the current choice list, or -1, and stores it as the
	 * current choice.
	 */
	public int isSelectedBarExchangeable (String itemnumber) {
		return barTextureChoice = barTextureItemNumbers.indexOf (itemnumber);
	}
	
	/**
	 * Acts only on a different index within the list and with a target bar; the undo edit is
	 * posted before the bar changes.
	 */
	public void setBarTexturesChoice (int id) {
		if (barTextureChoice != id && id < barTextureItemNumbers.size () && textureBar != null) {
			String newNumber = (String) barTextureItemNumbers.elementAt (id);

			
			// record for undo
			UndoRedoManager undoManager = getRoom ().getUndoManager ();
			if (undoManager.getUpdateLevel () > 0) {
				undoManager.postEdit (new FloorRegionExchangeElementUndoableEdit (this, textureBar, newNumber));
			}
			
			
			// perform the delta update
			textureBar.setItemnumber ((String) barTextureItemNumbers.elementAt (id));
			if (!bars.contains (textureBar)) {
				add (textureBar);
			}
			barTextureChoice = id;
			// The layout update is deferred to the event queue, where refreshBarTexture applies
			// it.
			EventQueue.invokeLater (barTextureUpdater);
		}
	}
	
	/**
	 * Drops the bar from tracking when no texture could be applied.
	 */
	protected final void refreshBarTexture () {
		if (!updateBar (textureBar, false)) {
			remove (textureBar);
		}
		parquetDirty = true;
		updateRepresentations ();
	}
	
	/**
	 * Icon and label pairs built in initialize.
	 */
	private Vector cornerJoints;
	
	public Vector getCornerJoints () {
		return cornerJoints;
	}

	/**
	 * The chosen index is stored as the pattern model's mode.
	 */
	public int getCornerJointsChoice () {
		return floorInstallation.getMode ();
	}

	public void setCornerJointsChoice (int cornerJoints) {
		floorInstallation.setMode (cornerJoints);
	}

	/**
	 * @return UnitValue Returns the friezeWidth.
	 */
	public UnitValue getFriezeWidth () {
		// Converts the internal width into the shared UnitValue, which is overwritten on each
		// call.
		LengthUnits.getConverter ().convertInPlace (new BigDecimal (friezeWidth), friezeWidthValue);
		return friezeWidthValue;
	}

	/**
	 * @param friezeWidthValue The friezeWidth to set.
	 */
	public void setFriezeWidth (UnitValue friezeWidthValue) {
		double value;
		value = LengthUnits.getConverter ().convert (friezeWidthValue).doubleValue ();
		// Negative widths are ignored, and an unchanged width causes no redraw.
		if (value < 0) {
			return;
		}
		if (this.friezeWidth != value) {
			this.friezeWidth = value;
			setBoldFlag (false);
			updateRepresentations ();
		}
	}

	/**
	 * @return Returns the friezeWidthStrict.
	 */
	public boolean getFriezeWidthStrict () {
		return friezeWidthStrict;
	}

	/**
	 * @param friezeWidthStrict The friezeWidthStrict to set.
	 */
	public void setFriezeWidthStrict (boolean friezeWidthStrict) {
		this.friezeWidthStrict = friezeWidthStrict;
		setBoldFlag (false);
		updateRepresentations ();
	}

	/**
	 * @return Returns the automaticAlignment.
	 */
	public boolean getAutomaticAlignment () {
		return automaticAlignment;
	}

	/**
	 * @param automaticAlignment The automaticAlignment to set.
	 */
	public void setAutomaticAlignment (boolean automaticAlignment) {
		this.automaticAlignment = automaticAlignment;
		// Turning alignment on while a manual start point exists clears that point, which redraws;
		// setManualStartPoint(true) calls back here only with false, so the two do not recurse.
		if (this.automaticAlignment && getManualStartPoint ()) {
			setManualStartPoint (false);
		} else {
			setBoldFlag (false);
			updateRepresentations ();
		}
	}

	/**
	 * @return Returns the manualStartPoint.
	 */
	public boolean getManualStartPoint () {
		if (manualStartPoint != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param manualStartPoint The manualStartPoint to set.
	 */
	public void setManualStartPoint (boolean manualStartPoint) {
		// The start point comes from savedStartPoint when present, otherwise from the start of the
		// reference segment.
		if (manualStartPoint) {
			Vector2d startPoint;
			if (savedStartPoint != null) {
				startPoint = savedStartPoint;
			} else {
				currentPoint.goTo (referenceSegment);
				startPoint = currentPoint.getPoint ();
			}
			// A copy is stored, so later edits of the manual point leave savedStartPoint
			// unchanged.
			this.manualStartPoint = new Vector2d (startPoint.x, startPoint.y);
			if (getAutomaticAlignment ()) {
				setAutomaticAlignment (false);
			}
		} else {
			this.manualStartPoint = null;
		}
		startPointXParameter.setEnabled (manualStartPoint);
		startPointYParameter.setEnabled (manualStartPoint);
		setBoldFlag (false);
		updateRepresentations ();
	}
	
	/**
	 * Shown relative to the room origin; 0 is shown when no manual start point is active.
	 */
	public UnitValue getStartPointX () {
		double result = 0;
		if (manualStartPoint != null) {
			result = manualStartPoint.x - room.getOriginX ();
		}
		LengthUnits.getConverter ().convertInPlace (new BigDecimal (result), startPointXValue);
		return startPointXValue;
	}
	
	public void setStartPointX (UnitValue startPointXValue) {
		double startPointX = LengthUnits.getConverter ().convert (startPointXValue).doubleValue ();
		if (manualStartPoint != null) {
			if (manualStartPoint.x == (startPointX + room.getOriginX ())) {
				return;
			}
			manualStartPoint.x = startPointX + room.getOriginX ();
			setBoldFlag (false);
			updateRepresentations ();
		}
	}

	public UnitValue getStartPointY () {
		double result = 0;
		if (manualStartPoint != null) {
			// The display y axis is inverted. Example: y 3 with origin y 5 is shown as 2, and
			// setStartPointY turns 2 back into -2 + 5 = 3.
			result = -(manualStartPoint.y - room.getOriginY ());
		}
		LengthUnits.getConverter ().convertInPlace (new BigDecimal (result), startPointYValue);
		return startPointYValue;
	}
	
	/**
	 * Ignored without a manual start point; an unchanged value causes no redraw.
	 */
	public void setStartPointY (UnitValue startPointYValue) {
		double startPointY = - LengthUnits.getConverter ().convert (startPointYValue).doubleValue ();
		if (manualStartPoint != null) {
			if (manualStartPoint.y == (startPointY + room.getOriginY ())) {
				return;
			}
			manualStartPoint.y = startPointY + room.getOriginY ();
			setBoldFlag (false);
			updateRepresentations ();
		}
	}

	/**
	 * Radians become degrees, and negative values wrap by 360: -pi/2 is shown as 270.
	 */
	public UnitValue getReferenceAngle () {
		double angle = referenceAngle;
		angle = angle * 180 / Math.PI;
		if (angle < 0) {
			angle += 360;
		}
		AngleUnits.getConverter ().convertInPlace (new BigDecimal (angle), referenceAngleValue);
		return referenceAngleValue;
	}

	/**
	 * Degrees become radians with no wrapping; exact equality skips the update.
	 */
	public void setReferenceAngle (UnitValue referenceAngleValue) {
		double referenceAngle = AngleUnits.getConverter ().convert (referenceAngleValue).doubleValue ();
		referenceAngle = referenceAngle * (Math.PI / 180.0);
		if (this.referenceAngle == referenceAngle) {
			return;
		}
		this.referenceAngle = referenceAngle;
		setBoldFlag (false);
		updateRepresentations ();
	}

	// parameter dummy
	public void getParquet () {
	}
	
	/**
	 * Invoked through the Parquet parameter: a region that still has area after trimming resolves
	 * overlaps and is reinstalled, otherwise it is removed from the room.
	 */
	public void setParquet () {
		if (trimToFloor ()) {
			floor.handleOverlapps (this);
			floor.handleOverlappingWalls (this);
			updateParquet ();
		} else {
			room.removeObject (this);
		}
	}
	
	/**
	 * One label per point, numbered from 1, since each point starts one edge.
	 */
	public String[] getSegments () {
		String[] segments = new String[points.size ()];
		for (int i = 0; i < segments.length; i++) {
			segments[i] = "" + (i + 1);
		}
		return segments;
	}
	
	public int getSegmentsChoice () {
		return selectedSegment;
	}
	
	/**
	 * Only the upper bound is checked.
	 */
	public void setSegmentsChoice (int selectedSegment) {
		if (selectedSegment < points.size ()) {
			setSelectedSegment (selectedSegment, selectedPoint);
		}
	}
		
	/**
	 * @return Returns the segmentX.
	 */
	public UnitValue getSegmentX () {
		currentPoint.goTo (selectedSegment);
		if (selectedPoint == 1) {
			currentPoint.nextInSubpath ();
		}
		double startPointX = currentPoint.getPoint ().x - room.getOriginX ();
		LengthUnits.getConverter ().convertInPlace (new BigDecimal (startPointX), segmentXValue);
		return segmentXValue;
	}

	/**
	 * @param segmentXValue The segmentX to set.
	 */
	public void setSegmentX (UnitValue segmentXValue) {
		// Moves through movePoint, so a fixed point silently keeps its position.
		double segmentX = LengthUnits.getConverter ().convert (segmentXValue).doubleValue ();
		currentPoint.goTo (selectedSegment);
		if (selectedPoint == 1) {
			currentPoint.nextInSubpath ();
		}
		Vector2d destination = currentPoint.getPoint ();
		// Adds the room origin back to the entered coordinate; y is kept.
		movePoint (currentPoint.getPosition (), segmentX + room.getOriginX (), destination.y);
	}

	/**
	 * @return Returns the segmentY.
	 */
	public UnitValue getSegmentY () {
		currentPoint.goTo (selectedSegment);
		if (selectedPoint == 1) {
			currentPoint.nextInSubpath ();
		}
		double startPointY = -(currentPoint.getPoint ().y - room.getOriginY ());
		LengthUnits.getConverter ().convertInPlace (new BigDecimal (startPointY), segmentYValue);
		return segmentYValue;
	}

	/**
	 * @param segmentYValue The segmentY to set.
	 */
	public void setSegmentY (UnitValue segmentYValue) {
		double segmentY = - LengthUnits.getConverter ().convert (segmentYValue).doubleValue ();
		currentPoint.goTo (selectedSegment);
		if (selectedPoint == 1) {
			currentPoint.nextInSubpath ();
		}
		Vector2d destination = currentPoint.getPoint ();
		movePoint (currentPoint.getPosition (), destination.x, segmentY + room.getOriginY ());
	}

	/**
	 * @return Returns the segmentWidth.
	 */
	public UnitValue getSegmentWidth () {
		LengthUnits.getConverter ().convertInPlace (new BigDecimal (segmentWidth), segmentWidthValue);
		return segmentWidthValue;
	}

	/**
	 * @param segmentWidthValue The segmentWidth to set.
	 */
	public void setSegmentWidth (UnitValue segmentWidthValue) {
		// Non-positive widths are ignored. The end away from the focused point is moved first; if
		// it is fixed, the other end is moved instead.
		double segmentWidth = LengthUnits.getConverter ().convert (segmentWidthValue).doubleValue ();
		if (segmentWidth <= 0) {
			return;
		}
		if (selectedPoint == 0) {
			if (!stretchForward (segmentWidth)) {
				stretchBackward (segmentWidth);
			}
		} else {
			if (!stretchBackward (segmentWidth)) {
				stretchForward (segmentWidth);
			}
		}
	}

	/**
	 * Moves the segment's end point along the segment's direction so its distance from the start
	 * equals segmentWidth. Example: start (0,0), end (3,4), width 10 gives end (6,8).
	 */
	private boolean stretchForward (double segmentWidth) {
		boolean result = false;
		currentPoint.goTo (selectedSegment);
		currentPoint.nextInSubpath ();
		int destinationIndex = currentPoint.getPosition ();
		if (!isFixed (destinationIndex)) {
			Vector2d destination = currentPoint.getPoint ();
			currentPoint.previousInSubpath ();
			Vector2d root = currentPoint.getPoint ();
			Vector2d vector = new Vector2d (destination.x - root.x, destination.y - root.y);
			// The destination is computed before movePoint, because movePoint repositions the
			// shared currentPoint cursor.
			destination = vector.normalizeVector ();
			destination.x = segmentWidth * destination.x + root.x;
			destination.y = segmentWidth * destination.y + root.y;
			movePoint (destinationIndex, destination.x, destination.y);
			result = true;
		}
		return result;
	}
	
	/**
	 * Mirror of stretchForward: keeps the end point and moves the start point along the segment.
	 */
	private boolean stretchBackward (double segmentWidth) {
		boolean result = false;
		currentPoint.goTo (selectedSegment);
		int destinationIndex = currentPoint.getPosition ();
		if (!isFixed (destinationIndex)) {
			Vector2d destination = currentPoint.getPoint ();
			currentPoint.nextInSubpath ();
			Vector2d root = currentPoint.getPoint ();
			Vector2d vector = new Vector2d (destination.x - root.x, destination.y - root.y);
			destination = vector.normalizeVector ();
			destination.x = segmentWidth * destination.x + root.x;
			destination.y = segmentWidth * destination.y + root.y;
			movePoint (destinationIndex, destination.x, destination.y);
			result = true;
		}
		return result;
	}
	
	/**
	 * @return Returns the segmentAngle.
	 */
	public UnitValue getSegmentAngle () {
		double angle = this.angle;
		angle = angle * 180 / Math.PI;
		if (angle < 0) {
			angle += 360;
		}
		AngleUnits.getConverter ().convertInPlace (new BigDecimal (angle), segmentAngleValue);
		return segmentAngleValue;
	}

	/**
	 * @param segmentAngleValue The segmentAngle to set.
	 */
	public void setSegmentAngle (UnitValue segmentAngleValue) {
		// Degrees become radians with the sign flipped. The neighbour after the focused point is
		// rotated first; if it is fixed, the one before it is.
		double segmentAngle = AngleUnits.getConverter ().convert (segmentAngleValue).doubleValue ();
		segmentAngle = segmentAngle * - Math.PI / 180.0;
		if (selectedPoint == 0) {
			if (!rotateForward (segmentAngle)) {
				rotateBackward (segmentAngle);
			}
		} else {
			if (!rotateBackward (segmentAngle)) {
				rotateForward (segmentAngle);
			}
		}
	}

	/**
	 * Places the next point so the outgoing edge is the cached incoming vector rotated by the
	 * angle, scaled to the old outgoing length. Example: incoming (1,0) and 180 degrees (angle
	 * -pi) put it at original + (1,0), in line.
	 */
	private boolean rotateForward (double segmentAngle) {
		boolean result = false;
		currentPoint.goTo (selectedSegment);
		if (selectedPoint == 1) {
			currentPoint.nextInSubpath ();
		}
		Vector2d original = currentPoint.getPoint ();
		currentPoint.nextInSubpath ();
		int rotatorIndex = currentPoint.getPosition ();
		if (!isFixed (rotatorIndex)) {
			double sinus = Math.sin (segmentAngle);
			double cosinus = Math.cos (segmentAngle);
			// The ratio keeps the outgoing edge's length; it depends on the cached vectors from
			// the last updateSegmentGeometry.
			double length = outgoingLength / incomingLength;
			double xRot = length * (incomingVector.x * cosinus + incomingVector.y * sinus);
			double yRot = length * (incomingVector.y * cosinus - incomingVector.x * sinus);
			movePoint (rotatorIndex, original.x - xRot, original.y - yRot);
			result = true;
		}
		return result;
	}
	
	/**
	 * Mirror of rotateForward: rotates the cached outgoing vector by the opposite angle to place
	 * the previous point, keeping the incoming length.
	 */
	private boolean rotateBackward (double segmentAngle) {
		boolean result = false;
		currentPoint.goTo (selectedSegment);
		if (selectedPoint == 1) {
			currentPoint.nextInSubpath ();
		}
		Vector2d original = currentPoint.getPoint ();
		currentPoint.previousInSubpath ();
		int rotatorIndex = currentPoint.getPosition ();
		if (!isFixed (rotatorIndex)) {
			double sinus = Math.sin (-segmentAngle);
			double cosinus = Math.cos (-segmentAngle);
			double length = incomingLength / outgoingLength;
			double xRot = length * (outgoingVector.x * cosinus + outgoingVector.y * sinus);
			double yRot = length * (outgoingVector.y * cosinus - outgoingVector.x * sinus);
			movePoint (rotatorIndex, original.x + xRot, original.y + yRot);
			result = true;
		}
		return result;
	}
	
	/**
	 * @return Returns the segmentBorder.
	 */
	public UnitValue getSegmentBorder () {
		LengthUnits.getConverter ().convertInPlace (new BigDecimal (borders[selectedSegment]), segmentBorderValue);
		return segmentBorderValue;
	}

	/**
	 * @param segmentBorderValue The segmentBorder to set.
	 */
	public void setSegmentBorder (UnitValue segmentBorderValue) {
		// Negative borders are ignored, and an unchanged value causes no redraw.
		double segmentBorder = LengthUnits.getConverter ().convert (segmentBorderValue).doubleValue ();
		if (segmentBorder >= 0) {
			if (borders[selectedSegment] == segmentBorder) {
				return;
			}
			borders[selectedSegment] = segmentBorder;
			setBoldFlag (false);
			updateRepresentations ();
		}
	}
	
	/**
	 * @return Returns the reference to current segment
	 */
	public boolean getSegmentReference () {
		if (referenceSegment == selectedSegment) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param reference Set/resets reference to current segment
	 */
	public void setSegmentReference (boolean reference) {
		// false clears the reference only when it is the selected segment.
		if (reference) {
			setReferenceSegment (selectedSegment);
		} else if (referenceSegment == selectedSegment) {
			setReferenceSegment (-1);
		} else {
			return;
		}
	}
	
	public boolean getSegmentFixed () {
		return fixed[selectedSegment];
	}

	/**
	 * Changes the flag only; nothing is redrawn.
	 */
	public void setSegmentFixed (boolean fixed) {
		this.fixed[selectedSegment] = fixed;
	}
	
	/**
	 * Builds HTML with area and perimeter, and with the selected bar's index, position and item
	 * name when a bar is selected; the item lookup reads textureBar, which getBarTextures sets for
	 * the selected bar.
	 */
	public String getRegionInfo () {
		UnitValue areaValue = new UnitValue (AreaUnits.getSymbols ());
		// getArea is signed, so its absolute value is shown.
		areaValue.set (new BigDecimal (Math.abs (getArea ())), "m2");
		UnitValue distanceValue = new UnitValue (LengthUnits.getSymbols ());
		distanceValue.set (new BigDecimal (getAdmeasurement ()), "m");

		infoBuffer.setLength (0);
		infoBuffer.append ("<html><font face=\"Helvetica\" size=\"2\">");
		Object[] arguments = new Object[4];
		arguments[0] = areaValue;
		arguments[1] = distanceValue;		
		basicInfoFormat.format (arguments, infoBuffer, null);
		if (parquet.getItemRows () != null && selectedBar != -1) {
			PatternLayer layer = parquet.getItem (selectedBar);
			Vector2d p = layer.position;
			String index = Integer.toString (selectedBar);
			// Without flag 0x10 the index gets a localized left label for bit 2 or a right label
			// for bit 4.
			if ((layer.flags & 0x10) == 0) {
				if ((layer.flags & 2) > 0) {
					index += "(" + getLocalizedString ("LeftBar") + ") ";
				} else if ((layer.flags & 4) > 0) {
					index += "(" + getLocalizedString ("Rightbar") + ") ";
				}
			}
			arguments[0] = index;
			
			LengthUnits.getConverter ().convertInPlace (new BigDecimal (p.x), distanceValue);
			arguments[1] = distanceValue.toString ();
			LengthUnits.getConverter ().convertInPlace (new BigDecimal (p.y), distanceValue);
			arguments[2] = distanceValue.toString ();
			barInfoFormat.format (arguments, infoBuffer, null);
			
			PriceItem item;
			ItemContainer dataStore = productCatalog.getModel ().getDataStore ();
			if ((item = dataStore.findItem (new Identifier (textureBar.getItemnumber ()))) != null) {
				String name = item.getName ();
				infoBuffer.append ("<br>");
				// Names of 36 characters or more are cut to 36 plus "...".
				if (name.length () < 36) {
					infoBuffer.append (name);
				} else {
					infoBuffer.append (name.substring (0, 36));
					infoBuffer.append ("...");
				}
			}
		}
		infoBuffer.append ("</font></html>");
		return infoBuffer.toString ();
	}
}
