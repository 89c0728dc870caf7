/*
 * Declares abstract transforms that turn a pBa into a new pBa of a given size, keeps a replaceable
 * shared instance, and offers a static helper that pulls x,y points lying just outside an image
 * onto its edge.
 */
package unnamed;

public abstract class MeshTransformer {

    /**
     * Public and not final, so code can swap the instance that getInstance returns.
     */
    public static MeshTransformer instance = new tBa();

    public static MeshTransformer getInstance() {
        return instance;
    }

    public abstract pBa transform(
            pBa bits,
            int destWidth, int destHeight,
            float topLeftX, float topLeftY,
            float topRightX, float topRightY,
            float bottomRightX, float bottomRightY,
            float bottomLeftX, float bottomLeftY,
            float topLeftAX, float topLeftAY,
            float topRightAX, float topRightAY,
            float bottomRightAX, float bottomRightAY,
            float bottomLeftAX, float bottomLeftAY) throws BAa;

    public abstract pBa transform(
            pBa image, int width, int height,
            yBa refDimension)
            throws BAa;

    // Moves points lying one step outside the image onto its edge, scanning from both ends
    // until a point needs no change; points further outside fail.
    public static void clampToBounds(pBa image, float[] points) throws BAa {
        // Bounds come from the image; an x equal to width or a y equal to height lies one step
        // past the last pixel.
        int width = image.g();
        int height = image.e();
        // Stays true while the last pair needed a change; the first pair needing none stops that
        // scan.
        boolean lastLoop = true;
        // The cast truncates toward zero, so -0.5 becomes 0 and counts as inside, while -1.7
        // becomes -1 and gets moved.
        for (int i = 0; i < points.length && lastLoop; i += 2) {
            int x = (int) points[i];
            int y = (int) points[i + 1];
            // Any point more than one step outside fails at once.
            if (x < -1 || x > width || y < -1 || y > height) {
                throw BAa.a();
            }
            lastLoop = false;
            if (x == -1) {
                points[i] = 0.0f;
                lastLoop = true;
            } else if (x == width) {
                // With width 100, x 100 becomes 99; with points {-1, 10, 30, 20}, the first pair
                // becomes 0,10 and the unchanged second pair ends the scan.
                points[i] = width - 1;
                lastLoop = true;
            }
            if (y == -1) {
                points[i + 1] = 0.0f;
                lastLoop = true;
            } else if (y == height) {
                points[i + 1] = height - 1;
                lastLoop = true;
            }
        }
        // The second scan starts again from the end; points between the two stopping pairs are
        // never checked.
        lastLoop = true;
        for (int i = points.length - 2; i >= 0 && lastLoop; i -= 2) {
            int x = (int) points[i];
            int y = (int) points[i + 1];
            if (x < -1 || x > width || y < -1 || y > height) {
                throw BAa.a();
            }
            lastLoop = false;
            if (x == -1) {
                points[i] = 0.0f;
                lastLoop = true;
            } else if (x == width) {
                points[i] = width - 1;
                lastLoop = true;
            }
            if (y == -1) {
                points[i + 1] = 0.0f;
                lastLoop = true;
            } else if (y == height) {
                points[i + 1] = height - 1;
                lastLoop = true;
            }
        }
    }

}
