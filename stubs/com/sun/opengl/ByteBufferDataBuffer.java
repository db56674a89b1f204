package com.sun.opengl;

import java.awt.image.DataBuffer;
import java.nio.ByteBuffer;

/**
 * Stand-in for the DataBuffer over a (direct) ByteBuffer of a custom JOGL build, served by no
 * registry: one bank of bytes read and written through the buffer.
 */
public class ByteBufferDataBuffer extends DataBuffer {
    private final ByteBuffer data;

    public ByteBufferDataBuffer(ByteBuffer data, int size) {
        super(DataBuffer.TYPE_BYTE, size);
        this.data = data;
    }

    public ByteBuffer getData() {
        return data;
    }

    @Override
    public int getElem(int bank, int i) {
        return data.get(i) & 0xFF;
    }

    @Override
    public void setElem(int bank, int i, int val) {
        data.put(i, (byte) val);
    }
}
