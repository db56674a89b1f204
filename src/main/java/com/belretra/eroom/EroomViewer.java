package com.belretra.eroom;

import com.belretra.eroom.command.Command;
import com.belretra.eroom.representation.MultiSelection2D;
import com.belretra.eroom.representation.Origin2D;
import com.belretra.eroom.representation.PropertiesRepresentation;
import com.belretra.eroom.representation.Representation;
import com.belretra.eroom.representation.Representation2D;
import com.belretra.eroom.representation.Representation3D;
import com.belretra.eroom.undoable.ChangeSelectionAction;
import com.belretra.eroom.undoable.DeleteObjectAction;
import com.belretra.parkettstudio.ui.ErrorDialogs;
import com.belretra.unit.AngleUnits;
import com.belretra.unit.AreaUnits;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitConverter;
import com.belretra.unit.UnitSymbols;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Timer;
import com.belretra.util.TimerEvent;
import com.belretra.util.TimerListener;
import com.belretra.util.UndoManager;
import com.belretra.util.Utilities;
import com.belretra.x3d.X3DBrowser;
import com.belretra.xml.XMLParseable;
import com.belretra.xml.XMLWriteable;
import com.belretra.xml.XMLWriter;

import esign.Bounds3D;
import esign.DrawingCanvas;
import esign.Matrix;
import esign.MessageLog;
import esign.PatternManager;
import esign.ProgressMonitor;
import esign.RegionShape;
import esign.ShapeElement;
import esign.UndoRedoManager;
import esign.Vector2d;
import esign.Viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.ListModel;

/**
 * This class embeds a drawing canvas, controls
 * its interaction and manages all objects present in the drawing canvas.
 *
 */
public class EroomViewer extends Viewer implements TimerListener, XMLParseable, XMLWriteable, FocusListener {

	/** Logging */
	private static Logger log = Logger.getLogger("com.belretra.eroom.EroomViewer");

	/** The 3d browser */
	X3DBrowser browser;
	/** The objects in this viewer */
	List objects = new Vector();
	/** The object that is currently selected. This can be a MultiSelection object. */
	private RoomObject selectedObject;
	/** This object is used to select multiple room objects at once. */
	private MultiSelection multiSelection;
	/** An optional list of objects that are informed if the selection changed (not owned by the viewer). */
	private Vector selectionListeners = null;

	/** Properties panel for selected object */
	private PropertiesPanel propertiesPanel;
	/** Command for source operation (move, draw). */
	private Command command;
	/** Origin of coordinate system */
	private Origin origin;
	/** Snapping angles (0, 90, 180, 270) */
	private boolean angleSnap = false;
	/** grid size */
	Vector2d gridSize;
	/** Grid options */
	boolean gridEnabled = false;
	/**
	 * gridEnabled only controls whether the canvas draws the grid. This flag alone decides whether
	 * snapToGrid moves points, so the grid can be hidden while snapping stays on.
	 */
	boolean snapToGridEnabled = false;
	/** use antialiasing */
	private boolean antialiasing = true;
	/** do not use antialiasing while drawing walls */
	private boolean noAntialiasingWhileAdjusting = true;

	/** process key messages */
	private boolean keyEventsEnabled = true;

	/** pattern manager for floor and wall textures */
	private PatternManager patternManager;

	private ListModel patterns;

	/** Room viewer listener */
	private EroomListener eroomListener;
	/** Properties representation */
	private Class representationClass = PropertiesRepresentation.class;
	/** Thread to update representations */
	UpdateThread updateThread;
	/** Flag to enable updating of representation objects (properties panel in particular) */
	private boolean representationUpdateEnabled = true;
	/** Update timer */
	private Timer updateTimer;
	/** Pending representations */
	Vector pendingRepresentations = new Vector();

	/** Undo manager that registers all undoable actions */
	private UndoRedoManager undoManager;

	/**
	 * One shared task drains pendingRepresentations. The timer, setRepresentationUpdateEnabled,
	 * updateRepresentationsImmediately and rescaleViews all run this same instance.
	 */
	private UpdateRepresentation updateRepresentationTask = new UpdateRepresentation(this);

	/** Flag that enables or disables adding to the selection */
	private boolean addToSelection = false;

	// constructor

	/**
	 * Creates an EroomViewer with the
	 * specified <tt>canvas</tt>.
	 *
	 * @param canvas the drawing canvas in which to draw objects
	 */
	public EroomViewer(DrawingCanvas canvas, X3DBrowser browser) {
		super(canvas);

		this.browser = browser;

		updateThread = new UpdateThread(this);

		// The 500 is the initial delay in milliseconds; setUpdateInterval changes it later. Every
		// firing only posts updateRepresentationTask to the event queue.
		updateTimer = new Timer("Update3DTimer", "update", 500, 1, true, 5);
		updateTimer.addTimerListener(this);
		updateTimer.start();

		// register focus changes
		canvas.addFocusListener(this);
		// The browser may be null here, in which case only the canvas reports focus changes.
		Component browserComponent = browser != null ? browser.getComponent() : null;
		if (browserComponent != null) {
			browserComponent.addFocusListener(this);
		}

		// set default unit converters
		UnitConverter lengthConverter = LengthUnits.getConverter();
		// These converters and symbol tables are static state, so constructing a viewer resets
		// length, area and angle units for every user of them.
		lengthConverter.setToUnit("m");

		UnitConverter areaConverter = AreaUnits.getConverter();
		areaConverter.setFromUnit("m2");
		areaConverter.setToUnit("m2");
		UnitSymbols areaSymbols = AreaUnits.getSymbols();
		areaSymbols.clear();
		areaSymbols.addSymbol("m2", 2);

		UnitConverter angleConverter = AngleUnits.getConverter();
		angleConverter.setFromUnit("\u00b0");
		angleConverter.setToUnit("\u00b0");
		UnitSymbols angleSymbols = AngleUnits.getSymbols();
		angleSymbols.clear();
		angleSymbols.addSymbol("\u00b0", 1);

		// The multi-selection and the origin are added first, so they always sit at indices 0 and
		// 1 of objects. clear() and isEmpty() depend on that order.
		multiSelection = new MultiSelection();
		multiSelection.addRepresentation(new MultiSelection2D(multiSelection));
		addObject(multiSelection);

		// create origin
		origin = new Origin();
		origin.addRepresentation(new Origin2D(origin));
		addObject(origin);

		// no cursor icon (the camera shows in the plan as its 2D marker); an empty plan shows 16 x 12 m
		setCursorImage(null, false);
		setMinimumBounds(new Vector2d(16, 12));
	}

