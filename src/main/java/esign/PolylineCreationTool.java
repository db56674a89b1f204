/*
 * A palette tool that creates child elements (mode 0) or curves (mode 1). After any successful
 * creation it switches to bendpoint mode, which adds points to the selected curve part. Each
 * pointer move rebuilds the request through prepareCommand, snapping through a ConstraintSolver
 * unless Alt is held. Button-down selects the part concerned; button-up commits the command and
 * resets the tool state. activate and deactivate add and remove a command-stack listener, and
 * clearFlags ends bendpoint mode.
 */
package esign;

import java.awt.event.KeyEvent;
import java.util.List;

public class PolylineCreationTool extends SelectionToolHandler {
	public static final Object SNAP_TO_HELPER;
	public static final Object CREATION_MODE;
	private ClassFactory viewer;
	private ConstraintSolver snapToHelper;
	protected boolean bendpointMode = false;
	private int bendDirection;
	private boolean flipped;
	protected int creationType = 0;
	private CommandStackEventListener editPartListener = new DetailListener(this);
	
	static {
		SNAP_TO_HELPER = "snapToHelper";
		CREATION_MODE = "creationMode";
	}
	
	public PolylineCreationTool() {
		bendDirection = 0;
		setUnloadWhenFinished(false);
	}
	
	@Override
	public final void activate() {
		super.activate();
		getEventDispatcher().getCommandStack().addHandler(editPartListener);
	}
	
	@Override
	protected final void setProperty(Object key, Object value) {
		if (CreationTool.FACTORY_PROPERTY.equals(key)) {
			if (value instanceof ClassFactory)
				setFactory((ClassFactory) value);
		}
		else if (PolylineCreationTool.SNAP_TO_HELPER.equals(key)) {
			if (value instanceof ConstraintSolver)
				setSnapToHelper((ConstraintSolver) value);
		}
		else if (PolylineCreationTool.CREATION_MODE.equals(key)) {
			if (value instanceof Integer)
				setCreationMode(((Integer) value).intValue());
		}
		else
			super.setProperty(key, value);
	}
	
	@Override
	public final void deactivate() {
		getEventDispatcher().getCommandStack().removeHandler(editPartListener);
		super.deactivate();
	}
	
	@Override
	protected final EditRequest createRequest() {
		if (bendpointMode || creationType == 1) {
			LayerEntry curveRequest = null;
			CurvesEditor part;
			// Curve requests need a selected curve part; with none, null is returned.
			if ((part = findConnectionPart(getView())) != null) {
				curveRequest = new LayerEntry();
				curveRequest.setType(getCommandName());
				curveRequest.setLayer(part);
				if (bendpointMode) {
					CurveEditor model = (CurveEditor) part.getModel();
					PolylineShape conn = model.getPath();
					BezierPath curve;
					int curveSegCount = (curve = conn.getCurve(conn.getCurveCount() - 1)).segmentCount();
					// By default a new bend point is appended after the path's last point.
					curveRequest.setIndex(model.getPath().getPointCount());
					// A single-segment last curve whose first point lies inside the path starts a
					// bend. The windings of every curve containing that point are summed, and
					// bendDirection takes the opposite sign, or zero when they cancel.
					if (curveSegCount == 1) {
						Vector2d lastPoint = curve.getPoint(0);
						boolean conClosed;
						if (conClosed = conn.contains(lastPoint.x, lastPoint.y)) {
							double originX = lastPoint.x, originY = lastPoint.y;
							PolylineShape poly = conn;
							int direction = 0;
							for (int i = 0; i < poly.getCurveCount(); i++) {
								BezierPath path = poly.getCurve(i);
								PolylineShape splitPoly = new PolylineShape();
								splitPoly.addCurve(path);
								if (splitPoly.contains(originX, originY))
									direction += getWinding(path);
							}
							direction = (direction < 0)
								? -1
									: (direction > 0) ? 1 : 0;
							bendDirection = -direction;
							flipped = false;
						}
						else
							bendDirection = 0;
					}
					updateIndex(curveRequest, bendDirection);
				}
			}
			return curveRequest;
		}
		else {
			CreateChildAction cmd;
			(cmd = new CreateChildAction()).setSource(viewer);
			return cmd;
		}
	}
	
