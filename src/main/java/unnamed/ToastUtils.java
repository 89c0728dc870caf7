package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows a toast with the application context; callers may be on any thread. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String text, int duration) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(ChatApplication.getInstance(), text, duration).show());
    }

    public static void showToast(String text, int duration) {
        show(text, duration);
    }

    public static void showToast(int resId, int duration) {
        show(ChatApplication.getInstance().getString(resId), duration);
    }
}
