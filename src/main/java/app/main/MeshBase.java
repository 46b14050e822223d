/*
 * Abstract container of public mesh data: two-level vertex and index buffer arrays, appearances,
 * texture names, keyframes, counts and an abstract index lookup.
 */
package app.main;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.VertexBuffer;

public abstract class MeshBase {

    public VertexBuffer[][] vertexBuffers;
    public IndexBuffer[][] indexBuffers;
    public Appearance[] appearances;
    public int[] indexCounts;
    public int lodCount;
    public String[] textureNames;
    public float[][][] keyframes;

    public abstract int lookupIndex(int i);
}
