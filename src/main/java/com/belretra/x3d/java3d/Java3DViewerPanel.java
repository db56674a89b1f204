/*
 * Hosts a Java3D view of VRML97 scenes. initialize() must run first: it builds the onscreen
 * canvas, the universe, a second offscreen canvas on the same view, the headlight and ambient
 * light, and the VrmlLoader. loadUrl resolves a location to a URL, and applyScene loads the root
 * nodes into a new BranchGroup, publishes the loader's defined nodes and viewpoints, and applies
 * the first viewpoint and navigation info; status records whether that graph is built and whether
 * it is attached. registerNode and unregisterNode keep the shared name dictionary in step with
 * node references, bindNode keeps one stack per bindable type and applies whichever node is on
 * top, and getOffScreenImage renders snapshots. getJava3DInfo is a static report of renderer
 * properties that needs no panel.
 */
package com.belretra.x3d.java3d;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;
import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.vrml97.VrmlLoader;
import com.sun.j3d.loaders.vrml97.VrmlScene;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.Field;
import com.sun.j3d.loaders.vrml97.impl.FieldArrayList;
import com.sun.j3d.loaders.vrml97.impl.MFFloat;
import com.sun.j3d.loaders.vrml97.impl.MFNode;
import com.sun.j3d.loaders.vrml97.impl.SFBool;
import com.sun.j3d.loaders.vrml97.impl.SFFloat;
import com.sun.j3d.loaders.vrml97.impl.SFNode;
import com.sun.j3d.loaders.vrml97.impl.Scene;
import com.sun.j3d.loaders.vrml97.impl.TextureLoader;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Screen3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * This is, basically, the Java3D universe
 *
 **/
public class Java3DViewerPanel extends Panel
{
  /**
   * Shared by all panels; loading failures in loadNodes are logged at SEVERE with an empty message
   * and the exception.
   */
  private static Logger log = Logger.getLogger("com.belretra.x3d.java3d.Java3DViewerPanel");

    /** X3D filename or null if no scene has been loaded yet */
    private String filename = null;

    /** Hashtable for named nodes obtained from loader */
    private Hashtable namedNodes;

    /** Hashtable for named nodes defined by loader */
    private Hashtable definedNodes;

    /** Browser reference */
    private Java3DBrowser browser;

    /** Stack for viewpoint redirection */
    private Stack viewpointStack = new Stack();

    /** Stack for navigation info redirection */
    private Stack navigationStack = new Stack();

    /** Stack for background redirection */
    private Stack backgroundStack = new Stack();

    /** user viewpoints */
    private Vector viewpoints;

    /** viewpoints of the last loaded scenegraph (become the user viewpoints) */
    private Vector pendingViewpoints;

    /** Locale of the universe */
    Locale locale;

    /** Reference to a rendering canvas */
    Canvas3D canvas;

    /** Off-screen canvas */
    private Java3DCanvas offScreenCanvas;

    /** Reference to the view (universe's view) */
    private View view;

    /** Root nodes of the model */
    protected BaseNode[] rootNodes;

    /** Scene branch graph*/
    private BranchGroup sceneGroup;

    /** The default ViewPlatform's TransformGroup. */
    protected TransformGroup viewTransform = new TransformGroup();

    /** Background group */
    private BranchGroup backgroundGroup;

    /**
     * Enabled and disabled together with the headlight by applyNavigationInfo; it is set only in
     * initialize, so navigation info cannot be applied before that.
     */
    private AmbientLight ambientLight;

    /** Headlight that is part of this viewer's ViewPlatform. */
    private javax.media.j3d.DirectionalLight headlight;

    /** Loader for VRML files */
    VrmlLoader loader;

    /** Current scene identifier */
    private Scene currentScene;

    /*** Current scene status.
     * 0 - no scene, 1 - scene is loaded, 2 - scene is loaded into branching graph */
    private int status = 0;

    /** Offscreen mode (-1 undecided, 1 fixed size for D3D 1.2.1 / 1.5, 0 otherwise)
     *  and the fixed offscreen image size */
    private int offScreenMode = -1, fixedWidth = -1, fixedHeight = -1;


