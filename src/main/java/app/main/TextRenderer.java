package app.main;

import app.com.renderedideas.game.GameImage;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Bitmap font for the score, the floating texts and the loading line. Each glyph is an image
 * named by its character code, for example "/font/48.png" for '0'.
 */
final class TextRenderer
{

    /**
     * Every character the score, floating texts and loading line use.
     */
    private static final String CHARACTERS = "0123456789+.Loadign";
    /**
     * One-character String to GameImage.
     */
    static Hashtable glyphs;

    TextRenderer()
    {
        // Static and replaced on each construction. Drawing or measuring before the first
        // TextRenderer throws.
        glyphs = new Hashtable();
        for(int i = 0; i < CHARACTERS.length(); i++)
        {
            char c = CHARACTERS.charAt(i);
            // The path uses the decimal code. For example, '+' is 43 and loads /font/43.png.
            glyphs.put(String.valueOf(c), new GameImage("/font/" + (int)c + ".png"));
        }
    }

    /**
     * Draws text glyph by glyph with its top-left corner at x, y. A character without a glyph
     * leaves a gap as wide as '0'.
     */
    static void drawText(String text, Graphics g, int x, int y)
    {
        for(int i = 0; i < text.length(); i++)
        {
            GameImage glyph = (GameImage)glyphs.get(String.valueOf(text.charAt(i)));
            if(glyph != null)
            {
                GameImage.draw(g, glyph, x, y);
            }
            // Advances by the same rule textWidth uses, so measured and drawn widths agree.
            x += glyphWidth(text.charAt(i));
        }
    }

    static int textWidth(String text)
    {
        int width = 0;
        for(int i = 0; i < text.length(); i++)
        {
            width += glyphWidth(text.charAt(i));
        }
        return width;
    }

    private static int glyphWidth(char c)
    {
        GameImage glyph = (GameImage)glyphs.get(String.valueOf(c));
        if(glyph == null)
        {
            // An unknown character advances by the width of '0'.
            glyph = (GameImage)glyphs.get("0");
        }
        return glyph.image.getWidth();
    }
}
