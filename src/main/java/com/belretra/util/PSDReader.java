/*
 * Parses an 8-bit RGB Photoshop PSD stream into one ARGB BufferedImage per layer, plus optional
 * composite channel planes. load opens a path or URL and resets all parse state. It then reads in
 * strict stream order: header, image resources, layer records, layer pixel data and finally the
 * composite channels, and each step runs only while status is still 0. All input goes through
 * readByte, readBytes and skipBytes, which advance bytesRead and set status to 1 on I/O failure or
 * short reads. readRowLengths fills rowLengths and maxRowLength, which decodeRle then consumes one
 * row at a time through rowIndex.
 */
package com.belretra.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * PSDReader.java -- Photoshop PSD file reader.
 */
public class PSDReader {
    public PSDReader() {
    }

    /**
     * Sets the policy object that decides which layers are loaded.
     */
    public final void setReadPolicy(LayerReadPolicy policy) {
        // Only readLayerImages consults the policy; null means every layer is decoded.
        readPolicy = policy;
    }

    /**
     * Enables loading of layer images. The argument is ignored.
     */
    public final void enableImages(boolean b) {
        // readImages decides whether readLayerImages decodes any layer pixels; when it is false
        // the layer records are still parsed and the stream is skipped to the end of the layer
        // section.
        readImages = true;
    }

    /**
     * Disables loading of RGB color channels. The argument is ignored.
     */
    public final void disableColorChannels(boolean b) {
        // readColorChannels and readAlphaChannel both start false; load reads the composite
        // section only when at least one of them is true.
        readColorChannels = false;
    }

    /**
     * Disables loading of the alpha channel. The argument is ignored.
     */
    public final void disableAlphaChannel(boolean b) {
        readAlphaChannel = false;
    }

    // Public interface

    /**
     * Returns the layer dimensions. Valid after a successful load call.
     */
    public final Dimension getSize() {
        // columns is the document width, so the result is (width, height), although the header
        // stores height first.
        return new Dimension(columns, height);
    }

    /**
     * Returns the layer count. Valid after a successful load, even if
     * the layer images were not loaded (see setReadPolicy()).
     */
    public final int getLayerCount() {
        // This is the absolute value of the count stored in the file, or 0 when the file has no
        // layer section.
        return layerCount;
    }

    /**
     * Returns the specified layer image. Valid after a successful load.
     */
    public final BufferedImage getImage(int index) {
        BufferedImage layimg = null;
        // Returns null for an out-of-range index, when images were not loaded, and for layers the
        // read policy rejected, whose slots stay null.
        if (layerImages != null && index >= 0 && index < layerCount) {
            layimg = layerImages[index];
        }
        return layimg;
    }

    /**
     * Returns the specified layer. Valid after a successful load.
     */
    public final LayerInfo getLayer(int index) {
        // Unlike getImage, the index is not range-checked, and layers stays null when the file has
        // no layers.
        return layers[index];
    }

