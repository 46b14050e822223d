/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

/**
 * A 4x4 matrix kept in row-major order (element 3, 7 and 11 are the translation), identity when
 * made.
 */
public class Transform {

    private final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1f : 0f;
        }
    }

    public void set(Transform transform) {
        System.arraycopy(transform.m, 0, m, 0, 16);
    }

    public void set(float[] matrix) {
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void get(float[] matrix) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    /**
     * Multiplies this matrix from the right by a translation: M = M T.
     */
    public void postTranslate(float tx, float ty, float tz) {
        for (int row = 0; row < 4; row++) {
            int i = row * 4;
            m[i + 3] += m[i] * tx + m[i + 1] * ty + m[i + 2] * tz;
        }
    }
}
