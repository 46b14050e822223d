package app.main;

import app.com.renderedideas.game.GameImage;

import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.TriangleStripArray;

/**
 * Loading helpers for images and models.
 */
final class ImageLoader
{

    static GameImage loadImage(String path)
    {
        return new GameImage(path);
    }

    /**
     * One strip over all the vertices of a packed xyz position array, in their stored order.
     */
    static IndexBuffer[] fromVertices(short[] vertices)
    {
        // One strip of length / 3 vertices. For example, 12 shorts give 4 vertices, which make 2
        // triangles. Any remainder of 1 or 2 shorts is left out.
        return new IndexBuffer[]
        {
            new TriangleStripArray(0, new int[]
            {
                vertices.length / 3
            })
        };
    }
}
