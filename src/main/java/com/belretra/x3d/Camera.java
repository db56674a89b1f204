/*
 * Moves a ViewpointNode through a scene from timer ticks, config settings and explicit calls,
 * keeping centerOfRotation as the shared look-at and orbit point that every move, turn and zoom
 * updates with the viewpoint. The constructor reads ApplicationConfig properties and creates three
 * timers that all report to timeIntervalExpired, which tells them apart by command string:
 * "rotate" turns by yaw and pitch, "move" steps the position, and "animate" plays precomputed
 * frames. Zoom-to-fit and viewpoint jumps either apply the view at once or fill frame arrays in
 * animateTo and let the animation timer play them. Optional pick rays cancel moves that would end
 * too close to geometry, and registered listeners can be told of placements.
 */
package com.belretra.x3d;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Timer;
import com.belretra.util.TimerEvent;
import com.belretra.util.TimerListener;

import esign.AxisAngle2;
import esign.Matrix4;
import esign.Util3D;
import esign.Vector32;

import java.awt.Component;

/**
 * Plays the role of a reusable scene camera: it drives a ViewpointNode from mouse, key and timer
 * events and keeps centerOfRotation as the point the camera looks at and orbits around.
 */
public class Camera implements TimerListener, ValueListener {
	
	/**
	 * Mode codes come from the Camera.navigationMode strings parsed in the constructor: 0 examine,
	 * 1 zoom, 2 examine_zoom, 3 walk_examine (default), 4 walk, 5 walk_examine_without_zoom.
	 */
	int navigationMode = 3;
	boolean zoomOnLeftClick = true;
	boolean zoomOnRightClick = true;
	
	protected X3DBrowser browser;
	protected ViewpointNode viewpoint;
	/**
	 * Supplied by browser.createPicker() in the constructor and used to cast the collision rays in
	 * moveBy and updateExamineView.
	 */
	protected PickingSource collider = null;
	private TransformNode pickHandler = null;
	private boolean unusedFlag = false;
	
	boolean orbitAroundCenter = true;
	/**
	 * Moves with every translation and is re-aimed on yaw turns, so it stays in front of the
	 * viewpoint; it starts at the origin.
	 */
	protected Vector32 centerOfRotation;
	private int movingInterval = 20;
	private int rotationInterval = 20;
	float movingStep = .04f;
	private float rotationStep = .04f;
	boolean fastMoving = false;
	boolean invertZoom = false;
	private float minimumHeight = 0;
	private boolean hasMinimumHeight = false;
	
	/**
	 * Read by the "move" tick: 0 level forward towards the center, 1 level backward, 2 up, 3 down.
	 */
	int movingDirection;
	/**
	 * Read by the "rotate" tick: 0 yaw plus, 1 yaw minus, 2 pitch plus, 3 pitch minus.
	 */
	int rotationDirection;
	Timer rotationTimer;
	Timer movingTimer;
	
	boolean collisionEnabled = false;
	float collisionDistance = .2f;
	/**
	 * Three sideways offsets of .05 left, none and .05 right; they are rotated into the movement
	 * frame so collision rays form a narrow fan.
	 */
	float[][] collisionOffsets = {{-.05f,0,0},{0,0,0},{.05f,0,0}};
	/**
	 * Caps the fast-moving step; enableCollisionDetection ties it to collisionDistance.
	 */
	float maxMovingStep = 10000f;
	
	private float minimumZoomDistance = 0;
	
	boolean animateZoom = false;
	Timer animationTimer;
	private int defaultSteps = 20;
	private int animationSteps;
	private int animationIndex = 0;
	private Vector32[] animationPoints = null;
	private AxisAngle2[] animationRotations = null;
	boolean pressedDuringAnimation = false;
	
	private BrowserMouseListener mouseListener;
	private MouseDragHandler mouseMotionListener;
	private KeyHandler keyListener;
	
	/**
	 * Scratch bounding-box corners filled by Util3D and reused by zoomToExtent, onValue and
	 * zoomToNodes.
	 */
	Vector32 pivotStart = new Vector32();
	Vector32 pivotEnd = new Vector32();
	
	int lastMouseX;
	int lastMouseY;
	
    /**
     * Yaw is stored with a 3.14 offset: yaw 3.14 with pitch 0 gives the identity orientation,
     * since the rotation is built from yaw-3.14.
     */
    float yaw = 0;
    float pitch = 0;
    
