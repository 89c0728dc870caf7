/*
 * Abstract grayscale image whose subclasses supply pixel bytes, either whole or one row at a time.
 * This base class keeps the dimensions and builds an ASCII dump from getRow. Rotation is refused
 * unless a subclass overrides both rotation methods.
 */
package unnamed;

public abstract class LuminanceSource {
    public final int height;
    public final int width;

    /**
     * The arguments are width first, then height.
     */
    public LuminanceSource(int i, int i2) {
        this.width = i;
        this.height = i2;
    }

    public abstract byte[] getMatrix();

    /**
     * toString passes the array returned for one row back in for the next row.
     */
    public abstract byte[] getRow(int i, byte[] bArr);

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public boolean isRotationSupported() {
        return false;
    }

    public LuminanceSource rotateBy90Degrees() {
        throw new UnsupportedOperationException("This luminance source does not support rotation by 90 degrees.");
    }

    // Renders the image as ASCII art, one character per pixel by brightness.
    @Override
    public final String toString() {
        int i = this.width;
        byte[] bArr = new byte[i];
        StringBuilder sb = new StringBuilder(this.height * (i + 1));
        for (int i2 = 0; i2 < this.height; i2++) {
            bArr = getRow(i2, bArr);
            for (int i3 = 0; i3 < this.width; i3++) {
                // Masking with 255 reads the signed byte as 0..255, so a stored -1 becomes 255 and
                // prints as a space, while 100 falls in 64..127 and prints '+'.
                int i4 = bArr[i3] & 255;
                sb.append(i4 < 64 ? '#' : i4 < 128 ? '+' : i4 < 192 ? '.' : ' ');
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