    /**
     * Loads the specified PSD file. If an error occurs, the returned
     * value is non-zero.
     */
    public final int load(String fname) {

        // Releases any stream still held, so reopening does not leave the previous one open.
        close();

        // Reset vars
        bytesRead = 0;
        layerImages = null;
        layers = null;
        layerCount = 0;
        status = 0;
        channelData = null;
        // channelList is only appended to while parsing, so it must be emptied for each new file.
        channelList.clear();

        // Open stream
        try {
            fname = fname.trim();
            if (fname.startsWith("file:")) {
                fname = fname.substring(5);
                while (fname.startsWith("//")) {
                    fname = fname.substring(1);
                }
                if (fname.length() > 2 && fname.charAt(0) == '/' && fname.charAt(2) == ':') {
                    fname = fname.substring(1);
                }
            }
            if (fname.indexOf("://") > 0) {
                URL url = new URL(fname);
                input = new BufferedInputStream(url.openStream());
            }
            else {
                input = new BufferedInputStream(new FileInputStream(fname));
            }
        }
        catch (IOException xc) {
            // Status 2 marks an open failure, separate from 1 for malformed or truncated data and
            // 3 for an unsupported depth or color mode.
            status = 2;
        }

        String sig;
        short version;

        // Read the header fields
        if (!hasError()) {
            // Header fields in file order, all big-endian; the color mode data block is skipped by
            // its own length prefix.
            sig = readString(4);
            version = readShort();
            skipBytes(6);   // reserved
            channels = readShort();
            height = readInt();
            columns = readInt();
            depth = readShort();
            mode = readShort();
            skipBytes(readInt()); // color mode header
            // Check that signature is valid.
            if (!(sig.equals("8BPS") && version == 1)) {
                // The signature "8BPS" with version 1 is checked before the depth and mode.
                status = 1;
            }
            else if (depth != 8 || mode != 3) {
                // Invalid PSD type if not 8bpc and truecolor
                status = 3;
            }
            else if (height < 0 || columns < 0 || channels < 0
                     || (long) height * columns > Integer.MAX_VALUE
                     || (long) height * channels > Integer.MAX_VALUE) {
                // Later code allocates height*columns and height*channels sized arrays as int
                // counts, so both products must fit in an int.
                status = 1;
            }
            if (!hasError()) {

                // Read the various resources
                readImageResources();

                if (!hasError()) {
                    // readLayerInfo must run before readLayerImages, because it fills layers,
                    // layerInfoEnd and the channel sizes used for skipping.
                    readLayerInfo();

                    if (!hasError()) {
                        readLayerImages();

                        // After readLayerImages the stream sits at the end of the layer section,
                        // which is where the composite image data begins with its 2-byte
                        // compression flag.
                        if (readColorChannels || readAlphaChannel) {

                            // read the compression flag and see what to do
                            short compression = readShort();
                            if (compression != 1 && compression != 0) {
                                status = 1;
                            }
                            else {

                                // The mode was already required to be 3, so case 3 is the only one
                                // reached.
                                switch (mode) {

                                case 3:
                                    if (compression == 0) {
                                        // Raw channel data (non-compressed)
                                        readRawChannels();
                                    }
                                    else {
                                        // RLE compression
                                        readRowLengths(height * channels);
                                        readRleChannels();
                                    }
                                    break;

                                default:
                                    break;
                                }
                                // The row table is dropped once the composite is decoded.
                                rowLengths = null;
                            }
                        }
                    }
                }
            }
        }
        // The stream is closed on every path, including errors; a return of 0 means success.
        close();
        return status;
    }

    // Private stuff

    private void close() {
        if (input != null) {
            try {
                input.close();
            }
            catch (Exception e1) { }
            input = null;
        }
    }

    private boolean hasError() {
        return (status != 0);
    }

    /**
     * New Java arrays are already zero, so the fill loop runs only for a non-zero value; 255
     * becomes the byte 0xff.
     */
    private static byte[] fillBytes(int len, int val) {
        byte[] b = new byte[len];
        if (val != 0) {
            for (int i = 0; i < len; i ++) {
                b[i] = (byte) val;
            }
        }
        return b;
    }

    private static BufferedImage createImage(int width, int height,
                                             byte[] r, byte[] g, byte[] b,
                                             byte[] alpha) {
        BufferedImage layimg = new BufferedImage(width, height,
                                                 BufferedImage.TYPE_INT_ARGB);
        // TYPE_INT_ARGB is backed by a DataBufferInt, so writing this int array sets the pixels
        // directly.
        int[] color = ((DataBufferInt) layimg.getRaster().getDataBuffer()).getData();

        int len = width * height;

        for (int i = 0; i < len; i ++) {
            try {
                // Packs one pixel as 0xAARRGGBB; masking with 0xff undoes Java's signed bytes. For
                // example alpha 0xff with r 0x10, g 0x20 and b 0x30 gives 0xff102030.
                int a = ((alpha[i] & 0xff) << 8) | (r[i] & 0xff);
                a = (a << 8) | (g[i] & 0xff);
                a = (a << 8) | (b[i] & 0xff);
                color[i] = a;
            }
            catch (Exception e2) {
            }
        }
        return layimg;
    }

    private int readByte() {
        int b = 0;
        try {
            b = input.read();
            // bytesRead is the absolute stream offset that readLayerInfo and readLayerImages use
            // to find the end of the layer section.
            bytesRead++;
        }
        catch (IOException e) {
            status = 1;
        }
        return b;
    }

