/*
 * Implements the X3D browser on top of a Java3DViewerPanel that loads the scene and holds the
 * canvas. createPanel must run first: it builds the viewer panel once, sets the global anisotropic
 * filter degree from configuration and remembers the URL. updateView later loads that URL and
 * sends X3DEvents to listeners. The other methods either query the panel or create a loader node,
 * prepare it and return it inside the matching X3DNode wrapper, and most of them need viewerPanel
 * to be set.
 */
package com.belretra.x3d.java3d;

import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.TextureCoordinateNode;
import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.GeometryNode;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.ImageNode;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.SwitchNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.PickingSource;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.PointLightNode;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;
import com.belretra.x3d.X3DEvent;
import com.belretra.x3d.X3DException;
import com.belretra.x3d.X3DHelpPanel;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;

import java.awt.Component;
import java.awt.Image;
import java.awt.Panel;
import java.util.Hashtable;

public class Java3DBrowser extends X3DBrowser implements Runnable
{
   /**
    * Null until the first createPanel call, and most other methods dereference it.
    */
   Java3DViewerPanel viewerPanel = null;
	Hashtable cache = new Hashtable();
   /**
    * Set only on the first createPanel call, and updateView uses it as the address to load.
    */
   protected String url = null;


	@Override
	public void run()
	{}

	@Override
	public Panel createPanel(String url)
	{
		Panel panel = null;

      // Later calls skip this block, so they neither rebuild the panel nor replace the stored URL;
      // only the help-panel choice below is redone.
      if(viewerPanel==null)
      {
         // With this mode, updateView turns a load failure into an X3DException instead of sending
         // event 2.
         loadFailureMode = 2;
         viewerPanel = new Java3DViewerPanel(this);
         viewerPanel.initialize();

         Java3DBrowser java3dbrowser = this;
         float max = java3dbrowser.getMaxAnisotropicDegree();

         // The configuration is read only when the canvas supports a degree above 1; a missing or
         // empty value then keeps the maximum.
         if(max>1)
         {
            String anisoStr = null;
            float degree = max;

            anisoStr = ApplicationConfig.getProperty("Setup3D.anisotropicFilter");
            if(anisoStr!=null && anisoStr.length()>0)
            {
               if(anisoStr.equalsIgnoreCase("true") ||
                  anisoStr.equalsIgnoreCase("max"))
               {
                  degree = max;
               }
               else if(anisoStr.equalsIgnoreCase("false"))
               {
                  degree = 1.f;
               }
               else
               {
                  // A number is clamped into 1..max; with max 16, "8" gives 8, "32" gives 16 and
                  // "0.5" gives 1, while text that does not parse gives 1.
                  try
                  {
                     degree = Float.parseFloat(anisoStr);
                     if(degree>max)
                     {
                        degree=max;
                     }
                     else if(degree<1)
                     {
                        degree=1.f;
                     }
                  }
                  catch (NumberFormatException nfe)
                  {
                     degree = 1.f;
                  }
               }
            }

            // set degree
            setAnisotropicFilterDegree(degree);
         }
         this.url = url;
      }
		String propertyValue = ApplicationConfig.getProperty("X3DHelpPanel.enabled");

		// Only the value "true", in any letter case, turns on the help panel; each such call makes
		// a new X3DHelpPanel around the viewer and also stores it in super.panel.
		if((propertyValue!=null && propertyValue.toUpperCase().equals("TRUE")) )
		{
			super.panel = new X3DHelpPanel(this, viewerPanel);
			panel = super.panel;
		}
		else
		{
			panel = viewerPanel;
		}
		return panel;
	}

	@Override
	public final void updateView()
	{
		try
      {
         Java3DBrowser java3dbrowser = this;
         String filename = this.url;

         // On load failure with loadFailureMode 2, the X3DException is printed and event 1 is
         // skipped; otherwise event 2 is sent, then event 1.
         try
         {
            java3dbrowser.viewerPanel.loadUrl(filename);
         }
         catch(Exception ex)
         {
            if(java3dbrowser.loadFailureMode==2)
            {
               throw new X3DException("Java3DBrowser: failed to load URL "+filename);
            }
            java3dbrowser.notifyListeners(new X3DEvent(java3dbrowser, 2));
         }

         java3dbrowser.notifyListeners(new X3DEvent(java3dbrowser, 1));
      }
		catch(X3DException xe)
		{
			xe.printStackTrace();
		}

		// Runs after both a successful and a failed load, so listeners receive event 0 either way.
		viewerPanel.enableCapabilities();
		notifyListeners(new X3DEvent(this, 0));
	}

 	@Override
 	public final NamedNode []loadRootNodes(String name) throws X3DException
	{
		NamedNode[] components = null;

      BaseNode[] rootNodes = viewerPanel.loadNodes(name);

      // A null or empty result counts as a failure and throws; on success, event 1 is sent before
      // the roots are wrapped.
      if(rootNodes!=null && rootNodes.length!=0)
		{
         notifyListeners(new X3DEvent(this, 1));
         components = X3DNode.createNodes(rootNodes, this);
      }
      else
      {
         throw new X3DException("Java3DBrowser: failed to load URL "+name);
      }
		return components;
	}

