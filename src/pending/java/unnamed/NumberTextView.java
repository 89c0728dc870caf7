/*
 * TextView that shows an int through a pluggable NumberFormatter, centered. Both setValue and
 * setFormatter re-render the text, and a null formatter falls back to NumberFormatter.DEFAULT.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class NumberTextView extends TextView {

    public NumberFormatter formatter = NumberFormatter.DEFAULT;
    public int value;

    public NumberTextView(Context context, int value) {
        super(context);
        this.setGravity(17);

        // setTextAlignment exists only from API 17, so older devices rely on gravity alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }

        this.setValue(value);
    }

    public void setFormatter(NumberFormatter formatter) {
        this.formatter = formatter == null ? NumberFormatter.DEFAULT : formatter;
        // Re-formats the current value so the new formatter takes effect immediately.
        this.setValue(this.value);
    }

    public void setValue(int value) {
        this.value = value;
        this.setText(this.formatter.format(value));
    }
}