    private double defaultPhi = 22.5;
    private double defaultTheta = 22.5;
    private double defaultDistanceFactor = 1.0;
	
	private boolean placementNotify = false;
	/**
	 * Ten slots, but addCameraListener accepts at most nine listeners.
	 */
	private CameraListener[] cameraListeners = new CameraListener[10];
	private int listenerCount = 0;
	
	public Camera(X3DBrowser browser, ViewpointNode viewpoint) {
		if (browser == null) throw new RuntimeException("Camera: no browser!!");
		this.browser = browser;
		this.browser.setCamera(this);
		if (viewpoint == null) throw new RuntimeException("Camera: no viewpoint!!");
		this.viewpoint = viewpoint;
		collider = browser.createPicker();
		createListeners();
		centerOfRotation = new Vector32(0,0,0);
		// Unknown strings leave the default mode 3.
		String s = ApplicationConfig.getStringProperty("Camera.navigationMode",null);
		if (s != null) {
			if (s.equals("examine")) navigationMode = 0;
			else if (s.equals("examine_zoom")) navigationMode = 2;
			else if (s.equals("zoom")) navigationMode = 1;
			else if (s.equals("walk")) navigationMode = 4;
			else if (s.equals("walk_examine")) navigationMode = 3;
			else if (s.equals("walk_examine_without_zoom")) navigationMode = 5;
		}
		s = ApplicationConfig.getStringProperty("Camera.zoomOnLeftMouseClick",null);
		// Only a case-insensitive "FALSE" disables zooming; a missing or other value keeps it on.
		if ("FALSE".equalsIgnoreCase(s)) zoomOnLeftClick = false;
		s = ApplicationConfig.getStringProperty("Camera.zoomOnRightMouseClick",null);
		if ("FALSE".equalsIgnoreCase(s)) zoomOnRightClick = false;
		s = ApplicationConfig.getStringProperty("Camera.minimumHeight",null);
		if (s != null) {
			hasMinimumHeight = true;
			// Float.valueOf throws NumberFormatException on a non-numeric value, which aborts
			// construction.
			minimumHeight = Float.valueOf(s);
		}
		double[] x = ApplicationConfig.getDoubleArrayProperty("Camera.movingSpeed",null);
		if (x != null) {
			// One value keeps the interval at 20; arrays of any other length than one or two are
			// ignored.
			if (x.length == 1) setMovingSpeed((float)x[0],20);
			else if (x.length == 2) setMovingSpeed((float)x[0],(int)x[1]);
		}
		x = ApplicationConfig.getDoubleArrayProperty("Camera.rotationSpeed",null);
		if (x != null) {
			if (x.length == 1) setRotationSpeed((float)x[0],20);
			else if (x.length == 2) setRotationSpeed((float)x[0],(int)x[1]);
		}
		s = ApplicationConfig.getStringProperty("Camera.collisionDetection",null);
		if (s != null) {
			// Only "TRUE" or "true" enables collision checks, but collisionDistance is read
			// whenever the property exists.
			if (s.equals("TRUE") || s.equals("true")) collisionEnabled = true;
			collisionDistance = (float)ApplicationConfig.getDoubleProperty("Camera.collisionDistance",null);
		}
		s = ApplicationConfig.getStringProperty("Camera.animationForZoom",null);
		if (s != null) {
			if (s.equals("TRUE") || s.equals("true")) animateZoom = true;
		}
		// Seeds yaw and pitch from the starting orientation so the first turn continues from it.
		updateAnglesFromViewpoint();
		int animationPriority = Thread.MAX_PRIORITY;
		s = ApplicationConfig.getStringProperty("Camera.animationPriority",null);
		if (s != null) {
			if (s.equals("norm")) animationPriority = Thread.NORM_PRIORITY;
			else if (s.equals("min")) animationPriority = Thread.MIN_PRIORITY;
		}

		
		s = ApplicationConfig.getProperty("Camera.defaultViewPhi");
		if (s != null) defaultPhi = Double.valueOf(s).doubleValue();
		// A zero angle becomes .001 degrees so its cosine stays just below 1 and the sign test in
		// zoomToDefaultView sees a positive angle.
		if (Math.abs(defaultPhi) < .001) defaultPhi = .001;
		s = ApplicationConfig.getProperty("Camera.defaultViewTheta");
		if (s != null) defaultTheta = Double.valueOf(s).doubleValue();
		if (Math.abs(defaultTheta ) < .001) defaultTheta = .001;
		s = ApplicationConfig.getProperty("Camera.defaultViewDistanceFactor");
		if (s != null) defaultDistanceFactor = Double.valueOf(s).doubleValue();
		s = ApplicationConfig.getProperty("Camera.minimumDistanceForZoom");
		if (s != null) minimumZoomDistance = Float.valueOf(s).floatValue();
		s = ApplicationConfig.getProperty("Camera.invertZoomDirection");
		if ("true".equalsIgnoreCase(s)) invertZoom = true;
		
		// The moving timer below uses movingInterval, which setMovingSpeed may already have
		// changed from config.
		rotationTimer = new Timer("rotationTimer","rotate",rotationInterval,0,true,animationPriority);
		rotationTimer.addTimerListener(this);
		movingTimer = new Timer("movingTimer","move",movingInterval,0,true,animationPriority);
		movingTimer.addTimerListener(this);
		animationTimer = new Timer("animationTimer","animate",20,0,true,animationPriority);
		animationTimer.addTimerListener(this);
		
		// .785 is about pi/4, the same angle the fit distances in zoomToBounds and
		// zoomToDefaultView assume.
		if (browser.getClass().getName().equals("com.belretra.x3d.java3d.Java3DBrowser")) this.viewpoint.setFieldOfView(.95f);
		else this.viewpoint.setFieldOfView(.785f);
	}
	
