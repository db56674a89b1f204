/*
 * Reads XCF layered image files through the Java Image I/O reader interface. readImage checks the
 * signature once, then loadDocument reads the image header and its property list. It then walks
 * the zero-terminated offset tables for layers and channels, seeking to each entry and back again.
 * A ViewState object carries the parse position (timestamp, kept in step with the stream), the
 * file version, the tile compression and the active and floating items between these methods. The
 * index-based Image I/O queries all read the layers of the parsed image, so readImage must run
 * first. The readInts, readFloats and readBytes helpers turn stream errors into a 0 byte count and
 * set eofReached instead of throwing.
 */
package esign;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOException;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;
import javax.media.jai.TiledImage;

/**
 * This class contains the GIMP XCF file reading code.
 */
public final class XcfImageReader extends ImageReader
{
	private static Logger log = 
		Logger.getLogger("com.belretra.util.xcf.XCFImageReader");

	/**
	 * Stream given to setInput; every read and seek below goes through it.
	 */
	private ImageInputStream input =null;
	/**
	 * Set by the read helpers, readParasite, readStrings and seekTo when the stream ends or fails;
	 * the skip and parasite loops test it to stop.
	 */
	private boolean eofReached = false;
	/**
	 * Keeps the signature from being parsed again until setInput or reset clears it.
	 */
	private boolean headerRead = false;
	/**
	 * Result of the last readImage; the index-based queries read its layers list, so it must be
	 * set before they are called.
	 */
	private GimpImage image = null;
	/**
	 * Parse position and per-document state, replaced whole by resetState.
	 */
	private ViewState readState;


	public XcfImageReader( ImageReaderSpi originatingProvider)
	{
		super( null );
	}



        /**
         * The argument must be an ImageInputStream, or the cast throws ClassCastException; any new
         * input clears the header flag, the parsed image and the parse state.
         */
        @Override
	public final void setInput( Object input, boolean seekForwardOnly, 
			boolean ignoreMetadata)
	{
		this.input = (ImageInputStream)input;
		resetState();
	}



        public final GimpImage readImage() throws IIOException
	{
		if (!headerRead)
		{
			byte[] signature;
			String sigString;
			boolean valid = true;

			if (input == null)
			{
				throw new IllegalStateException(
					"Input source not set!");
			}

			try {
	        	// Fourteen bytes are read, but only the first 13 become text; the accepted forms
	        	// "gimp xcf file" and "gimp xcf v" plus three characters are each 13 characters
	        	// long.
	        	signature = new byte[14];
	        	readState.timestamp += readBytes( signature, 0, signature.length);

	        	try {
					// ISO-8859-1 maps each byte to one char, so string positions equal byte
					// positions.
					sigString = new String(signature, 0, signature.length-1, "ISO-8859-1");
				} catch (UnsupportedEncodingException ex) {
					sigString = null;
				}

				if (! sigString.startsWith("gimp xcf "))
				{
					valid = false;
				} else if (sigString.substring(9).equals("file"))
				{
					readState.flagsB = 0;
				} else if (sigString.charAt(9) == 'v')
				{
					readState.flagsB = Integer.parseInt(sigString.substring(10));
				} else {
					valid = false;
				}

				if (!valid)
				{
					throw new IIOException( "Bad XCF signature!");
				}

	        	// Only versions 0 to 2 are accepted; flagsB keeps the version for the colormap
	        	// handling in loadDocument.
	        	if (readState.flagsB < 0 || readState.flagsB > 2)
					throw new IIOException(
						"unsupported XCF file version " + readState.flagsB + " encountered");
	
				headerRead = true;
			} catch (IOException ioe)
			{
				throw new IIOException( "I/O error reading XCF header!", ioe);
			}
		}

		// now read the document properties
		EmptyHolder[] tileParam = new EmptyHolder[1];

		// Returns null when loadDocument gives up; the header is not read again on a later call
		// until the state is reset.
		image = loadDocument( readState.layout, readState, tileParam);

		return image;
	}



        @Override
	public final int getNumImages( boolean allowSearch)
	{
		// Each layer of the parsed image counts as one image; channels are not counted.
		return image.layers.size();
	}



        @Override
	public final int getWidth( final int imageIndex)
	{
		// Image indices are positions in the layer list, each cast to RasterLayer.
		RasterLayer source = (RasterLayer)image.layers.get(imageIndex);
		return source.getWidth();
	}



        @Override
	public final int getHeight( final int imageIndex)
	{
		RasterLayer source = (RasterLayer)image.layers.get(imageIndex);
		return source.getHeight();
	}



        @Override
	public final Iterator getImageTypes( final int imageIndex)
	{
		RasterLayer source = (RasterLayer)image.layers.get(imageIndex);
		ArrayList<ImageTypeSpecifier> v = 
			new ArrayList<ImageTypeSpecifier>(1);
		ColorSpace cs;
		int[] bandOffsets;

		// The band count picks the layout: 1 gray, 2 gray plus alpha, 3 sRGB, 4 sRGB plus alpha,
		// all 8-bit interleaved bytes; any other count returns an empty iterator.
		switch (source.getImage().getNumBands())
		{
		case 1:
			v.add( ImageTypeSpecifier.createGrayscale( 8, 
				DataBuffer.TYPE_BYTE, false));
			break;
	
		case 2:
			cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
			bandOffsets = new int[2];
			bandOffsets[0] = 0;
			bandOffsets[1] = 1;
	
			v.add( ImageTypeSpecifier.createInterleaved( cs, bandOffsets,
				DataBuffer.TYPE_BYTE, true, false));
			break;
	
		case 3:
			cs = ColorSpace.getInstance( ColorSpace.CS_sRGB);
			bandOffsets = new int[3];
			bandOffsets[0] = 0;
			bandOffsets[1] = 1;
			bandOffsets[2] = 2;
	
			v.add( ImageTypeSpecifier.createInterleaved( cs, bandOffsets,
				DataBuffer.TYPE_BYTE, false, false));
			break;
	
		case 4:
			cs = ColorSpace.getInstance( ColorSpace.CS_sRGB);
			bandOffsets = new int[4];
			bandOffsets[0] = 0;
			bandOffsets[1] = 1;
			bandOffsets[2] = 2;
			bandOffsets[3] = 3;
	
			v.add( ImageTypeSpecifier.createInterleaved( cs, bandOffsets,
				DataBuffer.TYPE_BYTE, true, false));
			break;
		}

		return v.iterator();
	}



        @Override
	public final IIOMetadata getStreamMetadata()
	{
		return null;
	}



        @Override
	public final IIOMetadata getImageMetadata( final int imageIndex)
	{
		return null;
	}



        @Override
	public final BufferedImage read( final int imageIndex, ImageReadParam param)
	{
		// The whole layer raster is returned as a BufferedImage; param is not consulted.
		RasterLayer source = (RasterLayer)image.layers.get(imageIndex);
		return source.getImage().getAsBufferedImage();
	}



        @Override
	public final boolean isImageTiled( final int imageIndex)
	{
		// Every index is reported as tiled with 64-pixel square tiles.
		return true;
	}



        @Override
	public final int getTileWidth( final int imageIndex)
	{
		return 64;
	}



        @Override
	public final int getTileHeight( final int imageIndex)
	{
		return 64;
	}



        @Override
	public final void reset()
	{
		// Clears the superclass input, listeners and locale first, then this reader's own parse
		// state.
		super.reset();
		resetState();
	}


