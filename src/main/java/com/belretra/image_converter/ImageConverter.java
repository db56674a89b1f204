/*
 * Prepares image files for display. convert copies GIF, JPEG and PNG files unchanged, re-encodes
 * TIFF and BMP as JPEG at quality 0.8, and fills a six-slot array with pixel size, DPI and size in
 * millimetres. createPreview and fitImage rotate, crop, blur, scale and pad an image with JAI
 * operations, following the orientation, fit mode, aspect flag and target size set through the
 * setters beforehand. createPreview and convertToPng then reduce the colours to a palette and
 * write a PNG. The blur kernels and the original width and height are instance state shared by
 * every call on one instance.
 */
package com.belretra.image_converter;

import com.belretra.util.ImageInfo;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;

import java.awt.RenderingHints;
import java.awt.image.IndexColorModel;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.jai.BorderExtender;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.TransposeDescriptor;

/**
 * Converts an image to jpeg if necessary.
 *
 */
public class ImageConverter {

    private static Logger log = Logger.getLogger(
            "com.belretra.image_converter.ImageConverter");

    /**
     * Order matters: convert copies the first four entries (indexes 0 to 3) unchanged and
     * re-encodes the rest to JPEG.
     */
    private static String[] imageExtensions = new String[] {".gif", ".jpg",
            ".jpeg", ".png", ".tif", ".tiff", ".bmp"};

    /**
     * 0 scales the whole image to fit inside the target; 1 to 3 fill the target and crop the
     * overflow, keeping the right part, the left part or the centre.
     */
    private int fitMode = 0;

    /**
     * Set from the source image at the start of createPreview and fitImage and read later in the
     * same call.
     */
    private int origWidth = -1;
    private int origHeight = -1;

    /**
     * -1 means unset; createPreview then keeps a scale factor of 1 on that axis.
     */
    private int targetWidth = -1; // in pixels!
    private int targetHeight = -1; // in pixels!

    private int orientation = 0;

    // do not distort image shape
    private boolean preserveAspect = true;

    /**
     * Filled on first use with five kernels of radius 1 to 5; index i holds radius i + 1.
     */
    private KernelJAI kernels[] = null; // Gaussian blur kernels.