	// attaches mouse and key handlers to the browser's component, if it has one
	private void createListeners() {
		mouseListener = new BrowserMouseListener(this);
		mouseMotionListener = new MouseDragHandler(this);
		keyListener = new KeyHandler(this);
		Component component = browser.getComponent();
		if (component != null) {
			component.addMouseListener(mouseListener);
			component.addMouseMotionListener(mouseMotionListener);
			component.addKeyListener(keyListener);
		}
	}
	
    public final void enableCollisionDetection(boolean flag) {
		collisionEnabled = flag;        
        // With the default collisionDistance .2, a fast step is capped at .1.
        maxMovingStep = flag ? collisionDistance / 2 : 10000f;
    }
	
	private void setMovingSpeed(float step,int interval) {
		movingStep = step;
		movingInterval = interval;
		// Replaces the moving timer, so the new interval takes effect.
		movingTimer = new Timer("movingTimer","move",movingInterval,0,true,Thread.MAX_PRIORITY);
		movingTimer.addTimerListener(this);
	}

	private void setRotationSpeed(float speed,int interval) {
		rotationStep = speed;
		rotationInterval = interval;
		rotationTimer = new Timer("rotationTimer","rotate",rotationInterval,0,true,Thread.MAX_PRIORITY);
		rotationTimer.addTimerListener(this);
	}
	
    public final void enableZoomAnimation(boolean flag)
    {
        animateZoom = flag;        
    }
	
    public final void moveToViewpoint(NamedView view, boolean animate)
    {
        if(viewpoint != null)
            if(animate)
            {
                // The animated target looks at the point one unit along the stored orientation's
                // -Z axis, and that point becomes the new center; the immediate branch takes
                // view.centerOfRotation instead.
                Vector32 v = new Vector32(0, 0, -1);
                Matrix4 r = Matrix4.fromRotation(view.orientation);
                v = r.transformedCopy(v);
                v = view.position.add(v);
                animateTo(viewpoint.getPosition(), view.position, centerOfRotation, v);
            } else
            {
                viewpoint.setPosition(view.position);
                viewpoint.setOrientation(view.orientation);
                centerOfRotation = view.centerOfRotation;
                // The immediate jump fires the finish hook itself; the animated path fires it from
                // the last "animate" tick.
                onAnimationFinished();
            }
    }

	public final void setPlacementNotify(boolean flag) {
		placementNotify = flag;
		// Sends the current placement at once, but notifyCameraPlaced delivers it only when the
		// flag is true.
		CameraPlacement placement = new CameraPlacement(viewpoint.getPosition(),viewpoint.getOrientation(),centerOfRotation);
		notifyCameraPlaced(placement);
	}
	public final ViewpointNode getViewpoint() {return viewpoint;}
	
	public final void zoomToExtent(boolean animate) {
		Util3D.computeBBoxFromRootNodes(browser.getRootNodes(),pivotStart,pivotEnd);
		float diag = distanceBetween(pivotStart,pivotEnd);
		zoomToDefaultView(pivotStart,pivotEnd,animate);
	}