 	@Override
 	public NamedNode getNodeByName(String name)
	{
		BaseNode node = viewerPanel.getNodeByName(name);
		return X3DNode.createNode(node, this);
	}

 	@Override
 	public final NamedNode []getRootNodes()
	{
		return X3DNode.createNodes(viewerPanel.rootNodes, this);
	}

 	@Override
 	public final PickingSource createPicker()
	{
		return new Picker(this);
	}

 	@Override
 	public final GroupNode createGroup()
	{
		// Each factory builds the loader node with the object returned by viewerPanel.loader.a(),
		// calls a_6() on it before wrapping, and returns a new wrapper on every call.
		com.sun.j3d.loaders.vrml97.impl.Group group = new com.sun.j3d.loaders.vrml97.impl.Group(viewerPanel.loader.a());
      	group.a_6();
      	return new Group(group, this);
	}

 	@Override
 	public final TransformNode createTransform()
	{
		com.sun.j3d.loaders.vrml97.impl.Transform trans = new com.sun.j3d.loaders.vrml97.impl.Transform(viewerPanel.loader.a());
      	trans.a_6();
      	return new Transform(trans, this);
	}

 	@Override
 	public final SwitchNode createSwitch()
	{
		com.sun.j3d.loaders.vrml97.impl.Switch switchies = new com.sun.j3d.loaders.vrml97.impl.Switch(viewerPanel.loader.a());
      	switchies.a_6();
		return new Switch(switchies, this);
	}

 	@Override
 	public final SceneBinding createShape()
	{
		com.sun.j3d.loaders.vrml97.impl.Shape shape = new com.sun.j3d.loaders.vrml97.impl.Shape(viewerPanel.loader.a());
      	shape.a_6();
      	return new Shape(shape, this);
	}

 	@Override
 	public final NodeContainer createAppearance()
	{
		com.sun.j3d.loaders.vrml97.impl.Appearance app = new com.sun.j3d.loaders.vrml97.impl.Appearance(viewerPanel.loader.a());
      	app.a_6();
		return new Appearance(app, this);
	}

 	@Override
 	public final MaterialNode createMaterial()
	{
		com.sun.j3d.loaders.vrml97.impl.Material mat = new com.sun.j3d.loaders.vrml97.impl.Material(viewerPanel.loader.a());
      	mat.a_6();
		return new Material(mat, this);
	}

 	@Override
 	public final ImageNode createImageTexture()
	{
		com.sun.j3d.loaders.vrml97.impl.ImageTexture image = new com.sun.j3d.loaders.vrml97.impl.ImageTexture(viewerPanel.loader.a());
		image.a_6();
		return new ImageTexture(image, this);
	}

 	@Override
 	public final GeometryNode createIndexedFaceSet()
	{
		com.sun.j3d.loaders.vrml97.impl.IndexedFaceSet indexedFaceSet = new com.sun.j3d.loaders.vrml97.impl.IndexedFaceSet(viewerPanel.loader.a());
		indexedFaceSet.a_6();
		return new IndexedFaceSet(indexedFaceSet, this);
	}

 	@Override
 	public final CoordinateNode createCoordinate()
	{
		com.sun.j3d.loaders.vrml97.impl.Coordinate coordinate = new com.sun.j3d.loaders.vrml97.impl.Coordinate(viewerPanel.loader.a());
		coordinate.a_6();
		return new Coordinate(coordinate, this);
	}

 	@Override
 	public final TextureCoordinateNode createTextureCoordinate()
	{
		com.sun.j3d.loaders.vrml97.impl.TextureCoordinate textureCoordinate = new com.sun.j3d.loaders.vrml97.impl.TextureCoordinate(viewerPanel.loader.a());
		textureCoordinate.a_6();
		return new TextureCoordinate(textureCoordinate, this);
	}

 	@Override
 	public final PointLightNode createPointLight()
	{
		// Unlike the other factories, this one creates the wrapper with no loader node and no
		// browser.
		return new PointLight();
	}

	@Override
	public Component getComponent()
	{
		return viewerPanel.canvas;
	}

	@Override
	public Image createThumbnail(int width, int height)
	{
		return viewerPanel.getOffScreenImage(width, height);
	}

   // maximum anisotropic filter degree supported by the canvas, 1 if not reported
   public final float getMaxAnisotropicDegree()
   {
      // queryProperties belongs to the Java 3D Canvas3D, and a value found under this key is cast
      // to Float.
      Object degreeProp = viewerPanel.getCanvas3D().queryProperties().get("textureAnisotropicFilterDegreeMax");

      float degree = 1.f;

      if(degreeProp!=null)
      {
         degree = ((Float)degreeProp).floatValue();
      }
      return degree;
   }

   // set global setting for all image textures
   public static void setAnisotropicFilterDegree(float degree)
   {
      // minimum 1.0
      if(degree<1.0)
      {
         degree=1.0f;
      }
      // Being static, the value is shared by every Java3DBrowser in the JVM; no upper bound is
      // applied here, and only createPanel clamps to the canvas maximum.
      com.sun.j3d.loaders.vrml97.impl.ImageTexture.ab = degree;
   }
}