	/**
	 * Returns to the state before any header read: a fresh ViewState with a new UnitsHolder as the
	 * layout parent, position 0, tattoo 0, no active or floating items, floating offset 0, and no
	 * compression until a PROP_COMPRESSION property sets one.
	 */
	private void resetState()
	{
		headerRead = false;
		image = null;
		readState =  new ViewState();

		readState.layout = new UnitsHolder();
		readState.document = null;

		readState.timestamp = 0;
		readState.tattoo = new IntHolder(0);
		readState.activeLayer = null;
		readState.activeChannel = null;
		readState.floatingTarget = null;
		readState.floatingLayer = null;
		readState.flagsA = 0;
		readState.compression = CompressionType.COMPRESS_NONE;
	}


	/**
	 * Parses one document starting right after the signature: width, height and mode, then
	 * properties until PROP_END, then the layer offset table and the channel offset table. Errors
	 * raise ControlException; a set flag, or a failure before any layer or channel was counted,
	 * returns null, while a later failure returns the image built so far after checkLayers. The
	 * image's lock count is raised once right after creation.
	 */
	private GimpImage loadDocument(UnitsHolder parentContainer,
		final ViewState viewState, EmptyHolder[] tileParam)
	{
		PropertyType[] propr = new PropertyType[1];
		int[] size = new int[1];
		int imageWidth;
		int imageHeight;
		GimpImageMode imageMode;
		GimpImage gimpImage = null;
		int layerCount = 0, channelCount = 0;

		int[] widthValue = new int[1];
		viewState.timestamp += readInts(widthValue, 0, 1);
		imageWidth = widthValue[0];

		int[] heightValue = new int[1];
		viewState.timestamp += readInts(heightValue, 0, 1);
		imageHeight = heightValue[0];

		int[] modeValue = new int[1];
		viewState.timestamp += readInts(modeValue, 0, 1);
		imageMode = GimpImageMode.fromOrdinal(modeValue[0]);

		// The image is created before any property is known, so properties such as the palette and
		// resolution update it in place.
		gimpImage = GimpImage.create( parentContainer, imageWidth, 
			imageHeight, imageMode);
		GimpImage.incrementLock(gimpImage);

		try {
			// read property data 
			propertyLoop:
			for (;;)
			{
				// read a property
				if ( !readPropertyHeader( viewState, propr, size))
					throw new ControlException(true);

				switch (propr[0])
				{
				case PROP_END:
					break propertyLoop;

				case PROP_COLORMAP:
				{
					// The buffer always holds 256 RGB triples; only the first numColors are filled
					// and handed on.
					byte[] colorMap = new byte[256*3];
					int numColors;
					int[] x = new int[1];

					viewState.timestamp += readInts(x, 0, 1);
					numColors = x[0];

					// More than 256 entries would overflow the 768-byte buffer, so they abort the
					// document.
					if (numColors < 0 || numColors > 256)
					{
						throw new ControlException(true);
					}

					if (viewState.flagsB == 0)
					{
						// version 0 files: skip the stored data and use a grayscale colormap
						if ( !seekTo( viewState, viewState.timestamp + numColors, null))
						{
							throw new ControlException(true);
						}

						// Entry i becomes the gray (i, i, i), e.g. entry 5 is (5, 5, 5); only
						// numColors bytes were skipped, not 3 per entry.
						for (int i = 0; i < numColors; i++)
						{
							colorMap[3*i + 0] = colorMap[3*i + 1] = colorMap[3*i + 2] = (byte)i;
						}
					} else  {
						// Later versions read the stored 3 bytes per entry, so 16 colors take 48
						// bytes.
						viewState.timestamp += readBytes( colorMap, 0, 3 * numColors);
					}

					// The palette is kept only for indexed images; for other modes the bytes are
					// read and dropped.
					if (GimpImage.getColorMode(gimpImage) == GimpImageMode.GIMP_INDEXED)
					{
						GimpImage.setPalette( gimpImage, colorMap, numColors);
					}

				} break;

				case PROP_COMPRESSION:
				{
					byte[] buffer = new byte[1];
					CompressionType compr;

					// One byte picks the tile encoding that readTiles later uses for every layer,
					// channel and mask.
					viewState.timestamp += readBytes( buffer, 0, 1);
					compr = CompressionType.fromValue(buffer[0]);
					switch (compr)
					{
					case COMPRESS_NONE:
					case COMPRESS_RLE:
					case COMPRESS_ZLIB:
					case COMPRESS_FRACTAL:
						viewState.compression = compr;
					break;

					// Any other value aborts the document with null.
					default:
            				throw new ControlException(true);
					}

				} break;

				case PROP_GUIDES:
				{
					// Each guide takes 5 bytes, so a 15-byte property holds 3 guides; positions
					// and orientations are read only to advance the stream.
					int num_guides = size[0] / 5;
					// read 5 bytes --  gint32 position, guint8 orientation 

					for (int i = 0; i < num_guides; i++)
					{
						int temp;
						int[] positionValue = new int[1];
						viewState.timestamp += readInts(positionValue, 0, 1); 
						temp = positionValue[0];
						byte[] buffer1 = new byte[1];
						viewState.timestamp += readBytes( buffer1, 0, 1); 

						Orientation ori = Orientation.fromValue(buffer1[0]);
						if (temp >= 0)
						{
							// guides are read but not used
							ori.ordinal();
						}
					}
				} break;

				case PROP_SAMPLE_POINTS:
				{
					// 8 bytes per point, so a 24-byte property yields 3 points whose coordinates
					// are read and dropped.
					int numSamplePts = size[0] / 8;
					// read 8 bytes -- two gint32 

					for (int i = 0; i < numSamplePts; i++)
					{
						int[] sampleX = new int[1];
						viewState.timestamp += readInts(sampleX, 0, 1); 
						int[] sampleY = new int[1];
						viewState.timestamp += readInts(sampleY, 0, 1); 
					}
				} break;

				case PROP_RESOLUTION:
				{
					float resX, resY;

					float[] resXValue = new float[1];
					// Horizontal then vertical resolution, both handed to setScale.
					viewState.timestamp += readFloats(resXValue, 0, 1); 
					resX = resXValue[0];

					float[] resYValue = new float[1];
					viewState.timestamp += readFloats(resYValue, 0, 1);
					resY = resYValue[0];

					GimpImage.setScale( gimpImage, resX, resY);
				} break;

				case PROP_TATTOO:
				{
					int[] x = new int[1];
					viewState.timestamp += readInts(x, 0, 1);
					// The stored tattoo becomes the document counter; a positive value reaches the
					// image through updateTattooState after both tables are read.
					viewState.tattoo = new IntHolder(x[0]);
				} break;

				case PROP_PARASITES:
				{
					// Parasites are read one after another until the property's declared size has
					// been consumed, measured on the position counter, or the stream ends.
					long startOffset = viewState.timestamp;

					while ((viewState.timestamp - startOffset) < size[0] && !this.eofReached)
					{
 	   					readParasite( viewState);
					}
				} break;

				case PROP_UNIT:
				{
					Unit unit;
					int[] x = new int[1];

					// The unit is decoded but not applied to the image.
					viewState.timestamp += readInts(x, 0, 1);
					unit = Unit.fromValue(x[0]);
				} break;

				case PROP_PATHS:
				{
					// Older path format: active index and path count, then per path a name,
					// visibility, one lock byte, closed flag, point count and a type of 1, 2 or 3;
					// type 2 adds a version int, type 3 a version int and an attached-layer
					// tattoo.
					int activeItem, numItems;

					int[] activeValue = new int[1];
					viewState.timestamp += readInts(activeValue, 0, 1);
					activeItem = activeValue[0];

					int[] countValue = new int[1];
					viewState.timestamp += readInts(countValue, 0, 1);
					numItems = countValue[0];

					while (numItems-- > 0)
					{
						String[] name = new String[1];
						IntHolder layerId = new IntHolder(0);
						boolean isVisible;
						boolean closed;

						viewState.timestamp += readStrings( name, 1);
						int[] visibleValue = new int[1];
						viewState.timestamp += readInts(visibleValue, 0, 1);
						isVisible = (visibleValue[0] != 0);

						// ignore this for now, but we need to read it
						byte[] lockedValue = new byte[1];
						viewState.timestamp += readBytes( lockedValue, 0, 1);

						int[] closedValue = new int[1];
						viewState.timestamp += readInts(closedValue, 0, 1);
						closed = closedValue[0] != 0;

						int[] pointsValue = new int[1];
						viewState.timestamp += readInts(pointsValue, 0, 1);
						int num_points = pointsValue[0];

						int[] typeValue = new int[1];
						viewState.timestamp += readInts(typeValue, 0, 1);
						int type = typeValue[0];
						if (type == 2)
						{
							int[] versionValue = new int[1];
							viewState.timestamp += readInts(versionValue, 0, 1);
						} else if (type == 3)
						{
							int[] versionValue = new int[1];
							viewState.timestamp += readInts(versionValue, 0, 1);
							int[] tattooValue = new int[1];
							viewState.timestamp += readInts(tattooValue, 0, 1);
							layerId = new IntHolder(tattooValue[0]);
						} else if (type != 1)
						{
							log.warning( "Unknown path type. Possibly corrupt XCF file");
							continue;
						}

						// Each point takes 12 bytes (a type plus two 4-byte coordinates), so a
						// negative count, or one needing more bytes than remain in a stream of
						// known length, aborts the document before the array is allocated.
						if (num_points < 0 || !isAvailable(12L * num_points))
						{
							throw new ControlException(true);
						}

						// A path with no points adds nothing to the image.
						if (num_points == 0) continue;

						// read path data.
						XcfPathPoint[] buffer = new XcfPathPoint[num_points];
						for (int i = 0; i < num_points; i++)
						{
							buffer[i] = new XcfPathPoint(this);
							// Type 1 stores integer coordinates, the other types floats; both are
							// kept in the same x and y fields.
							if (type == 1)
							{
								int[] a = new int[1];
								int[] xA = new int[1];
								int[] yA = new int[1];
								viewState.timestamp += readInts(a, 0, 1); 
								buffer[i].type = a[0];
								viewState.timestamp += readInts(xA, 0, 1);
								viewState.timestamp += readInts(yA, 0, 1);
								buffer[i].x = xA[0];
								buffer[i].y = yA[0];
							} else
							{
								int[] buffer1 = new int[1];
								float[] buffer2 = new float[1];
								float[] buffer3 = new float[1];
								viewState.timestamp += readInts(buffer1, 0, 1);
								buffer[i].type = buffer1[0];
								viewState.timestamp += readFloats(buffer2, 0, 1);
								viewState.timestamp += readFloats(buffer3, 0, 1);
								buffer[i].x = buffer2[0];
								buffer[i].y = buffer3[0];
							}
						}

						// build the data.
						{
							String label = name[0];
							PathGroup pathGroup = null;

							pathGroup = new PathGroup( gimpImage, label);

							Pose6D pt;
							// Points are placed from slot 1 on; pnt marks the start slot of the
							// current stroke, which holds a copy of a point, hence the extra slot.
							Pose6D[] points = new Pose6D[num_points + 1];
							int ptIndex = 0;
							int pnt = 0;

							ptIndex++;

							// put the points in one at a time
							for (int i = 0;i < num_points; i++)
							{
								pt = new Pose6D();
								pt.x = buffer[i].x;
								pt.y = buffer[i].y;
								// This format has only x and y, so the four rotation fields take
								// fixed values from SampleData.WEIGHTS entries 2 to 5.
								pt.rotationA = SampleData.WEIGHTS[2];
								pt.rotationB = SampleData.WEIGHTS[3];
								pt.rotationC = SampleData.WEIGHTS[4];
								pt.rotationD = SampleData.WEIGHTS[5];
								points[ptIndex] = pt;
								if (ptIndex == pnt + 1)
								{
									points[pnt] = points[ptIndex];
								}
								if (buffer[i].type == 3)
								{
									// a point of type 3 starts a new stroke
									points[pnt] = points[ptIndex - 1];
									// The points gathered since pnt form a closed stroke of
									// ptIndex - pnt - 1 points, and the next stroke starts one
									// slot back.
									BezierStroke stroke = new BezierStroke( points, pnt, ptIndex - pnt - 1, true);
									pathGroup.addItem(stroke);
									pnt = ptIndex - 1;
									points[pnt] = points[ptIndex];
								}
								ptIndex++;
							}
							// For a closed path the last point is moved into the stroke's start
							// slot and dropped from the count.
							if (closed)
							{
								--ptIndex;
								points[pnt] = points[ptIndex];
							}

							// add the last stroke
							{
								BezierStroke stroke = new BezierStroke( points, pnt, ptIndex - pnt, closed);
								pathGroup.addItem(stroke);
							}
	
							GimpItem.setEnabled(pathGroup, (isVisible), false);

							// A zero tattoo leaves the path unattached to any layer.
							if (layerId.value != 0)
							{
								GimpItem.setLayer( pathGroup, layerId);
							}

							// Paths are appended in file order, so activeItem indexes them as
							// read; an index outside the list leaves no active path.
							GimpImage.addPath(gimpImage, pathGroup, gimpImage.paths.size());
						}
					}
	
					// set the active path
					PathGroup pathGroup = (activeItem >= 0 && activeItem < gimpImage.paths.size())
						? (PathGroup)gimpImage.paths.get(activeItem) : null;
					if (pathGroup != null)
					{
						GimpImage.setActivePath(gimpImage, pathGroup);
					}
				} break;

				case PROP_USER_UNIT:
				{
					// A factor, a digit count and five strings are read only to move past the
					// property.
					float factor = 0;
					int digits = 0;
					String[] strs = new String[5];

					float[] factorValue = new float[1];
					viewState.timestamp += readFloats(factorValue, 0, 1);
					factor = factorValue[0];
					int[] digitsValue = new int[1];
					viewState.timestamp += readInts(digitsValue, 0, 1);
					digits = digitsValue[0];
					viewState.timestamp += readStrings( strs, 5);
					// user units are read but not used
				} break;

				case PROP_VECTORS:
				{
					boolean success = true;
					// startOffset lets the property end be found as startOffset + size whatever
					// happens inside; only version 1 is parsed, and any other version is skipped
					// whole.
					long startOffset = viewState.timestamp;
					int version;
					int[] versionValue = new int[1];
					viewState.timestamp += readInts(versionValue, 0, 1);
					version = versionValue[0];

					vectorsRead:
					switch (version)
					{
					case 1:
					{
						String name;
						IntHolder layerId;
						boolean isVisible;
						boolean linked;
						int numParasites;
						int numPaths;
						int strokeCount;
						int activeItem;

						int[] activeValue = new int[1];
						viewState.timestamp += readInts(activeValue, 0, 1);
						activeItem = activeValue[0];
						int[] pathCountValue = new int[1];
						viewState.timestamp += readInts(pathCountValue, 0, 1);
						numPaths = pathCountValue[0];

						// Each path stores name, tattoo, visible, linked, parasite count and
						// stroke count, in that order, followed by its strokes.
						while (numPaths-- > 0)
						{
							String[] buffer = new String[1];
							layerId = new IntHolder(0);
							viewState.timestamp += readStrings( buffer, 1);
							name = buffer[0];
							int[] tattooValue = new int[1];
							viewState.timestamp += readInts(tattooValue, 0, 1);
							layerId = new IntHolder(tattooValue[0]);
							int[] visibleValue = new int[1];
							viewState.timestamp += readInts(visibleValue, 0, 1);
							isVisible = (visibleValue[0] != 0);
							int[] linkedValue = new int[1];
							viewState.timestamp += readInts(linkedValue, 0, 1);
							linked = (linkedValue[0] != 0);
							int[] parasitesValue = new int[1];
							viewState.timestamp += readInts(parasitesValue, 0, 1);
							numParasites = parasitesValue[0];
							int[] strokesValue = new int[1];
							viewState.timestamp += readInts(strokesValue, 0, 1);
							strokeCount = strokesValue[0];

							PathGroup pathGroup = new PathGroup( gimpImage, name);
							GimpItem.setVisible( pathGroup, isVisible, false);
							GimpItem.setEnabled( pathGroup, linked, false);

							// update attachment
							if (layerId.value != 0)
							{
								GimpItem.setLayer( pathGroup, layerId);
							}

							// parasites are not supported: read the first one and give up
							if (numParasites > 0)
							{
   								readParasite( viewState);
								success = false;
								break vectorsRead;
							}

							// read the strokes
							for (int i = 0; i < strokeCount; i++)
							{
								// A fresh clone per stroke: the file supplies only ptSize floats
								// per point, and axes beyond that keep the cloned values, so with
								// ptSize 2 only x and y come from the file.
								float[] inData = SampleData.WEIGHTS.clone();
								boolean closed;
								int type;
								int ptSize;
								int numPoints;

								int[] typeValue = new int[1];
								viewState.timestamp += readInts(typeValue, 0, 1);
								type = typeValue[0];
								int[] closedValue = new int[1];
								viewState.timestamp += readInts(closedValue, 0, 1);
								closed = (closedValue[0] != 0);
								int[] ptSizeValue = new int[1];
								viewState.timestamp += readInts(ptSizeValue, 0, 1);
								ptSize = ptSizeValue[0];
								int[] pointCountValue = new int[1];
								viewState.timestamp += readInts(pointCountValue, 0, 1);
								numPoints = pointCountValue[0];

								switch ( StrokeType.fromValue(type))
								{
								case XCF_STROKETYPE_BEZIER_STROKE:
								{
									int data_size;
									List<DocumentRef> pts;
									BezierStroke stroke;

									// From 2 to 6 floats per point are accepted, matching x, y and
									// the four rotation fields filled below.
									if (ptSize < 2 || ptSize > 6)
									{
										log.severe( "bad number of axes in stroke description");
										success = false;
										break vectorsRead;
									}

									// Each point needs 4 bytes for its type plus 4 per axis; with
									// ptSize 4 and 10 points that is 200 bytes, which must still
									// be in the stream.
									if (numPoints < 0 || !isAvailable(4L * (ptSize + 1) * numPoints))
									{
										log.severe( "bad number of points in stroke description");
										success = false;
										break vectorsRead;
									}

									data_size = ptSize;
									pts = new ArrayList<DocumentRef>(numPoints);

									for ( int k = 0; k < numPoints; k++)
									{
										DocumentRef pt;
										int pointType;

										int[] pointTypeValue = new int[1];
										viewState.timestamp += readInts(pointTypeValue, 0, 1);
										pointType = pointTypeValue[0];
										viewState.timestamp += readFloats( inData, 0, data_size);

										pt = new DocumentRef();
										pt.document = AnchorType.fromOrdinal( pointType);
										pt.settings.x = inData[0];
										pt.settings.y = inData[1];
										pt.settings.rotationA = inData[2];
										pt.settings.rotationB = inData[3];
										pt.settings.rotationC = inData[4];
										pt.settings.rotationD = inData[5];
										pts.add(pt);
									}

									stroke = new BezierStroke();
									stroke.closed = closed;
									stroke.points = pts;
									pathGroup.addItem(stroke);
								} break;

								default:
									log.severe( "skipping unknown stroke type");
									// Unknown stroke types are stepped over using the same
									// per-point size, 4 * (ptSize + 1) bytes.
									seekTo( viewState, viewState.timestamp + (numPoints * (ptSize + 1) * 4), null);
								}
							}
							// add
							GimpImage.addPath(gimpImage, pathGroup, gimpImage.paths.size());
						}
	
						// set active path
						PathGroup pathGroup = (activeItem >= 0 && activeItem < gimpImage.paths.size())
							? (PathGroup)gimpImage.paths.get(activeItem) : null;
						if (pathGroup != null)
						{
							GimpImage.setActivePath(gimpImage, pathGroup);
						}

					}
					break;

					default:
						success = false;
						break;
					}

					if (success)
					{
						// After a successful parse the position must equal startOffset + size; a
						// difference is logged and corrected by seeking, so a 100-byte property
						// left at offset +96 skips 4 bytes.
						if (startOffset + size[0] != viewState.timestamp)
						{
							log.severe("Mismatch in PROP_VECTORS size: skipping " +
								((startOffset + size[0]) - viewState.timestamp) + " bytes.");
							seekTo( viewState, startOffset + size[0], null);
						}
					} else {
						// A failed or unsupported parse always resumes at the property end.
						seekTo( viewState, startOffset + size[0], null);
					}
				} break;

				default:
				{
					// skip the data of properties that are not handled here
					int bytes = size[0];

					// Unknown properties are discarded in chunks of up to 16 bytes, e.g. 40 bytes
					// as 16, 16 and 8; reaching end of stream aborts the document.
					byte[] pbuf = new byte[16];
					while (bytes > 0)
					{
						//illegal eof
						if (this.eofReached)
						{
							throw new ControlException(true);
						}
						int oneRead = Math.min( pbuf.length, bytes);
						viewState.timestamp += readBytes( pbuf, 0, oneRead);
						bytes -= Math.min( pbuf.length, oneRead);
					}

				}  break;
				}
			}

			// read layers.  The call to readLayer reads the layer and all its hierarchy 
			// and creates a layer view in the gimpImage.
			for (;;)
			{
				RasterLayer layer;
				int[] offsetValue = new int[1];
				// Each entry is an absolute offset and 0 ends the table; after the layer is read
				// the position is restored to just past the entry so the next one can be read.
				viewState.timestamp += readInts(offsetValue, 0, 1);
				int offset = offsetValue[0];
				if (offset == 0)
				{
					break;
				}

				// seek to the  layer, save our place
				long saveStream = viewState.timestamp;
				if ( !seekTo( viewState, offset, null))
				{
					throw new ControlException();
				}

				layer = readLayer( viewState, gimpImage);
				if (layer == null)
				{
					throw new ControlException();
				}
				++layerCount;

				// The floating selection layer stays out of the layer stack and is attached to its
				// target after both tables are read.
				if (layer != viewState.floatingLayer)
				{
					GimpImage.addLayer( gimpImage, layer, gimpImage.layers.size());
				}

				if ( !seekTo( viewState, saveStream, null))
				{
					throw new ControlException();
				}
			}

			// read channels
			for (;;)
			{
				ImageLayer channel;
				int[] offsetValue = new int[1];
				viewState.timestamp += readInts(offsetValue, 0, 1);
				int offset = offsetValue[0];
				if (offset == 0)
				{
					break;
				}

				// seek to the channel, save our place and read it in
				long saveStream = viewState.timestamp;
				if ( !seekTo( viewState, offset, null))
				{
					throw new ControlException();
				}

				channel = readChannel( viewState, gimpImage);

				if (channel == null)
				{
					throw new ControlException();
				}
				++channelCount;

				// A channel equal to the image's current active channel is not added to the
				// channel list.
				if (channel != GimpImage.getActiveChannel(gimpImage))
				{
					GimpImage.addChannel( gimpImage, channel, gimpImage.channels.size());
				}

				if ( !seekTo( viewState, saveStream, null))
				{
					throw new ControlException();
				}
			}


			// clean up and prepare for new document.
			if (viewState.floatingLayer != null && viewState.floatingTarget != null)
			{
				// The target is the drawable whose offset matched flagsA, recorded by readLayer,
				// readChannel or readLayerMask.
				RasterLayer.setSource( viewState.floatingLayer, viewState.floatingTarget);
			}
            
			if (viewState.activeLayer != null)
			{
				GimpImage.setActiveLayer( gimpImage, viewState.activeLayer);
			}

			if (viewState.activeChannel != null)
			{
				GimpImage.setActiveChannel( gimpImage, viewState.activeChannel);
			}

			// Only a positive tattoo counter is passed on.
			if (viewState.tattoo.value > 0)
			{
				GimpImage.updateTattooState( gimpImage, viewState.tattoo);
			}

			GimpImage.checkLayers(gimpImage);

		} catch (ControlException ex)
		{
			// A set flag comes from a failed header or property; a table failure with nothing read
			// yields null too, otherwise the layers and channels read so far are kept.
			if (ex.flag == true || (layerCount == 0 && channelCount == 0))
			{
				return null;
			}

			GimpImage.checkLayers(gimpImage);
			return gimpImage;
		}

	    return gimpImage;
	}




