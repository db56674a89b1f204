package com.belretra.x3d.shout3d;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Timer;
import com.belretra.util.TimerEvent;
import com.belretra.util.TimerListener;
import com.belretra.x3d.GeometryNode;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.AppletHost;
import com.belretra.x3d.X3DHelpPanel;
import com.belretra.x3d.X3DEvent;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.PointLightNode;
import com.belretra.x3d.X3DBrowser;
import com.belretra.x3d.X3DException;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.TextureCoordinateNode;
import com.belretra.x3d.ImageNode;
import com.belretra.x3d.SwitchNode;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.PickingSource;

import esign.LegacyMouseEventBridge;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.Panel;

import shout3d.core.Appearance;
import shout3d.core.Coordinate;
import shout3d.core.DeviceInput;
import shout3d.core.DeviceObserver;
import shout3d.core.Field;
import shout3d.core.FieldObserver;
import shout3d.core.Group;
import shout3d.core.ImageTexture;
import shout3d.core.IndexedFaceSet;
import shout3d.core.IndexedLineSet;
import shout3d.core.Material;
import shout3d.core.Node;
import shout3d.core.Picker;
import shout3d.core.RenderObserver;
import shout3d.core.Renderer;
import shout3d.core.ResourceObserver;
import shout3d.core.Shape;
import shout3d.core.Shout3DException;
import shout3d.core.Switch;
import shout3d.core.TextureCoordinate;
import shout3d.core.Transform;

/**
 * Adapts the X3DBrowser interface to a Shout3D applet. It observes resources, rendering, devices
 * and fields, and redraws through a timer because the render loop is paused.
 */
