package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to the panel's width and drawn inside the panel's rectangle, moved up and down by
 * scrollY.
 */
public class ScrollPanel extends BaseScreen {
    public Font font;
    public Vector lines;
    public int spacing;
    public int textColor;
    public int scrollY;
    public int contentHeight;

    public ScrollPanel(String text, Font font, int width, int height) {
        this.font = font;
        this.width = width;
        this.height = height;
        this.lines = new Vector();
        // A line ends at '\n' or before the character that would pass the width; the text has no
        // spaces to break at.
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                this.lines.addElement(text.substring(start, i));
                start = i + 1;
            } else if (font.substringWidth(text, start, i + 1 - start) > width) {
                this.lines.addElement(text.substring(start, i));
                start = i;
            }
        }
        // The rest always becomes a line, so empty text gives one empty line, and a text ending in
        // '\n' ends with an empty line.
        this.lines.addElement(text.substring(start));
        setSpacing(0);
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
        // For example, 10 lines of a 16-pixel font with spacing 2 give 180.
        this.contentHeight = this.lines.size() * (this.font.getHeight() + spacing);
    }

    // Places the panel with its centre at x, y.
    public final void setPosition(int x, int y) {
        this.posX = x - this.width / 2;
        this.posY = y - this.height / 2;
    }

    public final void scrollBy(int dy) {
        this.scrollY += dy;
    }

    public void render(Graphics g, int layer) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // The caller's clip is saved and restored, so text is cut to the panel without changing
        // the clip for later drawing.
        g.setClip(this.posX, this.posY, this.width, this.height);
        g.setFont(this.font);
        g.setColor(this.textColor);
        int lineHeight = this.font.getHeight() + this.spacing;
        for (int i = 0; i < this.lines.size(); i++) {
            // A larger scrollY moves the text up.
            int y = this.posY - this.scrollY + i * lineHeight;
            // Only lines that at least partly fall inside the panel are drawn.
            if (y + lineHeight > this.posY && y < this.posY + this.height) {
                g.drawString((String) this.lines.elementAt(i), this.posX, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
