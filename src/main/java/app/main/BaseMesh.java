package app.main;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * A model read from its data files: one vertex buffer, its triangle strips and one appearance per
 * texture name.
 */
public abstract class BaseMesh
{

    public String[] textureNames;
    public VertexBuffer vertexBuffer;
    /**
     * There is one index buffer and one appearance per texture name, but GameWorld draws only
     * appearances[0].
     */
    public IndexBuffer[] indexBuffers;
    public TriangleStripArray stripArray;
    public Appearance[] appearances;
}