	// moves the viewpoint towards the center of the box so that the box fits into the view
	private void zoomToBounds(Vector32 viewPos, Vector32 focus, float factor, boolean animate) {
		// Copied before setMidpointView overwrites the center, so an animation can turn from the
		// old look point.
		Vector32 oldDW = new Vector32(centerOfRotation.toArray());
		setMidpointView(viewPos,focus);
		Vector32 viewOffset = viewpoint.getPosition();
		Vector32 viewDir = centerOfRotation.subtract(viewOffset);
		float currentDistance = viewDir.length();
		float diag = distanceBetween(viewPos,focus);
		double fit = .785;
		// Example: diag 2, factor 1: 1 * 1.15 / tan(.3925) ≈ 1.15 / .414 ≈ 2.78 units from the
		// center.
		float distance = (float)(diag / 2.f * factor * 1.15f/Math.tan((fit) / 2.0));
		if (distance < minimumZoomDistance) distance = minimumZoomDistance;
		// Scaling by 1 - distance/current leaves exactly distance to the center: from 10 units
		// away it moves 7.22 closer; if it is already nearer than distance, the factor is negative
		// and it backs off.
		viewDir = viewDir.scale(1 - distance / currentDistance);
		if (animate) animateTo(viewOffset,viewOffset.add(viewDir),oldDW,centerOfRotation);
		else {
			float[] array = quaternionBetween(viewOffset.add(viewDir).toArray(),centerOfRotation.toArray());
			applyView(viewOffset.add(viewDir),new AxisAngle2(array));
		}
	}
	
	// precomputes the positions and orientations of the animation steps and starts the timer
	private void animateTo(Vector32 oldPos, Vector32 newPos, Vector32 oldDW, Vector32 newDW) {
		// The center is switched before any frame plays, so input during the animation already
		// uses the target center.
		centerOfRotation = newDW;
		animationSteps = defaultSteps;
		Vector32 oldDir = oldDW.subtract(oldPos);
		Vector32 newDir = newDW.subtract(newPos);
		AxisAngle2 rot = rotationBetween(oldDir,newDir);
		Vector32 oldFlatDir = new Vector32(oldDir.x,0,oldDir.z);
		Vector32 newFlatDir = new Vector32(newDir.x,0,newDir.z);
		float fa = Vector32.angleBetween(oldFlatDir,newFlatDir);
		// A flat heading change over 90 degrees gives 40 steps, over 45 gives 30, otherwise 20.
		if (fa > Math.PI / 2) animationSteps += defaultSteps;
		else if (fa > Math.PI / 4) animationSteps += defaultSteps/2;
		Vector32 v = newPos.subtract(oldPos);
		float length = v.length();
		animationPoints = new Vector32[animationSteps];
		v = v.scale(1.f / animationSteps);
		// Frame i sits at oldPos + (i+1) * v, so the first frame has already moved and the last
		// lands exactly on newPos.
		Vector32 last = oldPos.add(v);
		for (int i=0; i<animationSteps; i++) {
			animationPoints[i] = new Vector32(last.toArray());
			last = last.add(v);
		}
		animationRotations = new AxisAngle2[animationSteps];
		// Each frame turns the look direction by an equal share of the total angle; the rotation
		// object is fresh from rotationBetween, so changing it affects nothing else.
		rot.angle /= animationSteps;
		Matrix4 rm = Matrix4.fromRotation(rot);
		for (int i=0; i<animationSteps; i++) {
			oldDir = rm.transformedCopy(oldDir);
			Vector32 newLast = animationPoints[i].add(oldDir);
			float[] array = quaternionBetween(animationPoints[i].toArray(),newLast.toArray());
			animationRotations[i] = new AxisAngle2(array);
		}
		animationIndex = 0;
		// The index restarts at zero so a new animation replaces any running one from its first
		// frame.
		animationTimer.start();
	}
	
	private void setMidpointView(Vector32 viewPos, Vector32 focus) {
		orbitAroundCenter = true;
		centerOfRotation = new Vector32((viewPos.x+focus.x)/2,(viewPos.y+focus.y)/2,(viewPos.z+focus.z)/2);
	}
	
	public final void setViewDirection(Vector32 view) {
		// Only the look-at point changes, copied so later edits to the argument do not move it;
		// the viewpoint stays put.
		centerOfRotation = new Vector32(view.toArray());
		orbitAroundCenter = true;
	}

