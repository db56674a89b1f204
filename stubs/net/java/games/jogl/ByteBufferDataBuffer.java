package net.java.games.jogl;

import java.nio.ByteBuffer;

/**
 * Stand-in for the DataBuffer over a (direct) ByteBuffer of a custom JOGL 1.0 build, served by no
 * registry: the same buffer as the later build's com.sun.opengl.ByteBufferDataBuffer.
 */
public class ByteBufferDataBuffer extends com.sun.opengl.ByteBufferDataBuffer {
    public ByteBufferDataBuffer(ByteBuffer data, int size) {
        super(data, size);
    }
}
