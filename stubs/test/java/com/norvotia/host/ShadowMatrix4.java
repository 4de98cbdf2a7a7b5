// Shadow of libGDX's Matrix4 natives (mul, mulVec, prj, rot, det, inv) in plain Java, same math as
// the C code: column-major 4x4 float matrices.
package com.norvotia.host;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Gives mulVec, prj and rot in plain Java over column-major arrays; det and inv work instead by
 * partial-pivot elimination in double and round to float only at the end, unlike libGDX's native
 * code, which expands cofactors in float, so their results can differ in the last bits.
 */
@Implements(value = Matrix4.class, isInAndroidSdk = false)
public class ShadowMatrix4 {

    /** a = a * b */
    @Implementation
    protected static void mul(float[] a, float[] b) {
        float[] t = new float[16];
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                float s = 0;
                for (int k = 0; k < 4; k++) {
                    s += a[r + 4 * k] * b[k + 4 * c];
                }
                t[r + 4 * c] = s;
            }
        }
        System.arraycopy(t, 0, a, 0, 16);
    }

    @Implementation
    protected static void mulVec(float[] m, float[] v) {
        mulVec(m, v, 0, 1, 3);
    }

    @Implementation
    protected static void mulVec(float[] m, float[] v, int offset, int count, int stride) {
        for (int i = 0, o = offset; i < count; i++, o += stride) {
            float x = v[o], y = v[o + 1], z = v[o + 2];
            v[o] = m[0] * x + m[4] * y + m[8] * z + m[12];
            v[o + 1] = m[1] * x + m[5] * y + m[9] * z + m[13];
            v[o + 2] = m[2] * x + m[6] * y + m[10] * z + m[14];
        }
    }

    @Implementation
    protected static void prj(float[] m, float[] v) {
        prj(m, v, 0, 1, 3);
    }

    @Implementation
    protected static void prj(float[] m, float[] v, int offset, int count, int stride) {
        for (int i = 0, o = offset; i < count; i++, o += stride) {
            float x = v[o], y = v[o + 1], z = v[o + 2];
            float w = m[3] * x + m[7] * y + m[11] * z + m[15];
            v[o] = (m[0] * x + m[4] * y + m[8] * z + m[12]) / w;
            v[o + 1] = (m[1] * x + m[5] * y + m[9] * z + m[13]) / w;
            v[o + 2] = (m[2] * x + m[6] * y + m[10] * z + m[14]) / w;
        }
    }

    @Implementation
    protected static void rot(float[] m, float[] v) {
        rot(m, v, 0, 1, 3);
    }

    @Implementation
    protected static void rot(float[] m, float[] v, int offset, int count, int stride) {
        for (int i = 0, o = offset; i < count; i++, o += stride) {
            float x = v[o], y = v[o + 1], z = v[o + 2];
            v[o] = m[0] * x + m[4] * y + m[8] * z;
            v[o + 1] = m[1] * x + m[5] * y + m[9] * z;
            v[o + 2] = m[2] * x + m[6] * y + m[10] * z;
        }
    }

    @Implementation
    protected static float det(float[] m) {
        double[][] a = rows(m);
        double d = 1;
        for (int c = 0; c < 4; c++) {
            int p = pivot(a, c);
            if (a[p][c] == 0) {
                return 0;
            }
            if (p != c) {
                double[] t = a[p]; a[p] = a[c]; a[c] = t;
                d = -d;
            }
            d *= a[c][c];
            for (int r = c + 1; r < 4; r++) {
                double f = a[r][c] / a[c][c];
                for (int k = c; k < 4; k++) {
                    a[r][k] -= f * a[c][k];
                }
            }
        }
        return (float) d;
    }

    /** Inverts m in place (Gauss-Jordan); false and m unchanged when it is singular. */
    @Implementation
    protected static boolean inv(float[] m) {
        double[][] a = rows(m);
        double[][] b = new double[4][4];
        for (int i = 0; i < 4; i++) {
            b[i][i] = 1;
        }
        for (int c = 0; c < 4; c++) {
            int p = pivot(a, c);
            if (a[p][c] == 0) {
                return false;
            }
            double[] t = a[p]; a[p] = a[c]; a[c] = t;
            t = b[p]; b[p] = b[c]; b[c] = t;
            double d = a[c][c];
            for (int k = 0; k < 4; k++) {
                a[c][k] /= d;
                b[c][k] /= d;
            }
            for (int r = 0; r < 4; r++) {
                if (r != c && a[r][c] != 0) {
                    double f = a[r][c];
                    for (int k = 0; k < 4; k++) {
                        a[r][k] -= f * a[c][k];
                        b[r][k] -= f * b[c][k];
                    }
                }
            }
        }
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                m[r + 4 * c] = (float) b[r][c];
            }
        }
        return true;
    }

    private static double[][] rows(float[] m) {
        double[][] a = new double[4][4];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                a[r][c] = m[r + 4 * c];
            }
        }
        return a;
    }

    private static int pivot(double[][] a, int c) {
        int p = c;
        for (int r = c + 1; r < 4; r++) {
            if (Math.abs(a[r][c]) > Math.abs(a[p][c])) {
                p = r;
            }
        }
        return p;
    }
}