    // axis-angle orientation that looks from v1 towards v2
    private float[] quaternionBetween(float[] v1, float[] v2)
    {
        // The difference points from the target back to the eye, so an eye on +Z of its target
        // gives identity.
        double dx = v1[0] - v2[0];
        double dy = v1[1] - v2[1];
        double dz = v1[2] - v2[2];
        float[] array = new float[4];
        double d = Math.sqrt(dx * dx + dz * dz);
        double d1 = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double cosPhi = ((d <= 0.0D) ? 1.0D : dz / d);
        double cosTheta = d / d1;
        double phi = ((dx < 0.0D) ? -1.0D : 1.0D);
        double theta = ((dy < 0.0D) ? -1.0D : 1.0D);
        // Example: eye (5,0,0), target origin: cosPhi 0, cosTheta 1, giving axis (0,1,0) and angle
        // acos(0) = pi/2, which turns -Z to -X. When both cosines are 1, (0,1,0,0) means no
        // rotation.
        if(cosPhi < 1.0D || cosTheta < 1.0D)
        {
            double plusCosPhi = ((cosPhi > -1D) ? 1.0D + cosPhi : 0.0D);
            double plusCosTheta = ((cosTheta > -1D) ? 1.0D + cosTheta : 0.0D);
            double x = 4D - plusCosPhi * plusCosTheta;
            array[0] = (float)(-phi * Math.sqrt(plusCosPhi * (1.0D - cosTheta) / x));
            array[1] = (float)(theta * Math.sqrt(plusCosTheta * (1.0D - cosPhi) / x));
            array[2] = (float)Math.sqrt((1.0D - cosPhi) * (1.0D - cosTheta) / x);
            array[3] = (float)(phi * theta * Math.acos(plusCosPhi * plusCosTheta / 2D - 1.0D));
        } else
        {
            array[1] = 1.0F;
        }
        return array;
    }
	
	private void moveBy(Vector32 vec) {
		Vector32 oldVec = viewpoint.getPosition();
		Vector32
			newVec = oldVec.add(vec);
		// A step below the minimum height is dropped without moving.
		if (hasMinimumHeight &&newVec.y < minimumHeight) return;
		Vector32 oldRotVec = centerOfRotation;
		// The center shifts by the same vector, so the view direction is kept.
		Vector32 newRotVec = oldRotVec.add(vec);
		if (collisionEnabled) {
			// Rotates +Z onto the step direction so the lateral offsets sit across the path.
			AxisAngle2 rot = rotationBetween(new Vector32(0,0,1),vec);
			Matrix4 m = Matrix4.fromRotation(rot);
			for (int i = 0; i < 3; ++i) {	
				Vector32 v = new Vector32(collisionOffsets[i]);
				Vector32 offSetVec = m.transformedCopy(v);
				// Rays start at the new position and reach one more step ahead plus the offset.
				collider.pickNodes(newVec,newVec.add(vec).add(offSetVec));
				Vector32 cPos = collider.getPickPosition();
				if (cPos != null) {
					Vector32 diffVec = cPos.subtract(newVec);
					float len = diffVec.length();
					// Any hit within collisionDistance of the new position cancels the whole step,
					// center included.
					if (len < collisionDistance) return;
				}
			}
		}
		centerOfRotation = newRotVec;
		applyView(newVec,null);
		orbitAroundCenter = false;
	}
	
	static AxisAngle2 rotationBetween(Vector32 oldDir, Vector32 newDir) {
		float[] axisVec = null;
		float angle = Vector32.angleBetween(oldDir,newDir);
		// Near-parallel directions give a zero rotation about Z.
		if (angle < .001) {
			angle = 0;
			axisVec = new float[] {0,0,1};
		}
		else if (Math.abs(Math.PI - angle) < .001) {
			angle = (float)Math.PI;
			// For opposite directions the cross product is zero, so the axis is taken
			// perpendicular to oldDir: via Y when oldDir lies on the X axis, else via X.
			if (oldDir.y == 0 && oldDir.z == 0) {
				Vector32 vec = oldDir.cross(new Vector32(0,1,0));
				axisVec = vec.toArray();
			}
			else {
				Vector32 vec = oldDir.cross(new Vector32(1,0,0));
				axisVec = vec.toArray();
			}
		}
		else {
			Vector32 vec = oldDir.cross(newDir);
			axisVec = vec.toArray();
		}
		return new AxisAngle2(axisVec[0],axisVec[1],axisVec[2],angle);		
	}
	