    private int readBytes(byte[] b, int len) {

        // A null buffer reads nothing and leaves status unchanged.
        if (b == null) return 0;
        int read = 0;

        try {
            // read may return fewer bytes than asked, so it loops until len bytes arrive or the
            // stream ends; any shortfall sets status 1.
            while (read < len) {
                int n = input.read(b, read, len - read);
                if (n <= 0) break;
                read += n;
                bytesRead += n;
            }
        }
        catch (IOException e) {
            status = 1;
        }
        if (read < len) status = 1;
        return read;
    }

    private int readInt() {
        // Big-endian: bytes 00 00 01 2C give 300.
        int b = readByte();
        b = (b << 8) | readByte();
        b = (b << 8) | readByte();
        b = (b << 8) | readByte();
        return b;
    }

    private void readImageResources() {
        // The section length prefix bounds the loop; pos counts every byte consumed, so each path
        // below must add exactly what it reads or skips.
        int len = readInt();
        if (len == 0) return;
        int pos = 0;

        // Stops once fewer than two bytes of the section remain.
        while (pos < len - 1) {

            // Process image resource
            String type = readString(4);
            pos += 4;
            short id = readShort();
            pos += 2;
            String name = readPascalString();
            // One byte for the Pascal length prefix.
            pos++;
            if (name != null) {
                pos += name.length();
                // Pad the name to an even total size
                if ((name.length() & 1) == 0) {
                    skipBytes(1); pos++;
                }
            }
            else {
                // An empty name is its zero length byte plus one pad byte.
                skipBytes(1); pos++;
            }
            int rdLen = readInt();
            pos += 4;

            if (type.equals("8BIM")) {

                switch (id) {

                // Reads six fields totalling 16 bytes and discards them; pos is advanced by the
                // declared rdLen.
                case 1005:
                    readInt();
                    readShort();
                    readShort();
                    readInt();
                    readShort();
                    readShort();
                    pos += rdLen;
                    break;

                case 1006: {
                    // List of channel names
                    int tlen = rdLen;
                    if (rdLen > 0) {
                        do {
                            int slen = readByte(); pos++;
                            // The pre-decrement accounts for the length byte; a name longer than
                            // the bytes left ends the list.
                            if (slen > --tlen) {
                                break;
                            }
                            // The channel name read below is not stored, so each Channel only
                            // marks that one name was present.
                            Channel c = new Channel(this);
                            if (slen > 0) {
                                String sname = readString(slen);
                                pos += sname.length();
                                tlen -= sname.length();
                            }
                            channelList.add(c);

                        }
                        while (tlen > 0);
                    }
                    // Any bytes left after an early break are skipped so the stream stays aligned.
                    if (tlen > 0) {
                        skipBytes(tlen);
                        pos += tlen;
                    }
                    break;
                }

                case 1008: {
                    // The resource body is consumed as a single Pascal string.
                    String s = readPascalString();
                    pos++;
                    if (s != null) {
                        pos += s.length();
                    }
                    break;
                }

                case 1024:
                    readShort(); pos += 2;
                    break;

                default:
                    skipBytes(rdLen);
                    pos += rdLen;
                    break;
                }
            }
            else {
                // Unknown resource type, skip it
                skipBytes(rdLen);
                pos += rdLen;
            }

            // If length is odd, skip one padding byte
            if ((rdLen & 1) > 0) {
                skipBytes(1); pos++;
            }
        }
    }

