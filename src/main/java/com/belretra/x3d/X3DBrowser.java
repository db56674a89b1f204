package com.belretra.x3d;

import com.belretra.generic_client.X3DControl;
import com.belretra.util.ApplicationConfig;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.Panel;
import java.util.Vector;

/**
 * Base class of an X3D browser that notifies its registered controls.
 */
public abstract class X3DBrowser
{

	protected Vector listeners = new Vector();
	private Camera camera = null;
	/**
	 * Stays null until a subclass sets it; help-panel updates elsewhere are skipped while it is
	 * null.
	 */
	protected Panel panel = null;
	protected boolean animateViews = true;

	public abstract NodeContainer createAppearance();
	public abstract MaterialNode createMaterial();
	public abstract ImageNode createImageTexture();
	public abstract GeometryNode createIndexedFaceSet();
	public abstract CoordinateNode createCoordinate();
	public abstract TextureCoordinateNode createTextureCoordinate();
	public abstract PointLightNode createPointLight();
	public abstract NamedNode getNodeByName(String name);
	public abstract NamedNode[] loadRootNodes(String url) throws X3DException;
	public abstract NamedNode[] getRootNodes();

	public X3DBrowser()
	{
		// allocated but not kept
		new Vector();
		// Animation stays on unless the property is "false" in any letter case; a missing or other
		// value keeps it on.
		String choice = ApplicationConfig.getProperty("X3DBrowser.animateViews");
		if (choice != null)
		{
			if (choice.toUpperCase().equals("FALSE"))
				animateViews = false;
		}
	}

	/**
	 * Adds an {@link X3DControl} to be notified by this browser.
	 *
	 * @param control
	 *            another control for this browser.
	 * @see X3DControl
	 */
	public final void addControl(X3DControl control)
	{
		// Controls are notified in the order added; adding the same control twice notifies it
		// twice.
		this.listeners.addElement(control);
	}

	public abstract void updateView();

	public abstract GroupNode createGroup();

	public abstract PickingSource createPicker();

	public abstract TransformNode createTransform();

	public abstract Image createThumbnail(int width, int height);

	public abstract SwitchNode createSwitch();
	public abstract SceneBinding createShape();

	public abstract Component getComponent();

	/**
	 * Creates an AWT Panel from an option string.
	 *
	 * @param config
	 *            a string having options.
	 * @return a displayable component.
	 */
	public abstract Panel createPanel(String config);

	public final void setCamera(Camera camera)
	{
		this.camera = camera;
	}

	public final Camera getCamera()
	{
		return this.camera;
	}

	public final Panel getHelpPanel()
	{
		return this.panel;
	}
	protected Applet applet = null;
	protected int loadFailureMode = 0;

	protected final void notifyListeners(X3DEvent evt)
	{
		// Iterates over a copy, so a control added during notification is reached only from the
		// next event on.
		Vector cloned = (Vector) this.listeners.clone();
		for (int i = 0; i < cloned.size(); i++)
		{
			X3DControl c = (X3DControl) cloned.elementAt(i);
			// Only event id 1 reaches the controls, as signalInitialized; every other id is
			// ignored.
			switch (evt.getID())
			{
				case 1:
					c.signalInitialized();
					break;
				default:
					break;
			}
		}
	}
}
