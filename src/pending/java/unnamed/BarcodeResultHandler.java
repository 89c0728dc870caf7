/*
 * Routes decoder messages by their what code. A successful decode passes its ScanResult on, a
 * possible-result-points message passes its point list on, and a failed decode is consumed
 * silently. Delivery happens only while BarcodeView.a returns non-null and BarcodeView.b is not
 * NONE; in SINGLE mode decoding stops after the first result.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.journeyapps.barcodescanner.BarcodeView;

import java.util.List;

public class BarcodeResultHandler implements Handler.Callback {

    public final BarcodeView barcodeView;

    public BarcodeResultHandler(BarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == ZxingIds.zxing_decode_succeeded) {
            ScanResult result = (ScanResult) message.obj;
            if (result != null && BarcodeView.a(barcodeView) != null && BarcodeView.b(barcodeView) != BarcodeView.DecodeMode.NONE) {
                BarcodeView.a(barcodeView).barcodeResult(result);
                if (BarcodeView.b(barcodeView) == BarcodeView.DecodeMode.SINGLE) {
                    barcodeView.stopDecoding();
                }
            }
            // Returns true even when nothing was delivered, so the message counts as handled.
            return true;
        } else if (message.what == ZxingIds.zxing_decode_failed) {
            return true;
        } else if (message.what == ZxingIds.zxing_possible_result_points) {
            List resultPoints = (List) message.obj;
            if (BarcodeView.a(barcodeView) != null && BarcodeView.b(barcodeView) != BarcodeView.DecodeMode.NONE) {
                BarcodeView.a(barcodeView).possibleResultPoints(resultPoints);
            }
            return true;
        }
        // Unknown codes return false, so the Handler's own handleMessage still runs for them.
        return false;
    }

}