	/**
	 * Returns the X-coordinate of the origin of the room coordinate system.
	 *
	 * @return the x-coordinate
	 */
	public double getOriginX() {
		return origin.position.x;
	}

	/**
	 * Returns the Y-coordinate of the origin of the room coordinate system.
	 *
	 * @return the y-coordinate
	 */
	public double getOriginY() {
		return origin.position.y;
	}

	/**
	 * Returns the origin's live position vector, not a copy.
	 */
	public Vector2d getOrigin() {
		return origin.position;
	}

	public void setOrigin(Vector2d origin) {
		// Copies the values into the existing position vector, so references returned by getOrigin
		// stay attached to the origin.
		this.origin.position.set(origin);
	}

	public PatternManager getPatternManager() {
		return patternManager;
	}

	public void setPatternManager(PatternManager patternManager) {
		this.patternManager = patternManager;
	}

	public ListModel getPatterns() {
		return patterns;
	}

	public void setPatterns(ListModel patterns) {
		this.patterns = patterns;
	}

	/**
	 * Sets the room listener for the viewer.
	 *
	 * @param listener the listener to send messages to
	 */
	public void setEroomListener(EroomListener listener) {
		eroomListener = listener;
	}

	/**
	 * Requests that a <tt>ProgressMonitor</tt> be created.
	 * It should be used to keep the user informed of progress in the
	 * operation being performed.
	 *
	 * @return a <tt>ProgressMonitor</tt>
	 */
	public ProgressMonitor createProgressMonitor() {
		ProgressMonitor monitor = null;
		if (eroomListener != null) {
			// Without a listener this returns null, so callers must accept a null monitor.
			monitor = eroomListener.createProgressBarMonitor(false);
		}
		return monitor;
	}

	/**
	 * Returns a parent frame.
	 *
	 * @return a parent frame
	 */
	public Frame getFrame() {
		Frame frame = null;
		// The loop runs to the top of the hierarchy, so the outermost Frame wins, not the nearest
		// one.
		for (Container container = canvas; container != null; container = container.getParent()) {
			if (container instanceof Frame) {
				frame = (Frame) container;
			}
		}
		return frame;
	}

