/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

public class VertexBuffer {

    public VertexBuffer() {
    }

    public void setPositions(VertexArray positions, float scale, float[] bias) {
    }

    public void setNormals(VertexArray normals) {
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
    }
}