	@Override
	public void timeIntervalExpired(TimerEvent evt) {
		// Each tick changes yaw or pitch by rotationStep radians, .04 by default.
		if (evt.getCommand().equals("rotate")) {
			int dir = rotationDirection;
			orbitAroundCenter = false;
			Matrix4 rm = null;
			switch(dir) {
				case 0:
					yaw += rotationStep;
					rm = Matrix4.fromRotation(new AxisAngle2(0,1,0,rotationStep));
					break;
				case 1:
					yaw -= rotationStep;
					rm = Matrix4.fromRotation(new AxisAngle2(0,1,0,-rotationStep));
					break;
				case 2:
					pitch += rotationStep;
					rm = Matrix4.fromRotation(new AxisAngle2(1,0,0,rotationStep));
					break;
				case 3:
					pitch -= rotationStep;
					rm = Matrix4.fromRotation(new AxisAngle2(1,0,0,-rotationStep));
					break;
			}
			// The orientation is rebuilt from the absolute angles rather than accumulated, so it
			// cannot drift.
			Matrix4 xRot = Matrix4.fromRotation(new AxisAngle2(1,0,0,-pitch));
			Matrix4 yRot = Matrix4.fromRotation(new AxisAngle2(0,1,0,yaw-3.14f));
			yRot.multiply(xRot);
			float[] newRot = yRot.toAxisAngle();
			applyView(null,new AxisAngle2(newRot));
			// Only yaw turns swing the center around the viewpoint; pitch turns leave it where it
			// was.
			if (dir==0 || dir==1) {
				Vector32 vp = viewpoint.getPosition();
				Vector32 cp = centerOfRotation;
				Vector32 mid = cp.subtract(vp);
				mid = rm.transformedCopy(mid);
				centerOfRotation = vp.add(mid);
			}
		}
		else if (evt.getCommand().equals("move")) {
			Camera camera = this;
			int dir = camera.movingDirection;
			Vector32 vp = camera.viewpoint.getPosition();
			Vector32 moveVec = null;
			switch(dir) {
				case 0:
					// Forward and backward drop the height component, so walking stays level.
					moveVec = camera.centerOfRotation.subtract(vp);
					moveVec.y = 0;
					moveVec.normalize();
					break;
				case 1:
					moveVec = vp.subtract(camera.centerOfRotation);
					moveVec.y = 0;
					moveVec.normalize();
					break;
				case 2:
					moveVec = new Vector32(0,1,0);
					break;
				case 3:
					moveVec = new Vector32(0,-1,0);
					break;
			}
			// Fast mode moves five times the step: .04 becomes .2, capped at .1 with default
			// collision settings.
			if (!camera.fastMoving) moveVec = moveVec.scale(camera.movingStep);
			else {
				float fs = camera.movingStep * 5;
				if (fs > camera.maxMovingStep) fs = camera.maxMovingStep;
				moveVec = moveVec.scale(fs);
			}
			camera.moveBy(moveVec);
		}
		else if (evt.getCommand().equals("animate")) {
			// Plays one precomputed frame per tick and stops after frame animationSteps-1.
			Vector32 p = animationPoints[animationIndex];
			AxisAngle2 aa = animationRotations[animationIndex];
			applyView(p,aa);
			++animationIndex;
			if (animationIndex == animationSteps) {
				animationTimer.stop();
				onAnimationFinished();
			}
		}
	}
	
	public final void updateAnglesFromViewpoint() {
		if (viewpoint == null) {Log.error("Viewpoint nicht vorhanden!");return;}
		AxisAngle2 vpRot = viewpoint.getOrientation();
		// Pure X or Y rotations are read directly; a pure Y angle a gives yaw a + 3.14 and pitch
		// 0.
		if (vpRot.isAlongX(.000000005f)){
			yaw = 3.14f;
			pitch = vpRot.x > 0 ? -vpRot.angle : vpRot.angle;
			return;
		}
		else if (vpRot.isAlongY(.000000005f)) {
			yaw = vpRot.angle + 3.14f;
			pitch = 0;
			return;
		}
		
		// Otherwise the first two Euler angles from Matrix4 become pitch and yaw, matching the
		// yaw-3.14 and -pitch used when rebuilding.
		Matrix4 vpXRot = Matrix4.fromRotation(vpRot);
		float[] rots = vpXRot.extractEulerAngles();
		yaw = 3.14f + rots[1];
		pitch = -rots[0];
	}