	/**
	 * Shows a message to the user.
	 *
	 * @param message the message
	 */
	public void showMessage(String message) {
		JOptionPane.showMessageDialog(getFrame(), message, ApplicationConfig.getLocalizedString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Informs a user of errors and other messages.
	 *
	 * @param title the text shown with the messages
	 * @param messages the list of messages to display
	 */
	public void showMessages(String title, MessageLog messages) {
		ErrorDialogs.showTableDialog(getFrame(), title, messages, null, ApplicationConfig.getLocalizedString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
	}

	//  Rendering

	/**
	 * Updates the representation of the object.
	 *
	 * @param r the representation
	 */
	public void updateRepresentation(Representation r) {
		// if representation class cannot be used or updating is disabled
		if (! representationUpdateEnabled ||
				! representationClass.isInstance(r)) {
			// if added so far, remove it
			pendingRepresentations.removeElement(r);
			// then add the updating request
			pendingRepresentations.addElement(r);
			// Requests that may not run now are queued. Removing before adding keeps each
			// representation in the queue once and moves it to the end. Only representations of
			// the class for the focused view update immediately; the rest wait for the timer.
			return;
		}
		// update the representation
		r.update();
	}

	/**
	 * Returns true if updates from representation are enabled.
	 *
	 * @return true if updates are enabled
	 */
	public boolean isRepresentationUpdateEnabled() {
		return representationUpdateEnabled;
	}

	/**
	 * Enables (default) or disables update on representation calls.
	 * This can be useful when you want to finetune a big number of properties of the room.
	 * After setting the value to false, call <tt>updateRepresentationsImmediately()</tt> to propagate
	 * all updates.
	 *
	 * @param state true if update is enabled
	 */
	public void setRepresentationUpdateEnabled(boolean state) {
		// Order matters. When enabling, the backlog is flushed before the timer restarts. When
		// disabling, the timer is stopped first and then the backlog is flushed once, so nothing
		// queued before the switch stays pending.
		if (representationUpdateEnabled == state) { return; }
		representationUpdateEnabled = state;
		if (representationUpdateEnabled) {
			updateRepresentationTask.run();
			updateTimer.start();
		} else {
			updateTimer.stop();
			updateRepresentationTask.run();
		}
	}

	/**
	 * Sets the interval for the update notifier timer.
	 *
	 * @param millis the interval in milliseconds
	 */
	public void setUpdateInterval(int millis) {
		updateTimer.setDelay(millis);
	}

	/**
	 * Called when update timer expires. Schedules the pending
	 * representation updates on the event queue.
	 *
	 * @param e the timer event
	 */
	@Override
	public void timeIntervalExpired(TimerEvent e) {
		// The timer fires off the Swing thread, so the updates are posted to the event queue
		// rather than run here.
		EventQueue.invokeLater(updateRepresentationTask);
	}

	/**
	 * Updates representations immediately. This will block synchronously if already there is a sync update in progress.
	 */
	public void updateRepresentationsImmediately() {
		// The lock only makes concurrent calls of this method wait for each other. The
		// timer-posted run does not take it.
		UpdateRepresentation updateTask = updateRepresentationTask;
		synchronized(pendingRepresentations) {
			updateTask.run();
		}
	}

	/**
	 * The class set here only holds until the next focus change replaces it.
	 */
	public void setFastUpdates(Class c) {
		representationClass = c;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Focus on the canvas lets 2D representations update immediately, and focus on the browser
		// does the same for 3D. Any other source falls back to the properties representation.
		DrawingCanvas canvas = this.canvas; 
		if (e.getSource() == canvas) {
			representationClass = Representation2D.class;
		}
		else if (e.getSource() == browser.getComponent()) {
			representationClass = Representation3D.class;
		}
		else {
			representationClass = PropertiesRepresentation.class;
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// With no view focused, only the properties representation updates immediately.
		representationClass = PropertiesRepresentation.class;
	}



	//  Objects

	/**
	 * Returns unique id (integer greater than 0) for the new object
	 *
	 * @return id of the new object
	 */
	public int createID() {
		// lastID advances only while ids match a run counting up from 0 in list order. For
		// example, ids 0, 1, 2 in that order give 3, and ids 0, 5 give 1.
		int id = 1;
		int lastID = 0;
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			RoomObject obj = (RoomObject) iter.next();
			if (obj.objectId == lastID) {
				lastID = id++;
			} else if (obj.objectId >= id) {
				id = obj.objectId + 1;
			}
		}
		return lastID;
	}

	/**
	 * Returns the object by given id
	 *
	 * @param id id of the object to get
	 */
	public RoomObject getObjectByID(int id) {
		RoomObject result = null;
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			RoomObject obj = (RoomObject) iter.next();
			if (obj.objectId == id) {
				result = obj;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns a list of the objects in the viewer.
	 *
	 * @return list of objects
	 */
	public List getObjects() {
		return objects;
	}

	/**
	 * Adds the object to the viewer.
	 *
	 * @param object the object
	 */
	public void addObject(RoomObject object) {
		addObjectWithParent(object, null);
	}

	/**
	 * Adds the object to the viewer.
	 *
	 * @param object the object
	 * @param parent the parent if object belongs to other
	 */
	final void addObjectWithParent(RoomObject object, RoomObject parent) {
		// Adding an object that is already present does nothing, so processAdd runs once per
		// insertion.
		if (objects.contains(object)) { // skip already added objects
			return;
		}
		// An objectId of -1 marks an object that has no id yet.
		if (object.objectId == -1) { // check for ID
			object.objectId = createID();
		}
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			RoomObject obj = (RoomObject) iter.next();
			if (obj.objectId == object.objectId) {
				log.severe("!!!Severe problem in addObject(): old object "+obj+" and "+object+" have same id "+obj.objectId);
				// On an id clash the new object gets the current time truncated to an int. The
				// RuntimeException is only created to log the calling stack.
				object.objectId = (int) System.currentTimeMillis();
				log.log(Level.SEVERE, "generating and assigning random ID "+object.objectId, new RuntimeException());
			}
		}
		// The object is in the list and has its room set before its representations register and
		// before processAdd runs.
		objects.add(object);
		object.room = this;
		String name;
		if ((object.getName() == null || object.getName().length() == 0) &&
				(name = object.createName()) != null) {
			object.setName(name);
		}
		// 2D representations register with this viewer and 3D ones with the browser. A parent's
		// representation of the same kind, when present, is passed as the container.
		if (object.representations != null) {
			for (int i=0; i < object.representations.length; i++) {
				if (object.representations[i] instanceof Representation2D) {
					Representation2D parent2D = null;
					if (parent != null) {
						parent2D = parent.findRepresentation2D();
					}
					((Representation2D) object.representations[i]).registerUse(this, parent2D);
				}
				else if (object.representations[i] instanceof Representation3D) {
					Representation3D parent3D = null;
					if (parent != null) {
						parent3D = parent.findRepresentation3D();
					}
					((Representation3D) object.representations[i]).registerUse(browser, parent3D);
				}
			}
		}

		object.processAdd();
	}

	/**
	 * Registers an representations (e.g. when it is destroyed and restored later).
	 *
	 * @param representation the representation
	 * @return <CODE>true</CODE> if registration succeeds, otherwise <CODE>false</CODE>
	 */
	public boolean registerRepresentation(Representation representation) {
		if (representation == null) { return false; }

		RoomObject parent = representation.getRoomObject().getParent();
		if (representation instanceof Representation2D) {
			Representation2D parent2D = null;
			// Unlike addObjectWithParent, registration fails when the parent exists but has no
			// representation of the matching kind.
			if (parent != null && (parent2D = parent.findRepresentation2D()) == null) {
				return false;
			}

			((Representation2D) representation).registerUse(this, parent2D);
		}
		else if (representation instanceof Representation3D) {
			Representation3D parent3D = null;
			if (parent != null && (parent3D = parent.findRepresentation3D()) == null) {
				return false;
			}

			((Representation3D) representation).registerUse(browser, parent3D);
		}
		return true;
	}

	/**
	 * Unregisters an representations to ensure that container caches release all references.
	 *
	 * @param representation the representation
	 */
	public void unregisterRepresentation(Representation representation) {
		if (representation == null) { return; }

		if (representation instanceof Representation2D) {
			((Representation2D) representation).unregisterUse();
		}
		else if (representation instanceof Representation3D) {
			((Representation3D) representation).unregisterUse();
		}
	}

	/**
	 * Captures or releases the representations of all objects in the viewer.
	 *
	 * @param flag <CODE>true</CODE> to capture the representations, <CODE>false</CODE> to release them
	 */
	public void captureRepresentations(boolean flag) {
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			RoomObject object = (RoomObject) iter.next();
			object.captureRepresentations(flag);
		}
	}

	/**
	 * Removes an object from the viewer.
	 *
	 * @param object the object to remove
	 */
	public void removeObject(RoomObject object) {
		int idx = objects.indexOf(object);
		if (idx != -1) {
			removeObjectAt(idx);
		}
	}

	/**
	 * Removes an object from the viewer by its index.
	 *
	 * @param idx the index of the object
	 */
	public void removeObjectAt(int idx) {
		if (idx < 0 || idx >= objects.size()) { return; }

		RoomObject obj = (RoomObject) objects.get(idx);
		// The removed object is first taken out of the selection, so it is never left selected or
		// inside the multi-selection.
		if (obj == selectedObject) {
			setSelectedObjects(null, true);
		} else if (selectedObject == multiSelection) {
			multiSelection.removeObject(obj);
		}
		// The object gets its removal callbacks and loses its dimensioning lines and
		// representation registrations while it is still in the list with room set. It is detached
		// only afterwards.
		obj.processRemoval();

		obj.disconnectDimensioningLines();

		if (obj.representations != null) {
			for (int i=0; i < obj.representations.length; i++) {
				Representation rep;
				if ((rep = obj.representations[i]) != null) {
					if (rep instanceof Representation2D) {
						((Representation2D) rep).unregisterUse();
					}
					else if (rep instanceof Representation3D) {
						((Representation3D) rep).unregisterUse();
					}
				}
			}
		}
		obj.room = null;
		objects.remove(obj);
	}

	/**
	 * Removes all deletable objects (user-created) from the viewer.
	 */
	public void clear() {
		// Clearing is silently skipped while the update thread is active.
		if (updateThread.isActive()) { return; }
		if (command != null) { command.stop(); }
		setSelectedObjects(null, true);
		// Indices 0 and 1 hold the multi-selection and the origin from the constructor. Only
		// objects after them are removed.
		while (objects.size() != 2) {
			removeObjectAt(2);
		}
		if (eroomListener != null) {
			eroomListener.cleared();
		}
	}

	/**
	 * Returns <tt>true</tt> if the room does not contain a single room object.
	 *
	 * @return <tt>true</tt> if there are no objects in the room
	 */
	public boolean isEmpty() {
		// The two built-in objects are not counted, so a size of 2 or less means empty.
		if (objects.size() > 2) { return false; }
		return true;
	}

	/**
	 * Adds a selection listener.
	 *
	 * @param l the listener
	 */
	public void addEroomSelectionListener(EroomSelectionListener l) {
		if (selectionListeners == null) { selectionListeners = new Vector(); }
		selectionListeners.add(l);
	}

	/**
	 * Removes a selection listener.
	 *
	 * @param l the listener
	 */
	public void removeEroomSelectionListener(EroomSelectionListener l) {
		if (selectionListeners == null) { return; }
		selectionListeners.remove(l);
	}

	/**
	 * Notifies all selection listeners of the change.
	 */
	private void notifySelectionListeners() {
		if (selectionListeners == null) { return; }
		// Iterating backwards lets a listener remove itself from selectionListeners during the
		// callback without another listener being skipped.
		for (int i = selectionListeners.size()-1; i >= 0; i--) {
			EroomSelectionListener l = (EroomSelectionListener) selectionListeners.get(i);
			l.selectionChanged();
		}
	}

	/**
	 * This method should be called by various representations 3D or 2D if object is selected.
	 * It takes care to handle multiselection.
	 * Optionally, it adds the room objects to a list of selected objects.
	 *
	 * @param selectedObject the selected object
	 * @param replace if <CODE>true</CODE> the selected object list is replaced by the new object
	 */
	public void setSelectedObjects(final RoomObject selectedObject, final boolean replace) {
		// Passing the multi-selection object itself is ignored, since it only acts as the
		// container.
		if (multiSelection != null && selectedObject == multiSelection) { return; }
		ChangeSelectionAction undo = null;
		// A ChangeSelectionAction is captured before the change only when UndoManager is not running
		// an undo or redo. Otherwise no selection action is recorded.
		if (! UndoManager.getInstance().isUndoOrRedoRunning()) {
			undo = new ChangeSelectionAction(this);
		}
		if (replace) {
			if (this.selectedObject != null) {
				multiSelection.removeAll();
				clearSelectedObject();
			}
			if (selectedObject != null) {
				multiSelection.addObject(selectedObject);
				selectObject(selectedObject);
			}
			this.selectedObject = selectedObject;
		} else {
			// The count after toggling decides the result. Above 1, the multi-selection becomes
			// the selected object. At 1, the remaining object is selected directly. At 0, nothing
			// is selected.
			int numberObjects = multiSelection.toggleObject(selectedObject);
			if (numberObjects > 1) {
				if (this.selectedObject != multiSelection) {
					if (this.selectedObject != null) {
						clearSelectedObject();
					}
					selectObject(multiSelection);
				} else {
					multiSelection.updateRepresentations();
				}
			} else {
				if (this.selectedObject != null) {
					clearSelectedObject();
				}
				if (numberObjects == 1) {
					selectObject(multiSelection.first());
				}
			}
		}
		// propertiesPanel is dereferenced without a check, so setPropertiesPanel must be called
		// before any selection change.
		propertiesPanel.setTarget(this.selectedObject);
		notifySelectionListeners();
		if (undo == null) { return; }
		// The action executes after the selection has changed. A failure is only logged, and the
		// new selection stays.
		try {
			undo.execute(true); // set selections only in undo and redo fuctions
		}
		catch (Exception e) {
			log.log(Level.SEVERE, "", e);
		}
	}

	/**
	 * Toggles the given objects in the selection, optionally replacing the current selection.
	 *
	 * @param selected the objects to toggle
	 * @param replace if <CODE>true</CODE> the current selection is cleared first
	 */
	public void setSelectedObjectsList(RoomObject[] selected, boolean replace) {
		// An empty list without replace is a no-op. An empty list with replace clears the
		// selection.
		if (selected.length == 0 && ! replace) { return; }
		ChangeSelectionAction chsa = null;
		if (! UndoManager.getInstance().isUndoOrRedoRunning()) {
			chsa = new ChangeSelectionAction(this);
		}
		if (replace && selectedObject != null) {
			multiSelection.removeAll();
			clearSelectedObject();
		}
		// Only the count returned by the last toggle is used, which reflects the final size. It
		// stays 0 for an empty list.
		int numberObjects = 0;
		for (int i=0; i < selected.length; i++) {
			numberObjects = multiSelection.toggleObject(selected[i]);
		}
		if (numberObjects > 1) {
			if (selectedObject != multiSelection) {
				if (selectedObject != null) {
					clearSelectedObject();
				}
				selectObject(multiSelection);
			} else {
				multiSelection.updateRepresentations();
			}
		} else {
			if (selectedObject != null) {
				clearSelectedObject();
			}
			if (numberObjects == 1) {
				selectObject(multiSelection.first());
			}
		}
		propertiesPanel.setTarget(selectedObject);
		notifySelectionListeners();
		if (chsa == null) { return; }
		try {
			chsa.execute(true); // set selections only in undo and redo fuctions
		}
		catch (Exception e) {
			log.log(Level.SEVERE, "", e);
		}
	}
	
	public void setSelectedObjectsFromBounds(Bounds3D bounds, boolean replace) {
		List newSelection = new ArrayList();
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			RoomObject obj = (RoomObject) iter.next();
			if ((obj instanceof Origin) || obj instanceof MultiSelection) {
				continue;
			}
			Bounds3D objBounds = obj.getBounds();
			double bx = objBounds.x;
			double by = objBounds.y;
			double bz = objBounds.z;
			double bw = objBounds.width;
			double bh = objBounds.height;
			double bd = objBounds.depth;
			// An object matches only if it lies fully inside the bounds on all three axes. A zero
			// or negative size on either box never matches.
			boolean matches = ((bounds.width <= 0 || bounds.height <= 0 || bounds.depth <= 0) || 
			        (bw <= 0 || bh <= 0 || bd <= 0)) ?
			    false :
					bx >= bounds.x && by >= bounds.y && bz >= bounds.z &&
					bx + bw <= bounds.x + bounds.width &&
					by + bh <= bounds.y + bounds.height &&
					bz + bd <= bounds.z + bounds.depth;
			if (matches) {
				newSelection.add(obj);
			}
		}
		setSelectedObjectsList(
		    (RoomObject[]) newSelection.toArray(new RoomObject[newSelection.size()]),
		    replace
		);
	}

	/**
	 * The properties panel's representation is attached to the newly selected object.
	 * clearSelectedObject detaches it, and both expect a non-null object.
	 */
	private void selectObject(final RoomObject object) {
		object.setSelected(true);
		object.addRepresentation(propertiesPanel.getRepresentation());
		selectedObject = object;
	}

	private void clearSelectedObject() {
		selectedObject.removeRepresentation(propertiesPanel.getRepresentation());
		selectedObject.setSelected(false);
		this.selectedObject = null;
	}

	/**
	 * Returns the current selected object.
	 * If nothing is selected <tt>null</tt> will be returned.
	 *
	 * @return a reference to the current selected RoomObject
	 */
	public RoomObject getSelectedObject() {
		return selectedObject;
	}

	/**
	 * Returns a copy of current selection.
	 *
	 * @return current selection
	 */
	public RoomObject[] getSelectedObjectsList() {
		RoomObject[] selected;
		if (selectedObject == null) {
			selected = new RoomObject[0];
		} else if (selectedObject instanceof MultiSelection) {
			List list = ((MultiSelection) selectedObject).getObjects();
			selected = (RoomObject[]) list.toArray(new RoomObject[list.size()]);
		} else {
			selected = new RoomObject[1];
			selected[0] = selectedObject;
		}
		return selected;
	}

	/**
	 * Deletes reference to a selected object.
	 */
	public boolean deleteSelectedObject() {
		// The active command is stopped before deleting. Nothing is deleted while the update
		// thread is active, and false is returned then.
		if (updateThread.isActive()) { return false; }
		if (command != null) { command.stop(); }
		boolean deleted = true;
		// With nothing selected the method reports success.
		if (selectedObject == null) { return deleted; }
		else if (selectedObject == multiSelection) {
			List selected = multiSelection.getObjects();
			Vector toDelete = new Vector(selected.size());
			for (Iterator iter = selected.iterator(); iter.hasNext();) {
				RoomObject obj = (RoomObject) iter.next();
				if (obj instanceof Floor || obj instanceof Origin) {
					deleted = false;
				} else {
					toDelete.addElement(obj);
				}
			}
			// This local array hides the objects field, while removeObject still works on the
			// field.
			RoomObject[] objects = (RoomObject[]) Utilities.vectorToArray(toDelete, RoomObject.class);
			// Toggling the deletable objects out leaves only floors and origins selected, so
			// removing them does not alter the selection during the loop.
			setSelectedObjectsList(objects, false);
			for (int i = 0; i < objects.length; i++) {
				removeObject(objects[i]);
			}
		} else if (selectedObject instanceof Floor || selectedObject instanceof Origin) {
			deleted = false;
		} else {
			removeObject(selectedObject);
		}
		return deleted;
	}

	/**
	 * Returns a list of objects that can be deleted within the given constraints.
	 * The current selection can be returned or all objects. In any case the method
	 * returns a list of user-created objects that do not get automatically deleted,
	 * e.g. the floor or origin objects.
	 *
	 * @param selectedOnly return current selection or all objects
	 * @return a list of deletable objects
	 */
	public RoomObject[] getDeletableObjects(boolean selectedOnly) {
		// This call also stops the active command. The multi-selection is filtered out along with
		// floors and origins.
		if (updateThread.isActive()) { return new RoomObject[0]; }
		if (command != null) { command.stop(); }
		List list;
		if (! selectedOnly) {
			list = objects;
		} else if (selectedObject == multiSelection) {
			list = multiSelection.getObjects();
		} else {
			list = new ArrayList(1);
			if (selectedObject != null) {
				list.add(selectedObject);
			}
		}
		List objects = new ArrayList(list.size());
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			RoomObject obj = (RoomObject) iter.next();
			if (obj instanceof Floor || obj instanceof Origin || obj instanceof MultiSelection) {
				continue;
			}
			objects.add(obj);
		}
		RoomObject[] toDelete = (RoomObject[]) objects.toArray(new RoomObject[objects.size()]);
		return toDelete;
	}

	/**
	 * If more than one object is selected, it refreshes the selection list for the multiselection,
	 * using the same objects as previously selected (in case they were removed).
	 * The active single/multiselection object is refreshed notifying all representation. 
	 */
	public void refreshSelectedObject() {
		// Reapplies the current selection with replace, which re-attaches the properties
		// representation and refreshes the panel.
		if (selectedObject == null) { return; }
		if (selectedObject == multiSelection) {
			List objects = multiSelection.getObjects();
			RoomObject[] toRefresh = new RoomObject[objects.size()];
			// toArray runs as an argument before the call, so the snapshot exists before replace
			// empties the multi-selection.
			setSelectedObjectsList((RoomObject[])objects.toArray(toRefresh), true);
		} else {
			setSelectedObjects(selectedObject, true);
		}
	}

	/**
	 * Returns the properties panel.
	 *
	 * @return the properties panel
	 */
	public PropertiesPanel getPropertiesPanel() {
		return propertiesPanel;
	}

	/**
	 * Sets the properties panel to be used.
	 *
	 * @param panel the panel for the properties
	 */
	public void setPropertiesPanel(PropertiesPanel panel) {
		this.propertiesPanel = panel;
	}

	/**
	 * Sets the specified command panel to be used.
	 *
	 * @param panel the panel for the command
	 */
	public void addCommandPanel(CommandPanel panel) {
		panel.viewer = this;
	}

	/**
	 * Returns the undo manager.
	 *
	 * @return the undo manager
	 */
	public UndoRedoManager getUndoManager() {
		return undoManager;
	}

	/**
	 * Sets the undo manager for the viewer.
	 *
	 * @param manager the undo manager
	 */
	public void setUndoManager(UndoRedoManager manager) {
		undoManager = manager;
	}

	//  Objects Alignment

	/**
	 * Attaches the wall at <tt>index</tt> to the closest free end of another wall
	 * near x, y, ignoring the walls listed in the vector <tt>ignoring</tt>.
	 *
	 * @param wall the wall to attach
	 * @param index the index of the wall point to attach
	 * @param x x-coordinate to search near
	 * @param y y-coordinate to search near
	 * @param ignoring walls that are not considered
	 * @return <CODE>true</CODE> if the wall was attached
	 */
	public boolean attachWall(Wall wall, int index, double x, double y, Vector ignoring) {
		// Squared distances are compared, so this is a radius of 0.1. For example, an end 0.05
		// away gives 0.0025, which is below 0.01 and attaches.
		double min = 0.1 * 0.1;
		Wall closest = null; 
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			RoomObject obj = (RoomObject) iter.next();
			if (! (obj instanceof Wall) || ignoring.contains(obj)) {
				continue;
			}
			// Only the other wall's end with the opposite index is a candidate, and only while it
			// has no neighbour.
			for (int i=0; i < 2; i++) {
				if (i == index) {
					continue;
				}
				if (((Wall) obj).getNeighbour(i) != null) {
					continue;
				}
				Vector2d pt = ((Wall) obj).getPoint(i);
				double dx = pt.x - x;
				double dy = pt.y - y;
				double dd = dx*dx + dy*dy;
				if (dd < min) {
					min = dd;
					closest = (Wall) obj;
				}
			}
		}
		if (closest != null) {
			wall.connectTo(closest, index);
		}
		return closest != null;
	}

