package app.com.renderedideas.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads resource files that hold nothing but big-endian values as written by DataOutputStream
 * (writeByte, writeShort, writeInt); the array length is the file length over the value size. A
 * missing or unreadable resource throws a RuntimeException.
 */
public final class DataLoader {

    private DataLoader() {
    }

    public static byte[] readBytes(String resource) {
        InputStream in = DataLoader.class.getResourceAsStream(resource);
        if (in == null) {
            throw new RuntimeException("resource not found: " + resource);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An empty resource gives an empty array, and the shorts and ints readers then give
            // empty arrays too.
            return out.toByteArray();
        }
        catch (IOException e) {
            throw new RuntimeException("cannot read " + resource + ": " + e);
        }
        finally {
            try {
                // A failing close is ignored, since the data is already read or the read has
                // already failed.
                in.close();
            }
            catch (IOException e) {
            }
        }
    }

    public static short[] readShorts(String resource) {
        byte[] b = readBytes(resource);
        // An odd trailing byte is left out.
        short[] values = new short[b.length / 2];
        for (int i = 0; i < values.length; i++) {
            // The high byte keeps its sign and the low byte is masked to 0 to 255, so 0xFF 0x38
            // gives -200.
            values[i] = (short) ((b[2 * i] << 8) | (b[2 * i + 1] & 0xFF));
        }
        return values;
    }

    public static int[] readInts(String resource) {
        byte[] b = readBytes(resource);
        // Up to three trailing bytes are left out.
        int[] values = new int[b.length / 4];
        for (int i = 0; i < values.length; i++) {
            int j = 4 * i;
            // Without the masks, a byte of 0x80 or more would sign-extend and set every higher
            // bit.
            values[i] = (b[j] << 24) | ((b[j + 1] & 0xFF) << 16) | ((b[j + 2] & 0xFF) << 8) | (b[j + 3] & 0xFF);
        }
        return values;
    }
}
