/*
 * An IntentResult that also keeps the integer request code it was created with.
 */
package unnamed;

import android.content.Intent;

public class ResultWithCode extends IntentResult {

    public final int code;

    public ResultWithCode(int requestCode, String contents, Intent intent) {
        super(contents, intent);
        code = requestCode;
    }

    public int getCode() {
        return code;
    }
}
