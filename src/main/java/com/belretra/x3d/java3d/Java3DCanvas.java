package com.belretra.x3d.java3d;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.Canvas3D;

/**
 * Offscreen-capable Canvas3D used by the Java3D viewer panel.
 */
final class Java3DCanvas extends Canvas3D {
    public Java3DCanvas(Java3DViewerPanel java3DViewerPanel, GraphicsConfiguration graphicsConfiguration) {
        // The true argument makes this an offscreen Canvas3D.
        super(graphicsConfiguration, true);
    }
}
