package com.belretra.x3d.shout3d;

import com.belretra.util.Log;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import shout3d.Shout3DApplet;
import shout3d.Shout3DPanel;
import shout3d.core.Renderer;

/**
 * A Shout3D panel that can render a single frame into an offscreen image for getImage(). Drawing
 * goes through a SwitchableGraphics that toggles between screen and image.
 */
final class ImagePanel extends Shout3DPanel {
	private SwitchableGraphics offscreenGraphics = null;
	Dimension imageSize = null;
	private boolean rendered = false;

	boolean frameDone = false;
	boolean renderRequested = false;
	private Shout3DPanelApplet app;
	ImagePanel(Shout3DApplet sApplet) {
		super(sApplet);
		this.app = (Shout3DPanelApplet) sApplet;
	}

	public final void customInitialize() {
		app.markInitialized(true);
	}

	
	@Override
	public final void onPostRender(Renderer renderer, Object userData) {
		// frameDone is set only after an earlier post-render has set rendered, so getImage waits
		// for a full frame drawn after the switch.
		if (imageSize != null) {
			synchronized(this) {
				if (rendered) {
					frameDone = true;
				}
				this.notifyAll();		// wake up the WAIT()ers
			}
		}

		super.onPostRender(renderer, userData);	// propagate

		if (imageSize != null) {		// if getImage() was invoked, keep going
			synchronized(this) {
				if (renderRequested) {
					rendered = true;
					this.notifyAll();		// wake up the WAIT()er in getImage()
				}
			}
		}
	}


	public final Image getImage(int width, int height)
	{
		Image image = null;

		// If createImage returns null, for example before the panel is displayable, null is
		// returned and nothing is rendered.
		if ((image = createImage(width, height)) != null) {
			synchronized (this) {		// lock out renderLoop
				rendered = false;		// image is not ready yet
				frameDone = false;
				imageSize = new Dimension(width, height);
				// point the offscreen graphics at the new image
				SwitchableGraphics g = offscreenGraphics;
				Graphics newGraphics = image.getGraphics();
				// If drawing currently targets the old offscreen graphics, it is moved to the new
				// image as well.
				if (g.current == g.alternate) {
					g.current = newGraphics;
				}
				g.alternate = newGraphics;
				offscreenGraphics.useAlternate(true);
				getRenderer().addRenderObserver(this, null);
				renderOnce();		// kick off handshaking to get renderer going
				renderRequested = false;
			}

			// wait for renderer to complete the image
			synchronized(this) {
				try {
					// Loops to guard against spurious wakeups. While the render loop is paused, it
					// asks for another frame before each wait.
					while (frameDone == false) {
						if (app.isRenderLoopPaused()) {
							app.renderOnce();
						}
						this.wait();
					}
				}
				catch (InterruptedException e) {
					// An interrupt ends the wait early, so the returned image may be incomplete.
					Log.error("getImage: Wait() failed");
				}
			}

			// go back to normal rendering
			synchronized(this)  {
				// Resets all handshake flags so that normal rendering resumes and the next
				// getImage() starts from a clean state.
				getRenderer().removeRenderObserver(this);	// get off the event train
				offscreenGraphics.useAlternate(false);
				imageSize = null;
				rendered = false;
				frameDone = false;
				renderRequested = false;
				this.notifyAll();		// wake up the renderer waiting in size()
			}

		}

		return image;
	}
		@Override
		public final void paint(Graphics g) {
		// Each paint points the wrapper at fresh screen graphics. The previous one is disposed
		// only once the renderer has disposed the wrapper.
		if (this.offscreenGraphics == null) {
		  		this.offscreenGraphics = new SwitchableGraphics(super.getGraphics());
	  		}
	  		// point the onscreen graphics at the current screen graphics
	  		SwitchableGraphics g2 = offscreenGraphics;
	  		Graphics newGraphics = super.getGraphics();
	  		if (g2.disposed) {
				g2.original.dispose();
			}
			if (g2.current == g2.original) {
				g2.current = newGraphics;
			}
			g2.original = newGraphics;
			renderOnce();
		}
	@Override
	public final Graphics getGraphics() {
	// Always returns the switchable wrapper, so the renderer's drawing follows useAlternate().
	if (this.offscreenGraphics == null)
	{
		this.offscreenGraphics = new SwitchableGraphics(super.getGraphics());
	}
	return this.offscreenGraphics;
	}

	@Override
	public final void reshape(int x, int y, int w, int h) {
		// The size is kept at least 1x1; for example, reshape(0, 0, 0, 0) becomes 1x1.
		if (w < 1) w = 1;
		if (h < 1) h = 1;
		super.reshape(x, y, w, h);
	}
}