    /**
     * Only stores the browser; the canvas, universe, lights and loader come from initialize(),
     * which must run before any loading, binding or snapshot call.
     */
    public Java3DViewerPanel(Java3DBrowser browser) {
      super();
      new BranchGroup();
      status = 0;
      this.browser = browser;
    }

    /** Attach scene graph */
    public void attachSceneGraph() {
      // Requires sceneGroup to hold a built scene; enableCapabilities calls this after setting its
      // capability bits, because Java3D rejects capability changes once a graph is live.
      locale.addBranchGraph(sceneGroup);
    }

    /** Return an array of root node of the model */
    final BaseNode[] getRootNodes() {
	return rootNodes;
    }

    /** Return view */
    public final View getView() {
      return view;
    }

    /** Return canvas3D */
    public final Canvas3D getCanvas3D() {
      return canvas;
    }

    /** Return an array of root node of the file.
     * @param location VRML97 filename or url location.
     * @return the root nodes, or null if loading failed
     */
    public final BaseNode[] loadNodes(String location) {
      BaseNode[] vrmlRootNodes = null;
      URL url = null;
      try {
        // A location that is not a URL is resolved through Utilities.getResource; otherwise it is
        // parsed directly.
        if (!Utilities.isUrl(location)) {
          url = Utilities.getResource(location);
        } else {
          url = new URL(location);
        }
        loader.fh();
        vrmlRootNodes = loadNodesFromUrl(url);
        loader.fi();
      } catch (FileNotFoundException e) {
        log.log(Level.SEVERE, "", e);
        return null;
      } catch (ParsingErrorException e) {
        log.log(Level.SEVERE, "", e);
        return null;
      } catch (IncorrectFormatException e) {
        log.log(Level.SEVERE, "", e);
        return null;
      } catch (MalformedURLException e) {
        // Unlike the other failures, a malformed URL does not return here: control falls through
        // with vrmlRootNodes still null, the fields below are cleared, and null is returned.
        log.log(Level.SEVERE, "", e);
      }

      // The loader outputs kept by loadNodesFromUrl are discarded, so nodes loaded this way leave
      // no pending viewpoints or defined nodes behind; namedNodes and viewpoints of the displayed
      // scene are untouched.
      definedNodes = null;
      pendingViewpoints = null;
      currentScene = null;
      return vrmlRootNodes;
    }

    /** Return an array of root node of the file loaded from the given url.
     *  @param url URL to load
     */
    private BaseNode[] loadNodesFromUrl(URL url) throws FileNotFoundException {
      Hashtable table = new Hashtable();
      // Sets currentScene as a side effect; applyScene reads its aA list afterwards, so it must
      // not be cleared in between.
      currentScene = ((VrmlScene)loader.load(url)).a();
      // Each element of az is copied into an array of the same size and cast to BaseNode.
      BaseNode[] roots = new BaseNode[currentScene.az.size()];

      for (int i = 0; i < roots.length; i++) {
        roots[i] = (BaseNode)currentScene.az.elementAt(i);
      }
      // These two hand-offs are what applyScene later publishes as namedNodes and viewpoints.
      definedNodes = currentScene.j;
      pendingViewpoints = currentScene.L;
      return roots;
    }

    /**
     * Loads the scene specified by the given URL.
     * @param location location of the file to load.
     * @exception MalformedURLException
     *            if the URL is malformed.
     */
    public final void loadUrl(String location) throws MalformedURLException, FileNotFoundException {
      URL url = null;

      try {
	url = new URL(location);
      } catch (MalformedURLException e) {
	// Only a missing-protocol error triggers the fallback. With user.dir /home/u, location
	// scene.wrl becomes file:/home/u/scene.wrl; with C:\work a leading slash is added, giving
	// file:/C:\work/scene.wrl. Any other MalformedURLException propagates.
	if (e.getMessage().indexOf("no protocol") >= 0) {
	  // Try "file:" protocol
	  String dir = System.getProperty("user.dir");
	  url = new URL("file:" + (dir.startsWith("/") ? "" : "/") + dir + "/" + location);
	} else {
	  throw e;
	}
      }



       applyScene(url);
    }

