package esign;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.Collection;
import java.util.HashMap;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLCapabilities;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLDrawableFactory;
import net.java.games.jogl.GLEventListener;
import net.java.games.jogl.GLU;
import net.java.games.jogl.GLUtesselator;
import net.java.games.jogl.OSMesaDrawable;

/**
 * Renders an array of RenderData layers into a BufferedImage through JOGL. As a GLEventListener it
 * does its GL work in init and display, which the drawable calls. Textures uploaded during a
 * display are deleted when that display ends, so no GL texture outlives one render.
 */
public final class OffscreenRenderer implements GLEventListener {

	
	/** GL rendering context */
	private GL gl;
	
	/** GLU interface */
	private GLU glu;
	
	/** Auxillary multi-purpose canvas */
	private GLDrawable canvas;
	
	/** Offscreen drawable (when OSMesa is not used) */
	private GLDrawable offscreen;
	
	/** Canvas width */
	private int width;
	
	/** Canvas height */
	private int height;
	
	/** Render target image */
	private BufferedImage image;
	
	/** Data buffer of the render target image */
	private DataBufferByte imageData;
	
	/** Current viewport or null if no custom viewport is defined */
	private Rectangle viewport;
	
	/** Texture cache */
	private HashMap textureCache = new HashMap();
	
	/** Image cache supplying the texture images */
	private GLTextureLoader imageCache = new GLTextureLoader();
	
	/** Maximum texture size */
	private int maxTextureSize = -1;
	
	/** The clear color */
	private float[] clearColor = new float[3];
	
	/** Positioning matrix to extract the model-view matrix from */
	private Matrix4 transform;
	
	/** OpenGL model-view matrix */
	protected float[] modelView = new float[16];
	
	/** Matrix applied to layers reporting {@code isMatrixDirty()} */
	protected float[] modelViewInverse = new float[16];
	
	/** Field of view */
	private double fieldOfView = 60.0;
	
	/** State object containin view-projection parameters */
	private ViewProjection renderState;
	
	/** Progress listener */
	private ProgressMonitor progressListener;
	
	/**
	 * Array of data objects to pass over to {@link #display(GLDrawable)} during
	 * {@link #render(RenderData[])}.
	 */
	private RenderData[] layers = null;
	
	/** Auxillary flag causing one-time outputing of some OpenGL parameters */
	private boolean firstInit = true;
	
	/** Specifies whether to use offscreen rendering (OSMesa) */
	private boolean useOSMesa;
	
	/** Specifies whether textures should be used for rendering */
	private boolean useTextures = true;
	
	/** GL-to-image converter when offscreen rendering is used */
	private GLRenderer converter;
	
	/**
	 * Specifies whether {@link #dispose()} should be automatically called after
	 * rendering (which destroys this OffscreenRenderer, making it unusable).
	 */
	private boolean autoDispose = true;
	
	/**
	 * Creates non-initialized new OffscreenRenderer which uses OSMesa. The
	 * OffscreenRenderer should be initialized by {@link #resize(int, int)} methods first.
	 */
	public OffscreenRenderer() {
		this(true);
	}
	
	/**
	 * Creates non-initialized new OffscreenRenderer. OSMesa is always used.
	 * 
	 * @param useOSMesa Specifies whether to use off-screen rendering (OSMesa)
	 */
	private OffscreenRenderer(boolean useOSMesa) {
		this.useOSMesa = true;
	}

	/**
	 * Returns true if this OffscreenRenderer uses OSMesa.
	 * 
	 * @return {@code true} if this OffscreenRenderer uses OSMesa
	 */
	public final boolean usesOSMesa() {
		return useOSMesa;
	}

	/**
	 * Disables automatic OffscreenRenderer auto-disposal ({@link #dispose()}). Call
	 * this method first to be able use the same OffscreenRenderer for more than one
	 * rendering.
	 * 
	 * @param disable ignored; auto-disposal is always disabled
	 */
	public final void disableAutoDispose(boolean disable) {
		// Must run before the first render(); otherwise render() disposes the drawable once it
		// finishes.
		autoDispose = false;
	}

	/**
	 * Sets size of FIFO image cache. The image cache is used to store texture images
	 * in non-rotated (original) form.
	 * 
	 * @param size cache size
	 */
	public final void setCacheSize(int size) {
		imageCache.setCacheSize(size);
	}
	
	/**
	 * Clears internal image cache.
	 */
	public final void clearCache() {
		imageCache.clearCache();
	}
	
	/**
	 * Sets the maximum allowed texture size. If the supplied value is higher than
	 * maximum texture size supported by hardware, it is ignored.
	 * 
	 * @param size Maximum texture size, a power of two
	 */
	public final void setMaxTextureSize(int size) {
		this.maxTextureSize = size;
	}

	/**
	 * Returns the width of the rendered image, in pixels.
	 * 
	 * @return the width
	 */
	public final int getWidth() {
		// image is set by resize, so these getters need resize to have run first.
		return image.getWidth();
	}

	/**
	 * Returns the height of the rendered image, in pixels.
	 * 
	 * @return the height
	 */
	public final int getHeight() {
		return image.getHeight();
	}

	/**
	 * Returns current viewport rectangle.
	 * 
	 * @return null if no custom viewport is specified
	 */
	public final Rectangle getViewport() {
		return viewport;
	}

	/**
	 * Sets viewport to smaller rectangle inside the current output dimensions.
	 * Method {@link #resize(int, int)} must be called before this method can be used.
	 * 
	 * @param viewport The viewport rectangle in pixel coordinates
	 */
	public final void setViewport(Rectangle viewport) {
		this.viewport = viewport;
	}
	
