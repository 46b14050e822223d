/*
 * Builds an M3G mesh for a trunk slice from short positions, byte normals, short texture
 * coordinates and int strip lengths in one resource folder. The constructor fills indexBuffers,
 * vertexBuffer and stripArray, then one Appearance per entry in the name array. createAppearance
 * takes its texture from the bush model instead of loading an image, so the bush model must be
 * built first. invertVTexCoords flips V before upload.
 */
package app.main;

import app.com.renderedideas.game.DataLoader;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class TrunkSliceModel extends BaseMesh
{

    public TrunkSliceModel(String matAddress[])
    {
        // Only the number of names matters, because the appearances never read their contents.
        textureNames = matAddress;
        try
        {
            String vertexPath = "/models/objects/trunk_slice/vertices.dat";
            // indexBuffers and the positions below both come from vertexPath.
            indexBuffers = ImageLoader.fromVertices(DataLoader.readShorts(vertexPath));
            short vertices[] = DataLoader.readShorts(vertexPath);
            // The vertex count is length / 3, with three 2-byte components each.
            VertexArray vertexArray = new VertexArray(vertices.length / 3, 3, 2);
            vertexArray.set(0, vertices.length / 3, vertices);
            byte normals[] = DataLoader.readBytes("/models/objects/trunk_slice/normals.dat");
            VertexArray normalArray = new VertexArray(normals.length / 3, 3, 1);
            normalArray.set(0, normals.length / 3, normals);
            short texCoords[] = invertVTexCoords();
            VertexArray texArray = new VertexArray(texCoords.length / 2, 2, 2);
            texArray.set(0, texCoords.length / 2, texCoords);
            vertexBuffer = new VertexBuffer();
            // The 1/255 bias with the 2/255 scale maps stored 127 to 1.0 and -128 to -1.0.
            float scaleBias[] = {
                0.003921569F, 0.003921569F, 0.003921569F
            };
            vertexBuffer.setPositions(vertexArray, 0.007843138F, scaleBias);
            vertexBuffer.setNormals(normalArray);
            vertexBuffer.setTexCoords(0, texArray, 0.003921569F, null);
            // The strips run from vertex 0, each taking the next consecutive vertices given by its
            // length.
            stripArray = new TriangleStripArray(0, DataLoader.readInts("/models/objects/trunk_slice/strip.dat"));
            appearances = new Appearance[textureNames.length];
            for(int i = 0; i < textureNames.length; i++)
            {
                // Each slot gets its own Appearance and Material, but all of them wrap the single
                // shared texture.
                appearances[i] = createAppearance();
            }

        }
        catch(Exception e)
        {
            // A failure here, including a missing bush model, is printed and leaves the later
            // fields unset.
            e.printStackTrace();
        }
    }

    // Reuses the bush model's texture instead of loading its own.
    private Appearance createAppearance()
    {
        Appearance appearance = new Appearance();
        // AssetHub.bushModel must already exist, and its first appearance must have a texture on
        // unit 0.
        appearance.setTexture(0, AssetHub.bushModel.appearances[0].getTexture(0));
        Material material = new Material();
        material.setColor(Material.AMBIENT, -1);
        material.setColor(Material.EMISSIVE, 0);
        material.setColor(Material.DIFFUSE, -5987164);
        material.setColor(Material.SPECULAR, 8421504);
        material.setShininess(96.07843F);
        appearance.setMaterial(material);
        PolygonMode mode = new PolygonMode();
        mode.setCulling(PolygonMode.CULL_BACK);
        appearance.setPolygonMode(mode);
        return appearance;
    }

    private short[] invertVTexCoords()
    {
        String path = "/models/objects/trunk_slice/texture.dat";
        short vtex[] = DataLoader.readShorts(path);
        // Odd entries are the V values of (u, v) pairs, so 0 becomes 255, which is 1 - v once
        // scaled by 1/255.
        for(int i = 1; i < vtex.length; i += 2)
        {
            vtex[i] = (short)(255 - vtex[i]);
        }

        return vtex;
    }
}