    /**
     * Applies the scene specified by the given URL.
     * @param url the URL of the scene
     */
    private void applyScene(URL url) throws FileNotFoundException {
        BaseNode[] rootNodes;
        // A non-null filename means a previous scene was applied, so its sceneGroup is attached
        // and must be detached and replaced.
        boolean isLoaded = false;
        if(filename != null)
            isLoaded = true;

        // no scene until loading is done
        status = 0;

        String filename = url.getFile();
        currentScene = null;
        Object browser = null;
        // Loading happens before the old graph is detached, so a FileNotFoundException leaves the
        // previous scene displayed with status left at 0.
        rootNodes = loadNodesFromUrl(url);

        if(isLoaded)
            sceneGroup.detach();

        this.rootNodes = rootNodes;
        // Only root objects whose a() result is a Java3D Node go into the new group; other scene
        // graph objects are skipped.
        sceneGroup = new BranchGroup();
        for (int i = 0; i < this.rootNodes.length; i++) {
            SceneGraphObject object = rootNodes[i].a();
            if (object instanceof Node) {
                sceneGroup.addChild((Node)object);
            }
        }

        this.filename = filename;
        // The named-node dictionary is the loader's defined table itself, so later register and
        // unregister calls change that table.
        this.namedNodes = definedNodes;
        viewpoints = pendingViewpoints;

	// Set the view position
        if(viewpoints != null && viewpoints.size() != 0) {
            // The first viewpoint in the list becomes the initial camera; its a() result is cast
            // directly to TransformGroup.
            TransformGroup defaultView =
                (TransformGroup)((com.sun.j3d.loaders.vrml97.impl.Viewpoint)viewpoints.get(0)).a();
            applyViewpoint(defaultView);
	}

	// Only the first NavigationInfo is applied; with none, the clip distances from initialize and
	// the lights' current state remain.
	if (currentScene.aA != null) {
	  if (currentScene.aA.size() > 0) {
	    com.sun.j3d.loaders.vrml97.impl.NavigationInfo navInfo =
	      (com.sun.j3d.loaders.vrml97.impl.NavigationInfo)currentScene.aA.get(0);
	    applyNavigationInfo(navInfo);
	  }
	}

	status = 1;

        // On the first load the new graph stays unattached at status 1 until the caller invokes
        // enableCapabilities; on a reload it is attached here, taking the place of the detached
        // one.
        if(isLoaded) {
            enableCapabilities();
        }
        // Cleared so the scene object is not held after its data has been copied out.
        currentScene = null;
    }


    /**
     * Sets renderer read and write capabilities for just-loaded VRML scenegraph.
     */
    public final void enableCapabilities() {
      // Does nothing unless a scene has been built but not yet attached, so repeated calls attach
      // sceneGroup only once. ALLOW_DETACH lets the next applyScene detach it, and the children
      // bits let updateBindings add a background group to the live graph.
      if (status == 1) {
	sceneGroup.setCapability(BranchGroup.ALLOW_DETACH);
	sceneGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	sceneGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	attachSceneGraph();
	status = 2;
      }
    }

    /** Register all nodes in the specified array */
    public final void registerNodes(BaseNode[] nodes) {
      // nodes must be non-null; null elements are skipped by registerNode.
      for (int i = 0; i < nodes.length; i++) {
        registerNode(nodes[i]);
      }
    }