    /**
     * Sets the target size.
     *
     * @param targetWidth the target width
     * @param targetHeight the target height
     */
    public final void setTargetSize(final int targetWidth,
            final int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    /**
     * Sets the image orientation.
     *
     * @param orientation 0 keeps the image as is, 1 rotates landscape images
     *                    to portrait, 2 rotates portrait images to landscape
     */
    public final void setOrientation(final int orientation) {
        // Values outside 0 to 2 are ignored and the previous orientation stays.
        if (orientation >= 0 &&
                orientation <= 2) {
            this.orientation = orientation;
        }
    }

    /**
     * Sets whether the image should be scaled proportionally.
     *
     * @param preserveAspect the preserve aspect
     */
    public final void setPreserveAspect(final boolean preserveAspect) {
        this.preserveAspect = preserveAspect;
    }

    /**
     * Sets whether the image should be cropped.
     *
     * @param fitMode 0 scales the whole image into the target size,
     *                1 to 3 fill the target size and crop the rest
     */
    public final void setFitMode(final int fitMode) {
        // Values outside 0 to 3 are ignored and the previous mode stays.
        if (fitMode >= 0 &&
                fitMode <= 3) {
            this.fitMode = fitMode;
        }
    }

    /**
     * Creates an preview image for the specified image.
     *
     * @param orig the orignal image file
     * @param targetDir the target directory
     * @param fileNamePart arbitrary part of the file name
     * @param aspectRatio the aspect ration of the resulting image.
     *                    if -1, aspect ration is not preserved.
     * @return the target file.
     */
    public final File createPreview(final File orig,
            final File targetDir, final String fileNamePart,
            final double aspectRatio) {

        // file name processing
        final File result;
        // The last extension is replaced by .png, so "scan.tif" becomes "scan.png", and a name
        // without a dot just gets .png appended. The returned File holds only this bare name,
        // while the image is written into targetDir.
        final String origName = orig.getName();
        String targetImgName;
        int idx = origName.lastIndexOf(".");
        if (idx != -1) {
            targetImgName = origName.substring(0, idx);
        } else {
            targetImgName = origName;
        }
        targetImgName += ".png";
        result = new File(targetImgName);
        File targetImg = new File(targetDir, targetImgName);

        RenderedOp src = JAI.create("fileload", orig.getAbsolutePath());
        ParameterBlock pb = null;
        // The border-extender hint supplies values for pixels beyond the image edges when
        // rotation, blur and scaling read past them.
        RenderingHints hints =
                new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                        BorderExtender.createInstance(1));
        RenderedOp rotated = null;

        // These keep the unrotated size; the cropping math below mixes them with the rotated
        // image's size.
        origWidth = src.getWidth();
        origHeight = src.getHeight();

        boolean rotate = false;

        // With a ratio given, it decides rotation instead of the image: orientation 1 rotates when
        // the ratio is below 1, orientation 2 when it is above 1.
        if (aspectRatio != -1) {
            if (orientation == 1 &&
                    aspectRatio < 1 ||
                    (orientation == 2 &&
                    aspectRatio > 1)) {
                rotate = true;
            }
        } else {
            // Without a ratio, orientation 1 rotates landscape images such as 800x600 and
            // orientation 2 rotates portrait ones.
            if ((orientation == 1 &&
                    origHeight < origWidth) ||
                    (orientation == 2 &&
                    origWidth < origHeight)) {
                rotate = true;
            }

        }
        if (rotate) {
            pb = new ParameterBlock();
            pb.addSource(src);
            // A quarter turn swaps the image's width and height.
            pb.add(TransposeDescriptor.ROTATE_90);
            rotated = JAI.create("transpose", pb, hints);
        } else {
            rotated = src;
        }

        RenderedOp cropped = rotated;
        // Compared with the original height/width: for an 800x600 image and ratio 1.0, 1.0 > 0.75
        // makes portraitMode true; a ratio of -1 always gives false.
        boolean portraitMode =
                (aspectRatio > (double) origHeight / (double) origWidth);
        // Measured on the image after any rotation.
        boolean origIsLandscape = rotated.getWidth() > rotated.getHeight();
        long delta;
        // Example: 800x600 with ratio 1.0 is in portrait mode, giving delta = |600 / 1.0 - 800| =
        // 200; with ratio 0.5 it is not, giving delta = |0.5 * 800 - 600| = 200.
        if (aspectRatio == -1) {
            delta = 0; // no aspect ratio: nothing is cropped
        } else if (portraitMode) {
            delta = Math.abs(Math.round(origHeight / aspectRatio - origWidth));
        } else {
            delta = Math.abs(Math.round(aspectRatio * origWidth - origHeight));
        }
        // delta is taken off both dimensions, each floored at 1 pixel, and only one of them is
        // used below. Example: delta 200 on 800x600 gives newWidth 600 and newHeight 400.
        float newWidth = origWidth - delta;
        if (newWidth <= 0) {
            newWidth = 1;
        }
        float newHeight = origHeight - delta;
        if (newHeight <= 0) {
            newHeight = 1;
        }

        pb = new ParameterBlock();
        pb.addSource(rotated);
        pb.add(0.0F);
        pb.add(0.0F);

        // The crop is anchored at 0,0. In the rotated branches the original width and height trade
        // places because the rotation swapped the axes.
        float width = origWidth; // in the following, we will crop from 0,0!
        float height = origHeight;
        if (rotate) {
            if (portraitMode) {
                width = origHeight;
                height = newWidth;
            } else {
                width = newHeight;
                height = origWidth;
            }
        } else {
            if (portraitMode && !origIsLandscape) {
                width = newHeight;
                height = origWidth;
            } else {
                height = newHeight;
            }
        }
        // protect against too big targets (e.g. when cropping is enabled)
        if (width > rotated.getMaxX()) {
            width = rotated.getMaxX();
        }
        if (height > rotated.getMaxY()) {
            height = rotated.getMaxY();
        }

        pb.add(width);
        pb.add(height);
        // The crop runs only when it actually shrinks the image; if it throws, the error is logged
        // and the uncropped image is used.
        if (width < rotated.getMaxX() || height < rotated.getMaxY()) {
            try {
                cropped = JAI.create("crop", pb, null);
            } catch (Exception e) {
                log.log(Level.SEVERE, "error croping preview image", e);
            }
        }
        // image is now cropped to correct aspect ratio (sort of)

        float scaleY = 1;
        // The factors relate the target to the cropped size: a 400-pixel-high crop with target
        // height 200 gives scaleY 0.5.
        if (targetHeight != -1) {
            scaleY = (float) targetHeight / cropped.getHeight();
        }

        float scaleX = 1;
        if (targetWidth != -1) {
            scaleX = (float) targetWidth / cropped.getWidth();
        }

        boolean border = false;
        // Without any target size both factors stay 1, and the image is saved at its cropped size
        // with no border.
        if (scaleX != 1 || scaleY != 1) {
            float scale; // scale must be of same type
            // fitMode 0 takes the smaller factor so the whole image fits inside the target; other
            // modes take the larger one so the image covers the target and the fit step crops the
            // overflow. Factors 0.5 and 0.25 give 0.25 in mode 0 and 0.5 otherwise. With
            // preserveAspect false and fitMode 1 to 3, nothing is scaled.
            if (preserveAspect || fitMode == 0) {
                // proportional shrinkage!
                scale = fitMode == 0 ?
                        Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
                if (this.kernels == null) {
                    this.kernels = new KernelJAI[5];

                    for (int j = 0; j < this.kernels.length; j++) {
                        kernels[j] = createGaussianKernel(j + 1);
                    }
                }

                // The blur radius grows with the shrink: scale 0.25 gives 1 / 0.25 = 4, so the
                // radius-4 kernel at index 3 is used. Enlargements give 0 and are raised to radius
                // 1, and shrinks stronger than one fifth are capped at radius 5.
                int idx1 = (int) (1.0F / scale);

                if (idx1 < 1) {
                    idx1 = 1;
                }

                if (idx1 > this.kernels.length) {
                    idx1 = this.kernels.length;
                }

                pb = new ParameterBlock();
                pb.addSource(cropped);
                pb.add(kernels[idx1 - 1]);
                // Blurring before scaling smooths fine detail that would otherwise alias when
                // pixels are dropped.
                RenderedOp convolved = JAI.create("convolve", pb, hints);
                pb = new ParameterBlock();
                pb.addSource(convolved);
                pb.add(scale);
                pb.add(scale);
                // Equal x and y factors keep proportions; the zero translations keep the origin at
                // 0,0.
                pb.add(0.0F);
                pb.add(0.0F);
                cropped = JAI.create("scale", pb, hints);

            }

            // now, scaled image must be fitted into the specified
            // borders
            float imageWidth = cropped.getWidth();
            float imageHeight = cropped.getHeight();

            float dw = 0;
            float dh = 0;

            // Keeps the right part: a 500-wide image with a 400 target starts at x = 100. The crop
            // is one pixel smaller than the target on each axis, so the border step below pads it
            // back to the full size.
            if (fitMode == 1) {
                // upper right corner
                dw = imageWidth - targetWidth;
                pb = new ParameterBlock();
                pb.addSource(cropped);
                pb.add(dw);
                pb.add(0f);
                pb.add(targetWidth - 1f);
                pb.add(targetHeight - 1f);
                cropped = JAI.create("crop", pb, null);

            } else if (fitMode == 2) {
                // upper left corner
                pb = new ParameterBlock();
                pb.addSource(cropped);
                pb.add(0f);
                pb.add(0f);
                pb.add(targetWidth - 1f);
                pb.add(targetHeight - 1f);
                cropped = JAI.create("crop", pb, null);

            } else if (fitMode == 3) {
                // horizontally centered
                pb = new ParameterBlock();
                pb.addSource(cropped);
                dw = 0f;
                // Centred start: a 500-wide image with a 400 target starts at x = 50. Only this
                // mode catches a failed crop, logging it and keeping the uncropped image.
                pb.add((imageWidth - targetWidth) / 2f);
                pb.add(0f);
                pb.add(targetWidth - 1f);
                pb.add(targetHeight - 1f);
                try {
                    cropped = JAI.create("crop", pb, null);
                } catch (IllegalArgumentException e) {
                    log.log(Level.SEVERE, "error croping preview image", e);
                }
            }
            // now, create border

            // create border if neccessary
            if (targetWidth != cropped.getWidth() ||
                    targetHeight != cropped.getHeight()) {
                int left = targetWidth - cropped.getWidth();
                int top = (targetHeight - cropped.getHeight()) / 2;
                int bottom = targetHeight - cropped.getHeight() - top;
                pb = new ParameterBlock();
                pb.addSource(cropped);
                pb.add(0);
                pb.add(left);
                pb.add(top);
                pb.add(bottom);
                pb.add(BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
                cropped = JAI.create("border", pb, null);
                // Records that padding was added, so that the palette's first entry becomes
                // transparent below.
                border = true;
            }
        }
        byte[] transparentColorChannel = null;
        // Images that already use a palette skip quantizing and get no transparency, even when
        // padded.
        if (!(cropped.getColorModel() instanceof IndexColorModel)) {
            // More than three bands, such as RGB plus alpha, are cut to the first three before
            // quantizing.
            if (cropped.getNumBands() > 3) {
                final int bands[] = {0, 1, 2};
                pb = new ParameterBlock();
                pb.addSource(cropped);
                pb.add(bands);
                cropped = JAI.create("bandselect", pb, null);
            }

            pb = new ParameterBlock();
            pb.addSource(cropped);
            // Reduces the colours to an indexed palette so the PNG can be written in palette form.
            cropped = JAI.create("colorquantizer", pb, null);
            if (border) {
                // Every palette entry gets alpha 255 except index 0, which becomes fully
                // transparent, so pixels quantized to that entry vanish.
                transparentColorChannel = new byte[((IndexColorModel) cropped.
                        getColorModel()).getMapSize()];
                for (int i = transparentColorChannel.length - 1; i >= 0; i--) {
                    transparentColorChannel[i] = (byte) 255;
                }
                transparentColorChannel[0] = 0;
            }
        }

        String imgFilePath = targetImg.getAbsolutePath();
        PNGEncodeParam.Palette param = new PNGEncodeParam.Palette();
        if (transparentColorChannel != null) {
            param.setPaletteTransparency(transparentColorChannel);
        }
        // Writes the PNG into targetDir; both operations are disposed afterwards to release their
        // resources.
        RenderedOp op = JAI.create("filestore", cropped,
                targetImg.getAbsolutePath(), "png", param);
        cropped.dispose();
        op.dispose();
        return result;
    }

    /**
     * Writes the image as a palette PNG into targetDir with the same .png naming as createPreview,
     * without rotating, cropping or scaling. Extra bands beyond three are dropped and images
     * without a palette are quantized. The returned File holds only the bare output name.
     */
    public static File convertToPng(final File orig,
            final File targetDir, final String fileNamePart,
            boolean antiAlias) {

        // file name processing
        final File result;
        final String origName = orig.getName();
        String targetImgName;
        int idx = origName.lastIndexOf(".");
        if (idx != -1) {
            targetImgName = origName.substring(0, idx);
        } else {
            targetImgName = origName;
        }
        targetImgName += ".png";
        result = new File(targetImgName);
        File targetImg = new File(targetDir, targetImgName);

        // The loaded image is not rotated; the variable is reused for each later step.
        RenderedOp rotated = JAI.create("fileload", orig.getAbsolutePath());
        ParameterBlock pb = null;
        RenderingHints hints =
                new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                        BorderExtender.createInstance(1));

        if (!(rotated.getColorModel() instanceof IndexColorModel)) {
            if (rotated.getNumBands() > 3) {
                final int bands[] = {0, 1, 2};
                pb = new ParameterBlock();
                pb.addSource(rotated);
                pb.add(bands);
                rotated = JAI.create("bandselect", pb, null);
            }

            pb = new ParameterBlock();
            pb.addSource(rotated);
            rotated = JAI.create("colorquantizer", pb, null);
        }

        String imgFilePath = targetImg.getAbsolutePath();
        PNGEncodeParam.Palette param = new PNGEncodeParam.Palette();
        RenderedOp op = JAI.create("filestore", rotated,
                targetImg.getAbsolutePath(), "png", param);
        rotated.dispose();
        op.dispose();
        return result;
    }

