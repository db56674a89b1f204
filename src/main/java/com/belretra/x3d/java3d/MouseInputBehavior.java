package com.belretra.x3d.java3d;

import com.belretra.x3d.TouchSensorEvent;
import com.sun.j3d.loaders.vrml97.impl.SFBool;
import com.sun.j3d.loaders.vrml97.impl.TouchSensor;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

//==========================================================================
public class MouseInputBehavior extends Behavior
{
	//==========================================================================
	private Java3DBrowser browser = null;

	// the event the behavior wakes up for
	private WakeupCondition wakeupCondition;

	// Mouse Variables
	private Point pointerLocation;

	/**
	 * Created in initialize(), not in the constructor, so it is null until the behavior has been
	 * initialized. mouseClicked relies on initialize() having run first.
	 */
	private PickCanvas pickCanvas;

	//==========================================================================
	// Class Constructor
	public MouseInputBehavior(Java3DBrowser browser)
	{
		super();

		// interaction buffers, currently unused
		new Transform3D();
		new Matrix4d();
		new Transform3D();
		new Matrix4d();
		new Transform3D();
		new Transform3D();
		new Transform3D();
		new Transform3D();
		new Vector3d();
		new Vector3d();
		new Point3d();
		new Point3d();
		new Vector3d();
		new Point3d();
		new Point3d();
		new Point3d();
		new Vector<Object>(5, 5);
		new Vector3d();
		new Vector3d();

		// save out the actual instance of the Java3DBrowser class
		this.browser = browser;

		// The behavior is only scheduled while the view's activation region intersects this sphere
		// of radius 1000 around the origin. Picking stops outside it.
		setSchedulingBounds(new BoundingSphere(new Point3d(), 1000));

		// conditions for the mouse events; only the last one (MOUSE_CLICKED) is used
		WakeupOnAWTEvent mouseEvents = new WakeupOnAWTEvent(MouseEvent.MOUSE_MOVED);
		mouseEvents = new WakeupOnAWTEvent(MouseEvent.MOUSE_DRAGGED);
		mouseEvents = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
		mouseEvents = new WakeupOnAWTEvent(MouseEvent.MOUSE_RELEASED);
		mouseEvents = new WakeupOnAWTEvent(MouseEvent.MOUSE_CLICKED);

		// conditions for key events on the canvas, not yet part of the wakeup condition
		new WakeupOnAWTEvent(KeyEvent.KEY_PRESSED);
		new WakeupOnAWTEvent(KeyEvent.KEY_RELEASED);

		// Only the click criterion goes into the array. Presses, moves, drags, releases and key
		// events never wake the behavior, and their switch cases run only if their criteria are
		// added here.
		WakeupCriterion[] allEvents = { mouseEvents };

		// build the wakeup condition for the behavior based on the specifics criteria
		wakeupCondition = new WakeupOr(allEvents);
	}

	// -------------------------------------------------------------------------
	public void initialize()
	{
		// set up mouse picking on the canvas
		pickCanvas = new PickCanvas(browser.viewerPanel.canvas, browser.viewerPanel.locale);
		pickCanvas.setMode(256);
		// A tolerance of 0 picks along a ray through the clicked pixel rather than a cone around
		// it.
		pickCanvas.setTolerance(0);

		// set the initial wakeup condition for the behavior
		wakeupOn(wakeupCondition);
	}

	// -------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public void processStimulus(Enumeration criteria)
	{
		// we have a WakeupOnAWTEvent and we want to know which one
		WakeupCriterion event;
		AWTEvent[] mouseResults;

		// look through all the criterias in the behavior
		while (criteria.hasMoreElements())
		{
			event = (WakeupCriterion)criteria.nextElement();

			if (event instanceof WakeupOnAWTEvent)
			{
				// One wakeup can carry several AWT events queued since the last one. Each is
				// handled in order.
				mouseResults = ((WakeupOnAWTEvent)event).getAWTEvent();

				for (int i = 0; i < mouseResults.length; i++)
				{
					if (mouseResults[i] instanceof MouseEvent)
						processMouseEvent((MouseEvent)mouseResults[i]);
					else
					if (mouseResults[i] instanceof KeyEvent)
						processKeyEvent((KeyEvent)mouseResults[i]);
				}
			}
		}

		// set the wakeup condition for the behavior again
		wakeupOn(wakeupCondition);
	}