    /**
     * Register the specified nodes and all children nodes in the node.
     * @param node node to register
     */
    public final void registerNode(BaseNode node) {
        BaseNode child = null;

	if (node == null)
	    return;

        // Access dictionary
        String name = node.getName();
        // Names are entered only on a node's first registration, while aN is still zero. aN is
        // incremented on every call and the recursion into children runs every time, so a node
        // reached twice is counted twice but named once.
        if ((name != null) && (node.aN == 0)) {
            // namedNodes must already be set, which happens in applyScene. A name held by several
            // nodes is stored as an ArrayList: registering A and then B under Door turns the
            // single entry A into [A, B]. A third node C briefly replaces the list, which is then
            // extended to [A, B, C] and put back.
            Object object = namedNodes.put(name, node);

            if (object != null) {
                ArrayList v;

                if (object instanceof BaseNode) {
                    v = new ArrayList(2);
                    v.add(object);
                } else {
                    v = (ArrayList) object;
                }

                v.add(node);
                namedNodes.put(name, v);
            }
        }

        // Register node
        node.aN++;

        // Only vrml97 Node instances have fields to walk; other BaseNodes stop the recursion here.
        if (!(node instanceof com.sun.j3d.loaders.vrml97.impl.Node)) {
            return;
        }

        com.sun.j3d.loaders.vrml97.impl.Node vrmlNode =
            (com.sun.j3d.loaders.vrml97.impl.Node)node;
        FieldArrayList fields = vrmlNode.a_5();
        int size = fields.size();

        // Children come from SFNode and MFNode fields; an SFNode holding null ends at the null
        // check, and a null MFNode array is skipped.
        for (int i = 0; i < size; i++) {
            Field field = fields.a(i);

            if (field instanceof SFNode) {
                child = ((SFNode)field).a_2();
                registerNode(child);
            } else if (field instanceof MFNode) {
                BaseNode[] children = ((MFNode)field).b();

                if (children == null)
                    continue;

                for (int j = 0; j < children.length; j++) {
                    child = children[j];
                    registerNode(child);
                }
            }

        }
    }


    /** Unregister all nodes in the specified array */
    public final void unregisterNodes(BaseNode[] nodes) {
      for (int i = 0; i < nodes.length; i++) {
        unregisterNode(nodes[i]);
      }
    }


    /**
     * Unregister the specified nodes and all children nodes in the node.
     * @param node node to unregister
     */
    public final void unregisterNode(BaseNode node) {
        BaseNode child = null;

	if (node == null)
	    return;

        // Get name from node
        String name = node.getName();

        // aN is decremented first, so the name is removed only when the count returns to zero,
        // mirroring registerNode.
        node.aN--;

        // Remove node from dictionary
        if ((name != null) && (node.aN == 0)) {
            // A single-node entry is dropped outright. For a list, this node is removed and the
            // list is put back unless it became empty, so a list left with one node stays a list.
            Object object = namedNodes.remove(name);

            if (object != null) {
                if (object instanceof ArrayList) {
		  ArrayList v = (ArrayList) object;
                    v.remove(node);

                    if (v.size() > 0) {
                        namedNodes.put(name, v);
                    }
                }
            }
        }

        // Unregister node
        if (!(node instanceof com.sun.j3d.loaders.vrml97.impl.Node)) {
            return;
        }

        com.sun.j3d.loaders.vrml97.impl.Node vrmlNode =
            (com.sun.j3d.loaders.vrml97.impl.Node)node;
        FieldArrayList fields = vrmlNode.a_5();
        int size = fields.size();

        // Walks the same SFNode and MFNode fields as registerNode, so the decrements match the
        // earlier increments while the graph is unchanged.
        for (int i = 0; i < size; i++) {
            Field field = fields.a(i);

            if (field instanceof SFNode) {
                child = ((SFNode)field).a_2();
                unregisterNode(child);
            } else if (field instanceof MFNode) {
                BaseNode[] children = ((MFNode)field).b();

                if (children == null) {
                    continue;
                }

                for (int j = 0; j < children.length; j++) {
                    child = children[j];
                    unregisterNode(child);
                }
            }

        }

    }

