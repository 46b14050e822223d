/*
 * Stand-in for the JSR-184 (Mobile 3D Graphics) class of this name: only the members this
 * project calls. Nothing is rendered: drawing draws nothing.
 */
package javax.microedition.m3g;

public class Material {

    public static final int AMBIENT = 1024;
    public static final int DIFFUSE = 2048;
    public static final int EMISSIVE = 4096;
    public static final int SPECULAR = 8192;

    public Material() {
    }

    public void setColor(int target, int argb) {
    }

    public void setShininess(float shininess) {
    }
}
