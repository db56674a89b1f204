/*
 * Renders an array of RenderData elements off screen through an OSMesa drawable and returns the
 * BufferedImage that the drawable writes into. resize creates the drawable once, registers this
 * object as its GL listener and attaches a new image; render then triggers display (or hands
 * drawable and image to a custom renderer) and, by default, disposes the drawable and its
 * textures. display builds a perspective frustum from the field of view and optional sub-viewport,
 * loads the view matrix from updateViewMatrices, runs pre-render hooks, then draws the elements
 * from last to first. Textures are uploaded lazily into a name-keyed map, swapped for axis-halved
 * copies when the projected scale differs between axes, and deleted at the end of each frame.
 */
package esign;

import com.sun.opengl.OSMesaDrawable;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Iterator;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUtessellator;

/**
 * Off-screen OpenGL renderer that draws render elements into an image.
 */
public class OSMesaRenderer implements GLEventListener {
	/**
	 * Gates drawable creation in resize, the check in setCustomRenderer and the automatic dispose
	 * at the end of render.
	 */
	private boolean osMesaEnabled = true;
	/**
	 * When true, render disposes the drawable after drawing, so resize has to be called again
	 * before the next render can draw anything.
	 */
	private boolean autoDispose = true;

	/**
	 * When set, render passes the drawable and image to this object instead of calling display, so
	 * none of the drawing in display runs.
	 */
	private GLRenderer customRenderer;
	/**
	 * Selects between per-group texture selection by projected scale and the simpler path that
	 * only rebinds when the texture index changes.
	 */
	private boolean useTextures = true;

	/**
	 * Limits the GL vendor, renderer and version printout to the first init, although init runs
	 * again for every new drawable.
	 */
	private boolean firstInit = true;
	private GLU glu = new GLU();
	/**
	 * Created by resize and set to null by dispose; while null, render draws nothing and returns
	 * the current image.
	 */
	private GLAutoDrawable drawable;

	private int imageWidth;
	private int imageHeight;
	private BufferedImage image;
	/**
	 * Size and offset of a larger virtual image that this image is one tile of; resize resets it
	 * to null, so setViewport must follow resize.
	 */
	private Rectangle viewport;

	/**
	 * Keys are texture names, or for halved copies the name with a ":n" or "n:" suffix; values are
	 * TextureCacheEntry objects, with TextureImage for base textures loaded on the useTextures
	 * path. Emptied at the end of every display and by dispose.
	 */
	private HashMap textures = new HashMap();
	private GLTextureLoader imageCache = new GLTextureLoader();
	/**
	 * Any value of 0 or less means the GL maximum alone limits texture size.
	 */
	private int maxTextureSize = -1;

	private float[] clearColor = new float[3];

	/**
	 * Camera-to-world matrix built by updateViewMatrices; baseMatrix is derived from it.
	 */
	Matrix4 transform;
	/**
	 * World-to-camera matrix (the inverse of transform), loaded as the model view at the start of
	 * each display.
	 */
	private float[] modelViewMatrix = new float[16];
	/**
	 * Camera transform rotated and shifted by updateViewMatrices; multiplied in for elements with
	 * a dirty matrix and copied out by applyBaseTransform.
	 */
	private float[] baseMatrix = new float[16];

	/**
	 * Full vertical angle in degrees; display uses half of it to size the near plane.
	 */
	private double fieldOfView = 60;

	private ViewProjection overlay;
	private ProgressMonitor progressMonitor;

	/**
	 * Holds the elements only for the duration of render, which is the only time display reads it.
	 */
	private RenderData[] renderElements = null;
	private DrawableNode[] preRenderHooks;

	public OSMesaRenderer() {
		this(true);
	}

	private OSMesaRenderer(boolean osMesa) {
		this.osMesaEnabled = true;
	}

	public final boolean getOsMesaEnabled() {
		return osMesaEnabled;
	}

	public final void setAutoDispose(boolean dispose) {
		autoDispose = dispose;
	}

	public final void setCacheSize(int cacheSize) {
		imageCache.setCacheSize(cacheSize);
	}

	public final void setMaxTextureSize(int maxTextureSize) {
		this.maxTextureSize = maxTextureSize;
	}

	/**
	 * Only valid once resize has created the image.
	 */
	public final int getWidth() {
		return image.getWidth();
	}

	public final int getHeight() {
		return image.getHeight();
	}

	public final void setViewport(Rectangle viewport) {
		this.viewport = viewport;
	}

	/**
	 * Each call replaces the image, so an image returned by an earlier render is no longer written
	 * to. The viewport is cleared here, so setViewport must be called after resize.
	 */
	protected final void resize(int width, int height) {
		this.imageWidth = width;
		this.imageHeight = height;
		this.viewport = null;

		if (osMesaEnabled) {
			OSMesaDrawable osDrawable;
			if (drawable == null) {
				osDrawable = new OSMesaDrawable();
				drawable = osDrawable;
				osDrawable.addGLEventListener(this);
			} else {
				// An existing drawable is reused; only its GL viewport is set to the new size
				// before the new image is attached.
				osDrawable = (OSMesaDrawable) drawable;
				osDrawable.getGL().glViewport(0, 0, imageWidth, imageHeight);
			}
			image = ByteBufferImage.createImage(imageWidth, imageHeight);
			osDrawable.setImage(image);
		}
	}

	public final void setProgressMonitor(ProgressMonitor monitor) {
		progressMonitor = monitor;
	}

	/**
	 * Rejects a custom renderer unless OSMesa is enabled, since the renderer is handed the
	 * drawable cast to OSMesaDrawable.
	 */
	public final void setCustomRenderer(GLRenderer customRenderer) {
		if (!osMesaEnabled)
			throw new IllegalArgumentException("no OSMesa is to be used");
		this.customRenderer = customRenderer;
	}

	public final void setUseTextures(boolean useTextures) {
		this.useTextures = useTextures;
	}

	/**
	 * Get the overlay view projection of this renderer.
	 * @return overlay
	 */
	public final ViewProjection getOverlay() {
		return overlay;
	}

	/**
	 * Set the overlay view projection of this renderer.
	 * @param overlay
	 */
	public final void setOverlay(ViewProjection overlay) {
		this.overlay = overlay;
	}

