/*
 * Dispatches on the lower-cased operation name. Fileload and mosaic read their own inputs. Every
 * other operation works on the first source copied to a BufferedImage at 0,0, with the source's
 * origin passed beside it and set again on the result.
 */
package javax.media.jai;

import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.media.jai.operator.TransposeDescriptor;

/**
 * Stand-in for JAI's operation registry (Java Advanced Imaging is not served by any registry): the
 * operations this project calls, carried out at once over ImageIO and Java2D: fileload, filestore,
 * crop, scale, convolve, transpose, border, bandselect, colorquantizer, translate and mosaic.
 * Results keep their origin as in JAI (crop, translate and border move it; mosaic places its
 * sources by it). Indexed images are expanded to RGB before convolve and interpolated scaling.
 */
public final class JAI {

    public static final RenderingHints.Key KEY_BORDER_EXTENDER = new RenderingHints.Key(1) {
        @Override
        public boolean isCompatibleValue(Object value) {
            return value instanceof BorderExtender;
        }
    };

    private JAI() {
    }

    public static RenderedOp create(String name, Object param) {
        ParameterBlock pb = new ParameterBlock();
        pb.add(param);
        return create(name, pb, null);
    }

    public static RenderedOp create(String name, RenderedImage source, Object param1, Object param2) {
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(source);
        pb.add(param1);
        pb.add(param2);
        return create(name, pb, null);
    }

    public static RenderedOp create(String name, RenderedImage source, Object param1, Object param2, Object param3) {
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(source);
        pb.add(param1);
        pb.add(param2);
        pb.add(param3);
        return create(name, pb, null);
    }

    public static RenderedOp create(String name, ParameterBlock pb) {
        return create(name, pb, null);
    }

    public static RenderedOp create(String name, ParameterBlock pb, RenderingHints hints) {
        String op = name.toLowerCase();
        if (op.equals("fileload")) {
            return load((String) pb.getObjectParameter(0));
        }
        if (op.equals("mosaic")) {
            return mosaic(pb);
        }
        RenderedImage src = pb.getRenderedSource(0);
        BufferedImage img = buffered(src);
        int x = src.getMinX();
        int y = src.getMinY();
        switch (op) {
            case "filestore":
                store(img, (String) pb.getObjectParameter(0), (String) pb.getObjectParameter(1),
                        pb.getNumParameters() > 2 ? pb.getObjectParameter(2) : null);
                return new RenderedOp(img, x, y);
            case "crop":
                return crop(img, x, y, number(pb, 0), number(pb, 1), number(pb, 2), number(pb, 3));
            case "scale":
                return scale(img, x, y, pb, hints);
            case "convolve":
                return convolve(img, x, y, (KernelJAI) pb.getObjectParameter(0), hints);
            case "transpose":
                return transpose(img, x, y, pb.getObjectParameter(0));
            case "border":
                return border(img, x, y, pb);
            case "bandselect":
                return bandSelect(img, x, y, (int[]) pb.getObjectParameter(0));
            case "colorquantizer":
                // Only parameter 1, the colour count, is read. The algorithm in parameter 0 and
                // the later parameters are ignored, so median cut is always used, where JAI also
                // offers NeuQuant and Oct-tree.
                return new RenderedOp(quantize(img, pb.getNumParameters() > 1 ? (int) number(pb, 1) : 256), x, y);
            case "translate":
                // Offsets are rounded to whole pixels and no interpolation parameter is read,
                // whereas JAI resamples the image for fractional offsets.
                return new RenderedOp(img, x + Math.round(number(pb, 0)),
                        y + (pb.getNumParameters() > 1 ? Math.round(number(pb, 1)) : 0));
            default:
                throw new IllegalArgumentException("JAI operation not available: " + name);
        }
    }

    private static float number(ParameterBlock pb, int i) {
        return ((Number) pb.getObjectParameter(i)).floatValue();
    }

