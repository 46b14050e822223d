/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

public class VertexArray {

    public VertexArray(int numVertices, int numComponents, int componentSize) {
    }

    public void set(int firstVertex, int numVertices, short[] values) {
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
    }
}
