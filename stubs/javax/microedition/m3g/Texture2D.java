/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

public class Texture2D {

    public static final int FILTER_BASE_LEVEL = 208;
    public static final int FILTER_NEAREST = 210;
    public static final int FUNC_REPLACE = 228;
    public static final int WRAP_CLAMP = 240;

    /**
     * Accepts any size; JSR-184 needs power-of-two sides.
     */
    public Texture2D(Image2D image) {
    }

    public void setFiltering(int levelFilter, int imageFilter) {
    }

    public void setWrapping(int wrapS, int wrapT) {
    }

    public void setBlending(int func) {
    }
}
