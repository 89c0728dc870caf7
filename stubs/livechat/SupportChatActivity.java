// Stand-in for the live support chat service ("chat with us", unnamed.LiveChat), which can't be
// had: a plain screen that says so, opened where the support chat would open.
package livechat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SupportChatActivity extends Activity {

    public static final String TEXT =
            "Live support chat (stand-in): the support chat service is not part of this build.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(TEXT);
        setContentView(text);
    }
}
