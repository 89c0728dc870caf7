package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Pairs a decoded Result with the bitmap source it was decoded from.
 */
public class ScanResult {

    public final int scale;

    public Result rawResult;
    public BitmapSource bitmapSource;

    public ScanResult(Result rawResult, BitmapSource _bitmapSource) {
        // Fixed at 2; it is the only scale ever passed to getBitmap.
        scale = 2;
        this.rawResult = rawResult;
        this.bitmapSource = _bitmapSource;
    }

    /**
     * Despite the name, returns the barcode format of the raw result.
     */
    public BarcodeFormat getPoints() {
        return rawResult.getBarcodeFormat();
    }

    public Bitmap getBitmap() {
        return bitmapSource.getBitmap(scale);
    }
    /**
     * @return raw bytes encoded by the barcode
     */
    public byte [] getRawBytes() {
        return rawResult.getRawBytes();
    }

    /**
     * @return {@link Map} mapping {@link ResultMetadataType} keys to values, with metadata
     *         about what was detected about the code.
     */
    public Map<ResultMetadataType,Object> getMetadata() {
        return rawResult.getResultMetadata();
    }

    /**
     * Same text as getText.
     */
    @Override
    public String toString() {
        return rawResult.getText();
    }

    public String getText() {
        return rawResult.getText();
    }

}