	static float distanceBetween(Vector32 v1, Vector32 v2) {
		Vector32 v = v2.subtract(v1);
		return v.length();
	}

	@Override
	public final void onValue(ValueEvent evt) {
		int i = evt.getValue();
		Util3D.computeBBoxFromRootNodes(browser.getRootNodes(),pivotStart,pivotEnd);
		float diag = distanceBetween(pivotStart,pivotEnd);
		// The value is a percentage of the fit distance: 100 fits the scene exactly, 50 sits half
		// as far.
		zoomToBounds(pivotStart,pivotEnd,i/100.f,false);
	}
		
	/**
	 * Empty hook for subclasses, run when an animated move ends or moveToViewpoint jumps
	 * immediately.
	 */
	protected void onAnimationFinished() {
	}

	// places the camera at the default view angles around the center of the box
	private void zoomToDefaultView(Vector32 start, Vector32 end, boolean animate) {
		Vector32 oldDW = new Vector32(centerOfRotation.toArray());
		setMidpointView(start,end);
		Vector32 viewOffset = viewpoint.getPosition();
		Vector32 viewDir = centerOfRotation.subtract(viewOffset);
		float currentDistance = viewDir.length();

		float diag = distanceBetween(start,end);
		double fovx = .785;
		// Example: diag 2, factor 1: 1 / tan(.3925) ≈ 2.41 units, without the 1.15 margin
		// zoomToBounds adds.
		float distance = (float)(diag / 2.f * defaultDistanceFactor * 1.0/Math.tan((fovx) / 2.0));
		Vector32 distVec = new Vector32(0,0,distance);
		double phi = defaultPhi;
		// Only the signs are kept here; the magnitudes enter through the cosines below.
		if (phi > 0) phi = 1; else phi = -1;
		double theta = defaultTheta;
		if (theta > 0) theta = 1; else theta = -1;
		// With the default 22.5 degrees for both, the rotation is about the unit axis
		// (-.70,.70,.14) by about .55 radians.
		float[] quaternion = computeQuaternion(Math.cos((defaultPhi * Math.PI) / 180D), Math.cos((defaultTheta * Math.PI) / 180D), phi, theta);
		Matrix4 matr = Matrix4.fromAxisAngle(quaternion);
		distVec = matr.transformedCopy(distVec);
		// The camera sits at the rotated offset from the box midpoint and is turned to face it.
		Vector32 viewPos = centerOfRotation.add(distVec);
		float[] array = quaternionBetween(viewPos.toArray(),centerOfRotation.toArray());
		AxisAngle2 newRot = new AxisAngle2(array[0],array[1],array[2],array[3]);
		if (animate) {
			animateTo(viewOffset,viewPos,oldDW,centerOfRotation);
		}
		else {
			applyView(viewPos,newRot);
		}
	}

	private void applyView(Vector32 newPosition, AxisAngle2 newRotation) {
		if (newPosition != null) viewpoint.setPosition(newPosition);
		if (newRotation != null) viewpoint.setOrientation(newRotation);
	}

	protected static float[] computeQuaternion(double d, double d1, double d2, double d3)
    {
        float[] array = new float[4];
        // Arguments are the cosines of the heading and elevation angles and their signs; both
        // cosines at 1 give (0,1,0,0), no rotation.
        if(d < 1.0D || d1 < 1.0D)
        {
            double d4 = (d > -1D) ? d + 1.0D : 0.0D;
            double d5 = (d1 > -1D) ? d1 + 1.0D : 0.0D;
            double d6 = 4D - d4 * d5;
            array[0] = (float)(-d2 * Math.sqrt(d4 * (1.0D - d1) / d6));
            array[1] = (float)(d3 * Math.sqrt(d5 * (1.0D - d) / d6));
            array[2] = (float)Math.sqrt((1.0D - d) * (1.0D - d1) / d6);
            array[3] = (float)(d2 * d3 * Math.acos(d4 * d5 / 2D - 1.0D));
        } else
        {
            array[1] = 1.0F;
        }
        return array;
    }
	
    public final void addCameraListener(CameraListener listener)
    {
        // The same listener object added twice is ignored.
        for(int i = 0; i <= listenerCount; i++)
            if(cameraListeners[i] == listener)
                return;

        // A tenth listener throws instead of growing the array.
        if(listenerCount < 9)
        {
            cameraListeners[listenerCount] = listener;
            listenerCount++;
            listener.setCamera(this);            
        } else
        {
            throw new ArrayIndexOutOfBoundsException("listener array full!");
        }
    }

