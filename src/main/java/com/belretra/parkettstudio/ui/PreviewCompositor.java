/*
 * An image compositor whose engine is the parent's offscreen renderer, limited to a texture size
 * of 2048 and given a view projection built on a new GLU object. The dialog argument is not kept.
 */
package com.belretra.parkettstudio.ui;

import esign.OffscreenRenderer;
import esign.ViewProjection;

import java.util.List;

import javax.media.opengl.glu.GLU;

/**
 * Liefert einen Renderer mit einer maximalen Texturgrösse von 2048 und einer
 * ViewProjection mit GLU-Objekt.
 */
final class PreviewCompositor extends ImageCompositor {
	
	PreviewCompositor(GalleryPreviewDialog dialog, List entries) {
		super(entries);
	}
	
	@Override
	protected final OffscreenRenderer createEngine() {
		// The texture limit is set on the renderer the parent creates, before the projection is
		// attached.
		OffscreenRenderer glRenderer;
		(glRenderer = super.createEngine()).setMaxTextureSize(2048);
		if (glRenderer instanceof OffscreenRenderer) {
			glRenderer.setRenderState(new ViewProjection(new GLU()));
		} else {
			glRenderer.setRenderState(new ViewProjection(new GLU()));
		}
		return glRenderer;
	}
}