    /********************************************************************/
    /****  Method readLayerInfo                                       ***/
    /********************************************************************/
    private void readLayerInfo() {

        // layerInfoEnd is an absolute offset, which lets readLayerImages skip whatever it did not
        // parse in this section.
        layerInfoLength = readInt();
        if (layerInfoLength == 0) return;

        layerInfoEnd = bytesRead + layerInfoLength;

        // An inner length field is read and discarded.
        readInt();
        layerCount = readShort();
        // Only the magnitude of the stored count is used.
        if (layerCount < 0) {
            layerCount = -layerCount;
        }
        if (layerCount > 0) {
            // allocate the layers
            layers = new LayerInfo[layerCount];
        }

        for (int i = 0; i < layerCount; i ++) {
            // create a new Layer.
            LayerInfo layer = new LayerInfo(this);
            layers[i] = layer;

            // read the bounds
            layer.y = readInt();
            layer.x = readInt();
            layer.h = readInt() - layer.y;
            layer.w = readInt() - layer.x;
            // w*h later sizes channel arrays, so it must be non-negative and fit in an int.
            if (layer.w < 0 || layer.h < 0
                || (long) layer.w * layer.h > Integer.MAX_VALUE) {
                status = 1;
                return;
            }

            // number of channels contained in the Layer
            layer.channelCount = readShort();
            if (layer.channelCount < 0) {
                status = 1;
                return;
            }
            layer.channelIds = new int[layer.channelCount];
            layer.channelSizes = new int[layer.channelCount];
            // Each channel record is 6 bytes: a 2-byte ID and a 4-byte data length.
            for (int c = 0; c < layer.channelCount; c ++) {

                // Channel ID: 0=red, 1=green, 2=blue, -1=alpha
                short chID = readShort();
                int chSize = readInt();
                layer.channelIds[c] = (int) chID;
                layer.channelSizes[c] = chSize;
            }

            // Block signature, "8BIM"
            String sig = readString(4);
            if (!sig.equals("8BIM")) {
                status = 1;
                return;
            }

            // Block key; ignored
            readString(4);
            // Four single bytes follow the key and are discarded.
            readByte();
            readByte();
            readByte();
            readByte();

            // Length of the extra layer data
            int extraLen = readInt();

            // Skip a length-prefixed block
            int len = readInt();
            // The first length field itself counts 4 bytes.
            int extraPos = 4;
            if (len > 0) {
                skipBytes(len);
                extraPos = len + 4;
            }

            // Skip a second length-prefixed block
            len = readInt();
            extraPos += 4;
            if (len > 0) {
                skipBytes(len);
                extraPos += len;
            }

            // Layer name
            layer.name = readPascalString();
            // The name's length byte.
            extraPos++;
            if (layer.name != null) {
                extraPos += layer.name.length();
            }

            // Skip the rest of the extra layer data
            if (extraPos < extraLen) {
                skipBytes(extraLen - extraPos);
            }
        }
    }

    /********************************************************************/
    /****  Method readLayerImages                                     ***/
    /********************************************************************/
    private void readLayerImages() {

        if (readImages) {
            // Rejected layers keep a null slot here.
            layerImages = new BufferedImage[layerCount];

            for (int layno = 0; layno < layerCount; layno ++) {

                // Get a layer info
                LayerInfo layer = layers[layno];
                if (readPolicy == null || readPolicy.acceptLayer(layno, layer)) {

                    // Layer image's RGB and Alpha channel data
                    byte[] r = null;
                    byte[] g = null;
                    byte[] b = null;
                    byte[] alpha = null;

                    // Read each channel
                    for (int chNo = 0; chNo < layer.channelCount; chNo ++) {
                        int id = layer.channelIds[chNo];
                        // Only the red, green, blue and alpha IDs are decoded; any other channel
                        // is skipped by its stored size.
                        switch (id) {
                            case 0:
                            case 1:
                            case 2:
                            case -1:
                                // readChannel reads the channel's own 2-byte compression field
                                // first.
                                byte[] data = readChannel(layer.w, layer.h);
                                switch (id) {
                                case 0: r = data; break;
                                case 1: g = data; break;
                                case 2: b = data; break;
                                case -1: alpha = data; break;
                                }
                                break;
                            default:
                                skipBytes(layer.channelSizes[chNo]);
                                break;
                        }
                        if (hasError()) {
                            break;
                        }
                    }

                    // An error inside a channel also ends the loop over layers.
                    if (hasError()) {
                        break;
                    }

                    // Create R, G, B and alpha channels if missing
                    int datalen = layer.w * layer.h;
                    if (r == null) r = fillBytes(datalen, 0);
                    if (g == null) g = fillBytes(datalen, 0);
                    if (b == null) b = fillBytes(datalen, 0);
                    if (alpha == null) alpha = fillBytes(datalen, 255);

                    BufferedImage layimg = createImage(layer.w,
                                                       layer.h,
                                                       r, g, b, alpha);
                    layerImages[layno] = layimg;
                }
                else {
                    int skip = 0;
                    // The stored sizes include each channel's compression field, so skipping their
                    // sum lands on the next layer's data.
                    for (int c = 0; c < layer.channelCount; c ++) {
                        skip += layer.channelSizes[c];
                    }
                    if (skip > 0) {
                        skipBytes(skip);
                    }
                }
            }
            rowLengths = null;
        }

        // Skips from wherever parsing stopped to the end of the layer section: with layerInfoEnd
        // 5000 and bytesRead 4800, 200 bytes are skipped.
        if (layerInfoLength > 0 && !hasError()) {
            skipBytes(layerInfoEnd - bytesRead);
        }
    }