	// sign of the shoelace sum over the closed segment gives its orientation
	private int getWinding(BezierPath curveSegment) {
		BezierPath segment = curveSegment;
		double windingVect = 0;
		int segmentCount = segment.segmentCount();
		Vector2d lastPoint = segment.getPoint(segmentCount - 1);
		for (int i = 0; i < segmentCount; i++) {
			Vector2d point = segment.getPoint(i);
			windingVect += ((lastPoint.x - point.x) * (lastPoint.y + point.y));
			lastPoint = point;
		}
		boolean windingCCW;
		// Example: points (0,0), (1,0), (1,1) sum to 1 and give 1; a zero sum, as for collinear
		// points, also gives 1.
		return (windingCCW = windingVect < 0) ? -1 : 1;
	}
	
	private void updateIndex(LayerEntry request, int direction) {
		// With no bend direction, the index the caller set stays.
		if (direction == 0)
			return;
		CurvesEditor connectionPart;
		CurveEditor model;
		PolylineShape conn;
		BezierPath curve;
		// The side is checked again only when the last curve has exactly two segments. The winding
		// of a clone of that curve, extended by the request origin, is compared with direction,
		// and flipped records whether they differ. For other counts the earlier flipped value is
		// reused.
		if ((curve = (conn = (model = (CurveEditor) (connectionPart = (CurvesEditor) request.getLayer()).getModel()).getPath()).getCurve(conn.getCurveCount() - 1)).segmentCount() == 2) {
			PolylineShape curveConn = (PolylineShape) conn.clone();
			BezierPath curveSegment = curveConn.getCurve(curveConn.getCurveCount() - 1);
			if (request.getOrigin() != null)
				curveSegment.appendPoint(request.getOrigin().x, request.getOrigin().y);
			if (direction != getWinding(curveSegment))
				flipped = true;
			else
				flipped = false;
		}
		// Example: with 10 path points and a last curve of 3 segments, flipped gives index 8,
		// otherwise 10.
		if (flipped)
			request.setIndex(conn.getPointCount() - curve.segmentCount() + 1);
		else
			request.setIndex(conn.getPointCount());
	}
	
	@Override
	protected final String getCommandName() {
		if (bendpointMode)
			return "create bendpoint";
		else if (creationType == 1)
			return "create curve";
		else
			return "create child";
	}
	
	@Override
	protected final ItemFilter createFilter() {
		return new ContainsFilter(this);
	}
	
	@Override
	protected boolean onButtonDown(int button) {
		// If the state can't move from 1 to 2, the press is consumed without further work.
		if (!transitionState(1, 2)) {
			endDrag();
			return true;
		}
		endDrag();
		PatternView patternView = getView();
		IntPoint pressLocation = getCurrentPoint();
		if (getSubTool() != null)
			getSubTool().deactivate();
		BaseTreeComponent item;
		// A view item under the pointer takes over as drag sub-tool, and the tool does nothing
		// more.
		if (patternView instanceof ItemResolver && (item = ((ItemResolver) patternView).resolve(pressLocation)) != null) {
			setSubTool(item.getCache());
			return true;
		}
		prepareCommand();
		if (getCommand() instanceof LayerEntry)
		    getCommand();
		// In curve modes the request's curve part is selected and the request is replaced by the
		// default command. In child mode the selected part, if any, is selected, and false leaves
		// the press unconsumed.
		if (bendpointMode || creationType == 1) {
			selectPart(((LayerEntry) getCommand()).getLayer());
			setCommand(getDefaultCommand());
			return true;
		}
		else {
			EditPart selected;
			if ((selected = getSelectedPart()) != null) {
				selectPart(selected);
				return true;
			}
			return false;
		}
	}
	
	@Override
	protected boolean onButtonUp(int button) {
		if (getInputState().hasPrimaryModifiers())
			return false;
		if (transitionState(6, 1073741824) && getSubTool() == null) {
			clearDirtyFlag();
			resetPart();
			// In child mode the created value is looked up in the view's properties. If it maps to
			// an edit part, the view is flushed and that part is selected.
			if (bendpointMode || creationType == 1)
				releaseCommand();
			else {
				PatternView v = getView();
				releaseCommand();
				// select the part registered for the request's value
				Object key, value;
				if ((key = ((CreateChildAction) getCommand()).getValue()) != null && v != null && (value = v.getProperties().get(key)) instanceof EditPart) {
					v.flush();
					v.selectItem((EditPart) value);
				}
			}
			// entering bendpointMode
			bendpointMode = true;
		}
		if (getCommand() instanceof LayerEntry)
			getCommand();
		// Whatever happened above, the tool returns to state 1 with no sub-tool, part or command.
		setSubTool((DragTracker) null);
		setState(1);
		resetPart();
		setCommand((EditRequest) null);
		return true;
	}
	