	/**
	 * Reads channel or mask properties into channel[0] until PROP_END, which returns true; a
	 * missing header or end of stream while skipping an unknown property returns false. The
	 * one-element array is shared with readChannel and readLayerMask, which read back the same
	 * element.
	 */
	private boolean readChannelProperties( final ViewState viewState, ImageLayer[] channel)
	{
		PropertyType[] propr = new PropertyType[1];
		int[] size = new int[1];

		for (;;)
		{
			// read a property
			if ( !readPropertyHeader( viewState, propr, size))
			{
				return false;
			}
			switch (propr[0])
			{
			case PROP_END:
			{
				return true;
			}
	
			case PROP_TATTOO:
			{
				IntHolder tattoo;
				int[] x = new int[1];
				viewState.timestamp += readInts(x, 0, 1);
	
				tattoo = new IntHolder(x[0]);
				GimpItem.setLayer( channel[0], tattoo);
			} break;
	
			case PROP_PARASITES:
			{
				long startOffset = viewState.timestamp;

				while ((viewState.timestamp - startOffset) < size[0] && !this.eofReached)
				{
					readParasite( viewState);
				}
			} break;
	
			case PROP_OPACITY:
			{
				int opacity;
				int[] x = new int[1];
				viewState.timestamp += readInts(x, 0, 1);
				opacity = x[0];
	
				// Opacity is stored as 0 to 255 and scaled to 0.0 to 1.0, so 128 becomes about
				// 0.502.
				ImageLayer.setOpacity( channel[0], opacity / 255.0, false);
			} break;
	
			case PROP_VISIBLE:
			{
				int[] x = new int[1];
				boolean visible;
				viewState.timestamp += readInts(x, 0, 1);
				visible = (x[0] != 0);
	
				GimpItem.setVisible( channel[0], visible, false);
			} break;
	
			case PROP_LINKED:
			{
				int[] x = new int[1];
				boolean linked;
				viewState.timestamp += readInts(x, 0, 1);
				linked = (x[0] != 0);
	
				GimpItem.setEnabled( channel[0], linked, false);
			} break;
	
			case PROP_ACTIVE_CHANNEL:
			{
				// Only recorded here; loadDocument makes it active once all channels are read.
				viewState.activeChannel = channel[0];
			} break;
	
			case PROP_SELECTION:
			{
				// not implemented
			} break;
	
			case PROP_SHOW_MASKED:
			{
				boolean showMask = false;
				int[] x = new int[1];
				viewState.timestamp += readInts(x, 0, 1);
				showMask = (x[0] != 0);

				ImageLayer.setGray( channel[0], showMask);
			} break;
	
			case PROP_COLOR:
			{
				byte[] col = new byte[3];
				viewState.timestamp += readBytes( col, 0, 3);
	
				// Each byte is masked to 0 to 255 before use, so a stored byte of -1 becomes 255.
				ColorUtil.setRgb( channel[0].bounds, 
					(int)(col[0] & 0xff),
					(int)(col[1] & 0xff), 
					(int)(col[2] & 0xff));
			} break;
	
			default:
				// eat up props that don't apply
				{
					// Unknown properties are discarded in 16-byte chunks as in loadDocument.
					int bytes = size[0];
					byte[] pbuf = new byte[16];
					while (bytes > 0)
					{
						if (this.eofReached)
						{
						    return false;
						}
						int oneRead = Math.min( pbuf.length, bytes);
						viewState.timestamp += readBytes( pbuf, 0, oneRead);
						bytes -= Math.min( pbuf.length, oneRead);
					}
				}
				break;
			}
		}
	}