	// -------------------------------------------------------------------------
	// Process any mouse event - mouseEvent.
	private void processMouseEvent(MouseEvent mouseEvent)
	{
		boolean multiSelect = false;
		MouseInputBehavior mousePicker = this;

		int id = mouseEvent.getID();
		multiSelect = (mouseEvent.getModifiers() != 0);

		switch (id)
		{
			case MouseEvent.MOUSE_PRESSED:
				// record the current position
				mousePicker.pointerLocation = mouseEvent.getPoint();
				mousePicker.onMousePressed();
				break;

			case MouseEvent.MOUSE_MOVED:
				// record the current position
				mousePicker.pointerLocation = mouseEvent.getPoint();
				break;

			case MouseEvent.MOUSE_DRAGGED:
				break;

			case MouseEvent.MOUSE_RELEASED:
				mousePicker.onMouseReleased();
				break;

			case MouseEvent.MOUSE_CLICKED:
				// record the current position
				mousePicker.pointerLocation = mouseEvent.getPoint();
				mousePicker.mouseClicked(mouseEvent);
				break;

			case MouseEvent.MOUSE_ENTERED:
				break;

			case MouseEvent.MOUSE_EXITED:
				break;
		}
	}

	// -------------------------------------------------------------------------
	private void processKeyEvent(KeyEvent keyEvent)
	{
		int id = keyEvent.getID();

		switch (id)
		{
			case KeyEvent.KEY_PRESSED: // nothing implemented yet
				break;

			case KeyEvent.KEY_RELEASED: // nothing implemented yet
				break;
		}
	}

	// -------------------------------------------------------------------------
	private synchronized void onMousePressed()
	{
	}

	// -------------------------------------------------------------------------
	private synchronized void onMouseReleased()
	{
	}

	// -------------------------------------------------------------------------
	private synchronized void mouseClicked(MouseEvent me)
	{
		// The pick ray goes through the event's canvas x/y coordinates.
		pickCanvas.setShapeLocation(me);

		PickResult result = pickCanvas.pickClosest();
		// A click on empty space activates nothing.
		if (result == null)
			return;

		// left button click
		boolean ButtonOnLeft = ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0);

		// TouchSensor activation
		if (ButtonOnLeft)
		{
			// The path runs from the locale towards the shape. Walking it from the end reaches the
			// nearest enclosing group first. The walk stops at the first node whose sensors were
			// found, so outer sensors do not fire once an inner one has.
			SceneGraphPath path = result.getSceneGraphPath();
			// the picked shape itself comes first
			boolean activated = activateTouchSensors(result.getObject());

			//Cycle along path backwards
			for (int i = path.nodeCount() - 1; i >= 0 && !activated; i--)
			{
				Node current = path.getNode(i);
				// Only Group nodes are checked. Other node types on the path are skipped.
				if (current instanceof javax.media.j3d.Group)
				{
					activated = activateTouchSensors(current);
				}
			}
		}
	}

	// -------------------------------------------------------------------------
	private boolean activateTouchSensors(Node currentNode)
	{
		Object userData = currentNode.getUserData();
		boolean foundSensors = false;

		// Only a Vector in the user data can hold sensors. Null or any other user data yields
		// false.
		if (userData != null && userData instanceof Vector)
		{
			Vector sensors = (Vector)userData;
			Enumeration e = sensors.elements();
			while (e.hasMoreElements())
			{
				Object sensor = e.nextElement();
				if (sensor instanceof TouchSensor)
				{
					TouchSensor ts = (TouchSensor)sensor;
					activateTouchSensor(ts);
					// This counts as found even if the sensor turns out disabled or has no cache
					// entry. The caller's walk up the path still stops here.
					foundSensors = true;
				}
			}
		}
		return foundSensors;
	}

	// -------------------------------------------------------------------------
	private void activateTouchSensor(TouchSensor touchSensor)
	{
		Java3DBrowser b = browser;
		boolean isEnabled = ((SFBool)touchSensor.b("enabled")).getValue();
		// Disabled sensors are ignored.
		if (!isEnabled)
		return;

		Vector sensorInfo = (Vector)b.cache.get(touchSensor);
		// A sensor without an entry in the browser cache is skipped.
		if (sensorInfo == null)
			return;

		TouchSensorEvent x3dtouchSensor = new TouchSensorEvent();

		// the registered items are not notified yet
		for (Enumeration ev = sensorInfo.elements(); ev.hasMoreElements();)
		{
			Object item = ev.nextElement();
		}
	}
}

//==========================================================================