    /**
     * Notifies node the specified binding action.
     */
    public final void bindNode(com.sun.j3d.loaders.vrml97.impl.BindableNode node, boolean value) {
        Stack stack = null;
        // Each bindable type has its own stack; any other type leaves stack null.
        if (node instanceof com.sun.j3d.loaders.vrml97.impl.Viewpoint) {
            stack = viewpointStack;
        } else if (node instanceof com.sun.j3d.loaders.vrml97.impl.Background) {
            stack = backgroundStack;
        } else if (node instanceof com.sun.j3d.loaders.vrml97.impl.NavigationInfo) {
            stack = navigationStack;
        }

        // Binding moves the node to the top, removing any earlier position, and applies it only
        // when it was not already on top. Example: with stack [A, B] and B on top, binding A gives
        // [B, A] and applies A.
        if (value) {
            if (stack == null) {
                log.severe("Bind called on bindable with null stack");
                return;
            }
            com.sun.j3d.loaders.vrml97.impl.BindableNode top = null;
            if (stack.empty())
                top = null;
            else
                top = (com.sun.j3d.loaders.vrml97.impl.BindableNode)stack.peek();
            if (top != node) {
                if (stack.contains(node))
                    stack.removeElement(node);
                stack.push(node);
                // Update bindings
                updateBindings(stack);
            }
        } else {
            // Unbinding the top pops it and applies the new top, so unbinding A from [B, A]
            // applies B; the recursive bindNode on that top finds it already on top and does
            // nothing. Unbinding a lower node only removes it, and an unknown type is ignored.
            if (stack != null) {
                // Check if top of stack
                if (!stack.empty() && ((com.sun.j3d.loaders.vrml97.impl.BindableNode)stack.peek()) == node) {
                    // Remove top of stack
                    stack.pop();
                    com.sun.j3d.loaders.vrml97.impl.BindableNode next = stack.empty() ? null
                        : (com.sun.j3d.loaders.vrml97.impl.BindableNode)stack.peek();
                    if (next != null)
                        bindNode(next, true);
                    updateBindings(stack);
                } else if (stack.contains(node))
                    stack.removeElement(node);
            }
        }
    }


    /**
     *  Sets current rendering parameters to match the values specified in
     *  the new top bindable node on the specified stack.
     * @param stack
     *     Stack containing bindable nodes
     */
    private void updateBindings(Stack stack) {
        // Each branch applies the top of its stack; an empty stack changes nothing, so the last
        // applied settings stay.
        if (stack == viewpointStack) {
            com.sun.j3d.loaders.vrml97.impl.Viewpoint viewpoint = viewpointStack.empty() ? null
                : (com.sun.j3d.loaders.vrml97.impl.Viewpoint) viewpointStack.peek();
            if (viewpoint != null) {
                applyViewpoint((TransformGroup)viewpoint.a());
            }
        } else if (stack == navigationStack) {
            com.sun.j3d.loaders.vrml97.impl.NavigationInfo info = navigationStack.empty() ? null
                : (com.sun.j3d.loaders.vrml97.impl.NavigationInfo) navigationStack.peek();
            if (info != null) {
              applyNavigationInfo(info);
            }
        } else if (stack == backgroundStack) {
            com.sun.j3d.loaders.vrml97.impl.Background background = backgroundStack.empty() ? null
                : (com.sun.j3d.loaders.vrml97.impl.Background) backgroundStack.peek();
            if (background != null) {
                // Remove old background group and
                // attach the branch group of the new background
                BranchGroup bgGroup = background.a_7();
                Java3DViewerPanel panel = this;
                // The previous background group is detached before the new one is added under
                // sceneGroup, which needs the ALLOW_CHILDREN_EXTEND bit set by enableCapabilities.
                if(panel.backgroundGroup != null) {
                    panel.backgroundGroup.detach();
                }
                panel.backgroundGroup = bgGroup;
                panel.sceneGroup.addChild(panel.backgroundGroup);
            }
        }
    }


    private void applyViewpoint(TransformGroup viewpoint) {
        // Copies the viewpoint group's transform once into the view platform transform, so the
        // camera jumps to the viewpoint rather than following later changes to it.
        Transform3D transform = new Transform3D();
        Vector3f vector = new Vector3f();
        viewpoint.getTransform(transform);
	viewTransform.setTransform(transform);
    }

