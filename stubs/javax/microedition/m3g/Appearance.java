/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

public class Appearance {

    // a single texture unit
    private Texture2D texture;

    public Appearance() {
    }

    /**
     * Index ignored; JSR-184 keeps a texture per unit.
     */
    public void setTexture(int index, Texture2D texture) {
        this.texture = texture;
    }

    public Texture2D getTexture(int index) {
        return texture;
    }

    public void setMaterial(Material material) {
    }

    public void setPolygonMode(PolygonMode polygonMode) {
    }
}
