/*
 * Loads the coin's M3G mesh from resource files in one folder: short positions, byte normals,
 * short texture coordinates and int strip lengths. The constructor sets the inherited
 * indexBuffers, vertexBuffer and stripArray, then builds an Appearance for each texture name.
 * invertVTexCoords mirrors V before the coordinates go into the buffer. Every appearance gets the
 * same lit material and back-face culling from createAppearance.
 */
package app.main;

import app.com.renderedideas.game.DataLoader;
import java.io.IOException;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class CoinModel extends BaseMesh
{

    public CoinModel(String matAddress[])
    {
        // The length of this array sets how many appearances are created.
        textureNames = matAddress;
        try
        {
            String vertexPath = "/models/objects/coin/vertices.dat";
            // indexBuffers is computed from the same vertex file that the positions are read from
            // next.
            indexBuffers = ImageLoader.fromVertices(DataLoader.readShorts(vertexPath));
            short vertices[] = DataLoader.readShorts("/models/objects/coin/vertices.dat");
            // There are three 2-byte components per vertex, so the count is length / 3 and any
            // remainder is dropped.
            VertexArray vertexArray = new VertexArray(vertices.length / 3, 3, 2);
            vertexArray.set(0, vertices.length / 3, vertices);
            byte normals[] = DataLoader.readBytes("/models/objects/coin/normals.dat");
            // Normals take one signed byte per component.
            VertexArray normalArray = new VertexArray(normals.length / 3, 3, 1);
            normalArray.set(0, normals.length / 3, normals);
            short texCoords[] = invertVTexCoords();
            VertexArray texArray = new VertexArray(texCoords.length / 2, 2, 2);
            texArray.set(0, texCoords.length / 2, texCoords);
            vertexBuffer = new VertexBuffer();
            // The 1/255 bias pairs with the 2/255 scale, so stored 127 becomes 1.0 and -128
            // becomes -1.0.
            float scaleBias[] = {
                0.003921569F, 0.003921569F, 0.003921569F
            };
            vertexBuffer.setPositions(vertexArray, 0.007843138F, scaleBias);
            vertexBuffer.setNormals(normalArray);
            // Stored texture coordinates 0..255 map to 0.0..1.0 through the 1/255 scale.
            vertexBuffer.setTexCoords(0, texArray, 0.003921569F, null);
            // The strips start at vertex 0, and each strip length consumes the next vertices in
            // order.
            stripArray = new TriangleStripArray(0, DataLoader.readInts("/models/objects/coin/strip.dat"));
            appearances = new Appearance[textureNames.length];
            // The appearance index matches the texture name index.
            for(int i = 0; i < textureNames.length; i++)
            {
                appearances[i] = createAppearance(textureNames[i]);
            }

        }
        catch(Exception e)
        {
            // The exception is printed and swallowed, leaving any later field, such as
            // appearances, unassigned.
            e.printStackTrace();
        }
    }

    private Appearance createAppearance(String textureName) throws IOException
    {
        // Nothing is inserted between the prefix and the name, so "c.png" resolves to "/_2c.png".
        String path = "/_2" + textureName;
        // IOException on a missing image aborts the remaining loop iterations in the constructor.
        Image image = Image.createImage(path);
        System.out.println(path);
        // REPLACE blending lets the texel colour replace the lit colour.
        Texture2D texture = new Texture2D(new Image2D(Image2D.RGB, image));
        // Without mipmap levels, nearest sampling picks single texels.
        texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
        // Clamping on both axes stops edge coordinates from wrapping.
        texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
        texture.setBlending(Texture2D.FUNC_REPLACE);
        Appearance appearance = new Appearance();
        appearance.setTexture(0, texture);
        Material material = new Material();
        material.setColor(Material.AMBIENT, -1);
        material.setColor(Material.EMISSIVE, 0);
        material.setColor(Material.DIFFUSE, -5987164);
        material.setColor(Material.SPECULAR, 8421504);
        material.setShininess(96.07843F);
        appearance.setMaterial(material);
        PolygonMode mode = new PolygonMode();
        // Back faces are culled, so the vertex order of each triangle decides whether it is shown.
        mode.setCulling(PolygonMode.CULL_BACK);
        appearance.setPolygonMode(mode);
        return appearance;
    }

    private short[] invertVTexCoords()
    {
        String path = "/models/objects/coin/texture.dat";
        short vtex[] = DataLoader.readShorts(path);
        // Each pair is (u, v), so only the odd V entries change: 0 becomes 255 and 128 becomes
        // 127, which is 1 - v after scaling.
        for(int i = 1; i < vtex.length; i += 2)
        {
            vtex[i] = (short)(255 - vtex[i]);
        }

        return vtex;
    }
}