    public void applyNavigationInfo(com.sun.j3d.loaders.vrml97.impl.NavigationInfo info) {
      // The headlight flag controls the ambient light as well as the directional headlight.
      boolean headlightState = ((SFBool)info.b("headlight")).getValue();
      headlight.setEnable(headlightState);
      ambientLight.setEnable(headlightState);
      MFFloat avatarSize = (MFFloat)info.b("avatarSize");
      // Front clip is half of avatarSize.a(0), or 0.125 when avatarSize is empty. Back clip is
      // visibilityLimit when positive, otherwise 2999 times the front clip. An avatarSize value of
      // 0.5 gives 0.25 and 749.75, and the default gives 0.125 and 374.875.
      double clip = 0.125;
      if (avatarSize.getSize() > 0) {
        clip = avatarSize.a(0) / 2.0;
      }
      view.setFrontClipDistance(clip);
      SFFloat visibilityLimit = (SFFloat)info.b("visibilityLimit");
      double v = (visibilityLimit.getValue() > 0?  visibilityLimit.getValue() : clip*2999.0);
      view.setBackClipDistance(v);
    }

    /** Return a named node */
    public final BaseNode getNodeByName(String name) {
      // Null and unknown names return null; for a name shared by several nodes, the first
      // registered one is returned.
      if (name == null)
        return null;
      Object object = namedNodes.get(name);

      if (object != null) {
        if (object instanceof ArrayList) {
          object = ((ArrayList)object).get(0);
        }

        return (BaseNode)object;
      }

      return null;
    }

    /** Initialize system for rendering */
    protected void initialize() {
        // creates a branch graph to hold lights and transformation
        // which apply to viewer platform..

        BoundingSphere bounds =
            new BoundingSphere(new Point3d(0.0, 0.0, 0.0), Double.MAX_VALUE);
        setLayout(new BorderLayout());
        GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
        canvas = new Canvas3D(config);


        add("Center", canvas);

	// Set the maximum texture size we can have for this
	// rendering context
	Map props = canvas.queryProperties();
	// The canvas's reported maximum texture width and height are passed to TextureLoader.a before
	// any scene is loaded.
	Integer maxTexW = (Integer)props.get("textureWidthMax");
	Integer maxTexH = (Integer)props.get("textureHeightMax");
	TextureLoader.a(new Dimension(maxTexW.intValue(), maxTexH.intValue()));

        // The universe is built on the onscreen canvas. Its locale receives scene graphs in
        // attachSceneGraph, and its view is shared with the offscreen canvas.
        com.sun.j3d.utils.universe.SimpleUniverse simpleU =
            new com.sun.j3d.utils.universe.SimpleUniverse(canvas);
        locale = simpleU.getLocale();
        view = simpleU.getViewer().getView();

        offScreenCanvas = new Java3DCanvas(this, config);
        view.addCanvas3D(offScreenCanvas);

        // The offscreen Screen3D takes the onscreen pixel size and physical size, which Java3D
        // needs for offscreen rendering; getOffScreenImage later resizes it.
        Screen3D on = canvas.getScreen3D();
        Screen3D off = offScreenCanvas.getScreen3D();
        off.setSize(on.getSize());
        off.setPhysicalScreenWidth(on.getPhysicalScreenWidth());
        off.setPhysicalScreenHeight(on.getPhysicalScreenHeight());

	// Set clip limits to default values
	view.setFrontClipDistance(0.01f);
	// These defaults hold until applyNavigationInfo overrides them for a scene with navigation
	// info.
	view.setBackClipDistance(5000.0f);

        // view transform from the default view platform transform group
        viewTransform = simpleU.getViewingPlatform().getViewPlatformTransform();

        // create a branch group to hold the lights
        // and add mouse input behavior as well
        BranchGroup lightGroup = new BranchGroup();
        // The lights hang under the view platform transform, so they move with the viewer. The
        // directional light keeps the Java3D default direction along negative Z and so acts as a
        // headlight.
        lightGroup.addChild(new MouseInputBehavior(browser));
        ambientLight = new AmbientLight(true, new Color3f(1.f, 1.f, 1.f));
        // ALLOW_STATE_WRITE lets applyNavigationInfo toggle the light after the graph is live.
        ambientLight.setCapability(AmbientLight.ALLOW_STATE_WRITE);
        // The bounding sphere of radius Double.MAX_VALUE at the origin makes both lights influence
        // the whole scene.
        ambientLight.setInfluencingBounds(bounds);
	headlight = new javax.media.j3d.DirectionalLight();
        headlight.setColor(new Color3f(1.f, 1.f, 1.f));
        headlight.setCapability(javax.media.j3d.DirectionalLight.ALLOW_STATE_WRITE);
        headlight.setInfluencingBounds(bounds);
	lightGroup.addChild(headlight);
        lightGroup.addChild(ambientLight);
        viewTransform.addChild(lightGroup);
        // Created last, so loadNodes and loadUrl must not be called before initialize.
        loader = new VrmlLoader();
    }

