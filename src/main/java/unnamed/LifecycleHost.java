/*
 * Exposes an Activity, starts activities for results, and stores or looks up LifecycleCallback
 * objects by string tag and expected class.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface LifecycleHost {
   Activity getActivity();

   <T extends LifecycleCallback> T getCallback(String tag, Class<T> callbackClass);

   void startActivityForResult(Intent intent, int requestCode);

   void addCallback(String tag, LifecycleCallback callback);
}
