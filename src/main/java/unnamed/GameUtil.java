package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Image cache shared by the screens, keyed by resource path, and the rectangle test the sprites use.
 */
public final class GameUtil {
    public static Hashtable images = new Hashtable();

    // Loads a resource image once; a path that cannot be read is logged and gives null.
    public static Image loadImage(String path) {
        Image image = (Image) images.get(path);
        // A failed load is not cached, so the next call tries again. A hit returns the same Image
        // object.
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    // Drops the cached image; screens still holding it keep their own reference.
    public static void releaseImage(String path) {
        images.remove(path);
    }

    // True when the two rectangles (x, y, width, height) share at least one pixel.
    public static boolean rectsIntersect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Edges are exclusive: (0, 0, 10, 10) and (10, 0, 5, 5) only touch and give false.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }
}