  /**
   * Writes the requested keys first, in the given order, then every other key in sorted order,
   * each key at most once. An entry ending in * matches all keys with that prefix in sorted order,
   * an exact key missing from the map prints as null, and a * elsewhere yields an error line.
   * Example: keys {j3d.version, j3d.*} over j3d.vendor, j3d.version and foo print j3d.version,
   * j3d.vendor, foo.
   */
  private static void appendProperties(StringBuffer sb, Map properties, String[] keys) {
    List<String> keyList = new ArrayList<String>(properties.keySet());
    Collections.sort(keyList);
    HashSet<String> printedKeys = new HashSet<String>();
    for (int i = 0; i < keys.length; i++) {
      int keyLen = keys[i].length();
      int embeddedWild = keys[i].indexOf('*');
      if (embeddedWild < 0) {
        String key = keys[i];
        if (!printedKeys.contains(key)) {
          sb.append(key + " = " + properties.get(key) + "\n");
          printedKeys.add(key);
        }
      } else if (embeddedWild == keyLen - 1) {
        String truncatedKey = keys[i].substring(0, keyLen - 1);
        for (String key : keyList) {
          if (key.startsWith(truncatedKey)) {
            if (!printedKeys.contains(key)) {
              sb.append(key + " = " + properties.get(key) + "\n");
              printedKeys.add(key);
            }
          }
        }
      } else {
        sb.append(keys[i] + " = ERROR: KEY WITH EMBEDDED WILD CARD IGNORED\n");
      }

    }


    // Remaining keys are not recorded in printedKeys; keyList already holds each key once.
    for (String key : keyList) {
      if (!printedKeys.contains(key)) {
        sb.append(key + " = " + properties.get(key) + "\n");
      }
    }
  }

  /**
   * Return Java3D properties and Canvas3D properties
   *
   */
  public static String getJava3DInfo() {
    StringBuffer sb = null;
    // A fresh VirtualUniverse, and a Canvas3D on a configuration preferring stereo and scene
    // antialiasing, are created only to read their properties; this runs without initialize.
    VirtualUniverse u = new VirtualUniverse();
    Map properties = u.getProperties();
    String[] keys = { "j3d.version", "j3d.vendor",
                      "j3d.specification.version",
                      "j3d.specification.vendor",
                      "j3d.*" };
    appendProperties((sb = new StringBuffer()), properties, keys);
    sb.append("\n");
    GraphicsConfigTemplate3D g3c = new GraphicsConfigTemplate3D();
    g3c.setStereo(GraphicsConfigTemplate3D.PREFERRED);
    g3c.setSceneAntialiasing(GraphicsConfigTemplate3D.PREFERRED);
    GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getDefaultScreenDevice().getBestConfiguration(g3c);
    Canvas3D canvas = new Canvas3D(gc);
    Map patches = canvas.queryProperties();
    keys =  new String[] { "native.*",  "doubleBufferAvailable",
                           "stereoAvailable",
                           "sceneAntialiasing*",
                           "compressedGeometry.majorVersionNumber",
                           "compressedGeometry.minorVersionNumber",
                           "compressedGeometry.*", "textureUnitStateMax",
                           "textureWidthMax", "textureHeightMax"};
    appendProperties(sb, patches, keys);
    return sb.toString();
  }