    /********************************************************************/

    private byte[] readChannel(int width, int height) {
        boolean rle = false;

        int encoding = readShort();
        // Only 1 selects RLE; any other value is read as raw width*height bytes.
        rle = (encoding == 1);

        byte[] data = null;
        if (rle) {
            // RLE encoded data
            readRowLengths(height);
            data = decodeRle(width, height, null);
        }
        else {
            // direct data
            int len = width * height;
            data = new byte[len];
            readBytes(data, len);
        }
        return data;
    }

    private byte[] decodeRle(int width, int height, byte[] b) {

        // Destination buffer and start of the current row
        byte[] dstBuf = new byte[width * height]; // new buffer
        int dstRow = 0;

        // Source buffer and index
        byte[] srcBuf = null; // Source buffer
        int srcIdx = 0;
        if (b == null) {
            // b is the scratch row buffer; when none is given it is sized to the longest row in
            // the current table, with -1 clamped to 0.
            b = new byte[Math.max(maxRowLength, 0)]; // Necessary buffer length
        }

        for (int y = 0; y < height; y ++) {
            // rowIndex is shared with readRowLengths and continues across calls, so successive
            // channels read successive slices of one table.
            if (rowIndex >= rowLengths.length) {
                status = 1; return null;
            }
            short rowLen = rowLengths[rowIndex];
            rowIndex++;
            // A row longer than the scratch buffer cannot be read into it.
            if (rowLen < 0 || rowLen > b.length) {
                status = 1; return null;
            }

            readBytes(b, rowLen);
            srcBuf = b;
            srcIdx = 0;
            int dstIdx = dstRow;

            try {
                while (srcIdx < rowLen) {
                    int v = srcBuf[srcIdx];
                    srcIdx++;

                    // PackBits: a negative header v repeats the next byte 1-v times (-3 gives 4
                    // copies), and a non-negative v copies v+1 literal bytes (2 gives 3 bytes).
                    if (v < 0) {
                        // Repeated byte
                        int n = 1 - v;
                        byte val = srcBuf[srcIdx];
                        srcIdx++;
                        for (int i = 0; i < n; i ++) {
                            dstBuf[dstIdx] = val;
                            dstIdx++;
                        }
                        continue;
                    }
                    // Literal bytes
                    v++;
                    System.arraycopy(srcBuf, srcIdx, dstBuf, dstIdx, v);
                    dstIdx += v;
                    srcIdx += v;
                }

            }
            catch (Exception e3) {
                // An index overrun, from a row that expands past its buffers, is caught here and
                // marks the data as malformed.
                status = 1;
            }
            // Each row starts at y*width, whatever number of bytes the previous row produced.
            dstRow += width;
        }
        return dstBuf;
    }

    private void readRawChannels() {
        // Raw composite planes are stored one after another, each height*columns bytes.
        channelData = new byte[channels][];
        int pixels = height * columns;
        // With colors off, the first three planes are skipped. For example, with 4 channels,
        // colors off and alpha on, planes 0–2 are skipped and plane 3 is read; with alpha off,
        // reading stops after plane 2.
        int firstChannel = readColorChannels ? 0 : 3;
        int lastChannel = readAlphaChannel ? channels : 3;

        for (int i = 0; i < lastChannel; i ++) {
            if (i < firstChannel) {
                skipBytes(pixels);
            }
            else {
                byte[] plane = new byte[pixels];
                readBytes(plane, pixels);
                channelData[i] = plane;
            }
        }
    }

    private void readRleChannels() {
        // One scratch buffer, sized by the whole table's longest row, serves every channel.
        byte[] rowBuf = new byte[Math.max(maxRowLength, 0)];
        channelData = new byte[channels][];
        int firstChannel = readColorChannels ? 0 : 3;
        int lastChannel = readAlphaChannel ? channels : 3;

        for (int i = 0; i < lastChannel; i ++) {
            channelData[i] = decodeRle(columns, height, rowBuf);
            // Skipped color channels are still decoded so the stream and rowIndex move past them,
            // then discarded.
            if (i < firstChannel) channelData[i] = null;
        }
    }

