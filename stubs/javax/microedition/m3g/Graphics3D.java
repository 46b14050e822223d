/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

public class Graphics3D {

    private static Graphics3D instance;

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
    }

    public void clear(Background background) {
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
    }

    public void releaseTarget() {
    }
}