  /**
   * Requires initialize; returns the image from one offscreen render of the shared view.
   */
  public final Image getOffScreenImage(int width, int height) {
    // The mode is decided on the first call. A Setup3D.selectedBrowser value of 1 selects mode 0.
    // Otherwise a javax.media.j3d specification version of 1.2 or 1.5, or no package information,
    // selects mode 1, which fixes every later image to the first call's size.
    if(offScreenMode == -1) {
      // Figure out whether to run in special mode for D3D 1.2.1
      boolean beg = false;
      String tmp =
	ApplicationConfig.getProperty("Setup3D.selectedBrowser");
      if(tmp != null) {
	int browser = Integer.parseInt(tmp);
	if(browser == 1)
	  beg = true;
      }
      if(!beg) {
	String ver = "1.2";
	Package pack = Package.getPackage("javax.media.j3d");
	if(pack != null)
	  ver = pack.getSpecificationVersion();
	if(ver.equals("1.2") || ver.equals("1.5")) {
	  offScreenMode = 1;
	  fixedWidth = width;
	  fixedHeight = height;
	  log.severe("Java3D: assuming D3D v1.2.1 / 1.5, offscreen memory and "+
		       "size must be kept constant.");
	} else {
	  offScreenMode = 0;
	}
      } else {
	offScreenMode = 0;
      }
    }
    if(offScreenMode == 1) {
      width = fixedWidth;
      height = fixedHeight;
    }

    Java3DCanvas canvas = offScreenCanvas;
    Screen3D scr = canvas.getScreen3D();
    Dimension dimen = scr.getSize();
    // The offscreen screen is resized to keep its own aspect while covering the requested size.
    // Example: an 800x600 screen (aspect 1.333) with a 400x400 request becomes 533x400, and with
    // an 800x300 request becomes 800x600.
    double sceneAspect = dimen.width/(double)dimen.height;
    double desiredAspect = width/(double)height;

    int actualWidth, actualHeight;
    if (desiredAspect < sceneAspect) {
      actualWidth = (int)(height*sceneAspect);
      actualHeight = height;
    } else {
      actualWidth = width;
      actualHeight = (int)(width/sceneAspect);
    }
    scr.setSize(actualWidth, actualHeight);

    // The image has the requested, or fixed, size; ALLOW_IMAGE_READ is set so getImage can read
    // the rendered pixels.
    BufferedImage image = new BufferedImage(width, height,
                          BufferedImage.TYPE_INT_RGB);
    ImageComponent2D imageComp = new ImageComponent2D(ImageComponent2D.FORMAT_RGB, image);
    imageComp.setCapability(ImageComponent2D.ALLOW_IMAGE_READ);
    canvas.setOffScreenBuffer(imageComp);
    canvas.renderOffScreenBuffer();
    // Waits for the render to finish before reading, so the returned image holds complete pixels.
    canvas.waitForOffScreenRendering();
    BufferedImage result = imageComp.getImage();

    // The canvas is removed from and re-added to the view after each render. In mode 0 it then
    // gets a 1x1 buffer, so the full-size image is not kept as its buffer between calls.
    view.removeCanvas3D(offScreenCanvas);
    view.addCanvas3D(offScreenCanvas);
    if(offScreenMode == 0) {
      BufferedImage smallImage = new BufferedImage(1, 1,
        BufferedImage.TYPE_INT_RGB);
      ImageComponent2D smallImageComp = new ImageComponent2D(
        ImageComponent2D.FORMAT_RGB, smallImage);
      smallImageComp.setCapability(ImageComponent2D.ALLOW_IMAGE_READ);
      offScreenCanvas.setOffScreenBuffer(smallImageComp);
    }
    return result;
  }
}
