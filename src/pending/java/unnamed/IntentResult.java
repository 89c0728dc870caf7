/*
 * Adds an integer result code to IntentHolder, which receives the data string and the intent.
 */
package unnamed;

import android.content.Intent;

public class IntentResult extends IntentHolder {
    public final int resultCode;

    public IntentResult(int resultCode, String dataString, Intent data) {
        super(dataString, data);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
