package com.belretra.x3d.java3d;

import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.X3DHelpPanel;
import com.sun.j3d.loaders.vrml97.VrmlLoader;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;

/**
 * Browser variant that allows headless access to X3D worlds.
 */
public class ViewlessJava3DBrowser extends Java3DBrowser {

	public ViewlessJava3DBrowser() {
		super();
	}

	@Override
	public final Panel createPanel(String urlString) {
		// The panel is built only once. Later calls reuse it and ignore urlString, so url keeps
		// the first value.
		if (viewerPanel == null) {
			loadFailureMode = 2;
			viewerPanel = new ViewlessJava3DViewerPanel(this);

			// initialize the headless part
			viewerPanel.initialize();

			url = urlString;
		}

		// wrap the viewer panel in the help panel when enabled
		String prop = ApplicationConfig.getProperty("X3DHelpPanel.enabled");
		// Only a value equal to "true", ignoring case, enables the help panel. Each such call
		// creates a new X3DHelpPanel around the same viewer panel.
		if (prop != null && prop.toUpperCase().equals("TRUE")) {
			panel = new X3DHelpPanel(this, viewerPanel);
			return panel;
		}

		return viewerPanel;
	}

	@Override
	public final NamedNode getNodeByName(String viewNameOrDescription) {
		// Only a node of type Viewpoint gets the viewless wrapper; every other node falls back to
		// super.getNodeByName.
		BaseNode re = viewerPanel.getNodeByName(viewNameOrDescription);
		
		if (re.getType().equals("Viewpoint")) {
			return new ViewlessViewpoint(re, this);
		}

		return super.getNodeByName(viewNameOrDescription);
	};

	@Override
	public final Component getComponent() {
		// Requires createPanel to have run first; otherwise viewerPanel is null.
		return ((ViewlessJava3DViewerPanel) viewerPanel).panel;
	};

	@Override
	public final Image createThumbnail(int width, int height) {
		// The thumbnail is a blank image of the requested size. Non-positive sizes make
		// BufferedImage throw IllegalArgumentException.
		Image image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		return image;
	};

	/**
	 * Viewer panel without a 3D view, used by the headless browser.
	 */
	public static class ViewlessJava3DViewerPanel extends Java3DViewerPanel {

		protected JPanel panel;

		protected ViewlessJava3DViewerPanel(Java3DBrowser browserImpl) {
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

	/**
	 * Viewpoint that keeps its own field of view instead of changing the view.
	 */
	public static class ViewlessViewpoint extends Viewpoint { 

		ViewlessViewpoint(BaseNode x3dNode, Java3DBrowser browserImpl) {
			super(x3dNode,browserImpl);
		}

		/**
		 * π/4 rad, stored only here. The setter changes no view, and the getter returns the last value
		 * set.
		 */
		private double fieldOfView = 0.78539816339744830962; // 45 degrees

		@Override
		public final float getFieldOfView() {
			return (float) fieldOfView;
		}

		@Override
		public final void setFieldOfView(float fieldOfView) {
			this.fieldOfView = (double) fieldOfView;
		}
	}
}// ViewlessJava3DBrowser
