/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

public class PolygonMode {

    public static final int CULL_BACK = 160;

    public PolygonMode() {
    }

    public void setCulling(int mode) {
    }
}
