package app.main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in the system font, in white, for the prompts, the menu footer and the game over
 * and coin dialogs.
 */
final class TextPrinter
{

    private static Font font;

    TextPrinter()
    {
        // The font is static but only set here, so a TextPrinter must be constructed before
        // drawText or textWidth is used.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    /**
     * Draws text with its top-left corner at x, y.
     */
    static void drawText(String text, Graphics g, int x, int y)
    {
        g.setFont(font);
        // Leaves g set to this font and colour after the call.
        g.setColor(255, 255, 255);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static int textWidth(String text)
    {
        return font.stringWidth(text);
    }
}
