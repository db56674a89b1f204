package com.belretra.x3d.java3d;

import com.sun.j3d.loaders.vrml97.VrmlLoader;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Viewer panel without a 3D view, used by the headless browser.
 */
public class ViewlessJava3DBrowser$ViewlessJava3DViewerPanel extends Java3DViewerPanel {

	protected JPanel panel;

	protected ViewlessJava3DBrowser$ViewlessJava3DViewerPanel(Java3DBrowser browserImpl) {
		super(browserImpl);
	}

	//-CONSTRUCTION---------------------------------------------------

	@Override
	protected final void initialize() {
		// A plain JPanel takes the place of the 3D canvas; nothing is rendered into it.
		panel = new JPanel();
		add(panel, BorderLayout.CENTER);

		// The loader is still created, so worlds can be loaded without a view.
		loader = new VrmlLoader();

	}//initialize
	
	//-VIEW ALTERNATIONS----------------------------------------------------

	@Override
	public final void attachSceneGraph() {
		// nop
	}

	/**
	 * Scene attachment and navigation info are ignored because there is no view to apply them to.
	 */
	@Override
	public final void applyNavigationInfo(com.sun.j3d.loaders.vrml97.impl.NavigationInfo ni) {
		// nop
	}

	//-----------------------------------------------------------------
	
}// ViewlessJava3DViewerPanel