	/**
	 * Reads the 4-byte property type and the 4-byte payload size. The position counter advances
	 * only for the parts actually read, and false is returned as soon as either int is missing.
	 */
	private boolean readPropertyHeader( final ViewState viewState, PropertyType[] propr, int[] size)
	{
		int[] x = new int[1];
		int result = readInts(x, 0, 1);

		if (result != 4)
		{
			return false;
		}

		propr[0] = PropertyType.fromValue(x[0]);
		viewState.timestamp += 4;

		result = readInts(size, 0, 1);

		if (result != 4)
		{
			return false;
		}

		viewState.timestamp += 4;

		return true;
	}



	/**
	 * Reads one layer from the current position: size, pixel type and name, then properties, then
	 * the hierarchy and optional mask offsets. Returns null on any failure and does not return to
	 * the caller's position; loadDocument restores it.
	 */
	private RasterLayer readLayer( final ViewState viewState, GimpImage gimpImage)
	{
			int imageWidth;
			int imageHeight;
			GimpImageType type;
			String[] name = new String[1];

			// check whether the floating selection is attached to this drawable
			boolean isInitial = (viewState.timestamp == viewState.flagsA);

			// isInitial must be taken before this read, since every read below advances the
			// position it compares.
			int[] widthValue = new int[1];
			viewState.timestamp += readInts(widthValue, 0, 1);
			imageWidth = widthValue[0];

			int[] heightValue = new int[1];
			viewState.timestamp += readInts(heightValue, 0, 1);
			imageHeight = heightValue[0];

			int[] typeValue = new int[1];
			viewState.timestamp += readInts(typeValue, 0, 1);
			type = GimpImageType.fromOrdinal(typeValue[0]);

			viewState.timestamp += readStrings( name, 1);

			// Created with opacity 1.0 and normal blend mode; properties below overwrite these.
			RasterLayer layer = RasterLayer.create( gimpImage, imageWidth, imageHeight, 
				type, name[0], 1.0, BlendMode.GIMP_NORMAL_MODE);

		try {


				// Mask flags are collected here and applied only if a mask follows; defaults are
				// apply on, edit and show off.
				boolean[] applyMask = {true};
				boolean[] editMask = {false};
				boolean[] showMask = {false};
				int[] textFlags = {0};

				propertyreader:
				for (;;)
				{
					// read a property
					PropertyType[] propr = new PropertyType[1];
					int[] size = new int[1];
					if ( !readPropertyHeader( viewState, propr, size))
					{
						throw new ControlException();
					}

	
					switch ( propr[0])
					{
					case PROP_END:
						break propertyreader;
	
					case PROP_TATTOO:
					{
						IntHolder tattoo;
                        int[] xInt = new int[1];
						viewState.timestamp += readInts(xInt, 0, 1);
                        tattoo = new IntHolder(xInt[0]);	
						GimpItem.setLayer( layer, tattoo);
					} break;
	
					case PROP_PARASITES:
						{
						long startOffset = viewState.timestamp;
						while ((viewState.timestamp - startOffset) < size[0] && !this.eofReached)
							{
							readParasite( viewState);
							}
					} break;
	
					case PROP_ACTIVE_LAYER:
						viewState.activeLayer = layer;
						break;
	
					case PROP_FLOATING_SELECTION:
					{
						// The layer is marked floating and flagsA takes the offset of the drawable
						// it belongs to, matched later by the isInitial checks.
						viewState.floatingLayer = layer;
                        int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);
                        viewState.flagsA = xint[0];
					} break;
	
					case PROP_OPACITY:
					{
						int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);

						RasterLayer.setOpacity( layer, xint[0] / 255.0, false);
					} break;
	
					case PROP_VISIBLE:
					{
						int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);
						GimpItem.setVisible( layer, (xint[0] != 0), false);
					} break;

					case PROP_LINKED:
					{
						int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);
						GimpItem.setEnabled( layer, (xint[0] != 0), false);
					} break;

