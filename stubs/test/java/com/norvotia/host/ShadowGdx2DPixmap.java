// Shadow of libGDX's Gdx2DPixmap natives (gdx2d) in plain Java: PNG/JPEG decoded with javax.imageio
// into RGBA8888 direct buffers, pixels kept in the same byte layouts as gdx2d, SRC_OVER blending.
package com.norvotia.host;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Gdx2DPixmap.class, isInAndroidSdk = false)
public class ShadowGdx2DPixmap {
    private static final int ALPHA = 1, LUMINANCE_ALPHA = 2, RGB888 = 3, RGBA8888 = 4, RGB565 = 5, RGBA4444 = 6;
    private static final int[] BYTES = {0, 1, 2, 3, 4, 2, 2};
    private static final Map<Long, Px> pixmaps = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(1);
    private static int blend = 1;
    private static String failure = "";

    private static final class Px {
        final ByteBuffer pixels;
        final int width, height, format;

        Px(ByteBuffer pixels, int width, int height, int format) {
            this.pixels = pixels;
            this.width = width;
            this.height = height;
            this.format = format;
        }
    }

    private static ByteBuffer create(long[] nativeData, int width, int height, int format) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * BYTES[format]).order(ByteOrder.nativeOrder());
        // nativeData[0] holds a counter id (from 1) keyed into the map, not the address of a
        // native pixmap struct as in gdx2d.
        long id = ids.getAndIncrement();
        pixmaps.put(id, new Px(pixels, width, height, format));
        nativeData[0] = id;
        nativeData[1] = width;
        nativeData[2] = height;
        nativeData[3] = format;
        return pixels;
    }

    @Implementation
    protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
        BufferedImage image;
        try {
            // ImageIO decodes only the formats its installed readers accept, not the set stb_image
            // handles in gdx2d, such as TGA.
            image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
        } catch (Exception e) {
            failure = e.toString();
            return null;
        }
        if (image == null) {
            failure = "not a PNG or JPEG image";
            return null;
        }
        int w = image.getWidth(), h = image.getHeight();
        // With requestedFormat 0 the stub always stores RGBA8888. gdx2d keeps the file's own
        // channel count, so an opaque RGB PNG would load there as RGB888.
        ByteBuffer pixels = create(nativeData, w, h, requestedFormat == 0 ? RGBA8888 : requestedFormat);
        Px p = pixmaps.get(nativeData[0]);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = image.getRGB(x, y);
                write(p, x, y, (argb << 8) | (argb >>> 24));
            }
        }
        return pixels;
    }

    @Implementation
    protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
        return create(nativeData, width, height, format);
    }

    @Implementation
    protected static void free(long pixmap) {
        pixmaps.remove(pixmap);
    }

    @Implementation
    protected static void clear(long pixmap, int color) {
        Px p = pixmaps.get(pixmap);
        for (int y = 0; y < p.height; y++) {
            for (int x = 0; x < p.width; x++) {
                write(p, x, y, color);
            }
        }
    }

    @Implementation
    protected static void setPixel(long pixmap, int x, int y, int color) {
        set(pixmaps.get(pixmap), x, y, color);
    }

    @Implementation
    protected static int getPixel(long pixmap, int x, int y) {
        return read(pixmaps.get(pixmap), x, y);
    }

    @Implementation
    protected static void fillRect(long pixmap, int x, int y, int width, int height, int color) {
        Px p = pixmaps.get(pixmap);
        for (int j = y; j < y + height; j++) {
            for (int i = x; i < x + width; i++) {
                set(p, i, j, color);
            }
        }
    }

    /** Copies a source rectangle onto a destination rectangle, scaled nearest-neighbour. */
    @Implementation
    protected static void drawPixmap(long src, long dst, int srcX, int srcY, int srcWidth, int srcHeight,
            int dstX, int dstY, int dstWidth, int dstHeight) {
        Px s = pixmaps.get(src), d = pixmaps.get(dst);
        for (int j = 0; j < dstHeight; j++) {
            for (int i = 0; i < dstWidth; i++) {
                int sx = srcX + i * srcWidth / dstWidth, sy = srcY + j * srcHeight / dstHeight;
                if (sx >= 0 && sy >= 0 && sx < s.width && sy < s.height) {
                    set(d, dstX + i, dstY + j, read(s, sx, sy));
                }
            }
        }
    }

    @Implementation
    protected static void setBlend(int mode) {
        blend = mode;
    }

    /**
     * The scale argument is ignored, so drawPixmap always scales nearest-neighbour, whereas gdx2d
     * can also scale bilinearly.
     */
    @Implementation
    protected static void setScale(int scale) {
    }

    /**
     * The reason is ImageIO's exception text or a fixed message, and an empty string before any
     * failure, rather than stb_image's reason.
     */
    @Implementation
    protected static String getFailureReason() {
        return failure;
    }

    private static void set(Px p, int x, int y, int color) {
        if (x < 0 || y < 0 || x >= p.width || y >= p.height) {
            return;
        }
        write(p, x, y, blend == 1 ? blend(color, read(p, x, y)) : color);
    }

    /** gdx2d's SRC_OVER blend of two RGBA8888 colours. */
    private static int blend(int src, int dst) {
        int sa = src & 0xff, da = dst & 0xff;
        int r = mix(dst >>> 24, src >>> 24, sa), g = mix(dst >>> 16 & 0xff, src >>> 16 & 0xff, sa);
        int b = mix(dst >>> 8 & 0xff, src >>> 8 & 0xff, sa);
        int a = (int) ((1f - (1f - sa / 255f) * (1f - da / 255f)) * 255);
        return r << 24 | g << 16 | b << 8 | a;
    }

    private static int mix(int d, int s, int a) {
        return d + a * (s - d) / 255;
    }

    private static void write(Px p, int x, int y, int c) {
        int i = (y * p.width + x) * BYTES[p.format];
        int r = c >>> 24, g = c >>> 16 & 0xff, b = c >>> 8 & 0xff, a = c & 0xff;
        switch (p.format) {
            case ALPHA:
                p.pixels.put(i, (byte) a);
                break;
            case LUMINANCE_ALPHA:
                p.pixels.putShort(i, (short) (((int) (0.2126f * r + 0.7152f * g + 0.0722f * b) & 0xff) << 8 | a));
                break;
            case RGB888:
                p.pixels.put(i, (byte) r).put(i + 1, (byte) g).put(i + 2, (byte) b);
                break;
            case RGBA8888:
                p.pixels.put(i, (byte) r).put(i + 1, (byte) g).put(i + 2, (byte) b).put(i + 3, (byte) a);
                break;
            case RGB565:
                p.pixels.putShort(i, (short) ((r >> 3) << 11 | (g >> 2) << 5 | b >> 3));
                break;
            default:
                p.pixels.putShort(i, (short) ((r >> 4) << 12 | (g >> 4) << 8 | (b >> 4) << 4 | a >> 4));
                break;
        }
    }

    private static int read(Px p, int x, int y) {
        if (x < 0 || y < 0 || x >= p.width || y >= p.height) {
            return 0;
        }
        int i = (y * p.width + x) * BYTES[p.format];
        switch (p.format) {
            case ALPHA:
                return 0xffffff00 | (p.pixels.get(i) & 0xff);
            case LUMINANCE_ALPHA: {
                int v = p.pixels.getShort(i), l = v >> 8 & 0xff;
                return l << 24 | l << 16 | l << 8 | (v & 0xff);
            }
            case RGB888:
                return (p.pixels.get(i) & 0xff) << 24 | (p.pixels.get(i + 1) & 0xff) << 16
                        | (p.pixels.get(i + 2) & 0xff) << 8 | 0xff;
            case RGBA8888:
                return (p.pixels.get(i) & 0xff) << 24 | (p.pixels.get(i + 1) & 0xff) << 16
                        | (p.pixels.get(i + 2) & 0xff) << 8 | (p.pixels.get(i + 3) & 0xff);
            case RGB565: {
                int v = p.pixels.getShort(i) & 0xffff;
                return ((v >> 11) * 255 / 31) << 24 | ((v >> 5 & 0x3f) * 255 / 63) << 16 | ((v & 0x1f) * 255 / 31) << 8 | 0xff;
            }
            default: {
                int v = p.pixels.getShort(i) & 0xffff;
                return (v >> 12) * 17 << 24 | (v >> 8 & 0xf) * 17 << 16 | (v >> 4 & 0xf) * 17 << 8 | (v & 0xf) * 17;
            }
        }
    }
}
