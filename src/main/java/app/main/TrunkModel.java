/*
 * Builds the trunk mesh from its own position, normal, texture-coordinate and strip resources, and
 * the vertex buffer's scale and bias decode the packed values. Unlike the board, each path in the
 * list is loaded as a separate RGB image and wrapped in its own texture. That gives one appearance
 * per path, all with identical material settings and back-face culling. Any exception, such as a
 * missing image, is printed and the constructor returns with the fields built so far, so later
 * appearances can stay null.
 */
package app.main;

import app.com.renderedideas.game.DataLoader;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class TrunkModel extends BaseMesh {

    public TrunkModel(String[] paths) {
        textureNames = paths;

        try {
            indexBuffers = ImageLoader.fromVertices(DataLoader.readShorts("/models/objects/trunk/vertices.dat"));

            short[] pos = DataLoader.readShorts("/models/objects/trunk/vertices.dat");

            VertexArray posArr = new VertexArray(pos.length / 3, 3, 2);
            posArr.set(0, pos.length / 3, pos);

            byte[] nrm = DataLoader.readBytes("/models/objects/trunk/normals.dat");
            VertexArray nrmArr = new VertexArray(nrm.length / 3, 3, 1);
            nrmArr.set(0, nrm.length / 3, nrm);

            short[] tex = loadTexCoords();
            VertexArray texArr = new VertexArray(tex.length / 2, 2, 2);
            texArr.set(0, tex.length / 2, tex);

            vertexBuffer = new VertexBuffer();
            // Position = raw * 2/255 + 1/255, so raw 127 lands on 1.0 and raw -128 on -1.0.
            vertexBuffer.setPositions(posArr, 0.007843138F, new float[]{0.003921569F, 0.003921569F, 0.003921569F});
            vertexBuffer.setNormals(nrmArr);
            vertexBuffer.setTexCoords(0, texArr, 0.003921569F, null);

            stripArray = new TriangleStripArray(0, DataLoader.readInts("/models/objects/trunk/strip.dat"));

            appearances = new Appearance[textureNames.length];
            for (int i = 0; i < textureNames.length; i++) {
                // The resource path is the name with "/_2" in front, so "x.png" becomes
                // "/_2x.png".
                Image im = Image.createImage("/_2" + textureNames[i]);
                System.out.println("/_2" + textureNames[i]);
                // The RGB format keeps no alpha channel.
                Image2D img2d = new Image2D(Image2D.RGB, im);
                Texture2D tx = new Texture2D(img2d);
                // Only the base level is used, with nearest sampling, so there are no mipmaps and
                // no smoothing.
                tx.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
                tx.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
                // Replace mode shows the texture color in place of the lit fragment color.
                tx.setBlending(Texture2D.FUNC_REPLACE);
                Appearance appearance = new Appearance();
                appearance.setTexture(0, tx);

                Material mat = new Material();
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
        short[] ss = DataLoader.readShorts("/models/objects/trunk/texture.dat");
        // flip the V coordinate of every pair
        for (int i = 1; i < ss.length; i += 2) {
            // Example: v 0 becomes 255 and v 200 becomes 55; after the 1/255 scale this gives v' =
            // 1 - v.
            ss[i] = (short) (255 - ss[i]);
        }
        return ss;
    }
}