					case PROP_LOCK_ALPHA:
					{
						int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);
						RasterLayer.setLocked( layer, (xint[0] != 0), false);
					} break;

					case PROP_APPLY_MASK:
					{
						int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);
						applyMask[0] = (xint[0] != 0);
					} break;

					case PROP_EDIT_MASK:
					{
						int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);
						editMask[0] = (xint[0] != 0);
					} break;

					case PROP_SHOW_MASK:
					{
						int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);
						showMask[0] = (xint[0] != 0);
					} break;

					case PROP_OFFSETS:
					{
						int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);
						// Layer position within the image, x then y.
						layer.offsetX = (xint[0]);
						int[] yint = new int[1];
						viewState.timestamp += readInts(yint, 0, 1);
						layer.offsetY = (yint[0]);
					} break;

					case PROP_MODE:
					{
						int[] xint = new int[1];
						viewState.timestamp += readInts(xint, 0, 1);
						RasterLayer.setBlendMode( layer, BlendMode.fromOrdinal(xint[0]), false);
					} break;

					case PROP_TEXT_LAYER_FLAGS:
						// The text flags are read but not applied.
						viewState.timestamp += readInts(textFlags, 0, 1);
					break;

					default:
					{
						// skip the data of properties that are not handled here
						int bytes = size[0];
						byte[] pbuf = new byte[16];
						while (bytes > 0)
						{
							if (this.eofReached)
							{
								throw new ControlException();
							}
							int oneRead = Math.min( pbuf.length, bytes);
							viewState.timestamp += readBytes( pbuf, 0, oneRead);
                            bytes -= Math.min( pbuf.length, oneRead);
						}
					}   break;
					}
				}

				// get the hierarchy and mask pointers
				{
					int hierarchyOffset;
					int maskOffset;
					int[] xint = new int[1];
					// Two absolute offsets follow the property list: hierarchy first, then mask,
					// where 0 means no mask.
					viewState.timestamp += readInts(xint, 0, 1);
                    hierarchyOffset = xint[0];
                    xint = new int[1];
					viewState.timestamp += readInts(xint, 0, 1);
                    maskOffset = xint[0];

					// read in the hierarchy
					if ( !seekTo( viewState, hierarchyOffset, null))
					{
						throw new ControlException();
					}

					if ( !readTiles( viewState, TiledImageElement.getImageOf(layer)))
					{
						throw new ControlException();
					}


					// read in the mask
					if (maskOffset != 0)
					{
						if ( !seekTo( viewState, maskOffset, null))
						{
							throw new ControlException();
						}

						// readLayerMask reads from the mask offset; the position is not restored
						// because loadDocument restores it after the whole layer.
						MaskImage mask2 = readLayerMask( viewState, gimpImage);
						if (mask2 == null)
						{
							throw new ControlException();
						}

						// applyMask, editMask and showMask go to setEnabled, setVisible and
						// setInverted respectively.
						MaskImage.setEnabled( mask2, applyMask[0]);
						MaskImage.setVisible( mask2, editMask[0]);
						MaskImage.setInverted( mask2, showMask[0]);

						RasterLayer.attach( layer, mask2, false, null);
					}
				}

				if (isInitial)
				{
					viewState.floatingTarget = layer;
				}
			}
			catch (ControlException ex)
			{
				return null;
			}

			return layer;
	}


	/**
	 * Same layout as a layer without a pixel type: size, name, properties and one hierarchy
	 * offset. The color given at creation is opaque black. Returns null on any failure.
	 */
	private ImageLayer readChannel( final ViewState viewState, GimpImage gimpImage)
	{
			int imageWidth;
			int imageHeight;
			String[] name = new String[1];
			HomogeneousPoint color = new HomogeneousPoint( 0.0, 0.0, 0.0, 1.0);

			// check whether the floating selection is attached to this drawable
			boolean isInitial = (viewState.timestamp == viewState.flagsA);

			int[] widthValue = new int[1];
			viewState.timestamp += readInts(widthValue, 0, 1);
			imageWidth = widthValue[0];

			int[] heightValue = new int[1];
			viewState.timestamp += readInts(heightValue, 0, 1);
			imageHeight = heightValue[0];

			viewState.timestamp += readStrings( name, 1);



			ImageLayer channel = ImageLayer.create( gimpImage, imageWidth, 
				imageHeight, name[0], color);

		try {
	            ImageLayer[] v = new ImageLayer[]{channel};

				if ( !readChannelProperties( viewState, v))
				{
					throw new ControlException();
				}

            channel = v[0];

            int hierarchyOffset;
            int[] hierarchyValue = new int[1];
			viewState.timestamp += readInts(hierarchyValue, 0, 1);
            hierarchyOffset = hierarchyValue[0];
            if ( !seekTo( viewState, hierarchyOffset, null))
            {
                throw new ControlException();
            }

       		if ( !readTiles( viewState, TiledImageElement.getImageOf(channel)))
       		{
       			throw new ControlException();
       		}

			if (isInitial)
			{
				viewState.floatingTarget = channel;
			}
		} catch (ControlException ex)
		{	
			return null;
		}
	    return channel; 
	}


	/**
	 * Same layout as readChannel but builds a MaskImage, which is passed as an ImageLayer so the
	 * shared property reader can fill it.
	 */
	private MaskImage readLayerMask( final ViewState viewState, 
		GimpImage gimpImage)
	{
			int imageWidth;
			int imageHeight;
			String[] name = new String[1];
			HomogeneousPoint color = new HomogeneousPoint( 0.0, 0.0, 0.0, 1.0);

			// check whether the floating selection is attached to this drawable
			boolean isInitial = (viewState.timestamp == viewState.flagsA);

			int[] widthValue = new int[1];
			viewState.timestamp += readInts(widthValue, 0, 1);
			imageWidth = widthValue[0];

			int[] heightValue = new int[1];
			viewState.timestamp += readInts(heightValue, 0, 1);
			imageHeight = heightValue[0];

			viewState.timestamp += readStrings( name, 1);

			MaskImage layerMask = MaskImage.create( gimpImage, imageWidth, 
				imageHeight,  name[0], color);

		try {
				ImageLayer[] v = new ImageLayer[]{layerMask};

				if (!readChannelProperties( viewState, v))
				{
					throw new ControlException();
				}

       			int hierarchyOffset;
       			int[] hierarchyValue = new int[1];
				viewState.timestamp += readInts(hierarchyValue, 0, 1);
       			hierarchyOffset = hierarchyValue[0];

				if ( !seekTo( viewState, hierarchyOffset, null))
				{
					throw new ControlException();
				}

				if ( !readTiles( viewState, TiledImageElement.getImageOf(layerMask)))
				{
					throw new ControlException();
				}
		
				if (isInitial)
				{
					viewState.floatingTarget = layerMask;
				}
		} catch ( ControlException ex)
		{
			return null;
		}

	    return layerMask;
	}




	/**
	 * Reads a hierarchy whose width, height and bytes per pixel must equal the target's size and
	 * band count, e.g. an RGBA layer needs 4. Only the first level is loaded; its tiles are read
	 * row by row, each X position in turn. On success the position returns to just after the level
	 * table. Returns false on any mismatch, seek failure or decoding failure.
	 */
	private boolean readTiles( final ViewState viewState, final TiledImage tiledImage)
	{
		int file_bpp;
		int width;
		int height;

		int[] widthValue = new int[1];
		viewState.timestamp += readInts(widthValue, 0, 1);
		width = widthValue[0];

		int[] heightValue = new int[1];
		viewState.timestamp += readInts(heightValue, 0, 1);
		height = heightValue[0];

		int[] bppValue = new int[1];
		viewState.timestamp += readInts(bppValue, 0, 1);
		file_bpp = bppValue[0];

		// check these;
		// they had better match the tiled image.
		if (width != tiledImage.getWidth() || height != tiledImage.getHeight() || file_bpp != tiledImage.getNumBands())
		{
			return false;
		}

		int levelOffset;
		int[] levelValue = new int[1];
		viewState.timestamp += readInts(levelValue, 0, 1);
        levelOffset = levelValue[0];

		// skip the offsets of the remaining levels
		int[] skipValue = new int[1];
		// The remaining level offsets are read and discarded up to their zero terminator; end of
		// stream also stops the loop.
		do
		{
			viewState.timestamp += readInts(skipValue, 0, 1);
		} while (skipValue[0] != 0 && !eofReached);

		long saved_pos = viewState.timestamp;
		if ( !seekTo( viewState, levelOffset, null))
		{
			return false;
		}

		boolean failed = false;
		found:
		{

			int tempWidth, tempHeight, offset;
			int[] tempWidthValue = new int[1];
			viewState.timestamp += readInts(tempWidthValue, 0, 1);
			tempWidth = tempWidthValue[0];

			int[] tempHeightValue = new int[1];
			viewState.timestamp += readInts(tempHeightValue, 0, 1);
			tempHeight = tempHeightValue[0];
			// The level must have the same size as the hierarchy.
			if (tempWidth != tiledImage.getWidth() || tempHeight != tiledImage.getHeight())
			{
				failed = true;
				break found;
			}

			int[] offsetValue = new int[1];
			viewState.timestamp += readInts(offsetValue, 0, 1);
			offset = offsetValue[0];

			// A zero first offset means no tile data and counts as success.
			if (offset != 0)
			{
				for (int i = 0; i < tiledImage.getNumYTiles(); i++)
				{
					for (int j = 0; j < tiledImage.getNumXTiles(); j++)
					{
						// Fewer offsets than tiles is treated as corrupt.
						if (offset == 0)
						{
							failed = true;
							break found;
						}

						// offset2 marks where the next tile offset is stored; it is read here to
						// bound the tile's length and read again after seeking back.
						long offset2 = viewState.timestamp;
						int nextOffset;
						int[] nextValue = new int[1];
						viewState.timestamp += readInts(nextValue, 0, 1);
                        nextOffset = nextValue[0];

						if (nextOffset == 0)
						{
							// last tile: assume the largest possible tile size
							nextOffset = (int)(offset + 24576.0);
						}

						if ( !seekTo( viewState, offset, null))
						{
							failed = true;
							break found;
						}

						// The tile is checked out for writing and released on both the failure and
						// the success path.
						WritableRaster tile = tiledImage.getWritableTile( j, i);
						Rectangle bounds = tiledImage.getTileRect( j, i);


						switch (viewState.compression)
						{
						case COMPRESS_NONE:
						{
							long start = viewState.timestamp;
							// Stored tiles are packed to their used width, e.g. a 10-pixel edge
							// tile with 3 bands has 30-byte rows; they are read to the buffer
							// start and then spread to the raster's full row width.
							byte[] pixels = RasterLayer.bufferAt( tile, 0, 0).array();
							Dimension tileSize = bounds.getSize();
							viewState.timestamp = start + readBytes( pixels, 0,
								tileSize.width * tileSize.height * tile.getNumBands());
							if (bounds.getWidth() < tile.getWidth())
								shiftRowsRight(tile, bounds);
						}
						break;

						case COMPRESS_RLE:
							// The RLE data length is the distance to the next tile's offset, or
							// the estimate above for the last tile.
							if ( !readRleTile( viewState, tile, bounds, nextOffset - offset))
							{

								failed = true;
							}
							break;

						case COMPRESS_ZLIB:
							// unimplemented
							log.severe( "xcf: zlib compression unimplemented");
							failed = true;
							break;

						case COMPRESS_FRACTAL:
							// unimplemented
							log.severe( "xcf: fractal compression unimplemented");
							failed = true;
							break;
						}

						if (failed)
						{
							tiledImage.releaseWritableTile( j, i);
							break found;
						}

						tiledImage.releaseWritableTile( j, i);

						if ( !seekTo( viewState, offset2, null))
						{
							failed = true;
							break found;
						}

						// The stored next offset becomes the current one for the following tile.
						viewState.timestamp += readInts(offsetValue, 0, 1);
                        offset = offsetValue[0];
					}
				}

				// more tile offsets than tiles: corrupt file
				if (offset != 0)
				{
					failed = true;
				}
			}
		} //end found

		if (failed)
		{
			return false;
		}

		// restore

		if ( !seekTo( viewState, saved_pos, null))
		{
			return false;
		}

		return true;
	}



	/**
	 * Spreads rows packed at w = wantRect.width * bands bytes into the raster's full row stride
	 * fullW, in place. It walks backwards from the last byte, because each destination index is at
	 * or after its source, so no byte is overwritten before it moves. Example: 64-pixel raster, 10
	 * used pixels, 3 bands, 2 rows gives w 30, fullW 192, padding 162; s starts at 59 and d at
	 * 221, so the second row lands at bytes 192 to 221.
	 */
	private static void shiftRowsRight(WritableRaster wr, Rectangle wantRect)
	{
		byte[] pixels = RasterLayer.bufferAt( wr, 0, 0).array();

		int w = wantRect.width*wr.getNumBands();
		int fullW = wr.getWidth()*wr.getNumBands();
		int padding = fullW-w;
		int s = w*wantRect.height-1;
		int d = fullW*wantRect.height-1-padding;

		for (int k = wantRect.height-1; k >= 0; k--)
		{
			for (int m = w-1; m >= 0; m--)
			{
				pixels[d--] = pixels[s--];
			}
			d -= padding;
		}

	}


	/**
	 * Decodes one RLE tile of length bytes, read whole into buf. Bands are stored one after
	 * another; each band writes every bands-th byte of the interleaved buffer from its own index,
	 * covering width * height pixels. Returns false on a read error or when a run would pass the
	 * end of the data or the band's pixel count.
	 */
	private boolean readRleTile( final ViewState viewState, WritableRaster wr,
		Rectangle wantRect, int length)
	{
        int endpos;

		// A non-positive length leaves the tile untouched.
		if (length <= 0) return true;

		RasterLayer.bufferAt( wr, 0, 0).array();
		int bands = wr.getNumBands();
		int bytesRead = 0;

		byte[] buf = new byte[length];
		int ix = 0;
		try {
			bytesRead = this.input.read( buf, 0, length);
			viewState.timestamp += bytesRead;
			
			// endpos is the last valid index of buf; a short read narrows it rather than failing
			// at once.
			endpos = bytesRead - 1;

			// each band is stored separately
			for (int band = 0; band < bands; band++)
			{
				byte[] pixels = RasterLayer.bufferAt( wr, 0, 0).array();
				int dst = band;
				int size = wantRect.width * wantRect.height;
				
				while (size > 0)
				{
					if (ix > endpos) throw new ControlException();
					int val = buf[ix] & 0xff;
					ix++;
					// Values 128 and up start a literal run of 256 - val bytes, e.g. 254 copies
					// the next 2 bytes; 128 takes its count from the next two bytes, high byte
					// first.
					if (val >= 128)
					{
						// run of literal bytes
						int count = 255 - (val - 1);
   		   				if (count == 128)
   						{
							// Both count bytes must lie within buf, so ix must be below endpos.
							if (ix >= endpos) throw new ControlException();
							count = ((buf[ix] & 0xff) << 8) + (buf[ix+1] & 0xff);
							ix += 2;
						}
						// A run longer than the pixels left in this band is rejected.
						size -= count;
						if (size < 0)
						{
							throw new ControlException();
						}

						if (ix + count - 1 > endpos)
						{
							throw new ControlException();
						}
						while (count-- > 0)
						{
							pixels[dst] = buf[ix];
							ix++;
							dst += bands;
						}
						continue;
					}

					// one byte repeated
					int count = val + 1;

					// Values below 128 repeat the next byte val + 1 times, e.g. 3 repeats it 4
					// times; 127 takes a 16-bit count as above.
					if (count == 128)
					{
						if (ix >= endpos)
						{
							throw new ControlException();
						}
       		   			count = ((buf[ix] & 0xff) << 8) + (buf[ix+1] & 0xff);
						ix += 2;
					}

					size -= count;
					if (size < 0)
					{
						throw new ControlException();
					}
					if (ix > endpos)
					{
						throw new ControlException();
					}
					byte value = buf[ix];
					ix++;
					for (int k = 0; k < count; k++)
					{
						pixels[dst] = value;
						dst += bands;
					}
				}
			}

			// Rows were written at the used width, so edge tiles are spread to the full stride
			// afterwards.
			if (wantRect.getWidth() < wr.getWidth())
				shiftRowsRight(wr, wantRect);
		} catch (IOException ex)
		{
        	return false;
		} catch (ControlException ex)
		{
        	return false;
		}

	    return true;
	}




	/**
	 * Reads a name, a flags int and a data size, then the data, which is dropped; null is always
	 * returned. A negative size, or one larger than the rest of the stream, sets eofReached and
	 * reads no data, which also ends the callers' parasite loops.
	 */
	private EmptyHolder readParasite( final ViewState viewState)
	{
        String[] namestring = new String[1];
        int[] flags = new int[1];
        int[] size = new int[1];
		viewState.timestamp += readStrings( namestring, 1);
		viewState.timestamp += readInts( flags, 0, 1);
		viewState.timestamp += readInts( size, 0, 1);

		if (!isAvailable(size[0]))
		{
			eofReached = true;
			return null;
		}

		byte[] data = new byte[size[0]];
		viewState.timestamp += readBytes(data, 0, size[0]);

		return null;
	}


	/**
	 * Fills array[0] with one int in the stream's byte order; every caller passes offset 0 and
	 * length 1. Returns the 4 bytes consumed, or 0 with eofReached set on end of stream or any I/O
	 * error, so the position counter counts only completed reads.
	 */
	private int readInts( int[] array, int offset, int length)
	{
		try
		{
			this.input.readFully( array, 0, 1);
		}
		catch (EOFException ex)
		{
			eofReached = true;
			return 0;
		} catch (IOException ex)
		{	
			log.log( Level.SEVERE, "", ex);
			eofReached = true;
			return 0;
		} 

		return 4;
	}


	/**
	 * Reads length floats into array from index 0 (every caller passes offset 0), returning 4 *
	 * length bytes, e.g. 24 for six floats, or 0 with eofReached set on failure.
	 */
	private int readFloats( float[] array, int offset, int length)
	{
		try
		{
			this.input.readFully( array, 0, length);
		}
		catch (EOFException ex)
		{
			eofReached = true;
			return 0;
		} catch (IOException ex)
		{	
			log.log( Level.SEVERE, "", ex);
			eofReached = true;
			return 0;
		} 

		return 4 * length;
	}



	/**
	 * Reads length bytes into array from index 0 (every caller passes offset 0), returning length,
	 * or 0 with eofReached set on failure.
	 */
	private int readBytes( byte[] array, int offset, int length)
	{
		try
		{
			this.input.readFully( array, 0, length);
		}
		catch (EOFException ex)
		{
			eofReached = true;
		    return 0;
		} catch (IOException ex)
		{	
			log.log( Level.SEVERE, "", ex);
			eofReached = true;
			return 0;
		} 

		return length;
	}


	/**
	 * Reads number length-prefixed strings into s. The prefix counts a trailing zero byte, e.g.
	 * prefix 6 followed by "Layer" and a zero yields "Layer"; the last byte is always dropped. A
	 * zero or negative prefix, or one longer than the rest of the stream, stores null. Returns the
	 * bytes consumed: 4 per prefix plus the string bytes read.
	 */
	private int readStrings( String[] s, int number)
	{
		int total = 0;
		int scount;

		for (int i = 0; i < number; i++)
		{
    		int[] x = new int[1];
    		total += readInts(x, 0, 1);
    		scount = x[0];

    		if (scount > 0 && !isAvailable(scount))
    		{
    			eofReached = true;
    			scount = 0;
    		}

    		if (scount > 0)
    		{
	    		byte[] str = new byte[scount];
	    		total += readBytes( str, 0, scount);

	    		if (str[scount - 1] != 0)
	    			str[scount - 1] = 0;

	    		try {
	        		s[i] = new String(str, 0, str.length-1, "UTF-8");
	    		}
					catch (UnsupportedEncodingException ex)
	    		{
	    		// UTF-8 is always supported
	    		}
	    		catch(Exception e)
	    		{
	        		s[i] = "Invalid UTF-8 string in XCF file";
	    		}
	    	} else
	    	{
			s[i] = null;
	    	}
		}

		return total;
	}



	/**
	 * Tells whether count more bytes can be read: false for a negative count or an I/O error, true
	 * whenever the stream length is unknown (length() returns -1), otherwise compares count with
	 * length minus position.
	 */
	private boolean isAvailable( long count)
	{
		if (count < 0)
		{
			return false;
		}
		try {
			long length = input.length();
			return length < 0 || count <= length - input.getStreamPosition();
		} catch (IOException ex)
		{
			return false;
		}
	}


	/**
	 * Moves the stream and the position counter to an absolute offset, skipping the seek when
	 * already there. The counter takes the target value even if the seek then fails; false is
	 * returned on any I/O error.
	 */
	private boolean seekTo( final ViewState viewState, long timestamp, EmptyHolder[] tileParam)
	{
		if (viewState.timestamp != timestamp)
		{
			viewState.timestamp = timestamp;
			try {
		  		input.seek( viewState.timestamp);
		  	}
		  	catch (EOFException eofe)
      	  	{
	        		this.eofReached = true;
	        		return false;
			}
			catch (IOException ioe)
			{
				Object[] recArgs = new Object[1];
      				recArgs[0] = ioe.toString();
			        return false;
			}
		}
		    return true;
	}
}