	/**
	 * The monitor is given 30 units because display splits the total number of vertex groups into
	 * 30 steps. Elements are cleared afterwards so display only sees them during this call; with
	 * auto-dispose the returned image stays usable but the drawable and textures are gone.
	 */
	public final BufferedImage render(RenderData[] elements) {
		renderElements = elements;

		if (progressMonitor != null)
			progressMonitor.beginTask("", 30);
		// With no drawable (resize never called, or already disposed) nothing is drawn and the
		// current image, possibly null, is returned unchanged.
		if (drawable != null)
			if (customRenderer == null)
				drawable.display();
			else
				customRenderer.render((OSMesaDrawable) drawable, image);
		if (progressMonitor != null)
			progressMonitor.done();

		renderElements = null;
		if (osMesaEnabled && autoDispose)
			dispose();
		return image;
	}

	public final void setPreRenderHooks(DrawableNode[] preRenderHooks) {
		this.preRenderHooks = preRenderHooks;
	}

	public final GLU getGlu() {
		return glu;
	}

	public final void setClearColor(float r, float g, float b) {
		clearColor[0] = r;
		clearColor[1] = g;
		clearColor[2] = b;
	}

	/**
	 * view and transform name the same matrix until the result of inverse() is assigned, so
	 * setTranslation also puts the camera position into transform. The inverse maps world to
	 * camera space and becomes the model view used by display.
	 */
	public final void updateViewMatrices(Vector32 position, AxisAngle2 cameraRotation) {
		// Calculate view transform
		Matrix4 view = transform = Matrix4.fromRotation(cameraRotation);
		view.setTranslation(position);
		view = view.inverse();
		view.get(modelViewMatrix);

		// Calculate initial base-adjustment transform
		Matrix4 oldTransform = new Matrix4(transform);
		// Rotate 90 degrees around the X axis
		oldTransform.rotate(new AxisAngle2(1f, 0f, 0f, (float) (Math.PI / 2)));

		// Offset the base along Y
		oldTransform.translate(new Vector32(0f, -.11f, 0f));
		oldTransform.get(baseMatrix);
	}

	public final void setFieldOfView(double fieldOfView) {
		this.fieldOfView = fieldOfView;
	}

	/**
	 * For each requested axis, repeatedly halves that dimension with nearest-neighbour drawing,
	 * starting each step from the previous result, while the other dimension stays at full size.
	 * Every level is uploaded as its own texture, its id stored in widthHalvedTextureIds or
	 * heightHalvedTextureIds, and registered in textures so deleteTextures frees it. Example: a
	 * 256-wide image gives widths 128, 64 … 1, eight uploads at indices 0 to 7.
	 */
	private void buildMipmaps(GL gl, TextureImage entry,
			String fileName, boolean horizontal, boolean vertical) {
		StringBuilder keyBuffer = new StringBuilder(fileName);
		int pathLength = keyBuffer.length();
		int[] value = new int[1];
		if (horizontal) {
			BufferedImage scale = entry.image;
			int width = scale.getWidth();
			// computeLog gives the number of halvings until the width reaches 1: for 300 it is 8,
			// matching the widths 150, 75, 37, 18, 9, 4, 2, 1.
			int[] offsets = entry.widthHalvedTextureIds = new int[computeLog(entry.image.getWidth())];
			int offsetIndex = -1;
			do {
				width /= 2;
				offsetIndex++;

				// halve the width
				BufferedImage newScale = entry.glFormat == GL.GL_RGBA
						? ByteRasterImage.createRgba(width, entry.image.getHeight(), null)
						: ByteRasterImage.createRgb(width, entry.image.getHeight(), null);
				Graphics2D g = newScale.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				g.drawImage(scale, 0, 0, newScale.getWidth(), newScale.getHeight(), null);
				g.dispose();
				scale = newScale;
				uploadTexture(gl, scale, entry.glFormat, value);
				offsets[offsetIndex] = value[0];

				// Set ratio map and put into table
				keyBuffer.setLength(pathLength);
				// The suffix is the integer ratio of original to current width, so a 256-wide
				// image at width 64 is stored as "name:4"; height levels use "name4:" instead.
				keyBuffer.append(':').append(entry.image.getWidth() / width);
				TextureCacheEntry rs = new TextureCacheEntry(this);
				rs.textureId = value[0];
				textures.put(keyBuffer.toString(), rs);
			} while (width > 1);
		}

		if (vertical) {
			BufferedImage scale = entry.image;
			int height = scale.getHeight();
			int[] offsets = entry.heightHalvedTextureIds = new int[computeLog(entry.image.getHeight())];
			int offsetIndex = -1;
			do {
				height /= 2;
				offsetIndex++;

				// halve the height
				BufferedImage newScale = entry.glFormat == GL.GL_RGBA
						? ByteRasterImage.createRgba(entry.image.getWidth(), height, null)
						: ByteRasterImage.createRgb(entry.image.getWidth(), height, null);
				Graphics2D g = newScale.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				g.drawImage(scale, 0, 0, newScale.getWidth(), newScale.getHeight(), null);
				g.dispose();
				scale = newScale;
				uploadTexture(gl, scale, entry.glFormat, value);
				offsets[offsetIndex] = value[0];

				// Set ratio map and put into table
				keyBuffer.setLength(pathLength);
				keyBuffer.append(entry.image.getHeight() / height).append(':');
				TextureCacheEntry rs = new TextureCacheEntry(this);
				rs.textureId = value[0];
				textures.put(keyBuffer.toString(), rs);
			} while (height > 1);
		}

		// The source image is needed by both axes, so it is released only once both halved sets
		// exist.
		if (entry.widthHalvedTextureIds != null && entry.heightHalvedTextureIds != null)
			entry.image = null;
	}

