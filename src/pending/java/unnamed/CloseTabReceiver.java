/*
 * Finishes the given CustomTabActivity on every broadcast it receives and ignores the intent's
 * contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.CustomTabActivity;

public class CloseTabReceiver extends BroadcastReceiver {

  public final CustomTabActivity activity;

  public CloseTabReceiver(CustomTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.finish();
  }
}
