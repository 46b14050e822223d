package app.com.renderedideas.game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image loaded from the resources, with static drawing and text-layout methods.
 */
public final class GameImage {

    public Image image;

    /**
     * Names like "help", "/selector" and "/pause.png" all load a resource "/NAME.png". A missing
     * resource throws, since callers use the image right away.
     */
    public GameImage(String name) {
        // The two checks are separate, so "help" becomes "/help.png" and "/pause.png" stays as it
        // is.
        if (!name.startsWith("/")) {
            name = "/" + name;
        }
        if (!name.endsWith(".png")) {
            name = name + ".png";
        }
        try {
            image = Image.createImage(name);
        }
        catch (IOException e) {
            throw new RuntimeException("cannot load image " + name + ": " + e);
        }
    }

    public static void draw(Graphics g, GameImage gi, int x, int y) {
        g.drawImage(gi.image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void fillRect(Graphics graphics, int x, int y, int w, int h, int r, int g, int b) {
        graphics.setColor(r, g, b);
        graphics.fillRect(x, y, w, h);
    }

    /**
     * Height of text wrapped at width in the font GameCanvas draws its messages with.
     */
    public static int measureTextHeight(String text, int width) {
        // Kept equal to the drawing font; any other font would give a different line count and
        // line height.
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        return wrapText(text, font, width).size() * font.getHeight();
    }

    /**
     * Splits text at spaces into lines no wider than width; a single word wider than that gets a
     * line of its own.
     */
    public static Vector wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // Uses <= so the last word, which has no space after it, is still read, after which start
        // passes the end.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            // Runs of spaces and leading or trailing spaces give empty words, which are skipped.
            if (word.length() == 0) {
                continue;
            }
            // The first word of a line is taken whatever its width, so an over-wide word stands
            // alone.
            if (line.length() == 0) {
                line = word;
            } else if (font.stringWidth(line + " " + word) <= width) {
                line = line + " " + word;
            } else {
                lines.addElement(line);
                line = word;
            }
        }
        // Empty or all-space text gives no lines, and so a height of 0.
        if (line.length() > 0) {
            lines.addElement(line);
        }
        return lines;
    }
}