	@Override
	protected final boolean onDoubleClick(int button) {
		complete();
		return true;
	}
	
	@Override
	protected boolean onEscape(KeyEvent key) {
		// Escape resets the dispatcher, Enter completes the creation, and i in bendpoint mode
		// removes the curve's last item.
		if (key.getKeyChar() == KeyEvent.VK_ESCAPE) {
			getEventDispatcher().reset();
			return true;
		}
		if (key.getKeyChar() == KeyEvent.VK_ENTER) {
			complete();
			return true;
		}
		if (key.getKeyChar() == 'i' && bendpointMode) {
			editSelectedConnection();
			return true;
		}
		return false;
	}
	
	@Override
	protected final boolean onMove() {
		prepareCommand();
		updateSelection();
		// Curve and bendpoint modes keep updating their own request; child mode swaps in the
		// default command on every move.
		if (bendpointMode || creationType != 0)
			attachCommand();
		else {
			setCommand(getDefaultCommand());
			attachCommand();
		}
		return true;
	}
	
	@Override
	protected final boolean accepts(PatternView v) {
		return v instanceof ItemResolver;
	}
	
	@Override
	protected final void prepareCommand() {
		// Curve requests get the modifiers, a snapped origin and a refreshed insert index; child
		// requests get their size policy cleared and a snapped target.
		if (bendpointMode || creationType == 1) {
			LayerEntry request;
			(request = (LayerEntry) getCommand()).setModifiers(getInputState().getModifiers());
			request.setOrigin(snapPoint(request, getCurrentPoint()));
			updateIndex(request, bendDirection);
		}
		else {
			CreateChildAction request;
			(request = (CreateChildAction) getCommand()).setPolicy((IntDimension) null);
			request.setTarget(snapPoint(request, getCurrentPoint()));
		}
	}
	
	private IntPoint snapPoint(EditRequest request, IntPoint location) {
		// Snapping runs only with a solver set and Alt not held. A box whose corner is the point
		// goes to the solver, and the left and top of delta are added to the point.
		if (!(snapToHelper == null || getInputState().hasModifier(java.awt.event.InputEvent.ALT_DOWN_MASK))) {
			// snap to helper
			PrecisePoint prLoc = new PrecisePoint(location), loc = new PrecisePoint(location);
			BoxRect rect = new BoxRect(), delta = new BoxRect();
			rect.boxLeft = prLoc.preciseX;
			rect.boxTop = prLoc.preciseY;
			rect.syncIntBounds();
			snapToHelper.resolveIndex(request, 9, rect, delta);
			loc.preciseX += delta.boxLeft;
			loc.preciseY += delta.boxTop;
			loc.syncIntCoords();
			location = loc;
		}
		return location;
	}
	
	private void setFactory(ClassFactory factory) {
	    viewer = factory;
	}
	
	private void setSnapToHelper(ConstraintSolver solver) {
	    snapToHelper = solver;
	}
	
	private void setCreationMode(int mode) {
		if (mode != 0 && mode != 1)
			throw new IllegalArgumentException("Invalid creation mode specified.");
		creationType = mode;
	}
	
	@Override
	protected final void clearFlags() {
		super.clearFlags();
		bendpointMode = false;
	}
	
	public static CurvesEditor findConnectionPart(PatternView viewer) {
		// Returns the first CurvesEditor among the viewer's items, or null for a null viewer or
		// when none is found.
		if (viewer != null) {
			List selected = viewer.getItems();
			for (int i = 0; i < selected.size(); i++)
				if (selected.get(i) instanceof CurvesEditor)
					return (CurvesEditor) selected.get(i);
		}
		return null;
	}
	
	public final void editSelectedConnection() {
		CurvesEditor connPart;
		LayerEntry request = null;
		// Runs a LastItemRemoveCommand on the current request's curve model; without a curve
		// request or layer, nothing happens.
		if (getCommand() != null && (getCommand() instanceof LayerEntry) && (connPart = (CurvesEditor) (request = (LayerEntry) getCommand()).getLayer()) != null) {
			CurveEditor model = (CurveEditor) connPart.getModel();
			LastItemRemoveCommand cmd;
			(cmd = new LastItemRemoveCommand()).setTarget(model);
			executeCommand(cmd);
		}
	}
	
	public final void finishPendingCreation() {
		if (creationType == 1 || bendpointMode)
			complete();
	}
}