	/**
	 * Resizes output canvas to the given dimensions. The size may be arbitrary.
	 * 
	 * @param width New output width
	 * @param height New output height
	 */
	protected final void resize(int width, int height) {
		this.width = width;
		this.height = height;
		
		viewport = null;
		
		// The listener is registered only when the drawable is first created. On later resizes the
		// viewport is set here directly, because reshape() does nothing. Each resize replaces the
		// image with a new one of the new size.
		if (useOSMesa) {
			if (canvas == null) {
				canvas = new OSMesaDrawable();
				canvas.addGLEventListener(this);
			} else {
				GL gl = ((OSMesaDrawable)canvas).getGL();
				gl.glViewport(0, 0, this.width, this.height);
			}
			image = LegacyJoglByteBufferImage.create(this.width, this.height);
			((OSMesaDrawable)canvas).setImage(image);
			return;
		}
		
		// An on-screen canvas in a zero-size window is needed only to obtain an offscreen
		// drawable. It is displayed once and dropped, leaving offscreen as the only drawable. The
		// offscreen drawable is single-buffered, which is why display() reads back GL_FRONT.
		Frame frame;
		frame = new Frame();
		GLCapabilities caps = new GLCapabilities();
		canvas = GLDrawableFactory.getFactory().createGLCanvas(caps);
		Window window = new Window(frame);
		window.setSize(0, 0);
		window.add((Component)canvas);
		window.setVisible(true);
		GLCapabilities caps2 = new GLCapabilities();
		caps2.setDoubleBuffered(false);
		offscreen = canvas.createOffscreenDrawable(caps2, this.width, this.height);
		
		canvas.display();
		frame.dispose();
		canvas.removeGLEventListener(this);
		canvas = null;
		
		BufferedImage image = ByteRasterImage.createRgba(this.width, this.height, null);
		this.image = image;
		// imageData is set only here, and display() reads pixels into it only when drawing to
		// offscreen.
		imageData = (DataBufferByte)image.getRaster().getDataBuffer();
		offscreen.addGLEventListener(this);
	}
	
	/**
	 * Sets the progress listener, notifying the user about rendering progress.
	 * 
	 * @param listener Progress listener
	 */
	public final void setProgressListener(ProgressMonitor listener) {
		this.progressListener = listener;
	}
	
	/**
	 * Sets a converter handling OSMesa-to-image transition. This method can be used
	 * only when OSMesa was enabled in constructor call.
	 * 
	 * @param converter GL-to-image converter
	 * @exception IllegalArgumentException if OSMesa is not being used by this
	 *            render
	 */
	public final void setConverter(GLRenderer converter) {
		if (!useOSMesa) throw new IllegalArgumentException("no OSMesa is to be used");
		this.converter = converter;
	}
	
	/**
	 * Returns the state object containing elements of the view-projection
	 * matrices and the viewport. The returned object contains pointers to
	 * internal tables and thus should not be used externally.
	 * 
	 * @return view-projection matrices and the viewport
	 */
	public final ViewProjection getRenderState() {
		return renderState;
	}
	
	/**
	 * Sets the state object for storing elements of view-projection matrices
	 * and the viewport during the rendering process.
	 * 
	 * @param state state object
	 */
	public final void setRenderState(ViewProjection state) {
		renderState = state;
	}

	/**
	 * Renders the given layers.
	 * 
	 * @param layers The array of layers to render
	 * @return Image of the rendered layers
	 */
	public final BufferedImage render(RenderData[] layers) {
		this.layers = layers;
		if (progressListener != null)
			progressListener.beginTask("", 30);
		
		// After resize only one of offscreen and canvas is non-null. With a converter, the
		// converter fills the image instead of canvas.display().
		if (offscreen != null)
			offscreen.display();
		if (canvas != null) {
			if (converter == null)
				canvas.display();
			else {
				converter.render((OSMesaDrawable)canvas, image);
			}
		}
		
		if (progressListener != null)
			progressListener.done();
		this.layers = null;
		// dispose() does not release the image, so the returned image stays usable after
		// auto-disposal.
		if (useOSMesa && autoDispose) dispose();
		return image;
	}
	
	/**
	 * Returns GLU interface used in {@link #display(GLDrawable)} method.
	 * 
	 * @return the {@code GLU} instance used in display()
	 */
	public final GLU getGLU() {
		return glu;
	}

	/**
	 * Sets the stored clear color components.
	 * 
	 * @param r Red color component
	 * @param g Green color component
	 * @param b Blue color component
	 */
	public final void setColor(float r, float g, float b) {
		clearColor[0] = r;
		clearColor[1] = g;
		clearColor[2] = b;
	}

	/**
	 * Sets positioning matrix (camera model-view transformation) from which
	 * an OpenGL model-view matrix will be constructed.
	 * 
	 * @param location translation of the positioning matrix
	 * @param angle rotation of the positioning matrix
	 */
	public final void setTransform(Vector32 location, AxisAngle2 angle) {
		// modelView gets the inverse of the positioning matrix, turning the camera pose into the
		// view transform. modelViewInverse is the positioning matrix itself, turned a quarter turn
		// about X and offset by -0.11 in Y. display() multiplies it on top of modelView for layers
		// reporting isMatrixDirty().
		Matrix4 matrix = this.transform = Matrix4.fromRotation(angle);
		matrix.setTranslation(location);
		
		Matrix4 inv = matrix.inverse();
        inv.get(modelView);	
        
        Matrix4 m2 = new Matrix4(matrix);
        m2.rotate(new AxisAngle2(1, 0, 0, (float)Math.PI / 2));
        m2.translate(new Vector32(0, -0.11f, 0));
        m2.get(modelViewInverse);
	}
	
