/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

public class Image2D {

    public static final int RGB = 99;

    public Image2D(int format, Object image) {
    }
}