    /**
     * Gets the fitted image.
     *
     * @param src the src
     * @param antiAlias not used
     * @return the fitted image
     */
    public final RenderedOp fitImage(final RenderedOp src,
            final boolean antiAlias) {
        // Returns a JAI image instead of writing a file. It rotates according to the orientation,
        // crops a centred region with the target's proportions, blurs and scales it into the
        // target, and pads any shortfall. The crop proportions come straight from targetWidth and
        // targetHeight.
        ParameterBlock pb = null;
        RenderingHints hints =
                new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                        BorderExtender.createInstance(1));
        RenderedOp rotated = null;

        origWidth = src.getWidth();
        origHeight = src.getHeight();

        boolean rotate = false;

        if ((orientation == 1 &&
                origHeight < origWidth) ||
                (orientation == 2 &&
                origWidth < origHeight)) {
            rotate = true;
        }

        if (rotate) {
            pb = new ParameterBlock();
            pb.addSource(src);
            pb.add(TransposeDescriptor.ROTATE_90);
            rotated = JAI.create("transpose", pb, hints);
        } else {
            rotated = src;
        }

        RenderedOp cropped = null;

        float width = rotated.getWidth(); // in the following, we will crop from 0,0!
        float height = rotated.getHeight();

        // scale image to best fit targetWidth/Height
        float scaleX = (float) targetWidth / rotated.getWidth();
        float scaleY = (float) targetHeight / rotated.getHeight();