	/**
	 * Moves <tt>point</tt> of the specified wall to full meters
	 * depending on which value is closer.
	 *
	 * @param wall the wall whose <tt>point</tt> will by moved
	 * @param point the index of the wall <tt>point</tt> (either
	 * 	<tt>Wall.START</tt> or <tt>Wall.END</tt>
	 * @param x projected x-coordinate of moved wall
	 * @param y projected y-coordinate of moved wall
	 */
	public void snapWallPoint(final Wall wall, final int point, final double x, final double y) {
		Vector polyList = new Vector();
		Vector ignoring = new Vector();
		// The wall and its current neighbours are never snap targets for its own point.
		ignoring.addElement(wall);
		if (wall.neighbours[0] != null) {
			ignoring.addElement(wall.neighbours[0]);
		}
		if (wall.neighbours[1] != null) {
			ignoring.addElement(wall.neighbours[1]);
		}
		boolean attached = false;
		if (wall.neighbours[point] == null) {
			attached = attachWall(wall, point, x, y, ignoring);
		}
		if (! attached) {
			for (Iterator iter = objects.iterator(); iter.hasNext();) {
				RoomObject obj = (RoomObject) iter.next();
				if (! (obj instanceof Wall) || ignoring.contains(obj)) {
					continue;
				}
				polyList.addElement(((Wall) obj).getWallPolygon());
			}
			// The origin point is a snap target as well.
			polyList.addElement(origin.getPoint());
			double[] snapped = RegionShape.findNearestPoint(polyList, x, y, 0.1);
			Vector2d pt = wall.getPoint(point);
			if (snapped != null) {
				pt.set(snapped[0], snapped[1]);
			} else {
				// When no polygon point lies within 0.1, snapToGrid still moves the point to x,
				// y, even if no grid axis snaps.
				snapToGrid(pt, x, y, 0.1);
			}
		}
	}