    private void readRowLengths(int rowCount) {
        rowLengths = new short[rowCount];
        // Starting at -1 gives -1 for an empty table; callers clamp it with Math.max.
        maxRowLength = -1;

        for (int idx = 0; idx < rowCount; idx ++) {
            short len = readShort();
            rowLengths[idx] = len;
            maxRowLength = (len > maxRowLength) ? len : maxRowLength;
        }
        // Decoding starts from the first entry of the new table.
        rowIndex = 0;
    }

    private short readShort() {
        // Big-endian signed 16-bit: bytes FF FF give -1, the alpha channel ID.
        short val = (short) readByte();
        val = (short) ((val << 8) | readByte());
        return val;
    }

    private String readString(int len) {
        StringBuffer sb = new StringBuffer(len);

        for (int i = 0; i < len; i ++) {
            int b = readByte();
            // Each byte becomes one char, with no charset decoding.
            sb.append((char) b);
        }
        return sb.toString();
    }

    private String readPascalString() {
        int len = readByte();
        // A zero length gives null, and callers then count only the length byte.
        if (len == 0) {
            return null;
        }
        return readString(len);
    }

    private void skipBytes(int n) {
        int val = 0;
        int skipped = 0;

        try {
            // skip may skip fewer bytes than asked, so it loops until n bytes are skipped or skip
            // returns 0; a non-positive n skips nothing.
            while (skipped < n && (val = (int) input.skip(n - skipped)) > 0) {
                skipped += val;
            }
        }
        catch (IOException e) {
            status = 1;
        }
        bytesRead += skipped;
    }

    // Private vars
    private BufferedInputStream input;
    /**
     * Bytes consumed since the stream was opened, counting reads and skips alike.
     */
    private int bytesRead;
    /**
     * 0 = OK, 1 = bad or truncated data, 2 = open failure, 3 = unsupported depth or mode.
     */
    private int status = 0;
    private int channels;
    private int height;
    private int columns;
    private int depth; // Must be 8 bits/channel
    private int mode; // must be 3 = truecolor
    // Layer data
    private int layerCount;
    private int layerInfoLength;
    /**
     * Absolute offset, in bytesRead terms, where the layer section ends.
     */
    private int layerInfoEnd;
    private LayerInfo[] layers;
    private BufferedImage[] layerImages;
    private LayerReadPolicy readPolicy = null;
    // PSD data read policy
    private boolean readImages = true;
    /**
     * Both start false; see disableColorChannels and disableAlphaChannel.
     */
    private boolean readColorChannels;
    private boolean readAlphaChannel;

    // Vars used in PSD parsing
    private byte[][] channelData;
    /**
     * Holds one Channel per name in resource 1006.
     */
    private ArrayList channelList = new ArrayList();
    /**
     * Longest row in the current rowLengths table; it sizes decodeRle's scratch buffer.
     */
    private short maxRowLength;
    private short[] rowLengths;
    /**
     * Next entry of rowLengths to consume.
     */
    private int rowIndex;

    /**
     * Entry for a channel name read from the image resources.
     */
    public static class Channel {

        public Channel(PSDReader reader) {
        }

    }

    /**
     * LayerInfo -- Class containing all information on a PSD Layer.
     */
    public static class LayerInfo {

        /**
         * Creates a Layer info instance.
         */
        public LayerInfo(PSDReader reader) {
            super();
        }

        /**
         * Returns the Layer's name
         */
        public final String getName() {
            return name;
        }

        /**
         * Returns the Layer's bounds in the document.
         */
        public final Rectangle getBounds() {
            // Document coordinates, with the size derived from the stored right and bottom edges.
            return new Rectangle(x, y, w, h);
        }

        // Layer data
        int x;      // layer's bounds on document (x1)
        int y;      // layer's bounds on document (y1)
        int w;      // layer's bounds on document (x2-x1)
        int h;      // layer's bounds on document (y2-y1)
        String name; // layer's name
        int channelCount; // Number of channels in the Layer
        int[] channelIds; // IDs of channels
        int[] channelSizes; // channel's data len, incl. compress info.
    }

    /**
     * Decides which layers PSDReader loads (see PSDReader.setReadPolicy). A layer that is not accepted
     * is skipped, so PSDReader.getImage returns null for it.
     */
    public interface LayerReadPolicy {

        /**
         * Returns true if the layer with the given index and info is to be loaded.
         */
        boolean acceptLayer(int index, LayerInfo layer);
    }
}
