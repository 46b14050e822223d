/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing, and clear blanks the bound target.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {

    private static Graphics3D instance;
    // the 2D target between bindTarget and releaseTarget
    private Graphics target;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public int addLight(Light light, Transform transform) {
        return 0;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        this.target = (Graphics) target;
    }

    /**
     * Fills the bound target black, so no earlier frame shows through.
     */
    public void clear(Background background) {
        // Background ignored; JSR-184 uses its colour or image.
        target.setColor(0);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
    }

    public void releaseTarget() {
        target = null;
    }
}
