// Shadow of libGDX's BufferUtils natives in plain Java: direct buffers come from the JVM, and the
// copyJni overloads copy bytes like the C memcpy (offsets and counts in bytes, the float one in floats).
package com.norvotia.host;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BufferUtils.class, isInAndroidSdk = false)
public class ShadowBufferUtils {

    @Implementation
    protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
        return ByteBuffer.allocateDirect(numBytes);
    }

    /**
     * freeMemory does nothing in this stub, so the buffer is only reclaimed by the garbage
     * collector, whereas libGDX frees the native memory it allocated.
     */
    @Implementation
    protected static void freeMemory(ByteBuffer buffer) {
    }

    /**
     * libGDX returns the buffer's real native address, but this stub returns the identity hash
     * code, which is no pointer, and two buffers may share it.
     */
    @Implementation
    protected static long getBufferAddress(Buffer buffer) {
        return System.identityHashCode(buffer);
    }

    @Implementation
    protected static void clear(ByteBuffer buffer, int numBytes) {
        for (int i = 0; i < numBytes; i++) {
            buffer.put(i, (byte) 0);
        }
    }

    @Implementation
    protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
        put(bytes(src), offset * 4, dst, 0, numFloats * 4);
    }

    @Implementation
    protected static void copyJni(byte[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
        put(ByteBuffer.wrap(src), srcOffset, dst, dstOffset, numBytes);
    }

    @Implementation
    protected static void copyJni(char[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
        ByteBuffer b = native_(src.length * 2);
        b.asCharBuffer().put(src);
        put(b, srcOffset, dst, dstOffset, numBytes);
    }

    @Implementation
    protected static void copyJni(short[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
        ByteBuffer b = native_(src.length * 2);
        b.asShortBuffer().put(src);
        put(b, srcOffset, dst, dstOffset, numBytes);
    }

    @Implementation
    protected static void copyJni(int[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
        ByteBuffer b = native_(src.length * 4);
        b.asIntBuffer().put(src);
        put(b, srcOffset, dst, dstOffset, numBytes);
    }

    @Implementation
    protected static void copyJni(long[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
        ByteBuffer b = native_(src.length * 8);
        b.asLongBuffer().put(src);
        put(b, srcOffset, dst, dstOffset, numBytes);
    }

    @Implementation
    protected static void copyJni(float[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
        put(bytes(src), srcOffset, dst, dstOffset, numBytes);
    }

    @Implementation
    protected static void copyJni(double[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
        ByteBuffer b = native_(src.length * 8);
        b.asDoubleBuffer().put(src);
        put(b, srcOffset, dst, dstOffset, numBytes);
    }

    @Implementation
    protected static void copyJni(Buffer src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
        put(memory(src), srcOffset, dst, dstOffset, numBytes);
    }

    private static ByteBuffer native_(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    private static ByteBuffer bytes(float[] src) {
        ByteBuffer b = native_(src.length * 4);
        b.asFloatBuffer().put(src);
        return b;
    }

    /** The bytes a buffer holds in memory, from its start. */
    private static ByteBuffer memory(Buffer src) {
        if (src instanceof ByteBuffer) {
            ByteBuffer b = ((ByteBuffer) src).duplicate();
            b.clear();
            return b;
        }
        ByteBuffer b;
        if (src instanceof FloatBuffer) {
            FloatBuffer s = ((FloatBuffer) src).duplicate();
            s.clear();
            b = ByteBuffer.allocate(s.capacity() * 4).order(s.order());
            b.asFloatBuffer().put(s);
        } else if (src instanceof ShortBuffer) {
            ShortBuffer s = ((ShortBuffer) src).duplicate();
            s.clear();
            b = ByteBuffer.allocate(s.capacity() * 2).order(s.order());
            b.asShortBuffer().put(s);
        } else if (src instanceof IntBuffer) {
            IntBuffer s = ((IntBuffer) src).duplicate();
            s.clear();
            b = ByteBuffer.allocate(s.capacity() * 4).order(s.order());
            b.asIntBuffer().put(s);
        } else if (src instanceof CharBuffer) {
            CharBuffer s = ((CharBuffer) src).duplicate();
            s.clear();
            b = ByteBuffer.allocate(s.capacity() * 2).order(s.order());
            b.asCharBuffer().put(s);
        } else if (src instanceof LongBuffer) {
            LongBuffer s = ((LongBuffer) src).duplicate();
            s.clear();
            b = ByteBuffer.allocate(s.capacity() * 8).order(s.order());
            b.asLongBuffer().put(s);
        } else {
            DoubleBuffer s = ((DoubleBuffer) src).duplicate();
            s.clear();
            b = ByteBuffer.allocate(s.capacity() * 8).order(s.order());
            b.asDoubleBuffer().put(s);
        }
        return b;
    }

    /** memcpy(dst + dstOffset, src + srcOffset, numBytes); a typed dst reads the bytes in its own order. */
    private static void put(ByteBuffer src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
        // A range that runs past either buffer's capacity throws a java.nio exception in this
        // stub, whereas the native memcpy does no bounds check.
        ByteBuffer s = src.duplicate();
        s.clear();
        s.position(srcOffset);
        s.limit(srcOffset + numBytes);
        s = s.slice();
        if (dst instanceof ByteBuffer) {
            ByteBuffer d = ((ByteBuffer) dst).duplicate();
            d.clear();
            d.position(dstOffset);
            d.put(s);
        } else if (dst instanceof FloatBuffer) {
            FloatBuffer d = ((FloatBuffer) dst).duplicate();
            d.clear();
            // For a typed destination the byte offset is rounded down to whole elements, so the
            // bytes can land earlier than memcpy would put them, and trailing bytes short of one
            // element are dropped. For example, dstOffset 6 into a FloatBuffer starts at float 1,
            // which is byte 4.
            d.position(dstOffset / 4);
            d.put(s.order(d.order()).asFloatBuffer());
        } else if (dst instanceof ShortBuffer) {
            ShortBuffer d = ((ShortBuffer) dst).duplicate();
            d.clear();
            d.position(dstOffset / 2);
            d.put(s.order(d.order()).asShortBuffer());
        } else if (dst instanceof IntBuffer) {
            IntBuffer d = ((IntBuffer) dst).duplicate();
            d.clear();
            d.position(dstOffset / 4);
            d.put(s.order(d.order()).asIntBuffer());
        } else if (dst instanceof CharBuffer) {
            CharBuffer d = ((CharBuffer) dst).duplicate();
            d.clear();
            d.position(dstOffset / 2);
            d.put(s.order(d.order()).asCharBuffer());
        } else if (dst instanceof LongBuffer) {
            LongBuffer d = ((LongBuffer) dst).duplicate();
            d.clear();
            d.position(dstOffset / 8);
            d.put(s.order(d.order()).asLongBuffer());
        } else {
            DoubleBuffer d = ((DoubleBuffer) dst).duplicate();
            d.clear();
            d.position(dstOffset / 8);
            d.put(s.order(d.order()).asDoubleBuffer());
        }
    }
}
