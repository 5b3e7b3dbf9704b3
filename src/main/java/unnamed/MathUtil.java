package unnamed;

/**
 * Sine and cosine of an angle in degrees, multiplied by scale and cut to an int.
 */
public final class MathUtil {
    public static int sin(int degrees, int scale) {
        // The cast cuts toward zero: sin(45, 3) is 2.12, giving 2, and sin(225, 3) gives -2.
        return (int) (Math.sin(Math.toRadians(degrees)) * scale);
    }

    public static int cos(int degrees, int scale) {
        return (int) (Math.cos(Math.toRadians(degrees)) * scale);
    }
}