    /** The pixels of any RenderedImage as a BufferedImage with its origin at 0,0. */
    private static BufferedImage buffered(RenderedImage src) {
        if (src instanceof BufferedImage) {
            return (BufferedImage) src;
        }
        if (src instanceof PlanarImage) {
            return ((PlanarImage) src).getAsBufferedImage();
        }
        WritableRaster raster = src.getColorModel().createCompatibleWritableRaster(src.getWidth(), src.getHeight());
        src.copyData(raster.createWritableTranslatedChild(src.getMinX(), src.getMinY()));
        return new BufferedImage(src.getColorModel(), raster, src.getColorModel().isAlphaPremultiplied(), null);
    }

    /** An empty image of the given size with the sample and colour model of img. */
    private static BufferedImage blank(BufferedImage img, int width, int height) {
        return new BufferedImage(img.getColorModel(), img.getRaster().createCompatibleWritableRaster(width, height),
                img.isAlphaPremultiplied(), null);
    }

    /** Indexed images become (A)RGB; others stay as they are. */
    private static BufferedImage expanded(BufferedImage img) {
        if (!(img.getColorModel() instanceof IndexColorModel)) {
            return img;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        BufferedImage out = new BufferedImage(w, h,
                img.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        out.setRGB(0, 0, w, h, img.getRGB(0, 0, w, h, null, 0, w), 0, w);
        return out;
    }

    private static RenderedOp load(String path) {
        BufferedImage img;
        try {
            img = ImageIO.read(new File(path));
        } catch (IOException e) {
            throw new IllegalArgumentException("fileload: cannot read " + path, e);
        }
        if (img == null) {
            throw new IllegalArgumentException("fileload: no decoder for " + path);
        }
        return new RenderedOp(img, 0, 0);
    }

    private static void store(BufferedImage img, String path, String format, Object param) {
        String fmt = format.toLowerCase();
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(fmt);
        if (!writers.hasNext()) {
            throw new IllegalArgumentException("filestore: no encoder for " + format);
        }
        ImageWriter writer = writers.next();
        ImageWriteParam wp = writer.getDefaultWriteParam();
        // Only JPEG quality, TIFF Deflate compression and PNG palette transparency are taken from
        // the encode parameter, and the writer comes from ImageIO, whereas JAI's own codecs apply
        // the other settings of these parameters too.
        if (param instanceof JPEGEncodeParam) {
            wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            wp.setCompressionQuality(((JPEGEncodeParam) param).getQuality());
        } else if (param instanceof TIFFEncodeParam
                && ((TIFFEncodeParam) param).getCompression() == TIFFEncodeParam.COMPRESSION_DEFLATE) {
            wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            wp.setCompressionType("Deflate");
        } else if (param instanceof PNGEncodeParam.Palette && img.getColorModel() instanceof IndexColorModel
                && ((PNGEncodeParam.Palette) param).getPaletteTransparency() != null) {
            img = withPaletteAlpha(img, ((PNGEncodeParam.Palette) param).getPaletteTransparency());
        }
        if (fmt.startsWith("jp") && (img.getColorModel().hasAlpha() || img.getColorModel() instanceof IndexColorModel)) {
            // the JPEG encoder takes neither alpha nor a palette
            BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.setRGB(0, 0, img.getWidth(), img.getHeight(),
                    img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()), 0, img.getWidth());
            img = rgb;
        }
        File file = new File(path);
        file.delete();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(img, null, null), wp);
        } catch (IOException e) {
            throw new RuntimeException("filestore: cannot write " + path, e);
        } finally {
            writer.dispose();
        }
    }

    private static BufferedImage withPaletteAlpha(BufferedImage img, byte[] alpha) {
        IndexColorModel cm = (IndexColorModel) img.getColorModel();
        int n = cm.getMapSize();
        byte[] r = new byte[n];
        byte[] g = new byte[n];
        byte[] b = new byte[n];
        byte[] a = new byte[n];
        cm.getReds(r);
        cm.getGreens(g);
        cm.getBlues(b);
        cm.getAlphas(a);
        System.arraycopy(alpha, 0, a, 0, Math.min(n, alpha.length));
        IndexColorModel withAlpha = new IndexColorModel(cm.getPixelSize(), n, r, g, b, a);
        return new BufferedImage(withAlpha, img.getRaster(), false, null);
    }

    /** The crop rectangle must lie inside the image, as JAI requires. */
    private static RenderedOp crop(BufferedImage img, int x, int y, float cx, float cy, float cw, float ch) {
        Rectangle r = new Rectangle2D.Float(cx, cy, cw, ch).getBounds();
        if (r.isEmpty() || !new Rectangle(x, y, img.getWidth(), img.getHeight()).contains(r)) {
            throw new IllegalArgumentException("crop: rectangle " + r + " is not inside the image");
        }
        BufferedImage out = blank(img, r.width, r.height);
        out.getRaster().setRect(img.getRaster().createChild(r.x - x, r.y - y, r.width, r.height, 0, 0, null));
        return new RenderedOp(out, r.x, r.y);
    }

    /**
     * Parameters x scale, y scale, x translation, y translation and an optional Interpolation
     * (nearest neighbour when missing). The result covers the pixels whose centres fall inside the
     * scaled source.
     */
    private static RenderedOp scale(BufferedImage img, int x, int y, ParameterBlock pb, RenderingHints hints) {
        // The hints are not read here, so no border extender applies at the edges, whereas JAI's
        // scale takes one from KEY_BORDER_EXTENDER.
        float sx = number(pb, 0);
        float sy = number(pb, 1);
        float tx = pb.getNumParameters() > 2 ? number(pb, 2) : 0F;
        float ty = pb.getNumParameters() > 3 ? number(pb, 3) : 0F;
        Interpolation interp = pb.getNumParameters() > 4 ? (Interpolation) pb.getObjectParameter(4)
                : Interpolation.getInstance(Interpolation.INTERP_NEAREST);
        if (interp.type != Interpolation.INTERP_NEAREST) {
            img = expanded(img);
        }
        int x0 = (int) Math.ceil(sx * x + tx - 0.5);
        int x1 = (int) Math.ceil(sx * (x + img.getWidth()) + tx - 0.5);
        int y0 = (int) Math.ceil(sy * y + ty - 0.5);
        int y1 = (int) Math.ceil(sy * (y + img.getHeight()) + ty - 0.5);
        BufferedImage out = blank(img, Math.max(1, x1 - x0), Math.max(1, y1 - y0));
        AffineTransform at = new AffineTransform(sx, 0, 0, sy, sx * x + tx - x0, sy * y + ty - y0);
        new AffineTransformOp(at, interp.transformType()).filter(img, out);
        return new RenderedOp(out, x0, y0);
    }

    /** Every band is convolved; outside the image the border extender of the hints applies (copy by default). */
    private static RenderedOp convolve(BufferedImage img, int x, int y, KernelJAI k, RenderingHints hints) {
        img = expanded(img);
        BorderExtender ext = hints == null ? null : (BorderExtender) hints.get(KEY_BORDER_EXTENDER);
        boolean zero = ext != null && ext.type == BorderExtender.BORDER_ZERO;
        int w = img.getWidth();
        int h = img.getHeight();
        Raster in = img.getRaster();
        BufferedImage out = blank(img, w, h);
        WritableRaster dst = out.getRaster();
        float[] s = new float[w * h];
        float[] t = new float[w * h];
        for (int band = 0; band < in.getNumBands(); band++) {
            in.getSamples(0, 0, w, h, band, s);
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    float sum = 0;
                    for (int m = 0; m < k.width; m++) {
                        int xi = i + m - k.xOrigin;
                        if (xi < 0 || xi >= w) {
                            if (zero) {
                                continue;
                            }
                            xi = Math.max(0, Math.min(w - 1, xi));
                        }
                        sum += k.horizontal[m] * s[j * w + xi];
                    }
                    t[j * w + i] = sum;
                }
            }
            int max = (1 << in.getSampleModel().getSampleSize(band)) - 1;
            int[] result = new int[w * h];
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    float sum = 0;
                    for (int m = 0; m < k.height; m++) {
                        int yj = j + m - k.yOrigin;
                        if (yj < 0 || yj >= h) {
                            if (zero) {
                                continue;
                            }
                            yj = Math.max(0, Math.min(h - 1, yj));
                        }
                        sum += k.vertical[m] * t[yj * w + i];
                    }
                    result[j * w + i] = Math.max(0, Math.min(max, Math.round(sum)));
                }
            }
            dst.setSamples(0, 0, w, h, band, result);
        }
        return new RenderedOp(out, x, y);
    }

    /** ROTATE_90 turns the image clockwise; FLIP_VERTICAL turns it upside down. */
    private static RenderedOp transpose(BufferedImage img, int x, int y, Object type) {
        int w = img.getWidth();
        int h = img.getHeight();
        // Only ROTATE_90 and FLIP_VERTICAL are handled and other types throw, while JAI also
        // offers the horizontal and diagonal flips and the rotations by 180 and 270 degrees.
        boolean rotate = TransposeDescriptor.ROTATE_90.equals(type);
        if (!rotate && !TransposeDescriptor.FLIP_VERTICAL.equals(type)) {
            throw new IllegalArgumentException("transpose: type not available: " + type);
        }
        BufferedImage out = rotate ? blank(img, h, w) : blank(img, w, h);
        Raster in = img.getRaster();
        WritableRaster dst = out.getRaster();
        Object pixel = null;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                pixel = in.getDataElements(i, j, pixel);
                if (rotate) {
                    dst.setDataElements(h - 1 - j, i, pixel);
                } else {
                    dst.setDataElements(i, h - 1 - j, pixel);
                }
            }
        }
        return new RenderedOp(out, x, y);
    }

    /** Parameters left, right, top and bottom padding; the padding is zero (BORDER_ZERO, the only one called). */
    private static RenderedOp border(BufferedImage img, int x, int y, ParameterBlock pb) {
        // JAI's border takes a BorderExtender as its fifth parameter; it is not read here, so a
        // copy extender would still pad with zeros.
        int left = (int) number(pb, 0);
        int right = (int) number(pb, 1);
        int top = (int) number(pb, 2);
        int bottom = (int) number(pb, 3);
        BufferedImage out = blank(img, img.getWidth() + left + right, img.getHeight() + top + bottom);
        out.getRaster().createWritableChild(left, top, img.getWidth(), img.getHeight(), 0, 0, null).setRect(img.getRaster());
        return new RenderedOp(out, x - left, y - top);
    }

    private static RenderedOp bandSelect(BufferedImage img, int x, int y, int[] bands) {
        int w = img.getWidth();
        int h = img.getHeight();
        // The result is always an 8-bit gray, an RGB or an ARGB image, and only 1, 3 or 4 bands
        // are accepted, while JAI keeps the source's data type for any number of bands.
        int type = bands.length == 1 ? BufferedImage.TYPE_BYTE_GRAY
                : bands.length == 3 ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
        if (bands.length != 1 && bands.length != 3 && bands.length != 4) {
            throw new IllegalArgumentException("bandselect: " + bands.length + " bands");
        }
        BufferedImage out = new BufferedImage(w, h, type);
        for (int i = 0; i < bands.length; i++) {
            out.getRaster().setSamples(0, 0, w, h, i, img.getRaster().getSamples(0, 0, w, h, bands[i], (int[]) null));
        }
        return new RenderedOp(out, x, y);
    }

    /** Sources overlap in the order given: where two cover a pixel, the first one shows. */
    private static RenderedOp mosaic(ParameterBlock pb) {
        // Only the sources are read: the mosaic type, alpha, ROI, threshold and background
        // parameters of JAI's mosaic are ignored, and the result is always TYPE_INT_ARGB.
        Rectangle all = null;
        for (int i = 0; i < pb.getNumSources(); i++) {
            RenderedImage src = pb.getRenderedSource(i);
            Rectangle r = new Rectangle(src.getMinX(), src.getMinY(), src.getWidth(), src.getHeight());
            all = all == null ? r : all.union(r);
        }
        BufferedImage out = new BufferedImage(all.width, all.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setComposite(AlphaComposite.Src);
        for (int i = pb.getNumSources() - 1; i >= 0; i--) {
            RenderedImage src = pb.getRenderedSource(i);
            g.drawImage(buffered(src), src.getMinX() - all.x, src.getMinY() - all.y, null);
        }
        g.dispose();
        return new RenderedOp(out, all.x, all.y);
    }

    /**
     * Median cut: the colour box with the widest channel range is split at its pixel-weighted median
     * until there are maxColors boxes or none can be split; each box becomes the weighted mean of its
     * colours. The palette is ordered from dark to light.
     */
    private static BufferedImage quantize(BufferedImage img, int maxColors) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] rgb = img.getRGB(0, 0, w, h, null, 0, w);
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (int p : rgb) {
            counts.merge(p & 0xFFFFFF, 1, Integer::sum);
        }
        List<int[]> boxes = new ArrayList<int[]>();
        boxes.add(counts.keySet().stream().mapToInt(Integer::intValue).toArray());
        while (boxes.size() < maxColors) {
            int best = -1;
            int bestRange = 0;
            int bestShift = 0;
            for (int i = 0; i < boxes.size(); i++) {
                for (int shift = 0; shift <= 16; shift += 8) {
                    int min = 255;
                    int max = 0;
                    for (int c : boxes.get(i)) {
                        min = Math.min(min, (c >> shift) & 0xFF);
                        max = Math.max(max, (c >> shift) & 0xFF);
                    }
                    if (max - min > bestRange) {
                        best = i;
                        bestRange = max - min;
                        bestShift = shift;
                    }
                }
            }
            if (best < 0) {
                break;
            }
            final int shift = bestShift;
            Integer[] box = Arrays.stream(boxes.get(best)).boxed().toArray(Integer[]::new);
            Arrays.sort(box, Comparator.comparingInt(c -> (c >> shift) & 0xFF));
            long total = 0;
            for (int c : box) {
                total += counts.get(c);
            }
            int split = 0;
            for (long sum = 0; split < box.length - 1 && sum + counts.get(box[split]) <= total / 2; split++) {
                sum += counts.get(box[split]);
            }
            split = Math.max(1, split);
            boxes.set(best, Arrays.stream(box, 0, split).mapToInt(Integer::intValue).toArray());
            boxes.add(Arrays.stream(box, split, box.length).mapToInt(Integer::intValue).toArray());
        }
        int n = boxes.size();
        int[] mean = new int[n];
        for (int i = 0; i < n; i++) {
            long r = 0, g = 0, b = 0, total = 0;
            for (int c : boxes.get(i)) {
                int k = counts.get(c);
                r += ((c >> 16) & 0xFF) * (long) k;
                g += ((c >> 8) & 0xFF) * (long) k;
                b += (c & 0xFF) * (long) k;
                total += k;
            }
            mean[i] = (int) ((r + total / 2) / total) << 16 | (int) ((g + total / 2) / total) << 8 | (int) ((b + total / 2) / total);
        }
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        Arrays.sort(order, Comparator.comparingInt(i -> 299 * ((mean[i] >> 16) & 0xFF) + 587 * ((mean[i] >> 8) & 0xFF) + 114 * (mean[i] & 0xFF)));
        byte[] r = new byte[n];
        byte[] g = new byte[n];
        byte[] b = new byte[n];
        Map<Integer, Integer> index = new HashMap<Integer, Integer>();
        for (int i = 0; i < n; i++) {
            int c = mean[order[i]];
            r[i] = (byte) (c >> 16);
            g[i] = (byte) (c >> 8);
            b[i] = (byte) c;
            for (int member : boxes.get(order[i])) {
                index.put(member, i);
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, n, r, g, b));
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = index.get(rgb[i] & 0xFFFFFF);
        }
        out.getRaster().setSamples(0, 0, w, h, 0, pixels);
        return out;
    }
}
