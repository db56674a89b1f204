package esign;

import com.belretra.jdbc.CSVReader;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.StopWatch;
import com.belretra.util.Utilities;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.TransposeDescriptor;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

/**
 * A class for writing a rendered scene to the RenderMan Interface Bytestream (RIB)
 * format, e.g. for rendering with Aqsis. Textures are prepared (converted or copied)
 * and referenced via MakeTexture calls.
 */
public final class RendermanWriter {
	// logger of this class
	private static Logger log = Logger.getLogger("com.belretra.photo_fx.RendermanWriter");

	private int width		= 0;
	private int height		= 0;
	private Rectangle cutOut;
	private float cameraMatrix[] = new float[16];		// the view matrix
	private float objectMatrix[] = new float[16];		// the (inverted) view matrix
	private double fieldOfView = 60;					// in degrees

	private ProgressMonitor progressListener;

	// render items
	private RenderData[] items = null;

	// a text encoder for texture names
	private TextEncoder encoder = new TextEncoder(this);

	/**
	 * The caller can set the output file. If the value is null, the output will be
	 * directed to System.out
	 */
	private File outputFile;
	public final File getOutputFile() {
		return outputFile;
	}
	public final void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}
	// the target stream
	private PrintStream out = System.out;

	/**
	 * Indicates if the textures are converted to TIFF (default) or copied as they are
	 * with a .jpg extension.
	 */
	private boolean useTiffTextures = true;
	/** Verbosity flag (currently not evaluated). Default is <code>false</code> */
	private boolean verbose = false;

	private File imageFile;
	public final void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}
	/** The settings passed from the caller (when they are properly set via set...() methods) */
	private File textureDir;
	public final void setTextureDir(File textureDir) {
		this.textureDir = textureDir;
	}
	private File shaderDir;
	public final void setShaderDir(File shaderDir) {
		this.shaderDir = shaderDir;
	}
	private boolean multiPass;
	public final void setMultiPass(boolean multiPass) {
		this.multiPass = multiPass;
	}
	private String pixelSamples;
	public final void setPixelSamples(String pixelSamples) {
		this.pixelSamples = pixelSamples;
	}
	private String shadingRate;
	public final void setShadingRate(String shadingRate) {
		this.shadingRate = shadingRate;
	}
	private List extraLines;
	public final void setExtraLines(List extraLines) {
		this.extraLines = extraLines;
	}

	/**
	 * Gets the camera settings from the renderer
	 * @param renderer the renderer object
	 */
	public final void applySettings(OffscreenRenderer renderer) {
		width  = renderer.getWidth();
		height = renderer.getHeight();
		// The arrays are referenced, not copied, so later changes in the renderer show up when
		// write() runs.
		cameraMatrix = renderer.modelView;
		objectMatrix = renderer.modelViewInverse;
		fieldOfView  = renderer.getFieldOfView();
		if (null != renderer.getViewport()) {
			// The viewport is the full image and must enclose the tile. Violations are only
			// logged.
			cutOut  = new Rectangle(renderer.getViewport());
			// check for validity
			if (width > renderer.getViewport().width || height > renderer.getViewport().height)
				log.severe("The cut out is bigger than the original image!");
			if (renderer.getViewport().x < 0 || renderer.getViewport().y < 0)
				log.severe("The cut out is outside of the original image' area!");
		}
	}

	/**
	 * Sets the progress listener.
	 * @param progressListener the progress listener
	 */
	public final void setProgressListener(final ProgressMonitor progressListener) {
		this.progressListener = progressListener;
	}

	/** Encodes the given string; returns null if the encoding is not supported */
	private String encode(String src) {
		String dest = null;
		try {
			dest = encoder.encode(src, encoder.fileEncoding);
		} catch (UnsupportedEncodingException e) {
		}
		return dest;
	}

	/**
	 * Converts back slash "\" to forward slash "/". The resulting string will be "RIB
	 * file format" ready.
	 * @param s the input string
	 * @return a converted string
	 */
	private static String toForwardSlashes(String s) {
		// is the default file separator character a forward slash (i.e. the
		// current platform is a UNIX)?
		String r = s;
		// RIB paths need '/', so platform separators such as '\' are replaced.
		if (File.separatorChar != '/')
			r = r.replace(File.separatorChar, '/');
		return r;
	}

	// material properties table
	private HashMap materialTable;
	// maximum number of inner rows that are used by the mtl files.
	private static final int MAX_INNER_ROWS = 5;
	/**
	 * Loads material properties from a ';'-delimited CSV text file.
	 * @param file the file name
	 */
	public final void loadMaterials(final File file) {
		if (!file.exists()) {
			log.warning("Material file '" + file + "' does not exist. Cannot load properties.");
			return;
		}
		// initialize material properties table
		materialTable = new HashMap();
		CSVReader reader = null;
		try {
			reader = new CSVReader(file.getAbsolutePath(), ';', '\"', false, false, null);
			// column names
			final String[] columnNames = reader.readHeader();
			if (columnNames.length < 11)
				log.log(Level.SEVERE, "Material properties table is missing some columns, " +
						"only " + columnNames.length + " of " + 11 + " are available");
			for (int key = 0; reader.next(); key++) {
				final BoundingBox bounds = new BoundingBox();
				final String k = columnNames.length > 0 ? reader.getString(0) : "";
				final String s1 = columnNames.length > 1 ? reader.getString(1) : "";
				final String s2 = columnNames.length > 2 ? reader.getString(2) : "";
				final String s3 = columnNames.length > 3 ? reader.getString(3) : "";
				final String s4 = columnNames.length > 4 ? reader.getString(4) : "";
				final String s5 = columnNames.length > 5 ? reader.getString(5) : "";
				final String s6 = columnNames.length > 6 ? reader.getString(6) : "";
				final String s7 = columnNames.length > 7 ? reader.getString(7) : "";
				final String s8 = columnNames.length > 8 ? reader.getString(8) : "";
				final String s9 = columnNames.length > 9 ? reader.getString(9) : "";
				final String s10 = columnNames.length > 10 ? reader.getString(10) : "";
				// Columns are not mapped in order: 5 is the depth (width), 6 the bump scale, 7 the
				// flags, 8 the groove positions, 9 the aging frequency base (height) and 10 the
				// amplitude (baseline).
				bounds.minX     = parseDoubleOrZero(s1, 0);
				bounds.minY     = parseDoubleOrZero(s2, 0);
				bounds.maxX     = parseDoubleOrZero(s3, 0);
				bounds.maxY     = parseDoubleOrZero(s4, 0);
				bounds.width    = parseDoubleOrZero(s5, 0);
				bounds.height   = parseDoubleOrZero(s9, 0);
				bounds.baseline = parseDoubleOrZero(s10, 0);
				bounds.scale    = parseDoubleOrZero(s6, 0);
				bounds.flags    = s7.length() > 0 ? Integer.parseInt(s7) : 0;
				bounds.values   = parseDoubleArray(s8);
				// check "innerGrooves" values for validity
				double prev = 0;
				// Each groove position must lie strictly between 0 and 1 and must not decrease.
				// Equal neighbours pass, and NaN is rejected by the negated comparisons.
				for (int i=0; i < bounds.values.length; i++) {
					final double value = bounds.values[i];
					if (!(value > 0) || !(value < 1))
						throw new IllegalArgumentException("Invalid value " + value +
								" in row " + (key + 1) + " (valid values are between 0 and 1)");
					if (value < prev)
						throw new IllegalArgumentException("Invalid sorting of inner grooves in row "
								+ (key + 1));
					prev = value;
				}
				// don't upload more than MAX_INNER_ROWS of that array due to restrictions in
				// corresponding shading language code
				if (bounds.values.length > MAX_INNER_ROWS)
					throw new IllegalArgumentException("The number of inner grooves (" + bounds.values.length +
							") in row " + (key + 1) + " exceeds the maximum value (" + MAX_INNER_ROWS +
							") " );
				// A repeated key replaces the earlier row.
				materialTable.put(k, bounds);
			}
		} catch (Exception e) {
			// Any failure stops reading at that row. Rows already put remain in the new table.
			log.log(Level.SEVERE, "Cannot load material properties table from '" + file + "'", e);
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	// parse the double value of src, but return 0.0 if src is empty
	private static double parseDoubleOrZero(String src, double defaultValue) {
		// An empty string yields 0.0. Any other non-numeric text throws NumberFormatException,
		// which ends the load in loadMaterials.
		return src.length() > 0 ? Double.parseDouble(src) : 0.0;
	}
	// parses the (space)-separated double values of src
	private static double[] parseDoubleArray(String src) {
		ArrayList values = new ArrayList();
		StringTokenizer tk = new StringTokenizer(src, " ", false);
		while (tk.hasMoreTokens()) {
			try {
				values.add(Double.valueOf(tk.nextToken()));
			} catch (NoSuchElementException e) {
				throw new NumberFormatException(src);
			}
		}
		double[] value = new double[values.size()];
		for (int i=0; i < value.length; i++)
			value[i] = ((Double)values.get(i)).doubleValue();
		return value;
	}

	// looks up the material properties of the key; falls back to the "*" entry
	private BoundingBox getMaterialProperties(String key) {
		BoundingBox bounds = null;
		// This returns null when no table was loaded, or when neither the key nor the "*" entry
		// exists.
		if (materialTable != null && (bounds = (BoundingBox)materialTable.get(key)) == null)
			bounds = (BoundingBox)materialTable.get("*");
		return bounds;
	}

	/**
	 * The light sources.
	 */
	private ArrayList lightSources;
	/**
	 * Loads light settings for the current product.
	 * @param file the file name
	 * @param product the product key
	 */
	public final void loadLightSources(final File file, final String product) {
		if (!file.exists()) {
			log.warning("Light source file '" + file + "' does not exist. Cannot load light source properties.");
			return;
		}
		// Resetting here means a product without a matching ProductItem leaves null, and display()
		// then falls back to default lights. The missing-file return above keeps the previous list
		// instead.
		lightSources = null;
		FileReader fr = null;
		XMLInputFactory inf = XMLInputFactory.newInstance();
		XMLStreamReader xmlr = null;
		try {
			// do not resolve external entities
			inf.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			fr = new FileReader(file);
			xmlr = inf.createXMLStreamReader(fr);
			for (; xmlr.hasNext(); xmlr.next()) {
				if (xmlr.isStartElement() && "ProductItem".equals(xmlr.getLocalName()) &&
						product.equalsIgnoreCase(xmlr.getAttributeValue(null, "key"))) {
					// getElementText accepts text-only content. Child elements raise an exception
					// that ends in the catch below.
					String s = xmlr.getElementText();
					lightSources = new ArrayList();
					// split lines
					BufferedReader br = new BufferedReader(new StringReader(s));
					String line;
					for (int i = 0; (line = br.readLine()) != null; i++) {
						line = line.trim();
						// Only an empty first line, the text right after the opening tag, is
						// dropped. Later blank lines are kept and written as they are.
						if (i > 0 || line.length() > 0)
							lightSources.add(line);
					}
					br.close();
					break;
				}
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "Cannot load light source properties from '" + file + "'", e);
		} finally {
			try {
				if (xmlr != null)
					xmlr.close();
			} catch (Exception e) {
				log.log(Level.SEVERE, "Error while closing file", e);
			}
			try {
				if (fr != null)
					fr.close();
			} catch (Exception e) {
				log.log(Level.SEVERE, "Error while closing file", e);
			}
		}
	}

	/**
	 * Writes the given items and all gathered materials to the output stream in the
	 * RenderMan Interface Bytestream (RIB) format.
	 * @param items the rendered objects
	 */
	public final void write(final RenderData[] items) {
		this.items = items;
		if (outputFile != null)
			try {
				// If opening fails, the error is only logged, and display() writes to whatever
				// stream out still refers to.
				out = new PrintStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
			} catch (FileNotFoundException e) {
				log.log(Level.SEVERE, "cannot find file", e);
			}
		// write to the stream
		try {
			display();
		} finally {
			// cleanup
			if (outputFile != null && out != System.out)
				out.close();
		}
	}

	/**
	 * Writes the complete scene (options, camera, textures, lights and geometry).
	 */
	private void display() {
		out.println("#RIB export generated by Floorstudio PhotoFx");
		out.println();
		// increase the texture memory
		out.println("#increase texture memory (required by Aqsis)");
		out.println("Option \"limits\" \"integer texturememory\" 64000");
		if (shaderDir != null) {
			out.println("#shaders may also be placed in the directory " + shaderDir);
			// "&" stands for the previous search path, so this directory is searched before it.
			out.println("Option \"searchpath\" \"string shader\" [\"" + shaderDir + ":&\"]");
		}
		out.println();
		// setup output image
		if (imageFile != null) {
			out.println("Display \"" + encode(imageFile.toString()) + "\" \"file\" \"" +
				"rgb" + "\" \"string compression\" \"lzw\"");
			if (multiPass) {
				// The image file name must contain a '.'. Otherwise lastIndexOf returns -1 and
				// substring throws.
				final String fileNameBase = imageFile.getName().substring(0,
						imageFile.getName().lastIndexOf('.'));
				File additionalDisplayFile = new File(imageFile.getParent(), fileNameBase + "_lights.tiff");
				// The "+" prefix adds a secondary display instead of replacing the first one.
				out.println("Display \"+" + encode(additionalDisplayFile.toString()) + "\" \"file\" " +
						"\"color CiFactor\" \"string compression\" \"lzw\" # \"quantize\" [0 0 0 0]");
			}
		}
		int w = width;
		int h = height;
		if (cutOut != null) {
			out.println("#The image is tiled/a cut out. Output Format is " + width + "x" + height);
			w = cutOut.width;
			h = cutOut.height;
		}
		out.println("Format " + w + " " + h + " 1");
		// a commented-out format at a fifth of the size
		out.println("#Format " + Math.abs(w / 5) + " " + Math.abs(h / 5) + " 1");
		if (cutOut != null) {
			// set a cropping window for this tile
			double left  = (double)cutOut.x / cutOut.width;
			double right = (double)(cutOut.x + width) / cutOut.width;
			double bottom= (double)cutOut.y / cutOut.height;
			double top   = (double)(cutOut.y + height) / cutOut.height;
			out.println("CropWindow " + left + " " + right + " " + bottom + " " + top);
		}
		out.println();
		out.println("#uncomment the next line for high quality (slow)");
		if (pixelSamples != null) {
			out.println("PixelSamples " + pixelSamples);
		} else {
			out.println("#PixelSamples 8 8");
		}
		out.println();
		out.println("#uncomment the next line for really crisp and clean texture filtering (very slow)");
		if (shadingRate != null) {
			out.println("ShadingRate " + shadingRate);
		} else {
			out.println("#ShadingRate 0.1");
		}
		out.println();
		if (extraLines != null && extraLines.size() > 0) {
			for (Iterator i = extraLines.iterator(); i.hasNext(); ) {
				String line = (String) i.next();
				out.println(line);
			}
			out.println();
		}
		out.println("Projection \"perspective\" \"fov\" " + fieldOfView);
		// for portrait images the screen window is narrowed to the aspect ratio
		if (w < h) {
			double ratio = (double)w / h;
			out.println("ScreenWindow -" + ratio + " " + ratio + " -1 1");
		}
		out.println();
		out.println("#apply a negative scale to get a right-handed coordinate system for the camera transform");
		// The scale must precede ConcatTransform so that the camera matrix is applied in the
		// flipped, right-handed space.
		out.println("Scale 1 1 -1");
		out.println("#this is only required for the primitive orientation");
		out.println("Orientation \"rh\"");
		out.println();
		Matrix4 camera = new Matrix4();
		camera.set(cameraMatrix);
		Vector32 cameraPosition = camera.getTranslation();
		float[] angles = camera.extractEulerAngles();
		float yaw   = angles[1];	// rotation around the up vector
		float pitch = angles[0];	// rotation around the x-axis
		float roll  = angles[2];	// rotation around the viewing axis (around z)
		// Note: if you rotate around: Y->yaw, X->pitch, Z->roll
		out.println("#the camera matrix is created by the following transformations");
		out.println("#Translate " + cameraPosition.x + " " + cameraPosition.y + " " + cameraPosition.z);
		out.println("#Rotate " + Math.toDegrees(roll) + " 0 0 1");		// radians to degrees
		out.println("#Rotate " + Math.toDegrees(yaw)  + " 0 1 0");
		out.println("#Rotate " + Math.toDegrees(pitch)+ " 1 0 0");
		StringBuffer cameraMatrixBuffer = new StringBuffer();
		// print the modelview matrix
		for (int i=0; i < cameraMatrix.length; i++)
			cameraMatrixBuffer.append(cameraMatrix[i]).append(' ');
		// The raw 16 values are written in array order. The Translate/Rotate lines above are
		// informational comments only.
		out.println("ConcatTransform [ " + cameraMatrixBuffer + " ]");
		// the modelview is already set; no further transforms needed
		out.println();
		String lastKey = null;
		// set up progress bar
		if (progressListener != null) {
			// we need three steps for each texture: load, flip and store
			int numProgressSteps = 0;
			HashSet uniqueTextures = new HashSet();
			for (int i=0; i < items.length; i++) {
				final RenderData r = items[i];
				if (r.textureNames != null)
					for (int j=0; j < r.textureNames.length; j++)
						uniqueTextures.add(r.textureNames[j]);
			}
			// Every branch of the texture loop advances exactly 3 per unique name, so progress
			// reaches this total before done().
			numProgressSteps += 3 * uniqueTextures.size();
			progressListener.start("", numProgressSteps);
		}

		// keep track of the texture names (so a texture is only converted exactly once)
		HashMap textureFiles = new HashMap();
		HashMap medians = new HashMap();

		// first create any required textures
		for (int r=0; r < items.length; r++) {
			// texture files are placed relative to the directory of the output file
			File dir = this.outputFile != null ? this.outputFile.getParentFile() : null;
			RenderData item = items[r];
			if (item.textureNames != null) {
				for (int i=0; i < item.textureNames.length; i++) {
					String tName = item.textureNames[i];
					// is this texture/file name unique?
					if (!textureFiles.containsKey(tName)) {
						// get the file's base name without extension
						File textureFile = new File(tName);
						String fileName = textureFile.getName();
						int dot = fileName.lastIndexOf('.');
						// The dot > 0 condition keeps names such as ".png" or "a." whole.
						if (dot > 0 && dot < fileName.length() - 1)
							fileName = fileName.substring(0, dot);
						// compose an encoded name from the parent directory and the base name
						final String hash = encode(textureFile.getParentFile().getName() + "_" + fileName);
						String ext = useTiffTextures ? ".tif" : ".jpg";
						// compose target file name
						File targetFile = new File(textureDir, hash + ext);
						// compose tx file name
						File txFile = new File(textureDir, hash + ".tx");
						// targetFile and txFile stay relative to textureDir for the RIB text. file
						// and txFile2 resolve them against the output directory for writing and
						// the timestamp check.
						File file = new File(dir, targetFile.getPath());
						File txFile2 = new File(dir, txFile.getPath());
						textureFiles.put(tName, toForwardSlashes(txFile.getPath()));
						String cmd = "MakeTexture \"" + toForwardSlashes(targetFile.getPath()) + "\" \"" +
							toForwardSlashes(txFile.getPath()) + "\" \"clamp\" \"clamp\" \"box\" 1 1 " +
							"\"compression\" \"deflate\"";
						// comment out MakeTexture when the tx file is up to date
						if (txFile2.exists() && textureFile.lastModified() <= txFile2.lastModified()) {
							out.println("#" + cmd);
							if (progressListener != null)
								progressListener.advance(3);
						} else {
							out.println(cmd);
							// create subdirs if necessary
							File d = file.getAbsoluteFile().getParentFile();
							if (textureDir != null && d != null && !d.exists())
								d.mkdirs();
							if (useTiffTextures) {
								// load the texture, flip it vertically and store it as TIFF
								RenderedOp op1 = JAI.create("fileload", textureFile.getAbsolutePath());
								if (progressListener != null)
									progressListener.advance(1);
								ParameterBlock pb = new ParameterBlock();
								pb.addSource(op1);
								// Only the TIFF path flips the image. The .jpg path copies it
								// unchanged.
								pb.add(TransposeDescriptor.FLIP_VERTICAL);
								RenderedOp op2 = JAI.create("transpose", pb);
								if (progressListener != null)
									progressListener.advance(1);
								TIFFEncodeParam params = new TIFFEncodeParam();
								params.setCompression(TIFFEncodeParam.COMPRESSION_DEFLATE);
								RenderedOp op3 = JAI.create("filestore", op2, file.getAbsolutePath(), "tiff", params);
								// release the resources of the store operation
								op3.dispose();
								if (progressListener != null)
									progressListener.advance(1);
							} else {
								try {
									Utilities.copyFile(textureFile, file);
								} catch (IOException e) {
									log.log(Level.SEVERE, "cannot copy \"" + textureFile + "\" to \"" + file + "\"", e);
								}
								if (progressListener != null)
									progressListener.advance(3);
							}
						}
					}
				}
			}
		}
		// All MakeTexture lines precede WorldBegin, so the .tx files exist before any Surface
		// references them.
		out.println("WorldBegin");
		out.println();
		ArrayList lightSources = this.lightSources;
		if (lightSources == null) {
			log.warning("There are no lights defined for this scene; assuming default light sources");
			lightSources = new ArrayList();
			lightSources.add("LightSource \"ambientlight\" 1 \"intensity\" 0.8");
			lightSources.add("LightSource \"distantlight\" 2 \"intensity\" 0.6 \"from\" [4 4 4] \"to\" [-4 0 -4]");
		}
		// Each line is written verbatim, so it must already be a valid RIB statement.
		for (String lightLine : (ArrayList<String>)lightSources) {
			out.println(lightLine);
		}
		out.println();
		// write the geometry of each item
		for (int r=0; r < items.length; r++) {
			RenderData item = items[r];
			// counts how often each texture is used
			int[] numTexturePuts = item.textureNames == null ? null : new int[item.textureNames.length];
			// the texture index of the last emitted surface
			int lastTextureIndex = -1;
			// indicates if a TransformBegin block was opened
			boolean shadowed = false;
			// inserts a transformation before all data to be printed below
			if (item.matrix != null) {
				// item.matrix takes precedence over the dirty flag. shadowed pairs each
				// TransformBegin with the TransformEnd below.
				out.println("TransformBegin");
				// the original matrix
				StringBuffer buffer = new StringBuffer();
				for (int i=0; i < item.matrix.length; i++)
					buffer.append(item.matrix[i]).append(' ');
				out.println("Transform [ " + buffer + " ]");
				shadowed = true;
			}
			else if (item.isMatrixDirty()) {
				out.println("TransformBegin");
				// the inverted view matrix
				StringBuffer buffer = new StringBuffer();
				for (int i=0; i < objectMatrix.length; i++)
					buffer.append(objectMatrix[i]).append(' ');
				out.println("Transform [ " + buffer + " ]");
				shadowed = true;
			}
			BoundingBox bounds = item.items != null && lastKey != null ? getMaterialProperties(lastKey) : null;
			// write all faces
			if (item.vertices != null) {
				for (int i=0; i < item.vertices.length; i++) {
					if (item.items != null) {
						InstallableItem installableItem = ((PatternLayer)item.items.get(i)).item;
						Vector2d actualSize = ((PatternLayer)item.items.get(i)).size;
						// lastKey spans all items, so a Displacement is only rewritten when the
						// key changes or an actual size is set, since tEnd depends on the face.
						if (lastKey == null || !lastKey.equals(installableItem.getKey()) || actualSize != null) {
							// look up the material properties of the item
							bounds = getMaterialProperties(installableItem.getKey());
							// compute base vector values for the displacement map (in meters)
							if (bounds != null) {
								double footBorderX = 0;						// in meters
								double footBorderY = 0.0005;				// in meters
								double footBorderW = 0.0005;				// in meters
								double footBorderZ = 0;
								double footBorderT = 0;
								// the displacement shader
								String displacement = "fuge";
								// Table values are in millimetres and become metres here. Example:
								// minX 2 gives 0.002 m, and with an item width of 0.2 this yields
								// sBorder 0.01.
								double footBorderS = bounds.minX / 1000;	// in meters
								double footBorderU = bounds.maxX / 1000;	// in meters
								double footBorderV = bounds.width / 1000;	// in meters
								double footBorderData = footBorderS / installableItem.getWidth();
								double footBorderData2 = footBorderU / installableItem.getMaxLength();
								if (bounds.minY > 0) {
									// use bottom values if filled
									footBorderY = bounds.minY / 1000;		// in meters
									footBorderZ = footBorderY / installableItem.getWidth();
								}
								if (bounds.maxY > 0) {
									footBorderW = bounds.maxY / 1000;		// in meters
									footBorderT = footBorderW / installableItem.getMaxLength();
								}
								String innerGrooves;
								// Grooves are omitted when flags is below 1, and the t grooves are
								// omitted when no positions were given.
								innerGrooves = bounds.flags < 1 ? "" : " \"float sInnerGrooves\" " + bounds.flags;
								innerGrooves += bounds.values.length == 0 ? "" :
									" \"float tInnerGrooves\" " + bounds.values.length +
									" \"float[" + MAX_INNER_ROWS + "] tInnerGroovesPos\" " +
									formatArray(bounds.values, MAX_INNER_ROWS, -1);
								String tEndValue = "";
								if (actualSize != null) {
									// Example: an actual size of 0.6 on an item of thickness 1.2
									// gives tEnd 0.5. The value is omitted when any vertex t
									// exceeds it.
									double t = actualSize.x / installableItem.getMaxLength();
									// the end value is only set when no tex coord lies above it
									boolean hasVaryingTileSize = hasDisplacementAbove(item.vertices[i], t);
									if (!hasVaryingTileSize)
										tEndValue = " \"float tEnd\" " + t;
								}
								// support aging? detect that the aging values are set
								String aging = "";
								if (bounds.height != 0) {
									if (footBorderData != 0) {
										// frequency relative to the item width
										double sAgingFreq = bounds.height / installableItem.getWidth();
										double sAgingAmp  = bounds.baseline * footBorderData;
										aging += " \"float sAgingFreq\" " + sAgingFreq + " \"float sAgingAmp\" " + sAgingAmp;
									}
									if (footBorderData2 != 0) {
										double tAgingFreq = bounds.height / installableItem.getMaxLength();
										double tAgingAmp  = bounds.baseline * footBorderData2;
										aging += " \"float tAgingFreq\" " + tAgingFreq + " \"float tAgingAmp\" " + tAgingAmp;
									}
								}
								// The shorter parameter set is used only when neither bottom value
								// was filled. The 0.0005 defaults of footBorderY and footBorderW
								// then appear only in the comment line.
								if (footBorderZ == 0 && footBorderT == 0) {
									out.println("# sBorder=bevelLeftRight/itemWidth=" +
											footBorderS + "/" + installableItem.getWidth() +
											", tBorder=bevelTopBottom/itemLength=" +
											footBorderU + "/" + installableItem.getMaxLength());
									out.println("Displacement \"" + displacement +
											"\" \"float sBorder\" " + footBorderData + " \"float tBorder\" " + footBorderData2 +
											tEndValue + " \"float depth\" " + footBorderV + innerGrooves + aging);
								} else {
									out.println("# sBorder=bevelLeftRight/itemWidth=" +
											footBorderS + "/" + installableItem.getWidth() +
											", sBottom=bottomLeftRight/itemWidth=" +
											footBorderY + "/" + installableItem.getWidth() +
											", tBorder=bevelTopBottom/itemLength=" +
											footBorderU + "/" + installableItem.getMaxLength() +
											", tBottom=bottomTopBottom/itemLength=" +
											footBorderW + "/" + installableItem.getMaxLength());
									out.println("Displacement \"" + displacement +
											"\" \"float sBorder\" " + footBorderData + " \"float sBottom\" " + footBorderZ +
											" \"float tBorder\" " + footBorderData2 + " \"float tBottom\" " + footBorderT + tEndValue +
											" \"float depth\" " + footBorderV + innerGrooves + aging);
								}
								out.println();
							}
							// remember the last processed item key
							lastKey = installableItem.getKey();
						}
					}
					// emit a new surface only when the texture changes
					if (item.barTextureIndex[i] != lastTextureIndex) {
						lastTextureIndex = item.barTextureIndex[i];
						// reference the encoded name and not the file name
						String textureName = (String)textureFiles.get(item.textureNames[lastTextureIndex]);
						boolean isBumpMapping = bounds != null && bounds.scale != 0;
						// The plain shader is used only without multi-pass and without bump
						// mapping.
						String shaderName = !multiPass && !isBumpMapping ? "paintedplastic" :
							"paintedplastic_fuge";
						StringBuffer shader = new StringBuffer("Surface \"" + shaderName + "\" " +
								"\"texturename\" \"" + textureName + "\" \"Kd\" 1 \"Ks\" 1");
						if (isBumpMapping) {
							if (!multiPass) {
								shader.append(" \"float finalimage\" 1");
							}
							shader.append(" \"float bumpiness\" " + bounds.scale);
							// compute the median intensity only when unknown
							Double d = (Double)medians.get(item.textureNames[lastTextureIndex]);
							// Medians are cached for this export, including -1 for unreadable
							// images, which leaves out averageintensity.
							if (d == null) {
								StopWatch sw = new StopWatch(true);
								d = new Double(medianIntensity(item.textureNames[lastTextureIndex]));
								medians.put(item.textureNames[lastTextureIndex], d);
								sw.stop();
								log.fine("median=" + d + " [" + item.textureNames[lastTextureIndex] + "] " + sw);
							}
							if (d.doubleValue() != -1)
								shader.append(" \"float averageintensity\" " + d);
						}
						out.println(shader.toString());
					}
					// count the usage of the texture
					numTexturePuts[lastTextureIndex]++;
					// auxilary data array that stores vertex data (vertex and texture coords)
					float[] faceTable = item.vertices[i];
					// Each vertex takes five floats (x, y, z, s, t). Floats left over after the
					// last full group of five are ignored.
					int numVertices = faceTable.length /5 ;
					int[] nVertices = item.indices[i];
					// a read position into the float array above
					int where = 0;
					ArrayList dots = new ArrayList(numVertices);
					StringBuffer vertices = new StringBuffer();
					StringBuffer texCoords = new StringBuffer();
					// each vertex consists of x, y, z, s and t
					for (int j=0; j < numVertices; j++) {
						float vx = faceTable[where++];
						float vy = faceTable[where++];
						float vz = faceTable[where++];
						float wx = faceTable[where++];
						float wy = faceTable[where++];
						texCoords.append(
								wx).append(' ').append(
								wy).append(' ');
						// RenderMan uses an left-handed coordinate system -- so exchange y and z
						// coordinate here
						vertices.append(
								vx).append(' ').append(
							    vz).append(' ').append(
							    vy).append(' ');
						dots.add(new Vector2d(vx, vy));
					}
					// is the current face a proper polygon according to the set of vertices?
					boolean isConvex = false;
					// Convexity is only tested for single-loop faces. RenderMan's Polygon must be
					// convex, so everything else, including degenerate loops, is written as
					// GeneralPolygon.
					if (nVertices.length < 2) {
						// The throw below is a plain statement, not an assert. Any disagreement
						// between the two checks aborts the export regardless of JVM flags.
						PolygonConvexity convexity = convexityOfCleaned(dots);
						// both convexity checks must agree
						if (convexity != convexityOf(dots))
							throw new AssertionError("not equal");
						isConvex = convexity == PolygonConvexity.ConvexCCW ||
						convexity == PolygonConvexity.ConvexCW;
					}
					// only one set of vertices and a proper polygon - RenderMan will automatically
					// close the polygon, so we don't need to add the closing vertex
					if (nVertices.length < 2 && isConvex) {
						out.println("Polygon \"P\" [ " + vertices + " ] \"st\" [ " + texCoords + " ]");
					} else {
						StringBuffer nVerticesBuffer = new StringBuffer();
						// copy nVertices array to the buffer
						for (int n=0; n < nVertices.length; n++)
							nVerticesBuffer.append(nVertices[n]).append(' ');
						out.println("GeneralPolygon [ " + nVerticesBuffer + " ] \"P\" [ " + vertices + " ] \"st\" [ " + texCoords + " ]");
					}
				} // for each face
			} // if (item.vertices != null)
			// write the single color faces
			if (item.outline != null && item.color != null) {
				String surfaceShader = multiPass ? "constant_ex" : "constant";
				out.println("Surface \"" + surfaceShader + "\"");
				out.println("Color " + item.color[0] + " " + item.color[1] + " " + item.color[2]);
				writePolygon(item.outline, out);
				// The color is reset to white for the primitives that follow.
				out.println("Color 1 1 1");
			}
			// close the transform block
			if (shadowed) {
				out.println("TransformEnd");
			}
		}
		// document end
		out.println();
		out.println("WorldEnd");
		if (progressListener != null)
			progressListener.done();
	}

	/**
	 * Writes the polygon described by the points to the file in the RenderMan format.
	 * @param polygon the points of the polygon
	 * @param out the destination
	 */
	private void writePolygon(final Shape polygon, final PrintStream out) {
		if (polygon instanceof ShapeArea) {
			final PolygonArea pa = ((ShapeArea)polygon).getArea();
			// A multi-path area is a circular list of PolygonArea. Each ring is written as its own
			// GeneralPolygon by recursion, reusing pos.
			if (pa != null && pa.next != pa && ((ShapeArea)polygon).isMultiPath()) {
				PolygonArea p = pa;
				// write out multiple polygons
				final ShapeArea pos = new ShapeArea(null);
				do {
					pos.setArea(p, false);
					writePolygon(pos, out);
				} while ((p = p.next) != pa);
				return;
			}
		}
		// get the untransformed outline
		PathIterator it = polygon.getPathIterator(null);
		double pp[][] = ShapeUtils.toPolylines(it);
		StringBuffer polyPoints = new StringBuffer();
		StringBuffer nVertices = new StringBuffer();
		// loop through all polygons
		for (int i=0; i < pp.length; i++) {
			// copy all points of the polygon to the destination polygon
			double[] poly = pp[i];
			// set after each polygon
			int len = poly.length;
			nVertices.append(len / 2).append(' ');
			for (int p=0; p < len; ) {
				double px = poly[p++];
				double py = poly[p++];
				// the 2d y coordinate is written as z coordinate
				polyPoints.append(px).append(' ').append(0.0).append(' ').append(py).append(' ');
			}
		}
		out.println("GeneralPolygon [ " + nVertices + " ] \"P\" [ " + polyPoints + " ]");
	}

	/** Returns the sign of the orientation of the three points */
	private static int orientation(Vector2d a, Vector2d b, Vector2d c) {
		// This is the sign of the cross product. Example: a(0,0), b(1,0), c(1,1) gives k =
		// (-1)(-1) - 0 = 1, so a left (counterclockwise) turn returns +1.
		final double k = (a.x - b.x)*(b.y - c.y) - (a.y - b.y)*(b.x - c.x);
		return k < 0 ? -1 : k > 0 ? 1 : 0;
	}
	/** Compares two points lexicographically */
	private static int compareLexicographic(Vector2d a, Vector2d b) {
		// first compare X, then Y
		if (a.x < b.x)
			return -1;
		if (a.x > b.x)
			return +1;
		if (a.y < b.y)
			return -1;
		if (a.y > b.y)
			return +1;
		return 0;
	}

	/** Returns the next point that differs from the point at start[0] and advances start[0] */
	private Vector2d nextDistinctPoint(List points, int[] start) {
		// get next point
		Vector2d first_point = (Vector2d)points.get(start[0]);
		// Only duplicates of the point at start[0] are skipped. start[0] acts as an out parameter
		// and moves to the returned point. The method returns null when the list is exhausted.
		for (int i=start[0] + 1; i < points.size(); i++) {
			final Vector2d second_point = (Vector2d)points.get(i);
			if (compareLexicographic(first_point, second_point) != 0) {
				start[0] = i;
				return second_point;
			}
		}
		return null;
	}
	/**
	 * Checks the convexity of the polygon. A convex polygon is a polygon such that the
	 * whole line between any two arbitrary vertices is enclosed inside the polygon. In
	 * other words, a polygon P is convex under the following condition:<br>
	 *
	 *<pre>for any a, b belong to P the whole segment (a,b) belongs to P.</pre><br>
	 *
	 * Duplicates are skipped at the time a point of the polygon is pulled (no extra
	 * memory required).
	 *
	 * @param points the polygon's point list
	 * @return the type of convexity
	 */
	private PolygonConvexity convexityOf(List points) {
		int angle = 0, sign, odd_cycles = 0, order, last_point_order;
		// get first point
		final int[] start = { 0 };
		Vector2d previous = (Vector2d)points.get(0);
		Vector2d current = nextDistinctPoint(points, start);
		// With fewer than two distinct points there is no edge, so the outline is reported as
		// degenerate.
		if (current == null)
			return PolygonConvexity.ConvexDegenerate;
		final Vector2d first = previous;
		final Vector2d second = current;
		// check whether the points are lexicographically increasing
		last_point_order = compareLexicographic(previous, current);
		Vector2d next;
		while ((next = nextDistinctPoint(points, start)) != null) {
			/* Consecutive edges are allowed to go in different directions. */
			order = compareLexicographic(current, next);
			if (order == -last_point_order)
				++odd_cycles;
			last_point_order = order;
			sign = orientation(previous, current, next);
			if (sign != 0) {					// no degenerate case
				if (angle == -sign)
					return PolygonConvexity.NotConvex;
				angle = sign;
			}
			previous = current;
			current = next;
		}
		// connect last point to first
		if (compareLexicographic(current, first) != 0) {
			order = compareLexicographic(current, first);
			if (order == -last_point_order)
				++odd_cycles;
			last_point_order = order;
			sign = orientation(previous, current, first);
			if (sign != 0) {			// no degenerate case
				if (angle == -sign)
					return PolygonConvexity.NotConvex;
				angle = sign;
			}
			previous = current;
			current = first;
		}
		// close the cycle with the second point
		if (compareLexicographic(current, second) == -last_point_order)
			++odd_cycles;
		sign = orientation(previous, current, second);
		if (sign != 0) {			// no degenerate case
			if (angle == -sign)
				return PolygonConvexity.NotConvex;
			angle = sign;
		}
		// odd_cycles counts reversals of the lexicographic direction between consecutive edges. A
		// simple convex outline reverses exactly twice, so more than two means the outline winds
		// over itself.
		if (odd_cycles > 2) {
			/*
			 * Since the polygon is not simple no convexity should be derived.
			 */
			if (angle != 0)
				return PolygonConvexity.NotConvex;
			return PolygonConvexity.NotConvexDegenerate;
		}
		if (angle > 0)
			return PolygonConvexity.ConvexCCW;
		if (angle < 0)
			return PolygonConvexity.ConvexCW;
		return PolygonConvexity.ConvexDegenerate;
	}

	/** Checks the convexity of the polygon after removing consecutive duplicates */
	private PolygonConvexity convexityOfCleaned(List points) {
		int angle = 0, odd_cycles = 0, order, last_point_order;
		List cleanedPoints = null;
		// clean list
		Vector2d mm = (Vector2d)points.get(points.size() - 1);
		for (int i=0; i < points.size(); i++) {
			Vector2d subject = (Vector2d)points.get(i);
			if (compareLexicographic(mm, subject) != 0) {
				mm = subject;
				if (cleanedPoints != null)
					cleanedPoints.add(subject);
			} else {
				// check for duplicate
				if (cleanedPoints == null) {
					// if we find the first duplicate: allocate new vector; rare case
					cleanedPoints = new ArrayList(points.size() - 1);
					// copy past objects
					cleanedPoints.addAll(points.subList(0, i));
				}
			}
		}
		if (cleanedPoints != null)
			points = cleanedPoints;
		// error condition
		if (points.size() < 3)
			return PolygonConvexity.ConvexDegenerate;
		Vector2d first, second;
		// Seeding with the last two points makes the loop check all n turns, including the two
		// that wrap around the end of the list.
		first  = (Vector2d)points.get(points.size() - 2);
		second = (Vector2d)points.get(points.size() - 1);
		last_point_order = compareLexicographic(first, second);
		for (int i=0; i < points.size(); i++) {
			final Vector2d third = (Vector2d)points.get(i);
			/* Consecutive edges are allowed to go in different directions. */
			order = compareLexicographic(second, third);
			if (order == -last_point_order)
				++odd_cycles;
			last_point_order = order;
			final int sign = orientation(first, second, third);
			if (sign != 0) {					// no degenerate case
				if (angle == -sign)
					return PolygonConvexity.NotConvex;
				angle = sign;
			}
			first = second;
			second = third;
		}
		if (odd_cycles > 2) {
			/*
			 * Since the polygon is not simple no convexity should be derived.
			 */
			if (angle != 0)
				return PolygonConvexity.NotConvex;
			return PolygonConvexity.NotConvexDegenerate;
		}
		if (angle > 0)
			return PolygonConvexity.ConvexCCW;
		if (angle < 0)
			return PolygonConvexity.ConvexCW;
		// angle == 0 .. both allowed
		return PolygonConvexity.ConvexDegenerate;
	}

	/**
	 * Formats the array. Required by the displacement shader.
	 * @param values the values
	 * @param size the size of the array
	 * @param fillValue the value used to fill up the array
	 * @return the formatted result
	 */
	private static StringBuffer formatArray(final double[] values, final int size, final double fillValue) {
		final StringBuffer buf = new StringBuffer();
		buf.append('[');
		int i = 0;
		for (; i < values.length; i++) {
			if (i > 0)
				buf.append(' ');
			buf.append(values[i]);
		}
		// The array is padded to MAX_INNER_ROWS entries because the shader parameter is declared
		// with that fixed size. Example: {0.3, 0.6} with fill -1 gives [0.3 0.6 -1.0 -1.0 -1.0].
		if (values.length < MAX_INNER_ROWS)
			for (; i < MAX_INNER_ROWS; i++)
				buf.append(' ').append(fillValue);
		buf.append(']');
		return buf;
	}
	/**
	 * Detects that the texture coords hit the vertical line defined by t together with
	 * displacements above.
	 * @param vertices the texture coords
	 * @param t the vertical line defined by t
	 * @return a value of <code>true</code> if a displacement hit the vertical line
	 */
	private static boolean hasDisplacementAbove(final float[] vertices, final double t) {
		// This is a tolerance. For t = 0.5, only coordinates above 0.501 count as lying above the
		// line.
		final double EPSILON = 1e-3;
		for (int i=0, p=0, numVertices=vertices.length / 5; i < numVertices; i++) {
			// The stride is five floats, so after skipping x, y, z and s the next value is t.
			p += 4;			// skip to the t coordinate
			final float ty = vertices[p++];
			if (ty > t + EPSILON)
				return true;
		}
		return false;
	}

	// computes the median of the average RGB intensity (0..1); -1 if the image cannot be read
	private static double medianIntensity(String pathname) {
		BufferedImage image = null;
		try {
			image = ImageIO.read(new File(pathname));
		} catch (IOException e) {
			log.log(Level.SEVERE, "Can't read " + pathname, e );
			return -1;
		}
		if (image == null) {
			log.severe("Can't read " + pathname);
			return -1;
		}
		WritableRaster raster = image.getRaster();
		// getDataElements fills a byte array, so the raster must hold byte samples with at least
		// three elements per pixel. Only the first three are averaged.
		byte[] px = new byte[raster.getNumDataElements()];	// RGB
		int w = image.getWidth();
		int h = image.getHeight();
		int[] bins = new int[256];
		for (int i=0; i < w; i++) {
			for (int j=0; j < h; j++) {
				raster.getDataElements(i, j, px);
				// The average of three values in 0..255 is again in 0..255, so it is always a
				// valid bin index.
				int value = (((int)px[0] & 0xff) + ((int)px[1] & 0xff) + ((int)px[2] & 0xff)) / 3;
				bins[value]++;
			}
		}
		// compute the median
		int count = w * h;
		// The median is the first bin whose running sum exceeds half the pixel count. Example: 10
		// pixels with 4 in bin 10, 3 in bin 20 and 3 in bin 30 give sums 4, then 7 > 5, so the
		// median is 20/255, about 0.078. With no pixels the loop never breaks and the result is
		// 255/255 = 1.0.
		int medianCount = count / 2;
		double median = bins.length - 1;
		for (int sum=0, i=0; i < bins.length; i++) {
			sum += bins[i];
			if (medianCount < sum) {
				median = i;
				break;
			}
		}
		return median / 255;
	}
}