        float cropH = rotated.getWidth();
        float cropW = rotated.getHeight();
        // Example: 1000x500 with target 200x200 gives scaleX 0.2 and scaleY 0.4, so the else
        // branch keeps height 500 and sets width to 200 * 500 / 200 = 500. Both products use
        // integer arithmetic, so fractions are dropped before they become floats.
        if (scaleX > scaleY) { // target too wide
            // we can only crop the height
            cropW = rotated.getWidth();
            cropH = targetHeight * rotated.getWidth() / targetWidth;

        } else {
            // we need to crop of left and right side
            cropH = rotated.getHeight();
            cropW = targetWidth * rotated.getHeight() / targetHeight;
        }
        // cropped image is centered in rotated.
        pb = new ParameterBlock();
        pb.addSource(rotated);
        // The region is centred: x = (1000 - 500) / 2 = 250 in the example above.
        pb.add((rotated.getWidth() - cropW) / 2);
        pb.add((rotated.getHeight() - cropH) / 2);
        pb.add(cropW);
        pb.add(cropH);
        cropped = JAI.create("crop", pb, hints);
        scaleX = 1;
        if (targetWidth != -1) {
            scaleX = (float) targetWidth / cropped.getWidth();
        }

        scaleY = 1;
        if (targetHeight != -1) {
            scaleY = (float) targetHeight / cropped.getHeight();
        }
        if (scaleX != 1 || scaleY != 1) {
            float scale; // scale must be of same type
            // proportional shrinkage!
            scale = Math.min(scaleX, scaleY);
            if (this.kernels == null) {
                this.kernels = new KernelJAI[5];

                for (int j = 0; j < this.kernels.length; j++) {
                    kernels[j] = createGaussianKernel(j + 1);
                }
            }

            // Same blur-radius choice as in createPreview: 1 / scale, clamped to 1..5.
            int idx1 = (int) (1.0F / scale);

            if (idx1 < 1) {
                idx1 = 1;
            }

            if (idx1 > this.kernels.length) {
                idx1 = this.kernels.length;
            }

            pb = new ParameterBlock();
            pb.addSource(cropped);
            pb.add(kernels[idx1 - 1]);
            RenderedOp convolved = JAI.create("convolve", pb, hints);
            pb = new ParameterBlock();
            pb.addSource(convolved);
            pb.add(scale);
            pb.add(scale);
            pb.add(0.0F);
            pb.add(0.0F);
            cropped = JAI.create("scale", pb, hints);

            // create border if neccessary
            if (targetWidth != cropped.getWidth() ||
                    targetHeight != cropped.getHeight()) {
                int left = targetWidth - cropped.getWidth();
                int top = (targetHeight - cropped.getHeight()) / 2;
                int bottom = targetHeight - cropped.getHeight() - top;
                pb = new ParameterBlock();
                pb.addSource(cropped);
                pb.add(0);
                pb.add(left);
                pb.add(top);
                pb.add(bottom);
                pb.add(BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
                cropped = JAI.create("border", pb, null);
            }
        }
        return cropped;
    }

