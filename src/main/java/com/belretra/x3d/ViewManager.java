/*
 * Keeps a list of named views captured from the browser camera and moves the camera between them.
 * Views are addressed in two ways: removeView and renameView take positions in the list, while
 * moveView takes selector indices where 0 is the default extent view and n is list entry n-1. The
 * help panel is refreshed only when the browser has a panel.
 */
package com.belretra.x3d;

import com.belretra.generic_client.B3DClient;

import esign.AxisAngle2;
import esign.Vector32;

import java.util.Vector;

public final class ViewManager
{

	private Vector views;
	private X3DBrowser browser;
	private X3DHelpPanel controlPanel;

	public ViewManager(X3DBrowser browser, X3DHelpPanel panel)
	{
		this.views = new Vector();
		this.browser = browser;
		this.controlPanel = panel;
	}

	public final NamedView promptAndAddView()
	{
		NameDialog dialog = new NameDialog(B3DClient.instance.getMainFrame());
		String name = dialog.getName();
		NamedView view = null;
		if (name != null)
		{
			view = addView(name);
			if (browser.panel != null)
			{
				controlPanel.refreshViewList();
				controlPanel.selectLastView();
			}
		}
		return view;
	}

	public final NamedView addView(String name)
	{
		Camera viewObject = this.browser.getCamera();
		Vector32 position = viewObject.getViewpoint().getPosition();
		AxisAngle2 orientation = viewObject.getViewpoint().getOrientation();
		// The new view holds the viewpoint's current position and orientation objects plus the
		// camera's center of rotation.
		NamedView newViewpoint = new NamedView(name, position, orientation, viewObject.centerOfRotation);
		this.views.addElement(newViewpoint);
		return newViewpoint;
	}

	public final void removeView(int index)
	{
		this.views.removeElementAt(index);
		if (this.browser.panel != null)
			controlPanel.refreshViewList();
	}

	public final void renameView(int index, String name)
	{
		NamedView view = (NamedView) views.elementAt(index);
		view.m_name = name;
		if (this.browser.panel != null)
			controlPanel.refreshViewList();
	}

	public final Vector getViews()
	{
		return this.views;
	}

	public final void moveView(int index)
	{
		if (0 == index)
		{
			browser.getCamera().zoomToExtent(browser.animateViews);
		}
		else
		{
			// Example: selector index 2 moves to the second stored view, at list position 1.
			browser.getCamera().moveToViewpoint((NamedView) views.elementAt(index - 1), browser.animateViews);
		}
		if (this.browser.panel != null)
			this.controlPanel.selectView(index);
	}

}