	/**
	 * Generates one texture name, leaves it bound, sets edge clamping and linear filtering with
	 * GL-generated mipmaps, then uploads the pixels. The image must be backed by a DataBufferByte;
	 * getData returns a copy of the raster, so the uploaded bytes are independent of later changes
	 * to the image.
	 */
	private static void uploadTexture(GL gl, BufferedImage image, int glTextureChannels,
			int[] value) {
		gl.glGenTextures(1, value, 0);
		gl.glBindTexture(GL.GL_TEXTURE_2D, value[0]);

		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);

		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR_MIPMAP_LINEAR);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_GENERATE_MIPMAP, GL.GL_TRUE);

		DataBufferByte buffer = (DataBufferByte) image.getData().getDataBuffer();
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer.getData());
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, glTextureChannels, image.getWidth(), image
				.getHeight(), 0, glTextureChannels, GL.GL_UNSIGNED_BYTE, byteBuffer);
	}

	/**
	 * Finds the smallest power of two above value (at least 2) and returns whichever of it and its
	 * half is nearer, ties going to the larger. Examples: 2.9 gives 2, 3 gives 4, 1.4 gives 1, 6
	 * gives 8.
	 */
	private static int roundToPowerOfTwo(double value) {
		int i = 1;
		do {
			i <<= 1;
		} while (!(value < i));

		int left = i / 2;
		return (i - value) > (value - left) ? left : i;
	}

	/**
	 * Returns floor(log2(value)) for positive values by counting right shifts until 1 remains, and
	 * -1 for 0. Example: 12 shifts to 6, 3, 1, giving 3.
	 */
	private static int computeLog(int value) {
		int i = 0;

		if (value == 0)
			return -1;
		do {
			if (value == 1)
				break;
			value >>= 1;
			i++;
		} while (true);
		return i;
	}

	/**
	 * Each entry's textureId is a GL texture name; all are deleted in one call.
	 */
	private void deleteTextures(GL gl) {
		// Halved copies are stored in the map under their own keys, so they are freed here
		// together with the base textures. The map is cleared first, and an empty map makes no GL
		// call.
		int[] values = new int[textures.size()];
		int index = 0;
		for (Iterator i = textures.values().iterator(); i.hasNext();) {
			TextureCacheEntry rs = (TextureCacheEntry) i.next();
			values[index++] = rs.textureId;
		}
		textures.clear();

		if (values.length > 0)
			gl.glDeleteTextures(values.length, values, 0);
	}

	/**
	 * Frees the textures through the drawable's GL before detaching and disposing it; a later call
	 * does nothing because drawable is then null.
	 */
	public final void dispose() {
		if (drawable != null) {
			deleteTextures(drawable.getGL());

			drawable.removeGLEventListener(this);
			if (drawable instanceof OSMesaDrawable)
				((OSMesaDrawable) drawable).dispose();
			drawable = null;
		}
	}

	/* GLEventListener implementation. */
	public void init(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		if (firstInit) {
			firstInit = false;
			String vendor = gl.glGetString(GL.GL_VENDOR);
			System.out.println("GL_VENDOR: " + vendor);
			String renderer = gl.glGetString(GL.GL_RENDERER);
			System.out.println("GL_RENDERER: " + renderer);
			String version = gl.glGetString(GL.GL_VERSION);
			System.out.println("GL_VERSION: " + version);
		}

		int[] value = new int[1];
		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_SIZE, value, 0);
		// Caps loaded images at the smaller of the configured limit and GL_MAX_TEXTURE_SIZE: a
		// limit of 4096 against a GL maximum of 2048 gives 2048, and the default -1 gives the GL
		// value.
		imageCache.setMaxSize(maxTextureSize > 0
				? Math.min(maxTextureSize, value[0])
				: value[0]);

		gl.glShadeModel(GL.GL_FLAT);
	}

	/**
	 * The projection and viewport are rebuilt from imageWidth, imageHeight and viewport on every
	 * display, so reshape events need no handling.
	 */
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
	}

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
	}

	public void display(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();

		// Fixed near and far clip distances; the near value also scales the frustum's side extents
		// below.
		double nearDistance = .1;
		double farDistance = 100;
		double aspectRatio = viewport == null
				? (1d * imageWidth) / imageHeight
				: (1d * viewport.width) / viewport.height;
		// fieldOfView * PI / 360 is half the angle in radians, so this is the near-plane half
		// height: 60 degrees gives 0.1 * tan(30°) ≈ 0.0577.
		double maxHeight = nearDistance * Math.tan(fieldOfView * Math.PI / 360.0);
		double minHeight = -maxHeight;
		double maxWidth = aspectRatio * maxHeight;
		double minWidth = -maxWidth;
		// The frustum computed above spans the whole virtual viewport; this cuts out the slice
		// this image covers. Example: viewport 2000 wide, x = 500, image 1000 wide gives 25% to
		// 75% of the horizontal range. imageY turns the top-down offset into GL's bottom-up one:
		// with viewport height 2000, image height 1000 and y = 0, imageY = 1000, so the upper half
		// is used.
		if (viewport != null) {
			int imageY = viewport.height - imageHeight - viewport.y;
			double widthRange = maxWidth - minWidth;
			double heightRange = maxHeight - minHeight;
			minWidth += widthRange * viewport.x / viewport.width;
			maxWidth = minWidth + widthRange * imageWidth / viewport.width;
			minHeight += heightRange * imageY / viewport.height;
			maxHeight = minHeight + heightRange * imageHeight / viewport.height;
		}
		gl.glFrustum(minWidth, maxWidth, minHeight, maxHeight, nearDistance, farDistance);

		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadMatrixf(modelViewMatrix, 0);

		// The overlay gets a frustum built the same way from its camera's size and viewport, on a
		// pushed projection matrix, so captureMatrices records that projection with the current
		// view; the main frustum is restored by the pop further down. Without a camera the overlay
		// captures the main projection.
		if (overlay != null) {
			if (overlay.getCamera() != null) {
				gl.glMatrixMode(GL.GL_PROJECTION);
				gl.glPushMatrix();
				gl.glLoadIdentity();

				nearDistance = .1;
				farDistance = 100;
				aspectRatio = overlay.getCamera().viewport == null
						? (1d * overlay.getCamera().width) / overlay.getCamera().height
						: (1d * overlay.getCamera().viewport.width)
								/ overlay.getCamera().viewport.height;
				maxHeight = nearDistance * Math.tan(fieldOfView * Math.PI / 360.0);
				minHeight = -maxHeight;
				maxWidth = aspectRatio * maxHeight;
				minWidth = -maxWidth;
				if (overlay.getCamera().viewport != null) {
					Rectangle viewport = overlay.getCamera().viewport;
					int imageY = viewport.height - overlay.getCamera().height - viewport.y;
					double widthRange = maxWidth - minWidth;
					double heightRange = maxHeight - minHeight;
					minWidth += widthRange * viewport.x / viewport.width;
					maxWidth = minWidth
							+ widthRange * overlay.getCamera().width / viewport.width;
					minHeight += heightRange * imageY / viewport.height;
					maxHeight = minHeight
							+ heightRange * overlay.getCamera().height / viewport.height;
				}
				gl.glFrustum(minWidth, maxWidth, minHeight, maxHeight, nearDistance, farDistance);
			}

			overlay.captureMatrices(gl);

			if (overlay.getCamera() != null) {
				// Keeps the captured viewport origin but replaces its size with the overlay
				// camera's width and height.
				int[] viewport = overlay.getViewport();
				viewport[2] = overlay.getCamera().width;
				viewport[3] = overlay.getCamera().height;
				overlay.setViewport(viewport);

				gl.glPopMatrix();
				gl.glMatrixMode(GL.GL_MODELVIEW);
			}
		}

		// SRC_ALPHA_SATURATE with ONE plus polygon smoothing accumulates per-pixel coverage until
		// destination alpha reaches 1, so the clear alpha of 0 is required and whatever is drawn
		// first at a pixel dominates. Since elements are drawn from the end of the array, later
		// elements cover earlier ones. Depth testing is off, so ordering alone decides visibility.
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glEnable(GL.GL_POLYGON_SMOOTH);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA_SATURATE, GL.GL_ONE);

		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		// White colour leaves texels unchanged under the default modulate texture environment.
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glColor3f(1f, 1f, 1f);

		// One tessellator per frame, used by the pre-render hooks, element polygons and outlines,
		// and deleted at the end of display.
		GLUtessellator tesselator = glu.gluNewTess();
		TessellationCallback tessellationCallback = new TessellationCallback(gl, glu);
		glu.gluTessCallback(tesselator, GLU.GLU_TESS_VERTEX, tessellationCallback);
		glu.gluTessCallback(tesselator, GLU.GLU_TESS_BEGIN, tessellationCallback);
		glu.gluTessCallback(tesselator, GLU.GLU_TESS_END, tessellationCallback);
		glu.gluTessCallback(tesselator, GLU.GLU_TESS_ERROR, tessellationCallback);

		GLUtessellator overviewTess = null;
		Stroke stroke = null;

		// Hooks draw before any element and may change tessellator state, so the winding rule is
		// reset to odd afterwards for the element polygons.
		if (preRenderHooks != null) {
			for (int i = 0; i < preRenderHooks.length; ++i)
				preRenderHooks[i].draw(drawable, this, tesselator);

			// Set winding rule to odd
			glu.gluTessProperty(tesselator, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_ODD);
		}

		// Scratch arrays refilled for each element with the matrices in effect after its own
		// transform.
		double[] modelViewMatrixD = new double[16];
		double[] projectionMatrix = new double[16];
		int[] viewportMatrix = new int[4];

		// vertices.length counts vertex groups, not floats. With 300 groups the counter resets
		// every 10 groups, giving 30 worked ticks; with fewer than 30 groups it starts at 0, drops
		// below 0 and never ticks.
		int totalVerticesCount = 0;
		if (progressMonitor != null)
			for (int elementIndex = 0; elementIndex < renderElements.length; ++elementIndex) {
				RenderData element = (RenderData) renderElements[elementIndex];
				if (element.vertices != null)
					totalVerticesCount += element.vertices.length;
			}
		int progressCounter = totalVerticesCount / 30;
		int progressReset = progressCounter;
		for (int elementIndex = renderElements.length - 1; elementIndex >= 0; --elementIndex) {
			RenderData element = (RenderData) renderElements[elementIndex];

			// Counts how many groups of this element use each texture index; the outline colour is
			// averaged from these counts.
			int[] textureUsageCounts = element.textureNames == null
					? null
					: new int[element.textureNames.length];

			// Reset per element so the first group of each element binds its texture on the
			// non-useTextures path.
			int currentTexture = -1;

			boolean matrixWasSaved = false;
			// An explicit element matrix takes precedence; otherwise a dirty element gets
			// baseMatrix. The model view is pushed only in these cases and popped after the
			// element.
			if (element.matrix != null) {
				gl.glPushMatrix();
				gl.glMultMatrixf(element.matrix, 0);
				matrixWasSaved = true;
			}
			else if (element.isMatrixDirty()) {
				gl.glPushMatrix();
				gl.glMultMatrixf(baseMatrix, 0);
				matrixWasSaved = true;
			}

			// Read after the element transform so that gluProject and projectShape map this
			// element's local coordinates to window pixels.
			gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, modelViewMatrixD, 0);
			gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projectionMatrix, 0);
			gl.glGetIntegerv(GL.GL_VIEWPORT, viewportMatrix, 0);

			if (element.vertices != null) {
				for (int verticesGroupIndex = 0; verticesGroupIndex < element.vertices.length; ++verticesGroupIndex) {
					// Cancelling ends only this element's groups; later elements still reach this
					// check and still draw their outlines.
					if (progressMonitor != null) {
						if (progressMonitor.isCanceled()) {
							break;
						}
						--progressCounter;
						if (progressCounter == 0) {
							progressMonitor.worked(1);
							progressCounter = progressReset;
						}
					}

					int textureIndex = element.barTextureIndex[verticesGroupIndex];
					if (useTextures) {
						// Each vertex is five floats: x, then two values that become GL z and y
						// (the same swap as glVertex3f(x, z, y) below), then two texture
						// coordinates. Only the first three vertices are read to measure how the
						// texture is scaled on screen.
						float[] vertexData = element.vertices[verticesGroupIndex];

						EulerAngles a = new EulerAngles();
						DoublePoint aProjected = new DoublePoint();
						a.x = vertexData[0];
						a.z = vertexData[1];
						a.y = vertexData[2];
						aProjected.x = vertexData[3];
						aProjected.y = vertexData[4];
						EulerAngles b = new EulerAngles();
						DoublePoint bProjected = new DoublePoint();
						b.x = vertexData[5];
						b.z = vertexData[6];
						b.y = vertexData[7];
						bProjected.x = vertexData[8];
						bProjected.y = vertexData[9];
						EulerAngles c = new EulerAngles();
						DoublePoint cProjected = new DoublePoint();
						c.x = vertexData[10];
						c.z = vertexData[11];
						c.y = vertexData[12];
						cProjected.x = vertexData[13];
						cProjected.y = vertexData[14];

						// Bounding box of the three texture coordinates; its corners are mapped
						// back to 3D to measure texture-space edges on screen.
						double leftMargin = aProjected.x;
						double rightMargin = aProjected.x;
						double topMargin = aProjected.y;
						double bottomMargin = aProjected.y;
						if (bProjected.x < leftMargin)
							leftMargin = bProjected.x;
						if (bProjected.x > rightMargin)
							rightMargin = bProjected.x;
						if (bProjected.y < topMargin)
							topMargin = bProjected.y;
						if (bProjected.y > bottomMargin)
							bottomMargin = bProjected.y;
						if (cProjected.x < leftMargin)
							leftMargin = cProjected.x;
						if (cProjected.x > rightMargin)
							rightMargin = cProjected.x;
						if (cProjected.y < topMargin)
							topMargin = cProjected.y;
						if (cProjected.y > bottomMargin)
							bottomMargin = cProjected.y;

						// Each texture-space corner becomes a point on the triangle's plane;
						// corners outside the triangle are extrapolated through negative weights.
						DoublePoint ulProjected = new DoublePoint(leftMargin, topMargin);
						EulerAngles ul = new EulerAngles();
						barycentricInterpolate(a, aProjected, b, bProjected, c, cProjected, ulProjected, ul);

						DoublePoint urProjected = new DoublePoint(rightMargin, topMargin);
						EulerAngles ur = new EulerAngles();
						barycentricInterpolate(a, aProjected, b, bProjected, c, cProjected, urProjected, ur);

						DoublePoint llProjected = new DoublePoint(leftMargin, bottomMargin);
						EulerAngles ll = new EulerAngles();
						barycentricInterpolate(a, aProjected, b, bProjected, c, cProjected, llProjected, ll);

						DoublePoint lrProjected = new DoublePoint(rightMargin, bottomMargin);
						EulerAngles lr = new EulerAngles();
						barycentricInterpolate(a, aProjected, b, bProjected, c, cProjected, lrProjected, lr);

						// 3D lengths of the box's top, bottom, left and right edges, which are
						// compared below with their projected pixel lengths.
						EulerAngles width = ur.subtract(ul);
						EulerAngles height = lr.subtract(ll);

						EulerAngles leftHeight = ll.subtract(ul);
						EulerAngles rightHeight = lr.subtract(ur);

						// Use the square of each dimension to avoid multiple sqrt operations
						double heightSquared = 1;
						double[] vector3d = new double[3];
						DoublePoint ulWindowVertex = glu.gluProject(ul.x, ul.y, ul.z, modelViewMatrixD, 0, projectionMatrix, 0, viewportMatrix, 0, vector3d, 0)
								? new DoublePoint(vector3d[0], vector3d[1])
								: null;
						DoublePoint urWindowVertex = glu.gluProject(ur.x, ur.y, ur.z, modelViewMatrixD, 0, projectionMatrix, 0, viewportMatrix, 0, vector3d, 0)
								? new DoublePoint(vector3d[0], vector3d[1])
								: null;
						DoublePoint llWindowVertex = glu.gluProject(ll.x, ll.y, ll.z, modelViewMatrixD, 0, projectionMatrix, 0, viewportMatrix, 0, vector3d, 0)
								? new DoublePoint(vector3d[0], vector3d[1])
								: null;
						DoublePoint lrWindowVertex = glu.gluProject(lr.x, lr.y, lr.z, modelViewMatrixD, 0, projectionMatrix, 0, viewportMatrix, 0, vector3d, 0)
								? new DoublePoint(vector3d[0], vector3d[1])
								: null;
						// Each squared ratio is projected pixel length over 3D length, squared.
						// Example with only the top and left edges: top edge 1 unit → 40 px, left
						// edge 1 unit → 10 px gives 1600 and 100, and sqrt(16) = 4. With all four
						// corners, (gcd/√y + gcd/√right)/4 averages both horizontals over both
						// verticals: 40s and 10s give (80/10 + 80/10)/4 = 4.
						if ((urWindowVertex != null) && (llWindowVertex != null)) {
							double xRatioSquared = 1;
							double yRatioSquared = 1;
							if (ulWindowVertex != null) {
								double actualWidth = urWindowVertex.x - ulWindowVertex.x;
								double actualHeight = urWindowVertex.y - ulWindowVertex.y;
								double ulSquared = actualWidth * actualWidth
										+ actualHeight * actualHeight;
								xRatioSquared = ulSquared / width.lengthSquared();

								actualWidth = llWindowVertex.x - ulWindowVertex.x;
								actualHeight = llWindowVertex.y - ulWindowVertex.y;
								double urSquared = actualWidth * actualWidth
										+ actualHeight * actualHeight;
								yRatioSquared = urSquared / leftHeight.lengthSquared();

								@SuppressWarnings("unused")
								double gcd = Math.sqrt(xRatioSquared / yRatioSquared);
							}
							if (lrWindowVertex != null) {
								double actualWidth = llWindowVertex.x - lrWindowVertex.x;
								double actualHeight = llWindowVertex.y - lrWindowVertex.y;
								double llSquared = actualWidth * actualWidth
										+ actualHeight * actualHeight;
								double lowerRatioSquared = llSquared / height.lengthSquared();

								actualWidth = urWindowVertex.x - lrWindowVertex.x;
								actualHeight = urWindowVertex.y - lrWindowVertex.y;
								double lrSquared = actualWidth * actualWidth
										+ actualHeight * actualHeight;
								double rightRatioSquared = lrSquared / rightHeight.lengthSquared();

								if (ulWindowVertex != null) {
									double gcd = Math.sqrt(xRatioSquared) + Math.sqrt(lowerRatioSquared);
									heightSquared = (gcd / Math.sqrt(yRatioSquared)
											+ gcd / Math.sqrt(rightRatioSquared))
											/ 4;
								} else {
									// Without the upper-left corner, the bottom and right edges
									// alone give the ratio.
									heightSquared = Math.sqrt(lowerRatioSquared / rightRatioSquared);
								}
							}
							else {
								heightSquared = Math.sqrt(xRatioSquared / yRatioSquared);
							}
						}
						double ratio = heightSquared;

						String textureName = element.textureNames[textureIndex];
						TextureCacheEntry textureRef = (TextureCacheEntry) textures.get(textureName);
						// A texture not yet uploaded in this frame is loaded from imageCache;
						// channel type 0 uploads as RGB, 1 as RGBA, anything else throws. Here the
						// entry is a TextureImage that keeps the image so halved copies can be
						// built later.
						if (textureRef == null) {
							BufferedImage image = (BufferedImage) imageCache
									.loadTexture(textureName);
							if (image != null) {
								BufferedImage img = image;

								int glTextureChannels;
								ByteRasterImage rasterImage = (ByteRasterImage) img;
								switch (rasterImage.getChannels()) {
									case 0:
										glTextureChannels = GL.GL_RGB;
										break;
									case 1:
										glTextureChannels = GL.GL_RGBA;
										break;
									default:
										throw new RuntimeException(
												"bindTexture: unknown coloring type "
														+ rasterImage.getChannels());
								}
								int[] value = new int[1];
								uploadTexture(gl, img, glTextureChannels, value);
								TextureImage textureEntry = new TextureImage(this);
								// For TextureImage, glFormat holds the GL pixel format, which
								// buildMipmaps passes to uploadTexture for every level.
								textureEntry.glFormat = glTextureChannels;
								textureEntry.image = img;
								textureRef = textureEntry;
								textureEntry.textureId = value[0];
								textures.put(textureName, textureRef);

								// With GL_GENERATE_MIPMAP set at upload, this level is the 1x1
								// mipmap. Example: 256x64 gives max(8, 6) = 8. Its single RGB
								// pixel is kept in averageColor and later serves as the texture's
								// average colour.
								int minSubImageSize = Math.max(computeLog(img.getWidth()),
										computeLog(img.getHeight()));
								IntBuffer pixels = IntBuffer.wrap(new int[1]);
								gl.glGetTexImage(GL.GL_TEXTURE_2D, minSubImageSize, GL.GL_RGB,
										GL.GL_UNSIGNED_BYTE, pixels);
								textureRef.averageColor = pixels.array()[0];
							}
						}
						// If the image could not be loaded, nothing is bound and the previous
						// binding stays in effect.
						if (textureRef != null) {
							boolean bindBaseTexture = true;
							if (textureRef instanceof TextureImage) {
								// A ratio below 1 means vertical scale exceeds horizontal, so it
								// is inverted and the width-halved set is used. Example: 0.3
								// becomes 3.33, rounds to 4, and selects width / 4; a ratio of 1.4
								// rounds to 1 and keeps the base texture.
								int ratioUp = 1;
								boolean mipmapRatio = false;
								if (ratio < 1) {
									ratio = 1 / ratio;
									mipmapRatio = true;
								}
								if (ratio != 1) {
									ratioUp = roundToPowerOfTwo(ratio);
								}

								if (ratioUp > 1) {
									bindBaseTexture = false;

									TextureImage mipmaps = (TextureImage) textureRef;

									int[] offsets;
									if (mipmapRatio) {
										if (mipmaps.widthHalvedTextureIds == null)
											buildMipmaps(gl, mipmaps, textureName, true, false);
										offsets = mipmaps.widthHalvedTextureIds;
									} else {
										if (mipmaps.heightHalvedTextureIds == null)
											buildMipmaps(gl, mipmaps, textureName, false, true);
										offsets = mipmaps.heightHalvedTextureIds;
									}

									// A rounded ratio of 2 maps to index 0 (first halving), 4 to
									// 1, and so on. Indices past the end are clamped: 1024 on a
									// 256-high image gives 9, clamped to 7, the 1-pixel level.
									ratioUp = computeLog(ratioUp) - 1;
									if (ratioUp >= offsets.length)
										ratioUp = offsets.length - 1;

									gl.glBindTexture(GL.GL_TEXTURE_2D, offsets[ratioUp]);
								}
							}
							if (bindBaseTexture)
								gl.glBindTexture(GL.GL_TEXTURE_2D, textureRef.textureId);
						}
						currentTexture = textureIndex;
					} else if (textureIndex != currentTexture) {
						String textureName = element.textureNames[textureIndex];
						TextureCacheEntry textureRef = (TextureCacheEntry) textures.get(textureName);
						if (textureRef == null) {
							BufferedImage newImage = (BufferedImage) imageCache
									.loadTexture(textureName);
							if (newImage != null) {
								BufferedImage img = newImage;

								int glTextureChannels;
								ByteRasterImage rasterImage = (ByteRasterImage) img;
								switch (rasterImage.getChannels()) {
									case 0:
										glTextureChannels = GL.GL_RGB;
										break;
									case 1:
										glTextureChannels = GL.GL_RGBA;
										break;
									default:
										throw new RuntimeException(
												"bindTexture: unknown coloring type "
														+ rasterImage.getChannels());
								}
								int[] value = new int[1];
								uploadTexture(gl, img, glTextureChannels, value);
								textureRef = new TextureCacheEntry(this);
								textureRef.textureId = value[0];
								textures.put(textureName, textureRef);

								int minSubImageSize = Math.max(computeLog(img.getWidth()),
										computeLog(img.getHeight()));
								IntBuffer pixels = IntBuffer.wrap(new int[1]);
								gl.glGetTexImage(GL.GL_TEXTURE_2D, minSubImageSize, GL.GL_RGB,
										GL.GL_UNSIGNED_BYTE, pixels);
								textureRef.averageColor = pixels.array()[0];
							}
						} else {
							gl.glBindTexture(GL.GL_TEXTURE_2D, textureRef.textureId);
						}
						currentTexture = textureIndex;
					}
					// Counted on both paths, including groups whose texture failed to load.
					++textureUsageCounts[textureIndex];

					float[] vertexData = element.vertices[verticesGroupIndex];
					int[] contourSizes = element.indices[verticesGroupIndex];
					int vertexPosition = 0;

					// Exactly 20 floats is four 5-float vertices, drawn directly as a quad; any
					// other size goes through the tessellator with contour lengths taken from
					// element.indices.
					if (vertexData.length == 4 * 5) {
						gl.glBegin(GL.GL_QUADS);
						for (int v = 0; v < 4; ++v) {
							float x = vertexData[vertexPosition++];
							float y = vertexData[vertexPosition++];
							float z = vertexData[vertexPosition++];
							gl.glTexCoord2f(vertexData[vertexPosition++], vertexData[vertexPosition++]);
							gl.glVertex3f(x, z, y);
						}
						gl.glEnd();
					} else {
						glu.gluTessBeginPolygon(tesselator, null);
						for (int contourIndex = 0; contourIndex < contourSizes.length; ++contourIndex) {
							glu.gluTessBeginContour(tesselator);
							int contourSize = contourSizes[contourIndex];
							for (int contourVertexIndex = 0; contourVertexIndex < contourSize; ++contourVertexIndex) {
								// A new array per vertex, because GLU keeps vertex data references
								// until gluTessEndPolygon.
								double[] vertex = new double[5];
								vertex[0] = vertexData[vertexPosition++];
								// z
								vertex[2] = vertexData[vertexPosition++];
								// y
								vertex[1] = vertexData[vertexPosition++];
								vertex[3] = vertexData[vertexPosition++];
								vertex[4] = vertexData[vertexPosition++];
								glu.gluTessVertex(tesselator, vertex, 0, vertex);
							}
							glu.gluTessEndContour(tesselator);
						}
						glu.gluTessEndPolygon(tesselator);
					}
				}
			}
			// Elements without vertices or usage counts, or frames with no textures yet, use
			// element.color or default to yellow (1, 1, 0); otherwise the colour is the
			// usage-weighted average of the textures' average colours.
			if (element.outline != null) {
				float colorR;
				float colorG;
				float colorB;

				if ((textures.size() <= 0) || (textureUsageCounts == null) || (element.vertices == null)) {
					if (element.color == null) {
						colorR = colorG = 1;
						colorB = 0;
					}
					else {
						colorR = element.color[0];
						colorG = element.color[1];
						colorB = element.color[2];

						// The second tessellator, which also registers a combine callback, and the
						// 2-pixel stroke are created once per frame and shared by later elements.
						if (overviewTess == null) {
							overviewTess = glu.gluNewTess();
							TessellatorCallback tessellatorCallback = new TessellatorCallback(gl, glu);
							glu.gluTessCallback(overviewTess, GLU.GLU_TESS_VERTEX, tessellatorCallback);
							glu.gluTessCallback(overviewTess, GLU.GLU_TESS_BEGIN, tessellatorCallback);
							glu.gluTessCallback(overviewTess, GLU.GLU_TESS_END, tessellatorCallback);
							glu.gluTessCallback(overviewTess, GLU.GLU_TESS_ERROR, tessellatorCallback);
							glu.gluTessCallback(overviewTess, GLU.GLU_TESS_COMBINE, tessellatorCallback);

							stroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
						}

						// The projected outline minus a 2-pixel band centred on its edge leaves an
						// interior shrunk by about one pixel, filled in the element colour.
						Shape outlineWindow = projectShape(element.outline, projectionMatrix, modelViewMatrixD, viewportMatrix);
						Area overviewOutline = new Area(outlineWindow);
						Shape strokeWindow = stroke.createStrokedShape(outlineWindow);

						overviewOutline.subtract(new Area(strokeWindow));

						// Tesselate in window coordinates
						gl.glMatrixMode(GL.GL_PROJECTION);
						gl.glPushMatrix();
						gl.glLoadIdentity();
						gl.glOrtho(viewportMatrix[0], viewportMatrix[0] + viewportMatrix[2], viewportMatrix[1], viewportMatrix[1] + viewportMatrix[3], -1d, 1d);
						gl.glMatrixMode(GL.GL_MODELVIEW);
						gl.glPushMatrix();
						gl.glLoadIdentity();
						gl.glDisable(GL.GL_POLYGON_SMOOTH);

						gl.glColor3f(colorR, colorG, colorB);
						gl.glDisable(GL.GL_TEXTURE_2D);
						tessellateShape(overviewOutline, overviewTess);

						gl.glEnable(GL.GL_POLYGON_SMOOTH);
						gl.glMatrixMode(GL.GL_PROJECTION);
						gl.glPopMatrix();
						gl.glMatrixMode(GL.GL_MODELVIEW);
						gl.glPopMatrix();
					}
				} else {
					// r = -1 marks that no texture has contributed yet. Bytes are weighted by
					// usage and divided by count × 256 to reach [0, 1): texture A used 3 times
					// with red 200 and B once with red 40 gives (600 + 40) / 1024 = 0.625.
					// Textures missing from the map are skipped, and if none remain the colour
					// falls back to yellow.
					float r = -1;
					float g = 0;
					float b = 0;
					int totalTextureUsages = 0;
					for (int i = 0; i < textureUsageCounts.length; ++i)
						if (textureUsageCounts[i] != 0) {
							String textureName = element.textureNames[i];

							TextureCacheEntry textureRef = (TextureCacheEntry) textures.get(textureName);
							// Here width holds the packed average colour, with red in the low
							// byte, green next and blue above it.
							int width = textureRef == null ? -1 : textureRef.averageColor;
							if (width != -1) {
								if (r == -1) {
									r = (float) textureUsageCounts[i] * (width & 0xFF);
									g = (float) textureUsageCounts[i] * ((width >> 8) & 0xFF);
									b = (float) textureUsageCounts[i] * ((width >> 16) & 0xFF);
								} else {
									r += (float) textureUsageCounts[i] * (width & 0xFF);
									g += (float) textureUsageCounts[i] * ((width >> 8) & 0xFF);
									b += (float) textureUsageCounts[i] * ((width >> 16) & 0xFF);
								}
								totalTextureUsages += textureUsageCounts[i];
							}
						}
					if (totalTextureUsages > 0) {
						colorR = r / (totalTextureUsages * 256);
						colorG = g / (totalTextureUsages * 256);
						colorB = b / (totalTextureUsages * 256);
					} else {
						colorR = colorG = 1;
						colorB = 0;
					}
				}
				// The outline itself is then filled in object space with the main tessellator;
				// afterwards texturing and white are restored for the next element.
				frustumInnerCallback(element, gl, tesselator, colorR, colorG, colorB);
				gl.glEnable(GL.GL_TEXTURE_2D);
				gl.glColor3f(1f, 1f, 1f);
			}

			if (matrixWasSaved) {
				gl.glPopMatrix();
			}
		}

		glu.gluDeleteTess(tesselator);
		if (overviewTess != null)
			glu.gluDeleteTess(overviewTess);

		// glFinish waits until drawing completes, so the image is finished when render returns.
		gl.glFinish();
		gl.glFlush();

		// Every texture uploaded this frame is freed here, so the next display re-uploads from
		// imageCache.
		deleteTextures(gl);
	}

	/**
	 * Computes the barycentric weights of x2 in triangle a2, b2, c2 as signed sub-areas over the
	 * total signed area d, then applies them to the 3D points. Example: a2 (0,0), b2 (1,0), c2
	 * (0,1), x2 (0.25,0.25) gives d = 1 and weights 0.5, 0.25, 0.25. The returned sum is 1 for a
	 * non-degenerate triangle; collinear points make d 0 and the weights infinite or NaN.
	 */
	private static double barycentricInterpolate(EulerAngles a, DoublePoint a2, EulerAngles b, DoublePoint b2,
			EulerAngles c, DoublePoint c2, DoublePoint x2, EulerAngles x) {
		double v0x = (b2.x - a2.x);
		double v0y = (b2.y - a2.y);
		double v1x = (c2.x - a2.x);
		double v1y = (c2.y - a2.y);

		double d = v0x * v1y - v1x * v0y;
		double d_0 = (((b2.x - x2.x)
				* (c2.y - x2.y) - (c2.x - x2.x) * (b2.y - x2.y)) / d);
		double d_1 = (((c2.x - x2.x) * (a2.y - x2.y) - (a2.x - x2.x)
				* (c2.y - x2.y)) / d);
		double d_2 = (((a2.x - x2.x) * (b2.y - x2.y) - (b2.x - x2.x) * (a2.y - x2.y)) / d);

		x.x = a.x * d_0 + b.x * d_1 + c.x * d_2;
		x.y = a.y * d_0 + b.y * d_1 + c.y * d_2;
		x.z = a.z * d_0 + b.z * d_1 + c.z * d_2;

		return d_0 + d_1 + d_2;
	}

	/**
	 * Protected so subclasses can change how an element outline is filled; it receives the chosen
	 * colour and the frame's tessellator.
	 */
	protected void frustumInnerCallback(RenderData element, GL gl, GLUtessellator tesselator, float r, float g, float b) {
		gl.glColor3f(r, g, b);
		gl.glDisable(GL.GL_TEXTURE_2D);
		tessellateShape(element.outline, tesselator);
	}

	/**
	 * Maps the path's winding rule onto GLU's and feeds each polyline as one contour. Each point
	 * (x, y) becomes the vertex (x, 0, y) with zero texture coordinates, in a new array per vertex
	 * because GLU holds the references until the polygon ends.
	 */
	private void tessellateShape(Shape shape, GLUtessellator tesselator) {
		PathIterator i = shape.getPathIterator(null);
		switch (i.getWindingRule()) {
			case PathIterator.WIND_EVEN_ODD:
				glu.gluTessProperty(tesselator, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_ODD);
				break;
			case PathIterator.WIND_NON_ZERO:
				glu.gluTessProperty(tesselator, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_NONZERO);
				break;
		}

		// Split out all path elements
		double[][] polylines = ShapeUtils.toPolylines(i);

		// The shape is given in X/Z, so pass in 0 for Y.
		glu.gluTessBeginPolygon(tesselator, null);
		for (int pathIndex = 0; pathIndex < polylines.length; ++pathIndex) {
			glu.gluTessBeginContour(tesselator);
			double[] path = polylines[pathIndex];
			for (int coordinateIndex = 0, pathLength = path.length; coordinateIndex < pathLength;) {
				// Input as X/0/Z
				double[] round = new double[5];
				round[0] = path[coordinateIndex++];
				round[1] = 0;
				round[2] = path[coordinateIndex++];
				round[3] = 0;
				round[4] = 0;
				glu.gluTessVertex(tesselator, round, 0, round);
			}
			glu.gluTessEndContour(tesselator);
		}
		glu.gluTessEndPolygon(tesselator);
	}

	/**
	 * Treats each polyline point as (x, z) on the y = 0 plane of the element's local space and
	 * projects it with the matrices captured for that element, writing window coordinates (y
	 * measured upward) back into the same arrays. Points that fail to project become (0, 0).
	 */
	private Shape projectShape(Shape shape, double[] projMatrix, double[] mvMatrixD, int[] viewportMatrix) {
		PathIterator i = shape.getPathIterator(null);

		double[][] polylines = ShapeUtils.toPolylines(i);

		double[] projectedPoint = new double[3];
		for (int pathIndex = 0; pathIndex < polylines.length; ++pathIndex) {
			double[] path = polylines[pathIndex];
			for (int coordinateIndex = 0, pathLength = path.length; coordinateIndex < pathLength; coordinateIndex += 2) {
				double x = path[coordinateIndex];
				double z = path[coordinateIndex + 1];
				if (glu.gluProject(x, 0, z, mvMatrixD, 0, projMatrix, 0, viewportMatrix, 0, projectedPoint, 0)) {
					path[coordinateIndex] = projectedPoint[0];
					path[coordinateIndex + 1] = projectedPoint[1];
				}
				else {
					path[coordinateIndex] = 0;
					path[coordinateIndex + 1] = 0;
				}
			}
		}

		Shape windowShape = ShapeUtils.polylinesToShape(polylines);
		return windowShape;
	}

	/**
	 * Copies the matrix set by the last updateViewMatrices call.
	 */
	public final void applyBaseTransform(Matrix4 m) {
		m.set(baseMatrix);
	}
}