    /**
     * Builds a (2r+1)x(2r+1) separable kernel with weights exp(-(i-r)^2 / r^2), normalised to sum
     * 1, and uses the same array for both axes. For radius 1 the raw weights e^-1, 1, e^-1 become
     * about 0.21, 0.58, 0.21.
     */
    private static KernelJAI createGaussianKernel(final int radius) {
        int dim = radius * 2 + 1;
        float sigma = 1.0F / (radius * radius);
        float[] kernelData = new float[dim];
        float sum = 0.0F;

        for (int i = 0; i < dim; i++) {
            float x = (float) Math.exp((-(i - radius)) * (i - radius) * sigma);
            kernelData[i] = x;
            sum += x;
        }

        sum = 1 / sum;

        for (int i = 0; i < dim; i++) {
            kernelData[i] *= sum;
        }

        return new KernelJAI(dim, dim, radius, radius, kernelData, kernelData);
    }

    /**
     * Returns the bare file name written into targetDir, or null when the extension is not
     * supported; the match ignores case. imageDpiSize needs at least six slots, which
     * readImageInfo fills from the original file.
     */
    public final File convert(final File orig, final File targetDir,
            double imageDpiSize[]) {

        final String origImgName = orig.getName();
        final String lcImgName = origImgName.toLowerCase();

        String targetName;
        File targetImg;
        PlanarImage src = null;
        File result;

        // first, test for image validity
        int idx;
        for (idx = 0; idx < imageExtensions.length; idx++) {
            if (lcImgName.endsWith(imageExtensions[idx])) {
                break; // is supported
            }
        }
        if (idx >= imageExtensions.length) {
            return null; // not supported
        }
        // These are copied byte for byte under the original name; copy errors surface as a
        // RuntimeException.
        if (idx <= 3) { // *.gif, *.jpg, *.jpeg, *.png
            // no JAI conversion necessary!
            result = new File(origImgName);
            File targetFile = new File(targetDir, origImgName);
            copyFile(orig, targetFile);
            readImageInfo(orig, imageDpiSize);
            return result;
        }

        // The matched extension is cut off by its length, so "Photo.TIFF" becomes "Photo.jpg".
        targetName =
                origImgName.substring(0,
                        origImgName.length() -
                        imageExtensions[idx].length()) + ".jpg";
        result = new File(targetName);
        targetImg = new File(targetDir, targetName);

        // convert it to jpg
        RenderedOp op1 = JAI.create("fileload", orig.getAbsolutePath());

        JPEGEncodeParam param = new JPEGEncodeParam();
        param.setQuality(0.8F);
        RenderedOp op2 = JAI.create("filestore", op1,
                targetImg.getAbsolutePath(), "jpeg", param);
        // Size and DPI come from the original file, not from the written JPEG.
        readImageInfo(orig, imageDpiSize);
        op1.dispose();
        op2.dispose();
        return result;
    }

