/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

public class Light {

    public static final int AMBIENT = 128;

    public Light() {
    }

    public void setMode(int mode) {
    }

    public void setColor(int rgb) {
    }

    public void setIntensity(float intensity) {
    }
}