	/**
	 * Returns field of view in degrees.
	 * This field of view is used for creating a perspective projection.
	 * 
	 * @return field of view, in degrees
	 */
	public final double getFieldOfView() {
		return fieldOfView;
	}
	
	/**
	 * Sets field of view in degrees.
	 * 
	 * @param fov field of view
	 */
	public final void setFieldOfView(double fov) {
		fieldOfView = fov;
	}

	/**
	 * Returns the power of two nearest to v, never less than 1, with ties going to the larger. x
	 * starts at 2 and doubles until it exceeds v. Examples: 3 gives 4 (a tie between 2 and 4), 2.9
	 * gives 2, and 1.2 gives 1.
	 */
	private static int roundToPowerOfTwo(double v) {
		int x = 1;
		do {
			x <<= 1;
		} while (!(v < x));
		int x2 = x / 2;
		if (x - v > v - x2)
			return x2;
		return x;
	}
	
	/**
	 * Builds reductions in one direction only: rh halves the width and keeps the height, rv halves
	 * the height and keeps the width. Each step is scaled from the previous one with
	 * nearest-neighbour sampling. Level c holds the size divided by 2^(c+1), so a 256-wide image
	 * gives 8 levels of widths 128 down to 1. Every level also goes into textureCache so
	 * deleteTextures() frees it. Width keys are name + ":" + ratio and height keys are name +
	 * ratio + ":". pa.image is released once both directions exist.
	 */
	private void buildMipmaps(LegacyJoglTextureImage pa, String name, boolean rh, boolean rv) {
		StringBuilder sb = new StringBuilder(name);
		int l = sb.length();
		int[] texNum = new int[1];
		if (rh) {
			BufferedImage bi = pa.image;
			int w = bi.getWidth();
			pa.widthHalvedTextureIds = new int[computeLog(pa.image.getWidth())];
			int c = -1;
			do {
				w /= 2;
				c++;
				BufferedImage scaled = ByteRasterImage.createRgba(w, pa.image.getHeight(), null);
				final Graphics2D g = scaled.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				g.drawImage(bi, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
				g.dispose();
				bi = scaled;
				uploadTexture(scaled, pa.glFormat, GL.GL_RGBA, texNum);
				pa.widthHalvedTextureIds[c] = texNum[0];
				sb.setLength(l);
				sb.append(':').append(pa.image.getWidth() / w);
				LegacyJoglTextureCacheEntry ph = new LegacyJoglTextureCacheEntry(this);
				ph.textureId = texNum[0];
				textureCache.put(sb.toString(), ph);
			} while (w > 1);
		}
		if (rv) {
			BufferedImage bi = pa.image;
			int h = bi.getHeight();
			pa.heightHalvedTextureIds = new int[computeLog(pa.image.getHeight())];
			int c = -1;
			do {
				h /= 2;
				c++;
				BufferedImage scaled = ByteRasterImage.createRgba(pa.image.getWidth(), h, null);
				final Graphics2D g = scaled.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				g.drawImage(bi, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
				g.dispose();
				bi = scaled;
				uploadTexture(scaled, pa.glFormat, GL.GL_RGBA, texNum);
				pa.heightHalvedTextureIds[c] = texNum[0];
				sb.setLength(l);
				sb.append(pa.image.getHeight() / h).append(':');
				LegacyJoglTextureCacheEntry ph = new LegacyJoglTextureCacheEntry(this);
				ph.textureId = texNum[0];
				textureCache.put(sb.toString(), ph);
			} while (h > 1);
		}
		if (pa.widthHalvedTextureIds != null && pa.heightHalvedTextureIds != null) {
			pa.image = null;
		}
	}
	
	/**
	 * Leaves the new texture bound, which callers rely on right after an upload. bitCount (GL_RGB
	 * or GL_RGBA) serves as both the internal and the source format. GL_GENERATE_MIPMAP supplies
	 * the levels that the mipmapped minification filter needs.
	 */
	private void uploadTexture(final BufferedImage image, final int bitCount, int[] texNum) {
		uploadTexture(image, bitCount, bitCount, texNum);
	}

	/**
	 * Same as above, with a separate source format for the pixel data.
	 */
	private void uploadTexture(final BufferedImage image, final int bitCount, final int format, int[] texNum) {
		gl.glGenTextures(1, texNum);
		gl.glBindTexture(GL.GL_TEXTURE_2D, texNum[0]);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER,
						   GL.GL_LINEAR_MIPMAP_LINEAR);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_GENERATE_MIPMAP, GL.GL_TRUE);
		
		final DataBufferByte bb = (DataBufferByte)image.getData().getDataBuffer();
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, bitCount, image.getWidth(),
						image.getHeight(), 0, format, GL.GL_UNSIGNED_BYTE, bb.getData());
	}

	/**
	 * Floor of log2: 256 gives 8, 300 gives 8, 1 gives 0, and 0 gives -1.
	 */
	private static int computeLog(int tw) {
		if (tw == 0)
			return -1;
		int l = 0;
		while (tw != 1) {
			tw >>= 1;
			l++;
		}
		return l;
	}
	
	private void deleteTextures(GL gl) {
		int[] tex = new int[textureCache.size()];
		int i = 0;
		for (LegacyJoglTextureCacheEntry ph : (Collection<LegacyJoglTextureCacheEntry>)textureCache.values()) {
			tex[i++] = ph.textureId;
		}
		textureCache.clear();
		if (tex.length > 0)
			gl.glDeleteTextures(tex.length, tex);
	}
	
	/**
	 * Cleans up internal rendering buffers. After this method is called, this renderer
	 * can't be used any more.
	 */
	public final void dispose() {
		if (canvas != null) {
			canvas.removeGLEventListener(this);
			if (canvas instanceof OSMesaDrawable)
				((OSMesaDrawable)canvas).dispose();
			canvas = null;
		}
		if (offscreen != null) {
			offscreen.removeGLEventListener(this);
			offscreen = null;
		}
		// gl is null when init() never ran, so there are no textures to delete.
		if (gl == null) return;
		deleteTextures(gl);
		gl = null;
		glu = null;
	}

	public final void init(GLDrawable drawable) {
		gl = drawable.getGL();
		glu = drawable.getGLU();
		
		if (firstInit) {
			firstInit = false;
			System.out.println("GL_VENDOR: " + gl.glGetString(GL.GL_VENDOR));
			System.out.println("GL_RENDERER: " + gl.glGetString(GL.GL_RENDERER));
			System.out.println("GL_VERSION: " + gl.glGetString(GL.GL_VERSION));
		}
		
		final int[] t = new int[1];
		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_SIZE, t);
		
		// A configured maximum can only lower the hardware limit, and it takes effect at the next
		// init.
		imageCache.setMaxSize(maxTextureSize > 0 ? Math.min(maxTextureSize, t[0]) : t[0]);
		
		// specify shading model
		gl.glShadeModel(GL.GL_FLAT);
	}
	
	public final void display(GLDrawable drawable) {
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		
		double fovy = fieldOfView, aspect = (viewport == null) ?
				(double)width / height : 
				(double)viewport.width / viewport.height;
		double zFar = 100.0, zNear = 0.1;

        // This is the same frustum as a perspective of fovy degrees. With 60 degrees and zNear
        // 0.1, top = 0.1 * tan(30°) ≈ 0.0577, and left and right are scaled by aspect.
        double top = zNear * Math.tan(fovy * Math.PI / 360.0);
        double bottom = -top;

        double left = bottom * aspect;
        double right = top * aspect;
        if (viewport != null) {
        	// restrict the frustum to the part covered by the output within the viewport
        	int y = viewport.height - height - viewport.y;
        	double t2 = left + (right - left) * viewport.x / viewport.width;
        	right = t2 + (right - left) * width / viewport.width;
        	double b2 = bottom + (top - bottom) * y / viewport.height;
        	top = b2 + (top - bottom) * height / viewport.height;
        	left = t2;
        	bottom = b2;
        }
        
        gl.glFrustum(left, right, bottom, top, zNear, zFar);				
		gl.glMatrixMode(GL.GL_MODELVIEW);

		gl.glLoadMatrixf(modelView);
		
		// The state is captured before any per-layer matrix, so it reflects the camera only.
		if (renderState != null) {
			gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, renderState.getModelMatrix());
			gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, renderState.getProjectionMatrix());
			gl.glGetIntegerv(GL.GL_VIEWPORT, renderState.getViewport());
		}

		// With SRC_ALPHA_SATURATE/ONE blending and polygon smoothing, a pixel only accumulates
		// until its destination alpha is full, so whatever is drawn first stays on top. This
		// relies on alpha being cleared to 0 and on layers being drawn from the last array element
		// to the first.
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glEnable(GL.GL_POLYGON_SMOOTH);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA_SATURATE, GL.GL_ONE);
	
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);		
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glColor3f(1.0f, 1.0f, 1.0f);
		
		GLUtesselator tesselator = glu.gluNewTess();
		LegacyJoglTessellationCallback callback = new LegacyJoglTessellationCallback(gl, glu);
		glu.gluTessCallback(tesselator, GLU.GLU_TESS_VERTEX, callback);
		glu.gluTessCallback(tesselator, GLU.GLU_TESS_BEGIN, callback);
		glu.gluTessCallback(tesselator, GLU.GLU_TESS_END, callback);
		glu.gluTessCallback(tesselator, GLU.GLU_TESS_ERROR, callback);
		
		GLUtesselator outlineTess = null;
		Stroke outlineStroke = null;
		
		int textureIndex = 0;
		
		double[] modelMatrix = new double[16];
		double[] projMatrix = new double[16];
		int[] viewport = new int[4];
		int progressInt = 0, progressMax = 0;
		if (progressListener != null) {
			for (int i = 0; i < layers.length; i++) {
				RenderData rd = layers[i];
				if (rd.vertices != null)
					progressMax += rd.vertices.length;
			}
		}
		// One worked(1) is reported per progressInt primitives, giving about 30 units to match
		// beginTask. With 300 primitives a unit is reported every 10; with fewer than 30,
		// progressInt is 0 and no unit is reported.
		progressInt = progressMax / 30;
		progressMax = progressInt;
		for (int li = layers.length - 1; li >= 0; li--) {
			RenderData layer = layers[li];
			
			int[] texCallers;
			if (layer.textureNames == null)
				texCallers = null;
			else
				texCallers = new int[layer.textureNames.length];
			int texName = -1;
			
			boolean makeObjectPop = false;
			// A layer's own matrix wins over isMatrixDirty(). makeObjectPop keeps push and pop
			// paired.
			if (layer.matrix != null) {
				gl.glPushMatrix();
				gl.glMultMatrixf(layer.matrix);
				makeObjectPop = true;
			} else if (layer.isMatrixDirty()) {
				gl.glPushMatrix();
				gl.glMultMatrixf(modelViewInverse);
				makeObjectPop = true;
			}
			
			// These are read after the layer transform, so the projections below use the layer's
			// space.
			gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, modelMatrix);
			gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projMatrix);
			gl.glGetIntegerv(GL.GL_VIEWPORT, viewport);
	
			if (layer.vertices != null) {
				for (int idx = 0; idx < layer.vertices.length; idx++) {
					if (progressListener != null) {
						// Cancelling leaves only the current layer's primitive loop. Each later
						// layer stops at its first primitive, and outlines are still drawn.
						if (progressListener.isCanceled()) break;
						if (--progressMax == 0) {
							progressListener.worked(1);
							progressMax = progressInt;
						}
					}

					textureIndex = layer.barTextureIndex[idx];
					
					float x, y, z, u, v;
					if (useTextures) {
						// Each primitive stores five floats per vertex in the order x, z, y, u, v.
						// Only the first three vertices are used for the estimate.
						float[] vert = layer.vertices[idx];
						Vector32 v0 = new Vector32(), v1 = new Vector32(), v2 = new Vector32();
						Vec2 uv0 = new Vec2(), uv1 = new Vec2(), uv2 = new Vec2();
						int c = 0;
						v0.x = vert[c++];
						v0.z = vert[c++];
						v0.y = vert[c++];
						uv0.x = vert[c++];
						uv0.y = vert[c++];
						v1.x = vert[c++];
						v1.z = vert[c++];
						v1.y = vert[c++];
						uv1.x = vert[c++];
						uv1.y = vert[c++];
						v2.x = vert[c++];
						v2.z = vert[c++];
						v2.y = vert[c++];
						uv2.x = vert[c++];
						uv2.y = vert[c++];
						
						// estimate the on-screen distortion of the texture to choose a directional mipmap
						float minU = uv0.x, maxU = uv0.x, minV = uv0.y, maxV = uv0.y;
						if (uv1.x < minU) minU = uv1.x;
						if (uv1.x > maxU) maxU = uv1.x;
						if (uv1.y < minV) minV = uv1.y;
						if (uv1.y > maxV) maxV = uv1.y;
						if (uv2.x < minU) minU = uv2.x;
						if (uv2.x > maxU) maxU = uv2.x;
						if (uv2.y < minV) minV = uv2.y;
						if (uv2.y > maxV) maxV = uv2.y;
						Vec2 uvQ0 = new Vec2(minU, minV);
						Vector32 vQ0 = new Vector32();
						// The UV box corners may lie outside the triangle, in which case their
						// positions are extrapolated.
						interpolateBarycentric(v0, uv0, v1, uv1, v2, uv2, uvQ0, vQ0);
			
						Vec2 uvQ1 = new Vec2(maxU, minV);
						Vector32 vQ1 = new Vector32();
						interpolateBarycentric(v0, uv0, v1, uv1, v2, uv2, uvQ1, vQ1);
			
						Vec2 uvQ2 = new Vec2(minU, maxV);
						Vector32 vQ2 = new Vector32();
						interpolateBarycentric(v0, uv0, v1, uv1, v2, uv2, uvQ2, vQ2);
			
						Vec2 uvQ3 = new Vec2(maxU, maxV);
						Vector32 vQ3 = new Vector32();
						interpolateBarycentric(v0, uv0, v1, uv1, v2, uv2, uvQ3, vQ3);
						
						// factor compares horizontal with vertical screen scale. Each t is the
						// squared screen length over the squared object length of one edge of the
						// UV box, and factor combines their square roots. Corners that gluProject
						// rejects are null and the pairs using them are skipped; if Q1 or Q2 is
						// rejected, factor stays 1.
						Vector32 vectorRight = vQ1.subtract(vQ0),
							vectorUp = vQ3.subtract(vQ2), vectorLeft = vQ2.subtract(vQ0), vectorDown = vQ3.subtract(vQ1);
						double factor = 1.0;
						double[] arr2 = new double[3];
						DoublePoint glQ0 = glu.gluProject(vQ0.x, vQ0.y, vQ0.z, modelMatrix, projMatrix, viewport, arr2)
								? new DoublePoint(arr2[0], arr2[1]) : null;
						DoublePoint glQ1 = glu.gluProject(vQ1.x, vQ1.y, vQ1.z, modelMatrix, projMatrix, viewport, arr2)
								? new DoublePoint(arr2[0], arr2[1]) : null;
						DoublePoint glQ2 = glu.gluProject(vQ2.x, vQ2.y, vQ2.z, modelMatrix, projMatrix, viewport, arr2)
								? new DoublePoint(arr2[0], arr2[1]) : null;
						DoublePoint glQ3 = glu.gluProject(vQ3.x, vQ3.y, vQ3.z, modelMatrix, projMatrix, viewport, arr2)
								? new DoublePoint(arr2[0], arr2[1]) : null;
						if (glQ1 != null && glQ2 != null) {
							double t0 = 1.0, t1 = 1.0;
							if (glQ0 != null) {
								double x3, y3;
								x3 = glQ1.x - glQ0.x;
								y3 = glQ1.y - glQ0.y;
								t0 = (x3 * x3 + y3 * y3) / vectorRight.lengthSquared();
								x3 = glQ2.x - glQ0.x;
								y3 = glQ2.y - glQ0.y;
								t1 = (x3 * x3 + y3 * y3) / vectorLeft.lengthSquared();
								Math.sqrt(t0 / t1);
							}
				
							if (glQ3 != null) {
								double x3, y3;
								x3 = glQ2.x - glQ3.x;
								y3 = glQ2.y - glQ3.y;
								double t2 = (x3 * x3 + y3 * y3) / vectorUp.lengthSquared();
								x3 = glQ1.x - glQ3.x;
								y3 = glQ1.y - glQ3.y;
								double t3 = (x3 * x3 + y3 * y3) / vectorDown.lengthSquared();
								if (glQ0 != null) {
									double sum = Math.sqrt(t0) + Math.sqrt(t2);
									factor = (sum / Math.sqrt(t1) + sum / Math.sqrt(t3)) / 4.0;
								} else {
									factor = Math.sqrt(t2 / t3);
								}
							} else {
								factor = Math.sqrt(t0 / t1);
							}
						}
						
						GL gl = this.gl;
						String textureName = layer.textureNames[textureIndex];
						bind: {
							LegacyJoglTextureCacheEntry ph;
							if ((ph = (LegacyJoglTextureCacheEntry)textureCache.get(textureName)) == null) {
								ByteRasterImage ib;
								BufferedImage bi;
								// If the image cannot be loaded, the label is left and the texture
								// bound for the previous primitive stays bound.
								if ((bi = imageCache.loadTexture(textureName)) == null)
									break bind;
								
								ib = (ByteRasterImage)bi;
								int bitCount;
								// Channel code 0 maps to GL_RGB and code 1 to GL_RGBA; other codes
								// throw.
								switch (ib.getChannels()) {
								case 0:
									bitCount = GL.GL_RGB;
									break;
								case 1:
									bitCount = GL.GL_RGBA;
									break;
								default:
									throw new RuntimeException("bindTexture: unknown coloring type " + ib.getChannels());
								}
				
								int[] texNum = new int[1];
								uploadTexture(bi, bitCount, texNum);
								LegacyJoglTextureImage pa = new LegacyJoglTextureImage(this);
								pa.glFormat = bitCount;
								pa.image = bi;
								ph = pa;
								pa.textureId = texNum[0];
								textureCache.put(textureName, ph);
				
								// read back the smallest mipmap level as the average texture color
								int level = Math.max(computeLog(bi.getWidth()), computeLog(bi.getHeight()));
								int[] ibd = new int[1];
								gl.glGetTexImage(GL.GL_TEXTURE_2D, level, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, ibd);
								ph.averageColor = ibd[0];
							}
							boolean redDir;
							if (ph != null) {
								boolean drawImage;
								if (ph instanceof LegacyJoglTextureImage) {
									int mip = 1;
									// A factor below 1 means horizontal shrinkage dominates, so
									// width-reduced levels are used with the inverted factor. mip
									// is the reduction as a power of two, and level k = log2(mip)
									// - 1 holds that ratio, clamped to the smallest level.
									// Example: factor 0.3 inverts to 3.33, rounds to 4, and binds
									// widthHalvedTextureIds[1], a quarter of the width.
									if (factor < 1.0) {
										factor = 1.0 / factor;
										redDir = true;
									} else redDir = false;
									if (factor != 1.0) {
										mip = roundToPowerOfTwo(factor);
									}
									if (mip > 1) {
										drawImage = false;
										LegacyJoglTextureImage pa = (LegacyJoglTextureImage)ph;
										int[] mips;
										if (redDir) {
											if (pa.widthHalvedTextureIds == null) {
												buildMipmaps(pa, textureName, true, false);
											}
											mips = pa.widthHalvedTextureIds;
										} else {
											if (pa.heightHalvedTextureIds == null) {
												buildMipmaps(pa, textureName, false, true);
											}
											mips = pa.heightHalvedTextureIds;
										}
										int k = computeLog(mip);
										k--;
										if (k >= mips.length)
											k = mips.length - 1;
										gl.glBindTexture(GL.GL_TEXTURE_2D, mips[k]);
									} else drawImage = true;
								} else
									drawImage = true;
								// When the rounded factor is 1, or the entry is not a
								// LegacyJoglTextureImage, the full texture is bound.
								if (drawImage)
									gl.glBindTexture(GL.GL_TEXTURE_2D, ph.textureId);
							}
						}
						texName = textureIndex;
					} else {
						// texName remembers the last bound index, so consecutive primitives with
						// the same texture bind only once. A fresh upload is already bound by
						// uploadTexture().
						if (textureIndex != texName) {
							LegacyJoglTextureCacheEntry ph;
							GL gl = this.gl;
							String textureName = layer.textureNames[textureIndex];
							if ((ph = (LegacyJoglTextureCacheEntry)textureCache.get(textureName)) == null) {
								BufferedImage bi;
								if ((bi = imageCache.loadTexture(textureName)) != null) {
									ByteRasterImage ib = (ByteRasterImage)bi;
									int bitCount;
									switch (ib.getChannels()) {
									case 0:
										bitCount = GL.GL_RGB;
										break;
									case 1:
										bitCount = GL.GL_RGBA;
										break;
									default:
										throw new RuntimeException("bindTexture: unknown coloring type " + ib.getChannels());
									}
			
									int[] texNum = new int[1];
									uploadTexture(bi, bitCount, texNum);
									LegacyJoglTextureCacheEntry pa = new LegacyJoglTextureCacheEntry(this);
									pa.textureId = texNum[0];
									textureCache.put(textureName, pa);
			
									int level = Math.max(computeLog(bi.getWidth()), computeLog(bi.getHeight()));
									int[] ibd = new int[1];
									gl.glGetTexImage(GL.GL_TEXTURE_2D, level, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, ibd);
									pa.averageColor = ibd[0];
								}
							} else
								gl.glBindTexture(GL.GL_TEXTURE_2D, ph.textureId);
							texName = textureIndex;
						}
					}
					
					// Counts primitives per texture; these counts weight the outline's average
					// color.
					texCallers[textureIndex]++;
					
					int cindex = 0;
					float[] verts = layer.vertices[idx];
					int[] indices = layer.indices[idx];
					// 20 floats form a quad of four vertices. Anything else goes through the
					// tessellator, where indices[i] gives the vertex count of contour i.
					if (verts.length == 20) { // quads
						gl.glBegin(GL.GL_QUADS);
				
						for (int i = 0; i < 4; i++) {
							x = verts[cindex++];
							z = verts[cindex++];
							y = verts[cindex++];
							u = verts[cindex++];
							v = verts[cindex++];
							gl.glTexCoord2f(u, v);
							gl.glVertex3f(x, y, z);
						}
				
						gl.glEnd();
					} else {
						glu.gluTessBeginPolygon(tesselator, null);
						for (int i = 0; i < indices.length; i++) {
							glu.gluTessBeginContour(tesselator);
							int amount = indices[i];
							for (int o = 0; o < amount; o++) {
								double[] vert1 = new double[5];
								vert1[0] = verts[cindex++];
								vert1[2] = verts[cindex++];
								vert1[1] = verts[cindex++];
								vert1[3] = verts[cindex++];
								vert1[4] = verts[cindex++];
								glu.gluTessVertex(tesselator, vert1, vert1);
							}
							glu.gluTessEndContour(tesselator);
						}
						glu.gluTessEndPolygon(tesselator);
					}
				}
			}

			if (layer.outline != null) {
				float br, bg, bb;
				if (textureCache.size() > 0 && texCallers != null && layer.vertices != null) {
					// average color of the textures used by this layer
					float tr = -1, tg = 0, tb = 0;
					int count = 0;
					for (int m = 0; m < texCallers.length; m++) {
						if (texCallers[m] != 0) {
							Object obj;
							int ic;
							// The packed color has red in the low byte, then green, then blue.
							// Entries that are missing or read as -1 are skipped.
							ic = (obj = textureCache.get(layer.textureNames[m])) == null ? -1 : ((LegacyJoglTextureCacheEntry)obj).averageColor;
							if (ic != -1) {
								if (tr == -1) {
									tr = (float)texCallers[m] * (ic & 0xFF);
									tg = (float)texCallers[m] * ((ic >> 8) & 0xFF);
									tb = (float)texCallers[m] * ((ic >> 16) & 0xFF);
								} else {
									tr += (float)texCallers[m] * (ic & 0xFF);
									tg += (float)texCallers[m] * ((ic >> 8) & 0xFF);
									tb += (float)texCallers[m] * ((ic >> 16) & 0xFF);
								}
								count += texCallers[m];
							}
						}
					}
					// Dividing by count * 256 maps the 0-255 sums into [0, 1): two primitives of
					// red 255 give 510 / 512 ≈ 0.996.
					if (count > 0) {
						br = tr / (count * 256);
						bg = tg / (count * 256);
						bb = tb / (count * 256);
					} else {
						br = 1.0f;
						bg = 1.0f;
						bb = 0.0f;
					}
				} else {
					if (layer.color != null) {
						br = layer.color[0];
						bg = layer.color[1];
						bb = layer.color[2];
						// Created once per display. Its combine callback lets GLU add vertices
						// where the area's contours intersect.
						if (outlineTess == null) {
							outlineTess = glu.gluNewTess();
							GLTessellatorCallback callback1 = new GLTessellatorCallback(gl, glu);
							glu.gluTessCallback(outlineTess, GLU.GLU_TESS_VERTEX, callback1);
							glu.gluTessCallback(outlineTess, GLU.GLU_TESS_BEGIN, callback1);
							glu.gluTessCallback(outlineTess, GLU.GLU_TESS_END, callback1);
							glu.gluTessCallback(outlineTess, GLU.GLU_TESS_ERROR, callback1);
							glu.gluTessCallback(outlineTess, GLU.GLU_TESS_COMBINE, callback1);
							// Width 2, with butt caps and miter joins.
							outlineStroke = new BasicStroke(2, 0, 0);
						}

						// fill the projected outline minus its stroked border in window coordinates
						Shape shape, stroke;
						shape = projectShape(layer.outline, modelMatrix, projMatrix, viewport);
						Area area = new Area(shape);
						stroke = outlineStroke.createStrokedShape(shape);
						area.subtract(new Area(stroke));
			
						// The fill is in window coordinates, so an orthographic projection over
						// the viewport replaces both matrices until the pops below.
						gl.glMatrixMode(GL.GL_PROJECTION);
						gl.glPushMatrix();
						gl.glLoadIdentity();
						gl.glOrtho(viewport[0], viewport[0] + viewport[2], viewport[1], viewport[1] + viewport[3], -1.0, 1.0);
						gl.glMatrixMode(GL.GL_MODELVIEW);
						gl.glPushMatrix();
						gl.glLoadIdentity();
				
						gl.glDisable(GL.GL_POLYGON_SMOOTH);
						gl.glColor3f(br, bg, bb);
						gl.glDisable(GL.GL_TEXTURE_2D);
						tessellateShape(area, outlineTess);
			
						gl.glEnable(GL.GL_POLYGON_SMOOTH);
						gl.glMatrixMode(GL.GL_PROJECTION);
						gl.glPopMatrix();
			
						gl.glMatrixMode(GL.GL_MODELVIEW);
						gl.glPopMatrix();
					} else {
						// Without textures or a layer color, the outline is drawn yellow.
						br = 1.0f;
						bg = 1.0f;
						bb = 0.0f;
					}
				}
				gl.glColor3f(br, bg, bb);
				
				gl.glDisable(GL.GL_TEXTURE_2D);
				tessellateShape(layer.outline, tesselator);
				gl.glEnable(GL.GL_TEXTURE_2D);
				gl.glColor3f(1, 1, 1);
			}
		
			if (makeObjectPop)
				gl.glPopMatrix();
		}
		glu.gluDeleteTess(tesselator);
		if (outlineTess != null)
			glu.gluDeleteTess(outlineTess);
		
		// glFinish makes sure drawing is complete before the read.
		gl.glFinish();
		if (drawable == offscreen) {
			gl.glReadBuffer(GL.GL_FRONT);
			gl.glReadPixels(0, 0, width, height, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, imageData.getData());
		}
		
		gl.glFlush();
		// Textures are freed after every display, so each render uploads them again.
		deleteTextures(gl);
	}
	
	/**
	 * Computes the barycentric weights of uv in the UV triangle and applies them to the positions.
	 * Points outside the triangle get negative weights: with uv0 (0,0), uv1 (1,0), uv2 (0,1) and
	 * uv (1,1), the weights are -1, 1, 1, giving v1 + v2 - v0. The returned sum is 1 up to
	 * rounding. A degenerate UV triangle makes det 0.
	 */
	private static double interpolateBarycentric(Vector32 v0, Vec2 uv0,
	                                             Vector32 v1, Vec2 uv1,
	                                             Vector32 v2, Vec2 uv2,
	                                             Vec2 uv, Vector32 buffer) {
		double det, a, b, c;
		det = (uv1.x - uv0.x) * (uv2.y - uv0.y) - (uv2.x - uv0.x) * (uv1.y - uv0.y);
		a = ((uv1.x - uv.x) * (uv2.y - uv.y) - (uv2.x - uv.x) * (uv1.y - uv.y)) / det;
		b = ((uv2.x - uv.x) * (uv0.y - uv.y) - (uv0.x - uv.x) * (uv2.y - uv.y)) / det;
		c = ((uv0.x - uv.x) * (uv1.y - uv.y) - (uv1.x - uv.x) * (uv0.y - uv.y)) / det;
		
		buffer.x = (float)(v0.x * a + v1.x * b + v2.x * c);
		buffer.y = (float)(v0.y * a + v1.y * b + v2.y * c);
		buffer.z = (float)(v0.z * a + v1.z * b + v2.z * c);
		
		return a + b + c;
	}
	
	private void tessellateShape(Shape shape, GLUtesselator tesselator) {
		PathIterator pi;
		pi = shape.getPathIterator(null);
		// Other winding rules leave the tessellator's previous setting.
		switch (pi.getWindingRule()) {
		case PathIterator.WIND_EVEN_ODD:
			glu.gluTessProperty(tesselator, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_ODD);
			break;
		case PathIterator.WIND_NON_ZERO:
			glu.gluTessProperty(tesselator, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_NONZERO);
			break;
		default:
			break;
		}

		double[][] polys = ShapeUtils.toPolylines(pi);
		glu.gluTessBeginPolygon(tesselator, null);
		for (int a = 0; a < polys.length; a++) {
			glu.gluTessBeginContour(tesselator);
			double[] vc = polys[a];
			for (int b = 0, z = vc.length; b < z;) {
				// Shape y goes into the third coordinate with the second at 0, matching the
				// z-before-y layout, and u and v are 0. A fresh array is needed because GLU keeps
				// the pointer.
				double[] dvertex = new double[5];
				dvertex[0] = vc[b++];
				dvertex[1] = 0;
				dvertex[2] = vc[b++];
				dvertex[3] = 0;
				dvertex[4] = 0;
				glu.gluTessVertex(tesselator, dvertex, dvertex);
			}
			glu.gluTessEndContour(tesselator);
		}
		glu.gluTessEndPolygon(tesselator);
	}
	
	private Shape projectShape(Shape shape, double[] modelMatrix, double[] projMatrix, int[] viewport) {
		PathIterator pi;
		double[][] polys = ShapeUtils.toPolylines(pi = shape.getPathIterator(null));
		double[] arr = new double[3];
		for (int a = 0; a < polys.length; a++) {
			double[] vc = polys[a];
			for (int b = 0, z = vc.length; b < z; b += 2) {
				double x = vc[b];
				double y = vc[b + 1];
				// Uses the same (x, 0, y) placement as tessellateShape. Points that fail to
				// project collapse to (0, 0). The polylines are modified in place.
				if (glu.gluProject(x, 0.0, y, modelMatrix, projMatrix, viewport, arr)) {
					vc[b] = arr[0];
					vc[b + 1] = arr[1];
				} else {
					vc[b] = 0;
					vc[b + 1] = 0;
				}
			}
		}
		return shape = ShapeUtils.polylinesToShape(polys);
	}

	public final void reshape(GLDrawable drawable, int x, int y, int width, int height) {}

	public final void displayChanged(GLDrawable drawable, boolean modeChanged, boolean deviceChanged) {}

}