	/**
	 * Moves <tt>point</tt> of the specified object to full meters
	 * depending on which value is closer.
	 *
	 * @param object the object whose <tt>point</tt> will by moved
	 * @param point the index of the object <tt>point</tt> (either
	 * 	<tt>Wall.START</tt> or <tt>Wall.END</tt>
	 * @param x projected x-coordinate of moved object
	 * @param y projected y-coordinate of moved object
	 */
	public boolean snapPoint(final RoomObject object, final int point, final double x, final double y) {
		// snap to point
		double min = 0.1 * 0.1;
		// Point snapping comes first. Polygon snapping and the grid are only used when no object
		// point lies within 0.1.
		Vector ignoring = new Vector();
		ignoring.addElement(object);
		RoomObject closest = null;
		int pointIdx = -1;
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			RoomObject obj = (RoomObject) iter.next();
			Vector points = obj.getPoints();
			if (points == null || ignoring.contains(obj)) {
				continue;
			}
			for (int i=0, cnt=points.size(); i < cnt; i++) {
				Vector2d pt = (Vector2d) points.elementAt(i);
				double dx = pt.x - x;
				double dy = pt.y - y;
				double dd = dx*dx + dy*dy;
				if (dd < min) {
					min = dd;
					closest = obj;
					pointIdx = i;
				}
			}
		}
		if (closest != null) {
			object.snapped(closest, pointIdx, point);
		} else {
			Vector polygons = new Vector();
			for (Iterator iter = objects.iterator(); iter.hasNext();) {
				RoomObject obj = (RoomObject) iter.next();
				if (ignoring.contains(obj)) {
					continue;
				}
				obj.getAligningPolygons(object, polygons);
			}
			double[] snapped = RegionShape.findNearestPoint(polygons, x, y, 0.1);
			Vector2d pt = object.getPoint(point);
			if (snapped != null) {
				pt.set(snapped[0], snapped[1]);
			} else {
				snapToGrid(pt, x, y, 0.1);
			}
		}