public class Shout3DBrowser extends X3DBrowser
	implements TimerListener, Runnable, DeviceObserver, FieldObserver, RenderObserver, ResourceObserver
{
	Shout3DPanelApplet applet;
	/**
	 * rendering is true between onPreRender and onPostRender. Both change it under frameLock and
	 * call notifyAll, so waiters on frameLock see every change.
	 */
	static Object frameLock = new Object();
	static boolean rendering = false;
	private Transform rootTransform = new Transform();
	// 2 = viewer (re)started, 1 = load pending, 0 = load done
	private int loadState = 2;
	/**
	 * Holds the most recently constructed browser. Node wrappers call instance.renderOnce() after
	 * each change, so one must exist before any setter runs.
	 */
	static Shout3DBrowser instance = null;
	private Timer renderOnceTimer;
	private int renderOnceCount = 0;

    public Shout3DBrowser()
    {
		instance = this;
		// renderOnce() starts this timer. timeIntervalExpired renders once per tick and stops the
		// timer after 20 ticks.
		renderOnceTimer = new Timer("renderOnceTimer", null, 200);
		renderOnceTimer.addTimerListener(this);
	}

	// wait until the Shout3D applet is available, then hook up to it
	@Override
    public void run()
	{
		// Polls once per second until an applet is found. An interrupt is ignored and the loop
		// simply retries.
		while(applet == null) {
			try{
				Log.trace(2048L, "X3DBrowser: connecting ...");
				Thread.currentThread().sleep(1000);
				applet = (Shout3DPanelApplet) ((Applet) null).getAppletContext().getApplet( null );
			}
			catch (InterruptedException ex) {}
		}
		applet.waitForInitialized();
		Log.info("X3DBrowser connected");
		// Resources load on the calling thread, so loadURL returns only after the load has
		// finished.
		applet.setLoadResourcesInSeparateThread(false);
		Log.trace(2048L, "lRIST: " + applet.isLoadResourcesInSeparateThread());
		applet.getResourceListener().addResourceObserver(this, null);
		applet.getDeviceListener().addDeviceObserver(this, "MouseInput", null);

		applet.getScene();	// get the current scene

		// HACK: faking an X3DEvent
		notifyListeners( new X3DEvent(this) );
    }


	/** this is for when we are in the same JVM with a Shout3D browser */
	@Override
	public final Panel createPanel(String url)
	{
		// With loadFailureMode 2, a URL that fails to load makes loadNodes throw instead of notifying
		// listeners.
		super.loadFailureMode = 2;

		AppletHost host = new AppletHost();
		applet = new Shout3DPanelApplet();
		host.registerApplet("shout3d", applet);
		host.setParameter("src", url);
		host.setParameter("headlightOn","true");

		String regcode = null;
		// Regcode and regname are passed, trimmed, only when configured. Otherwise the debug line
		// logs null.
		if ((regcode = ApplicationConfig.getProperty("Shout3D.Regcode")) != null) {
			regcode = regcode.trim();
			host.setParameter("regcode", regcode);
		}
		Log.debug("########### Shout3D.Regcode: " + regcode);

		String regname = null;
		if ((regname = ApplicationConfig.getProperty("Shout3D.Regname")) != null) {
			regname = regname.trim();
			host.setParameter("regname", regname);
		}
		Log.debug("########### Shout3D.Regname: " + regname);


		// optionally include the help panel

		String isEnabled = null;
		// The help panel is used only when the property equals "true" in any case. It then wraps
		// the applet; otherwise the applet itself is returned.
		if ((isEnabled = ApplicationConfig.getProperty("X3DHelpPanel.enabled")) != null &&
			isEnabled.toUpperCase().equals("TRUE"))
		{
			panel = new X3DHelpPanel(this,applet);
			return panel;
		}

		return applet;
    }

	@Override
	public final void updateView()
	{
		// The applet must already be showing. A size under 50 pixels only logs a warning.
		if (!applet.isShowing()) {
			throw new RuntimeException("Shout3DBrowser.startX3DViewer: call show() before start()!!");
		}
		if (applet.getSize().width < 50 ||  applet.getSize().height < 50) {
			Log.warn("Shout3DBrowser.startX3DViewer: call setSize(x,y) with x,y>=50 before start()!!");
		}

		// State 2 tells onLoadDone not to look for loaded nodes in rootTransform.
		loadState = 2;

		// shrink by one pixel so the panel gets laid out and repainted
		applet.setSize(applet.getSize().width-1 , applet.getSize().height -1);

		// The panel and renderer are used only after waitForInitialized returns.
		applet.init();
		applet.start();
		applet.getResourceListener().addResourceObserver(this, null);
		applet.waitForInitialized();

		Log.trace(2048L, "DOING SOME HEAVY AWT HACKING To ALLOW US TO USE JMENUs!! :-)");
		new LegacyMouseEventBridge(applet.panel);

		applet.getRenderer().addRenderObserver(this, null);
		Log.info("Shout3DBrowser connected");

		// check anti-aliasing
		String isAAEnabled = null;
		if ((isAAEnabled = ApplicationConfig.getProperty("Shout3D.AntiAliased")) != null) {
			Log.debug("Shout3D.AntiAliased: " + isAAEnabled);
			// new Boolean(String) is true only for "true" in any case; any other value turns
			// anti-aliasing off.
			Boolean aa = new Boolean(isAAEnabled);
			applet.setAntiAliased( aa.booleanValue() );
		}

		// check bilinear filtering
		String isBilinearFilteringEnabled = null;
		if ((isBilinearFilteringEnabled = ApplicationConfig.getProperty("Shout3D.BilinearFiltering")) != null) {
			Boolean bf = new Boolean(isBilinearFilteringEnabled);
			applet.setBilinearFiltering( bf.booleanValue() );
		}

		// check pixel doubling
		String isPixelDoublingEnabled = ApplicationConfig.getProperty("Shout3D.PixelDoubling");
		String isPixelDoublingSmoothStyleEnabled = ApplicationConfig.getProperty("Shout3D.PixelDoublingSmoothStyle");
		// Pixel doubling is only ever switched on here; a false value leaves the applet's setting
		// as it is. Smoothing defaults to off when its property is absent.
		if (isPixelDoublingEnabled != null) {
			Boolean pd = new Boolean(isPixelDoublingEnabled);
			if (pd.booleanValue()) {
				if(isPixelDoublingSmoothStyleEnabled != null) {
					Boolean pds = new Boolean(isPixelDoublingSmoothStyleEnabled);
					applet.setPixelDoubling( true, pds.booleanValue() );
				}
				else {
					applet.setPixelDoubling( true, false );	// without smoothing
				}
			}
		}

		// add the mouse listeners to the render panel
		ItemTable itemTable = new ItemTable(this);
		MouseMoveListener mouseMoveListener = new MouseMoveListener(this);

		Component renderPanel = applet.panel;
		renderPanel.addMouseListener(itemTable);
		renderPanel.addMouseMotionListener(mouseMoveListener);

		applet.setPanelAutoFillsApplet(true);
		// With the render loop paused, frames are drawn only on request through renderOnce.
		applet.setRenderLoopPaused(true);

		// HACK: fake an X3DEvent
		notifyListeners( new X3DEvent(this, 0) );
	}


	@Override
	public final NamedNode[] loadRootNodes(String url)
	{
		Node[] loadedNodes = loadNodes(url);
		NamedNode[] children = X3DNodeWrapper.wrapAll(loadedNodes);
		rootTransform = null;
		return children;
	}

	private Node[] loadNodes(String url)
	{
		try {
			try {
				// A fresh Transform receives the loaded nodes as children. loadState 1 makes
				// onLoadDone check that children exist.
				rootTransform = new Transform();  // set up to listen for validation
				loadState = 1;

				String[] urls = new String[1];
				urls[0] = url;

				applet.setLoadResourcesInSeparateThread(false);
				applet.loadURL(urls, rootTransform);

			} catch (Shout3DException e) {
				e.printStackTrace();

				// When loadFailureMode is not 2, listeners receive event type 3. Execution then falls
				// through to the empty-children check, which throws.
				if (loadFailureMode == 2) {
					// the browser was already set up, so a URL that doesn't load is an error
					throw new X3DException("Shout3DBrowser: failed to load URL " + url);
				}
				else if( listeners != null ) {
					// report the failed load to the listeners
					notifyListeners( new X3DEvent(this, 3, null, url));
				}
			}

			Node[] loadedNodes = rootTransform.children.getValue();
			if (loadedNodes.length == 0)
			{
				// No exception, but no nodes returned
				throw new X3DException("Shout3DBrowser: no nodes, failed to load URL " + url);
			}

			// flush the resource cache
			applet.clearResourceCaches();

			return loadedNodes;
		} catch (Throwable thrown) {
			// rethrow passes any Throwable on unchanged, including checked ones, without wrapping
			// it.
			throw rethrow(thrown);
		}
	}



	@Override
	public final NamedNode getNodeByName(String name)
	{
		Node node = null;

		try {
			// A named lookup is tried first. On an exception or a null result, the scene is
			// searched by DEF name.
			node = applet.getNodeByName(name);
		} catch (Shout3DException e) {
			// fall back to searching the scene if this fails
			node = findNodeInScene(name);
		}

		// maybe its in the scene?
		if( node == null ) {
			node = findNodeInScene(name);
		}

		// wrap it in an accessible X3DNodeWrapper
		return X3DNodeWrapper.wrap(node);
	}


	// search through entire scene
	private Node findNodeInScene(String name)
	{
		Node node = null;
		Node[] children = null;

		// loop through the current scene's top node children
		Group sceneGroup = applet.getScene();
		if( sceneGroup != null ) {
			children = sceneGroup.children.getValue();
		}

		if( children != null ) {
			for (int i=0; i<children.length; i++)
			{
				// The search is depth-first and returns the first match, so with duplicate DEF
				// names the earliest one in tree order wins.
				if ((node = findNodeByDefName(children[i], name)) != null)
					return node;
			}
		}
		return null;
	}

	// recursively find a named node
	// this is a traversal of all tree nodes,
	// with no checking for validity of hierarchy,
	// but just name match checking

	private Node findNodeByDefName(Node parentNode, String name)
	{
		// Only Transform, Group and Switch nodes are descended into. Shape, Appearance and
		// geometry nodes check only their direct fields. Appearance nodes under a Shape are
		// matched by name but not searched inside.
		if (parentNode == null) return null;
		if (name == null) return null;

		Node node;
		String nodeName = parentNode.getDEFName();
		String nodeType = parentNode.getTypeName();

		if( name.equals(nodeName)) {
			return parentNode;
		}

		// search children if we are a Group/Transform
		if (nodeType.equals("Transform") || nodeType.equals("Group")) {
			Node[] children = ((Group)parentNode).children.getValue();
			if( children != null ) {
				for (int i=0; i<children.length; i++) {
					if ((node = findNodeByDefName(children[i], name)) != null) {
						return node;
					}
				}
			}
		}

		// search children if we are a Switch
		if (nodeType.equals("Switch")) {
			// loop through the children
			Node[] children = ((Switch)parentNode).choice.getValue();
			if( children != null ) {
				for (int i=0; i<children.length; i++) {
					if ((node = findNodeByDefName(children[i], name)) != null) {
						return node;
					}
				}
			}
		}

		// search children if we are a Shape
		if (parentNode.isOfType("Shape")) {
			// check the geometry
			node = ((Shape)parentNode).geometry.getValue();
			if( node != null && node.getDEFName() != null && node.getDEFName().equals(name) ) {
				return node;
			}

			// loop through the appearance
			Node[] appearanceNodes = ((Shape)parentNode).appearance.getValue();
			if( appearanceNodes != null ) {
				for (int i=0; i<appearanceNodes.length; i++) {
					String defName = appearanceNodes[i].getDEFName();
					if (name.equals(defName)) {
						return appearanceNodes[i];
					}
				}
			}
		}

		// search children if we are a Appearance
		if (parentNode.isOfType("Appearance")) {
			// look through the material
			node = ((Appearance)parentNode).material.getValue();
			if( node!= null && node.getDEFName() != null && node.getDEFName().equals(name) ) {
				return node;
			}

			// look through the texture
			node = ((Appearance)parentNode).texture.getValue();
			if( node != null && node.getDEFName() != null && node.getDEFName().equals(name) ) {
				return node;
			}
		}

		// search children if we are a IndexedLineSet
		if (parentNode.isOfType("IndexedLineSet")) {
			// check the coordinates
			node = ((IndexedLineSet)parentNode).coord.getValue();
			if( node != null && node.getDEFName() != null && node.getDEFName().equals(name) ) {
				return node;
			}
		}

		// search children if we are a IndexedFaceSet
		if (parentNode.isOfType("IndexedFaceSet")) {
			// check the coordinates
			node = ((IndexedFaceSet)parentNode).coord.getValue();
			if( node != null && node.getDEFName() != null && node.getDEFName().equals(name) ) {
				return node;
			}
			// check the texture coordinates
			node = ((IndexedFaceSet)parentNode).texCoord.getValue();
			if( node != null && node.getDEFName() != null && node.getDEFName().equals(name) ) {
				return node;
			}
		}


		// all failed
		return null;

	}


	/**
	 * get all nodes in the current scene
	 */
	@Override
	public final NamedNode[] getRootNodes() {
		// Only the top-level children are wrapped. The result is null when there is no scene.
		Group sceneGroup = applet.getScene();
		if( sceneGroup != null ) {
			Node[] children = sceneGroup.children.getValue();
			return X3DNodeWrapper.wrapAll( children);
		}
		return null;
	}

	protected final void renderOnce() {
		// A call while the timer is running does not restart the count, so one run renders at most
		// 20 times however often this is called.
		if (!renderOnceTimer.isRunning()) {
			renderOnceCount = 0;
			renderOnceTimer.start();
		}
	}

	@Override
	public final GroupNode createGroup()
	{
		Group group = new Group();
		// Each factory method creates a new unattached Shout3D node and clears the resource caches
		// before wrapping it.
		applet.clearResourceCaches();

		return new GroupWrapper(group);
	}


	@Override
	public final MaterialNode createMaterial()
	{
		Material material = new Material();
		applet.clearResourceCaches();
		return new MaterialWrapper(material);
	}

	@Override
	public final com.belretra.x3d.PickingSource createPicker()
	{
		// get the picker, which is a smart node reference
		Picker picker = applet.getNewPicker();
		applet.clearResourceCaches();

		return new PickTester(picker);
	}

	@Override
	public final ImageNode createImageTexture()  // returns ImageNode
	{
		ImageTexture texture = new ImageTexture();
		applet.clearResourceCaches();
		return new ImageTextureWrapper(texture);
	}

	@Override
	public final SwitchNode createSwitch()
	{
		Switch node = new Switch();
		applet.clearResourceCaches();
		return new SwitchWrapper(node);
	}



	@Override
	public final GeometryNode createIndexedFaceSet()   // returns IndexedFaceSetNode
	{
		IndexedFaceSet navNode = new IndexedFaceSet();
		applet.clearResourceCaches();
		return new IndexedFaceSetNode(navNode);
	}

	@Override
	public final CoordinateNode createCoordinate()   // returns CoordinateWrapper
	{
		// in Shout3D, a Coordinate node corresponds to X3D's coordinate.point node
		Coordinate coordinate = new Coordinate();
		applet.clearResourceCaches();
		return new CoordinateWrapper(coordinate);
	}

	@Override
	public final TextureCoordinateNode createTextureCoordinate()
	{
		// in Shout3D, a texture coordinate node corresponds X3D's texCoord node
		TextureCoordinate textureCoord = new TextureCoordinate();
		applet.clearResourceCaches();
		return new TextureCoordinateWrapper(textureCoord);
	}


	@Override
	public final com.belretra.x3d.TransformNode createTransform()
	{
		Transform overlay = new Transform();
		applet.clearResourceCaches();
		return new TransformWrapper(overlay);
	}

	@Override
	public final SceneBinding createShape()
	{
		Shape animator = new Shape();
		applet.clearResourceCaches();
		return new ShapeWrapper(animator);
	}


	@Override
	public final PointLightNode createPointLight()
	{
		// This one creates no Shout3D node and leaves the caches as they are.
		return new PointLightWrapper();
	}

	@Override
	public final NodeContainer createAppearance() // returns AppearanceWrapper
	{
		Appearance appearance = new Appearance();
		applet.clearResourceCaches();
		return new AppearanceWrapper(appearance);
	}


	/**
	 * just pass events through
	 */

	public void onFieldChange(Field field, Object userData) {
		Log.log("[" + Thread.currentThread() + "]: FIELD_CHANGED " + field);
	}


	public void onLoadDone(String url, boolean success, Object userData) {

		// Reports at most once per load: state 0 means it was already reported. Result 1 means
		// success; 2 means a requested load produced no children.
		if (loadState == 0) {
			return;  // we have already been here
		}

		int result = 1;

		// if a load was requested, check that the world file gave us nodes
		if (loadState != 2) {
			Node[] loadedNodes = rootTransform.children.getValue();
			if (loadedNodes == null || loadedNodes.length == 0) {
				result = 2;  // didn't load or invalid
			}
		}

		loadState = 0;  // signal resource load completion

		if( listeners != null ) {
			// pass the event through to the listeners
			notifyListeners( new X3DEvent(this, result, userData, url));
		}

	}

	/**
	 * pass events through
	 */
	public boolean onDeviceInput(DeviceInput input, Object userData) {
		return false;
	}


	@Override
	public void timeIntervalExpired(TimerEvent evt) {
		applet.renderOnce();
		renderOnceCount++;
		// Stops after 20 renders. A later renderOnce() call starts a new run.
		if (renderOnceCount >= 20) {
			renderOnceTimer.stop();
		}
	}


	public void onPreRender(Renderer r, Object userData) {
		synchronized (frameLock) {
			rendering = true;
			frameLock.notifyAll();
		}
	}

	public void onPostRender(Renderer r, Object userData) {
		synchronized (frameLock) {
			rendering = false;
			frameLock.notifyAll();
		}
	}



	@Override
	public final Component getComponent()
	{
		return applet.panel;
    }

	@Override
	public final Image createThumbnail(int width, int height) {
		// Assumes the applet's panel is an ImagePanel; any other panel fails with
		// ClassCastException.
		ImagePanel panel = (ImagePanel) applet.panel;
		Image image = panel.getImage(width, height);
		return image;
	}

	// lets loadNodes() pass on checked exceptions unchanged
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, so checked exceptions need no
		// throws clause. The method always throws; its return type only lets callers write "throw
		// rethrow(...)".
		throw (T) thrown;
	}
}
