/*
 * Builds the board mesh from packed binary resources: short positions, byte normals, short texture
 * coordinates with V flipped, and int strip lengths. The vertex buffer's scale and bias decode the
 * packed values. Each entry in the path list gets its own appearance with the same material and
 * back-face culling, but all of them share the first texture of AssetHub.boardModel. Any exception
 * is printed, and the constructor returns with whatever fields were set by then.
 */
package app.main;

import app.com.renderedideas.game.DataLoader;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class BoardModel extends BaseMesh {

    public BoardModel(String[] paths) {
        textureNames = paths;

        try {
            indexBuffers = ImageLoader.fromVertices(DataLoader.readShorts("/models/objects/board3/vertices.dat"));

            short[] pos = DataLoader.readShorts("/models/objects/board3/vertices.dat");

            // Three components of two bytes each, so 300 shorts give 100 vertices.
            VertexArray posArr = new VertexArray(pos.length / 3, 3, 2);
            posArr.set(0, pos.length / 3, pos);

            byte[] nrm = DataLoader.readBytes("/models/objects/board3/normals.dat");
            VertexArray nrmArr = new VertexArray(nrm.length / 3, 3, 1);
            nrmArr.set(0, nrm.length / 3, nrm);

            short[] tex = loadTexCoords();
            VertexArray texArr = new VertexArray(tex.length / 2, 2, 2);
            texArr.set(0, tex.length / 2, tex);

            vertexBuffer = new VertexBuffer();
            // Position = raw * 2/255 + 1/255 on each axis, so raw 127 maps to 1.0 and raw -128
            // maps to -1.0.
            vertexBuffer.setPositions(posArr, 0.007843138F, new float[]{0.003921569F, 0.003921569F, 0.003921569F});
            vertexBuffer.setNormals(nrmArr);
            // Texture coordinates are scaled by 1/255, so raw 0..255 covers 0..1.
            vertexBuffer.setTexCoords(0, texArr, 0.003921569F, null);

            // With first index 0 and implicit indices, the strips take consecutive vertices, each
            // strip as long as its entry in strip.dat.
            stripArray = new TriangleStripArray(0, DataLoader.readInts("/models/objects/board3/strip.dat"));

            appearances = new Appearance[textureNames.length];
            for (int i = 0; i < textureNames.length; i++) {
                Appearance appearance = new Appearance();

                // This reuses the first texture of AssetHub.boardModel, so that mesh must already
                // be built with at least one appearance, or this throws and loading stops here.
                appearance.setTexture(0, AssetHub.boardModel.appearances[0].getTexture(0));

                Material mat = new Material();
                // As ARGB colors, ambient is opaque white, diffuse is 0xFFA4A4A4 grey and specular
                // is 0x808080.
                mat.setColor(Material.AMBIENT, -1);
                mat.setColor(Material.EMISSIVE, 0);
                mat.setColor(Material.DIFFUSE, -5987164);
                mat.setColor(Material.SPECULAR, 8421504);
                mat.setShininess(96.07843F);
                appearance.setMaterial(mat);

                PolygonMode pmode = new PolygonMode();
                pmode.setCulling(PolygonMode.CULL_BACK);
                appearance.setPolygonMode(pmode);
                appearances[i] = appearance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private short[] loadTexCoords() {
        short[] ss = DataLoader.readShorts("/models/objects/board3/texture.dat");
        // flip the V coordinate of every pair
        for (int i = 1; i < ss.length; i += 2) {
            ss[i] = (short) (255 - ss[i]);
        }
        return ss;
    }
}
