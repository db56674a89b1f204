package com.belretra.x3d.java3d;

import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.X3DHelpPanel;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;

import java.awt.Component;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.BufferedImage;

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
			currentIndex = 2;
			viewerPanel = new ViewlessJava3DBrowser$ViewlessJava3DViewerPanel(this);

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
	public final NamedNode getView(String viewNameOrDescription) {
		// Only a node of type Viewpoint gets the viewless wrapper; every other node falls back to
		// super.getView.
		BaseNode re = viewerPanel.getNodeByName(viewNameOrDescription);
		
		if (re.getType().equals("Viewpoint")) {
			return new ViewlessJava3DBrowser$ViewlessViewpoint(re, this);
		}

		return super.getView(viewNameOrDescription);
	};

	@Override
	public final Component getComponent() {
		// Requires createPanel to have run first; otherwise viewerPanel is null.
		return ((ViewlessJava3DBrowser$ViewlessJava3DViewerPanel) viewerPanel).panel;
	};

	@Override
	public final Image createThumbnail(int width, int height) {
		// The thumbnail is a blank image of the requested size. Non-positive sizes make
		// BufferedImage throw IllegalArgumentException.
		Image image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		return image;
	};

}// ViewlessJava3DBrowser