    /**
     * Copies in 1 KB chunks. The nested finally blocks close the output and then the input even
     * when copying fails. Any exception is rethrown wrapped in a RuntimeException.
     */
    public static void copyFile(File src, File dst) {
        try {
            FileInputStream is = new FileInputStream(src);
            try {
                FileOutputStream os = new FileOutputStream(dst);
                try {
                    byte buf[] = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills six slots: pixel width, pixel height, horizontal and vertical DPI, and width and
     * height in millimetres. All start at -1 and stay so when the file cannot be read or
     * recognised, and false is then returned.
     */
    private static boolean readImageInfo(File imgFile, double imageDpiSize[]) {
        imageDpiSize[0] = (double) -1;
        imageDpiSize[1] = (double) -1;
        imageDpiSize[2] = (double) -1;
        imageDpiSize[3] = (double) -1;
        imageDpiSize[4] = (double) -1;
        imageDpiSize[5] = (double) -1;
        boolean success = false;
        ImageInfo ii = new ImageInfo();
        try {
            BufferedInputStream imageStream =
                    new BufferedInputStream(new FileInputStream(imgFile));
            ii.setInput(imageStream);
            success = ii.check();
            imageStream.close();
        } catch (Exception ex) {
            log.log(Level.SEVERE, "error while reading", ex);
        }
        if (!success) {
            return false;
        }
        imageDpiSize[0] = (double) ii.getWidth();
        imageDpiSize[1] = (double) ii.getHeight();
        imageDpiSize[2] = (double) ii.getPhysicalWidthDpi();
        imageDpiSize[3] = (double) ii.getPhysicalHeightDpi();
        // provide sensible defaults (standard: 75dpi)
        if (imageDpiSize[2] == -1) {
            imageDpiSize[2] = (double) 75;
        }
        if (imageDpiSize[3] == -1) {
            imageDpiSize[3] = (double) 75;
        }
        // Millimetres are pixels divided by DPI times 25.4: 750 pixels at 75 dpi is 10 inches, or
        // 254 mm.
        imageDpiSize[4] = (double) ((double) imageDpiSize[0] /
                    imageDpiSize[2]) * 25.4D;
        imageDpiSize[5] = (double) ((double) imageDpiSize[1] /
                    imageDpiSize[3]) * 25.4D;
        return true;

    }
}