		// True only for a point-to-point snap, not for a polygon or grid result.
		return closest != null;
	}

	public boolean snapToGrid(Vector2d snappedPoint, double x, double y, double eps) {
		boolean ret = false;
		// The point always takes x, y first. Each axis is then snapped independently, so the
		// result may be snapped on one axis only.
		snappedPoint.set(x, y);
		if (snapToGridEnabled) {
			double mod;
			// Distances are measured from the origin, and abs handles the sign Java's % keeps.
			// With a grid of 0.5, an origin at 0 and eps 0.1, x = 1.97 gives mod 0.47, which is
			// above 0.4 and snaps to 2.0. x = 1.8 gives mod 0.3 and stays. gridSize must be set
			// whenever snapping is on.
			if ((mod = Math.abs((x-origin.position.x) % gridSize.x)) < eps || mod > gridSize.x-eps) {
				snappedPoint.x = Math.round((x-origin.position.x) / gridSize.x)*gridSize.x+origin.position.x;
				ret = true;
			}
			if ((mod = Math.abs((y-origin.position.y) % gridSize.y)) < eps || mod > gridSize.y-eps) {
				snappedPoint.y = Math.round((y-origin.position.y) / gridSize.y)*gridSize.y+origin.position.y;
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Sets whether to allow drawing walls by a predefined angle.
	 * 
	 * @param enabled flag indicating to allow drawing using angles divisible by 90°.
	 */
	public void setAngleSnap(boolean enabled) {
		this.angleSnap = enabled;
	}
	
	/**
	 * Returns a flag indicating if angle snapping is enabled.
	 *
	 * @return the flag indicating if angle snapping is enabled
	 */
	public boolean isAngleSnap() {
		return angleSnap;
	}

	public void setGrid(boolean gridEnabled, boolean snapToGridEnabled, Vector2d size) {
		this.gridEnabled = gridEnabled;
		this.snapToGridEnabled = snapToGridEnabled;
		this.gridSize = size;
		if (gridEnabled) {
			// The grid origin is a copy, so a later setOrigin does not move the drawn grid until
			// setGrid is called again.
			canvas.setGrid(new Vector2d(origin.position.x, origin.position.y), size);
		} else {
			canvas.setGrid(null, null);
		}
	}

	//  View Mode
	@Override
	public void setDefaultViewCommand(int defaultCommand) {
		if (command != null) {
			command.stop();
		}
		super.setDefaultViewCommand(defaultCommand);
	}

	//  Command
	/**
	 * Sets a <tt>Command</tt> to be executed.
	 *
	 * @param command the command to be executed
	 */
	public void setCommand(Command command) {
		this.command = command;
		updateAntialiasing(command != null);
	}

	/**
	 * The parameter means "adjusting in progress". True turns antialiasing off, and false turns it
	 * back on and forces a full redraw.
	 */
	private void updateAntialiasing(boolean enable) {
		// Nothing changes unless antialiasing is on and noAntialiasingWhileAdjusting is set.
		if (antialiasing && noAntialiasingWhileAdjusting) {
			canvas.setAntialiased(! enable);
			if (! enable) {
				getDocument().setFormatted(true);
				canvas.repaint();
			}
		}
	}

	/**
	 * Sets the antialiasing options.
	 * 
	 * @param state the antialiasing state which is used if =noAntialiasingWhileAdjusting= is <CODE>false</CODE>
	 * @param nonAntialiasingWhileAdjusting the flag indicating if antialiasing is disabled while drawing walls
	 */
	public void setAntialiasingOptions(boolean state, boolean nonAntialiasingWhileAdjusting) {
		antialiasing = state;
		canvas.setAntialiased(state);
		noAntialiasingWhileAdjusting = nonAntialiasingWhileAdjusting;
	}

	/**
	 * Returns true (default) if antialiasing is generally enabled in the viewers.
	 *
	 * @return true if antialiasing is in use
	 */
	public boolean isUseAntialiasing() {
		return antialiasing;
	}

	/**
	 * Returns true if antialiasing should be disabled while drawing walls.
	 *
	 * @return true if antialias is disabled while drawing walls
	 */
	public boolean IsNoAntialiasingWhileAdjusting() {
		return noAntialiasingWhileAdjusting;
	}

	//  DrawingCanvas interaction

	@Override
	protected final void onMouseEvent(MouseEvent e) {
		if (command != null) {
			updatePointBuffer(e.getX(), e.getY());
			command.moveEvent(e, pointBuffer[0][0], pointBuffer[1][0], null);
		}
	}

	@Override
	protected final void processDragEvent(MouseEvent e) {
		if (command == null) {
			updateAntialiasing(true);
			// The drag goes to the selected element's Representation2D only when there is a
			// selected element, dragMode is 3 and the press set addToSelection. All other drags
			// use the default handling.
			if (selectedElement == null || dragMode != 3 || ! addToSelection) {
				super.processDragEvent(e);
			}
			else {
				updatePointBuffer(e.getX(), e.getY());
				Object ud = findUserData(selectedElement);
				if (ud != null) {
					((Representation2D) ud).processDrag(e, pointBuffer[0][0], pointBuffer[1][0]);
				}
			}
		} else {
			updatePointBuffer(e.getX(), e.getY());
			command.dragEvent(e, pointBuffer[0][0], pointBuffer[1][0]);
		}
	}

	@Override
	protected final void onMousePressed(MouseEvent e) {
		if (command == null) {
			super.onMousePressed(e);
			if (dragMode == 3) {
				Component c, canvas;
				// The current focus owner, unless it is the canvas, is sent a FOCUS_LOST event
				// directly. Keyboard focus itself is not moved.
				if ((c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()) != null && c != (canvas = this.canvas)) {
					c.dispatchEvent(new FocusEvent(c, FocusEvent.FOCUS_LOST));
				}
				int mx = e.getX();
				int my = e.getY();
				// A press on the cursor sets dragMode to 0 and skips the selection handling.
				if (containsCursor(mx, my)) {
					dragMode = 0;
				}
				else {
					ShapeElement nextSel = hitTest(mx, my);
					// enable addition to choosing and
					// update representation, except when only clicked
					addToSelection = ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) == 0);
					Object newUd = null;
					Object oldUd = null;
					if (selectedElement != null) {
						oldUd = findUserData(selectedElement);
					}
					if (nextSel != null) {
						newUd = findUserData(nextSel);
					}
					if (addToSelection) {
						// move the selection from the old to the new representation
						if (oldUd != newUd) {
							if (oldUd != null) {
								((Representation2D) oldUd).processSelection(false, true);
							}
							if (newUd != null) {
								((Representation2D) newUd).processSelection(true, true);
							}
						}
					} else if (newUd != null) {
						((Representation2D) newUd).processSelection(true, false);
					}
					if (addToSelection) {
						processActivePart(nextSel, true, pointBuffer[0][0], pointBuffer[1][0]);
					}
				}
			}
		} else {
			RoomObject target = null;
			if (command.needTarget()) {
				ShapeElement se = hitTest(e.getX(), e.getY());
				if (se != null) {
					Object ud = findUserData(se);
					if (ud != null) {
						target = ((Representation2D) ud).getRoomObject();
					}
				}
			} else {
				// When the command needs a target, pointBuffer is not refreshed here, so
				// pressEvent receives the previously buffered coordinates.
				updatePointBuffer(e.getX(), e.getY());
			}
			boolean extend = false;
			// Holding the right button while pressing asks the command to extend.
			if ((e.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) == MouseEvent.BUTTON3_DOWN_MASK) {
				// extend ui element
				extend = true;
			}
			command.pressEvent(e, pointBuffer[0][0], pointBuffer[1][0], extend, target);
		}
	}

	@Override
	protected final void onMouseReleased(MouseEvent e) {
		if (command == null) {
			super.onMouseReleased(e);
			// The active part is always released and antialiasing restored, even when nothing was
			// pressed on.
			processActivePart(selectedElement, false, -1, -1);
			updateAntialiasing(false);
		} else {
			command.releaseEvent();
		}
	}

	@Override
	protected final void onZoomRectangle(int x, int y, int width, int height) {
		// A rectangle with zero width or height selects nothing.
		if (width == 0 || height == 0) { return; } 
		Matrix transform = canvas.getTransform().inverse();
		tempMatrix[0][0] = x;
		tempMatrix[1][0] = y;
		tempMatrix[0][1] = x + width;
		tempMatrix[1][1] = y + height;
		// Both screen corners are mapped into world coordinates through the inverse canvas
		// transform.
		transform.transformPoints(tempMatrix, 0, tempMatrix, 0, 2);
		// The fixed -10000 and 20000 give one axis a span from -10000 to 10000, so only the two
		// dragged axes decide containment.
		setSelectedObjectsFromBounds(new Bounds3D(
				tempMatrix[0][0], -10000,
				tempMatrix[1][0], tempMatrix[0][1] - tempMatrix[0][0],
				20000, tempMatrix[1][1] - tempMatrix[1][0]
		), addToSelection);
	}
	
	@Override
	protected final void onMouseMoved(MouseEvent e) {
		if (command == null) {
			super.onMouseMoved(e);
		} else {
			boolean extend = false;
			if ((e.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) == MouseEvent.BUTTON3_DOWN_MASK) {
				// extend ui element
				extend = true;
			}
			command.clickEvent(extend);
		}
	}


	public void processActivePart(ShapeElement shape, boolean state, double worldX, double worldY) {
		if (shape == null) { return; }
		Object ud = findUserData(shape);
		if (ud != null) {
			((Representation2D) ud).processActivePart(shape, state, worldX, worldY);
		}
	}

	@Override
	protected final void onKeyEvent(KeyEvent e) {
		if (! keyEventsEnabled) { return; }
		// The Delete key removes the current deletable selection through DeleteObjectAction.
		// Floors, origins and the multi-selection are excluded.
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			RoomObject[] objects = getDeletableObjects(true);
			DeleteObjectAction.deleteObjects(objects);
		}
	}

	public void setKeyEventsEnabled(boolean keyEventsEnabled) {
		this.keyEventsEnabled = keyEventsEnabled;
	}

	/**
	 * Runs pending representation updates, then rescales the views.
	 */
	@Override
	public void rescaleViews() {
		// Pending representation updates are flushed first, so the rescale sees current geometry.
		if (updateRepresentationTask != null) {
			updateRepresentationTask.run();
		}
		super.rescaleViews();
	}
	
	// XMLWriteable interface
	
	public void writeChildren(XMLWriter out) throws IOException {
		// only standalone objects are written
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			RoomObject object = (RoomObject) iter.next();
			// Only Standalone objects are written. The origin is stored as attributes instead.
			if (object instanceof Standalone) {
				object.writeXML(out);
			}
		}
	}

	public void writeAttributes(XMLWriter out) throws IOException {
		// The origin position is written as the x and y attributes, which parseAttributes reads
		// back.
		out.writeAttribute("version", "1.2");
		// origin attributes
		out.writeAttribute("x", Double.toString(getOriginX()));
		out.writeAttribute("y", Double.toString(getOriginY()));
	}
	
	public void writeXML(XMLWriter out) throws IOException {
		out.writeText("\n", false);
		out.startElement("EroomConfiguration");
		
		writeAttributes(out);
		writeChildren(out);
			
		out.endElement("EroomConfiguration");
	}
	
	//  XMLParseable interface

	@Override
	public boolean parseChildren(Object target, String childName) {
		// Only Standalone room objects are accepted. Anything else is logged and rejected by
		// returning false.
		if (target instanceof RoomObject && target instanceof Standalone) {
			addObject((RoomObject) target);
		} else {
			log.warning("'"+childName+"' not found.");
			return false;
		}
		return true;
	}

	@Override
	public boolean parseAttributes(Hashtable attrs) {
		String value;
	    value = (String) attrs.get("x");
	    if (value != null) {
			// A missing attribute leaves the origin coordinate unchanged. A malformed value makes
			// Double.valueOf throw NumberFormatException.
			origin.position.x = Double.valueOf(value);
	    }
	    value = (String) attrs.get("y");
	    if (value != null) {
			origin.position.y = Double.valueOf(value);
	    }
		return true;
	}

	@Override
	public boolean handleCharacterData(String data) {
		return true;
	}

	/**
	 * Resolves the ids stored in the file model into references
	 * inside the current model.
	 */
	public void resolveIDs() {
		// Dimensioning lines are resolved after every other object, so the objects they reference
		// have already resolved their ids.
		Vector dimLines = new Vector(objects.size());
		// first resolve remaining objects
		for (int i=0; i < objects.size(); i++) {
			RoomObject obj = (RoomObject) objects.get(i);
			if (obj instanceof DimensioningLine) {
				dimLines.add(obj);
			} else {
				obj.resolveIDs();
			}
		}
		// then resolve dimensioning lines
		for (Iterator iter = dimLines.iterator(); iter.hasNext();) {
			RoomObject obj = (RoomObject) iter.next();
			obj.resolveIDs();
		}
	}
	
}
