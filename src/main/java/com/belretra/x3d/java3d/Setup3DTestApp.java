package com.belretra.x3d.java3d;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.TextureUnitState;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;

/**
 * Simple test application that creates a rotating cube in an AWT window.
 */

public class Setup3DTestApp extends Window {
	/**
	 * Stays null if building the canvas or scene fails; the process exits before the window is
	 * shown in that case.
	 */
	private SimpleUniverse universe = null;

	/**
	 * Creates a new <code>Setup3DTestApp</code> instance.
	 */
	private Setup3DTestApp(Frame aFrame) {
  		super(aFrame);

		// setup AWT window
		setLayout(new BorderLayout());

		// Any failure while creating the canvas, scene or universe prints its message and ends the
		// process with status -1, so a half-built window is never shown.
		try {
			GraphicsConfiguration config = 
			       SimpleUniverse.getPreferredConfiguration();

			Canvas3D canvas3D = new Canvas3D(config);
			add("Center", canvas3D);
			
			// Create the content branch and add it to the universe
			Setup3DTestApp	mainClass = this;
			// The content branch is complete before it is attached, so the cube and its behaviors
			// are all in place when the branch goes live.
			BranchGroup scene = mainClass.createSceneGraph();
			universe = new SimpleUniverse(canvas3D);
			
			// This will move the ViewPlatform back a bit so the
			// objects in the scene can be viewed.
			universe.getViewingPlatform().setNominalViewingTransform();
			
			universe.addBranchGraph(scene);
		} catch (Throwable t) {
			System.err.println(t.getMessage());
			System.exit(-1);
		}

		// Set window size and position
		Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The window is at most 800x600 and is shrunk on each axis to fit the screen; on a
		// 1024x768 screen it stays 800x600.
		Dimension winDim = new Dimension(800, 600);
		if (scrDim.width < winDim.width) winDim.width = scrDim.width;
		if (scrDim.height < winDim.height) winDim.height = scrDim.height;
		setSize(winDim);

		Point winPos = new Point();
		// This centers the window; for a 1024x768 screen it is (512-400, 384-300) = (112, 84). It
		// is never negative because the window is capped to the screen size.
		winPos.x = scrDim.width/2 - winDim.width/2;
		winPos.y = scrDim.height/2 - winDim.height/2;
		setLocation(winPos.x, winPos.y);

		setVisible(true);
	}

	// Builds the scene graph with a rotating textured cube.
	private BranchGroup createSceneGraph() {
		// Create the Transformgroup node and initialize it to the
		// identity.  Enable the TRANSFORM_WRITE capability so that
		// our behavior code can modify it at runtime.  Add it to the
		// root of the subgraph.
		BranchGroup root = new BranchGroup();
		TransformGroup tg = new TransformGroup();
		// Capabilities must be set before the branch goes live; without this bit the
		// RotationInterpolator cannot write the transform.
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		root.addChild(tg);

		// Put in a shape
		int pf = Box.GENERATE_NORMALS |
		Box.GENERATE_TEXTURE_COORDS;
		TextureAttributes texattr = new TextureAttributes();
		// MODULATE multiplies the texture color with the lit surface color, so the faces keep
		// their shading.
		texattr.setTextureMode(TextureAttributes.MODULATE);

		Texture texture = createCheckerTexture();
		TextureUnitState[] textures = new TextureUnitState[1];
		textures[0] = new TextureUnitState(texture, texattr, null);
		textures[0].setCapability(TextureUnitState.ALLOW_STATE_WRITE);

		javax.media.j3d.Appearance appr = new javax.media.j3d.Appearance();
		appr.setTextureUnitState(textures);

		// The half-extents are 0.4, so each edge is 0.8 units long. Normals are needed for
		// lighting, and texture coordinates are needed to map the image.
		Box shape = new Box(0.4f, 0.4f, 0.4f, pf, appr);
		tg.addChild(shape);
			
		// Create a new Behavior object that will perform the desired
		// operation on the specified transform and add it into the
		// scene graph.
		Transform3D yAxis = new Transform3D();

		// A loop count of -1 repeats forever, with one full turn every 3000 ms.
		Alpha rotationAlpha =
		new Alpha(-1, 3000 /* ALPHA_DURATION */);

		// The identity transform makes the rotation axis Y, and the angle sweeps from 0 to 2π.
		RotationInterpolator rotator =
		new RotationInterpolator(rotationAlpha, tg, yAxis,
		0.0f, (float) Math.PI*2.0f);

		// Behaviors run only while the view's activation volume intersects these bounds, which are
		// a radius of 100 around the origin.
		BoundingSphere bounds =
		new BoundingSphere(new Point3d(0.0,0.0,0.0), 100.0);
		rotator.setSchedulingBounds(bounds);
		root.addChild(rotator);

		FrameRateBehavior info =
		new FrameRateBehavior(this);
		info.setSchedulingBounds(bounds);
		root.addChild(info);

		return root;
	}

	private static Texture createCheckerTexture() {
		// Create a 256x256 buffered image
		BufferedImage image = 
			new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);

		// 256 << 8 = 65536 = 256 * 256 pixels. Pixel (x, y) gets red 255-x, green x and blue y, so
		// (0,0) is 0xFF0000 and (255,255) is 0x00FFFF. The array is filled from the last index
		// down.
		int[] pixels = new int[(256) << 8];
		for (int j = 255, i = (256 << 8)-1; j >= 0; j--) {
			int value = (255 << 8) | j;

			for (int k = 255; k >= 0; k--) {
				pixels[i--] = value;

				value += (1 << 16);
				value -= (1 << 8);
			}
		}
			
		// The scansize of 256 is the row stride of the pixel array.
		image.setRGB(0, 0, 256, 256, pixels, 0, 256);
			
		// Create a Texture2D from the BufferedImage, which will be
		// copied into the texture map at the highest resolution.
		Texture2D texture =
			new Texture2D(Texture.BASE_LEVEL, Texture.RGB, 256, 256);

		// FORMAT_RGB matches the Texture.RGB format above; neither has alpha.
		ImageComponent2D imgComp = new ImageComponent2D(ImageComponent.FORMAT_RGB, image);
		// Only level 0 is set, which matches the BASE_LEVEL mipmap mode.
		texture.setImage(0, imgComp);
			
		return texture;
	}

	public static void main(String[] argv) {
		// A Window needs an owner Frame; this frame is never shown.
		new Setup3DTestApp(new Frame());
	}
}// Setup3DTestApp
