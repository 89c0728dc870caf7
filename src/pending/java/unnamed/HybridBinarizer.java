/*
 * Turns a grayscale LuminanceSource into a black-and-white BitMatrix, using a local threshold for
 * each 8x8 pixel block. binarize runs once and caches the result: calculateBlackPoints estimates a
 * black level for each block, then thresholdBlocks averages those levels over a 5x5 block
 * neighbourhood. setBlockBits then sets each pixel at or below that average. Images under 40
 * pixels in either dimension use the base class instead.
 */
package unnamed;

import java.lang.reflect.Array;

public final class HybridBinarizer extends BaseBinarizer {
    /**
     * Filled by the first binarize call; later calls return it without reading the source again.
     */
    public BitMatrix cachedMatrix;

    public HybridBinarizer(LuminanceSource source) {
        super(source);
    }

    @Override
    public BitMatrix binarize() throws DecodeException {
        if (this.cachedMatrix != null) {
            return this.cachedMatrix;
        }
        LuminanceSource source = getSource();
        int width = source.getWidth();
        int height = source.getHeight();
        // Small images fall back to the base binarizer.
        if (width >= 40 && height >= 40) {
            // The 40-pixel minimum guarantees at least five blocks per side, which the 5x5 window
            // in thresholdBlocks needs.
            byte[] pixels = source.getMatrix();
            // Block counts round up: a 100-pixel width gives 100 >> 3 = 12, plus one for the 4
            // leftover pixels, so 13 blocks.
            int subWidth = width >> 3;
            if ((width & 7) != 0) {
                subWidth++;
            }
            int subHeight = height >> 3;
            if ((height & 7) != 0) {
                subHeight++;
            }
            int[][] blackPoints = calculateBlackPoints(pixels, subWidth, subHeight, width, height);
            BitMatrix newMatrix = new BitMatrix(width, height);
            thresholdBlocks(pixels, subWidth, subHeight, width, height, blackPoints, newMatrix);
            this.cachedMatrix = newMatrix;
        } else {
            this.cachedMatrix = super.binarize();
        }
        return this.cachedMatrix;
    }

    /**
     * Here width and height are block counts, while imageWidth and imageHeight are in pixels;
     * blackPoints must have height rows of width entries.
     */
    public static void thresholdBlocks(byte[] imageBuffer, int width, int height, int imageWidth, int imageHeight, int[][] blackPoints, BitMatrix matrix) {
        int yOffset;
        // A block that would overhang the edge is shifted back to end flush with it. With
        // imageHeight 100, block row 12 would start at 96 and moves to 92, overlapping row 11.
        int minYOffset = imageHeight - 8;
        int minXOffset = imageWidth - 8;
        for (int y = 0; y < height; y++) {
            int yOffset2 = y << 3;
            if (yOffset2 > minYOffset) {
                yOffset = minYOffset;
            } else {
                yOffset = yOffset2;
            }
            // The window centre is clamped to 2..height-3, so edge blocks reuse the nearest full
            // 5x5 window: with 13 block rows, row 0 uses centre 2 and row 12 uses centre 10.
            int top = clamp(y, 2, height - 3);
            for (int x = 0; x < width; x++) {
                int xOffset = x << 3;
                int valueX = xOffset > minXOffset ? minXOffset : xOffset;
                int left = clamp(x, 2, width - 3);
                // Threshold is the average black point of the surrounding 5x5 blocks.
                int sum = 0;
                for (int z = -2; z <= 2; z++) {
                    int[] blackRow = blackPoints[top + z];
                    sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
                }
                // Integer division by 25 gives the mean of the 25 black points in the window.
                setBlockBits(imageBuffer, valueX, yOffset, sum / 25, imageWidth, matrix);
            }
        }
    }

    /**
     * Sets each pixel of the 8x8 square whose unsigned value is at or below threshold. Stride is
     * the image width, so the offset moves down one pixel row per outer step.
     */
    public static void setBlockBits(byte[] imageBuffer, int xOffset, int yOffset, int threshold, int stride, BitMatrix matrix) {
        int offset = (yOffset * stride) + xOffset;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if ((imageBuffer[offset + x] & 255) <= threshold) {
                    matrix.set(xOffset + x, yOffset + y);
                }
            }
            offset += stride;
        }
    }

    /**
     * Returns one black point per block, indexed [block row][block column], filled row by row so
     * the upper and left neighbours already exist when a block is computed.
     */
    public static int[][] calculateBlackPoints(byte[] imageBuffer, int subWidth, int subHeight, int imageWidth, int imageHeight) {
        int yOffset;
        int minYOffset = imageHeight - 8;
        int minXOffset = imageWidth - 8;
        // Builds a subHeight by subWidth int grid, the same as new int[subHeight][subWidth].
        int[][] blackPoints = (int[][]) Array.newInstance(Integer.TYPE, subHeight, subWidth);
        for (int y = 0; y < subHeight; y++) {
            int yOffset2 = y << 3;
            if (yOffset2 > minYOffset) {
                yOffset = minYOffset;
            } else {
                yOffset = yOffset2;
            }
            for (int x = 0; x < subWidth; x++) {
                int xOffset = x << 3;
                int valueX = xOffset > minXOffset ? minXOffset : xOffset;
                // Index of the block's top-left pixel in the row-major pixel array.
                int xOffset2 = (yOffset * imageWidth) + valueX;
                int sum = 0;
                // min and max start at the opposite extremes, so the first pixel replaces both.
                int min = 255;
                int max = 0;
                for (int z = 0; z < 8; z++) {
                    for (int z2 = 0; z2 < 8; z2++) {
                        int pixel = imageBuffer[xOffset2 + z2] & 255;
                        sum += pixel;
                        if (pixel < min) {
                            min = pixel;
                        }
                        if (pixel > max) {
                            max = pixel;
                        }
                    }
                    // Once the block has enough contrast, only the sum of the remaining rows is needed.
                    if (max - min > 24) {
                        xOffset2 += imageWidth;
                        // Reusing z also ends the outer loop, so min and max cover only the rows
                        // scanned until the contrast passed 24.
                        for (z++; z < 8; z++) {
                            for (int zOffset2 = 0; zOffset2 < 8; zOffset2++) {
                                sum += imageBuffer[xOffset2 + zOffset2] & 255;
                            }
                            xOffset2 += imageWidth;
                        }
                    }
                    xOffset2 += imageWidth;
                }
                // Shifting by 6 divides the 64-pixel sum by 64: a sum of 6400 gives 100.
                int average = sum >> 6;
                // Low-contrast blocks take half the minimum, or the neighbours' estimate.
                if (max - min <= 24) {
                    average = min / 2;
                    if (y > 0 && x > 0) {
                        // Weighted mean of the block above, the block to the left (counted twice)
                        // and the block above-left. For example, 40, 60 and 80 give (40 + 120 +
                        // 80) / 4 = 60.
                        int averageNeighborBlackPoint = (blackPoints[y - 1][x] + (blackPoints[y][x - 1] * 2) + blackPoints[y - 1][x - 1]) / 4;
                        // The estimate replaces min / 2 only when the block's darkest pixel is
                        // below it: min 50 gives 60, while min 70 keeps 35.
                        if (min < averageNeighborBlackPoint) {
                            average = averageNeighborBlackPoint;
                        }
                    }
                }
                blackPoints[y][x] = average;
            }
        }
        return blackPoints;
    }

    /**
     * Bounds value to min..max, testing min first, so clamp(0, 2, 10) is 2 and clamp(12, 2, 10) is
     * 10.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
