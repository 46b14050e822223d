package app.main;

import javax.microedition.m3g.Transform;

/**
 * A short text that rises from (x, y) by speed pixels a frame and vanishes at limitY, plus the
 * vector and depth helpers used for the camera.
 */
final class FloatingText
{

    String text;
    int x;
    int y;
    int limitY;
    int speed;

    FloatingText(String text, int x, int y, int limitY, int speed)
    {
        this.text = text;
        this.x = x;
        this.y = y;
        this.limitY = limitY;
        this.speed = speed;
    }

    static float[] vector(float x, float y, float z)
    {
        // Returns a new array on every call.
        return new float[]
        {
            x, y, z
        };
    }

    /**
     * The z translation: element 11 of the row-major matrix.
     */
    static float getZ(Transform transform)
    {
        float[] mat = new float[16];
        transform.get(mat);
        // Index 11 is row 2, column 3 of the 4x4 matrix that Transform.get fills row by row.
        return mat[11];
    }

    static void setZ(Transform transform, float z)
    {
        float[] mat = new float[16];
        transform.get(mat);
        mat[11] = z;
        // Only the z translation changes; rotation and the x and y translations stay as they were.
        transform.set(mat);
    }
}