    public final void notifyCameraPlaced(CameraPlacement placement)
    {
        // Listeners are called in registration order.
        if(placementNotify)
            for(int i = 0; i < listenerCount; i++)
                cameraListeners[i].cameraPlaced(placement);

    }

	void zoomToNodes(NamedNode[] nodes, boolean animate) {
		Util3D.computeBBoxFromNodePath(nodes,pivotStart,pivotEnd);
		distanceBetween(pivotStart,pivotEnd);
		// Fits the box of the given node path with the standard 1.15 margin.
		zoomToBounds(pivotStart,pivotEnd,1.0f,animate);
	}

	// orbits around the center using yaw and pitch, changing the distance by the given delta
	void updateExamineView(float distanceDelta) {
		// Same yaw and pitch composition as the "rotate" tick.
		Matrix4 xRot = Matrix4.fromRotation(new AxisAngle2(1,0,0,-pitch));
		Matrix4 yRot = Matrix4.fromRotation(new AxisAngle2(0,1,0,yaw-3.14f));
		yRot.multiply(xRot);
		float[] newRot = yRot.toAxisAngle();
		float[] pos = viewpoint.getPosition().toArray();
		float[] center = centerOfRotation.toArray();
		float dx = pos[0] - center[0];
		float dy = pos[1] - center[1];
		float dz = pos[2] - center[2];
		float distance = (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (distanceDelta != 0) {
			distance += distanceDelta;
			if (navigationMode == 3) orbitAroundCenter = false;
		}
		// The clamp keeps the camera from zooming through the center and flipping to the other
		// side.
		if (distance < .0001f) distance = .0001f;
		Vector32 distVec = new Vector32(0,0,-distance);
		Matrix4 posXRot = Matrix4.fromRotation(new AxisAngle2(1,0,0,pitch));
		Matrix4 posYRot = Matrix4.fromRotation(new AxisAngle2(0,1,0,yaw));
		posYRot.multiply(posXRot);
		// This offset equals the view direction reversed times distance, so the new position still
		// looks straight at the center.
		Vector32 offset = posYRot.transformedCopy(distVec);
		Vector32 newPos = centerOfRotation.add(offset);
		if (collisionEnabled) {
			Vector32 dir;
			// Rays point outward when the distance grows and towards the center when it shrinks.
			if (distanceDelta < 0) dir = offset.negate();
			else dir = offset;
			AxisAngle2 rot = rotationBetween(new Vector32(0,0,1),dir);
			Matrix4 m = Matrix4.fromRotation(rot);
			for (int i = 0; i < 3; ++i) {
				Vector32 offSetVec = m.transformedCopy(new Vector32(collisionOffsets[i]));
				collider.pickNodes(newPos,newPos.add(dir).add(offSetVec));
				Vector32 cPos = collider.getPickPosition();
				if (cPos != null) {
					float len = cPos.subtract(newPos).length();
					// A hit within collisionDistance keeps both position and orientation
					// unchanged.
					if (len < collisionDistance) return;
				}
			}
		}
		applyView(newPos,new AxisAngle2(newRot));
	}

	// moves the camera along the line from the center to the viewpoint
	void moveAlongViewAxis(float distance) {
		Vector32 vp = viewpoint.getPosition();
		// Positive distance moves away from the center, negative towards it; moveBy moves the
		// center as well, so the gap between them stays the same.
		Vector32 dir = vp.subtract(centerOfRotation);
		dir.normalize();
		dir.x *= distance;
		dir.y *= distance;
		dir.z *= distance;
		moveBy(dir);
	}

	// turns the viewpoint to yaw and pitch and puts the center one unit ahead of it
	void applyYawPitch() {
		orbitAroundCenter = false;
		Matrix4 xRot = Matrix4.fromRotation(new AxisAngle2(1,0,0,-pitch));
		Matrix4 yRot = Matrix4.fromRotation(new AxisAngle2(0,1,0,yaw-3.14f));
		yRot.multiply(xRot);
		float[] newRot = yRot.toAxisAngle();
		applyView(null,new AxisAngle2(newRot));
		// The view direction has unit length, so the center ends one unit ahead.
		Vector32 ahead = yRot.transformedCopy(new Vector32(0,0,-1));
		centerOfRotation = viewpoint.getPosition().add(ahead);
	}

}
